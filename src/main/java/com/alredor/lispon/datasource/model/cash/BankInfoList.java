/*
 * Holds a list of banks plus a fileName string and a fromCache flag.
 */
package com.alredor.lispon.datasource.model.cash;

import java.util.List;

public class BankInfoList {
    public List<BankInfo> bank;
    public String fileName;
    public boolean fromCache;

}
