/*
 * A mutable payment record for one answer. answerId is fixed at construction, while status and
 * errCode start at 0 and are replaced as the payment moves on.
 */
package com.alredor.lispon.datasource.model.payment;

/**
 * Listen payment state of one answer: 0 locked, 1 paying, 2 paid, 3 failed (errCode holds the
 * server's code).
 */
public class Payment {
    private int answerId;
    private int status;
    private int errCode;

    public Payment(int answerId) {
        this.answerId = answerId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }
}
