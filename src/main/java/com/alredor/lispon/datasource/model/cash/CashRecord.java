/*
 * One cash record: id, type, price, status and pay type codes, with millisecond creation and
 * update times.
 */
package com.alredor.lispon.datasource.model.cash;

public class CashRecord {
    public int id;
    public int type;
    public int price;
    public int status;
    public int payType;
    public long updateTimeMs;
    public long createTimeMs;
}
