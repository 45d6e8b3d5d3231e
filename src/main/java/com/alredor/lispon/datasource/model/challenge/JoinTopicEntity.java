/*
 * Wraps a totalCount with a list of JoinTopicDetail entries; totalCount is its own field, not
 * derived from the list size.
 */
package com.alredor.lispon.datasource.model.challenge;

import com.alredor.library.utils.INoProGuard;

import java.io.Serializable;
import java.util.List;

public class JoinTopicEntity implements INoProGuard,Serializable{
    public int totalCount;
    public List<JoinTopicDetail> answerList;
}
