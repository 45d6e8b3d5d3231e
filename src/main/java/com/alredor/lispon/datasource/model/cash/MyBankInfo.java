/*
 * A user's bank card record: holder name in kanji and katakana, bank and branch names with their
 * codes, card type and status.
 */
package com.alredor.lispon.datasource.model.cash;

public class MyBankInfo {

    public long userId;
    public int cardId;
    public String nameKanji;
    public String nameKatakana;
    public String bankName;
    public String bankCode;
    public String bankBranchName;
    public String bankBranchCode;
    public int cardType;
    public int status;

}
