/*
 * Recursive record: each bank lists its branches as nested BankInfo entries with their own code
 * and name.
 */
package com.alredor.lispon.datasource.model.cash;

import java.util.List;

public class BankInfo {
    public String code;
    public String name;
    public List<BankInfo> branchList;
}
