/*
 * Gives a rank and a score together with the list of contributing fan users.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

import java.util.List;

public class FansContribution implements INoProGuard{
    public int rank;
    public int score;
    public List<User> fans;
}
