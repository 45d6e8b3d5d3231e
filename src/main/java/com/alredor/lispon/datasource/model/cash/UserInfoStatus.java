/*
 * Carries identity and bank states as int codes matched against the constants declared beside each
 * field, plus a flag for past cash-outs.
 */
package com.alredor.lispon.datasource.model.cash;

public class UserInfoStatus {
    public static final int UN_SUBMIT = 0;
    public static final int PENDING = 1;
    public static final int SUCCESS = 2;
    public static final int FAILED = 3;
    /**
     * Holds one of UN_SUBMIT, PENDING, SUCCESS or FAILED, that is 0 to 3.
     */
    public int identityStatus;

    public static final int BANK_DEFAULT = 0; // 解析失败的时候 status返回为0
    public static final int BANK_DONE = 1; // 解析成功的时候
    public static final int BANK_ERROR = 2; // 业务方面的 错误 比如 卡的类型输入错误
    public int bankStatus;

    public boolean hadCashOut; // false为表示 以前没有成功进行过 提款的操作
}
