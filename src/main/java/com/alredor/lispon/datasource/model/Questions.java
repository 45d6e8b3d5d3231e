/*
 * Carries an ask count and a list of answer records.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

import java.util.List;

public class Questions implements INoProGuard{
    public int askCount;
    public List<RecommendAnswer> records;
}
