/*
 * Minimal ranking entry with an int id, a nickname and a portrait.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

/**
 * 排行
 *
 */

public class Topva implements INoProGuard {
    public int id;
    public String userNick;
    public String portrait;
}
