/*
 * Plain holder whose six values are all strings, stored and returned as given with no parsing or
 * checks. PaytmAdapter reads them into a row, where a status of "true" shows as "Success" in green
 * and "false" shows as "Pending" in orange, as PartsTest checks.
 */
package com.welnenia.info;

/**
 * Holds one withdrawal for PaytmAdapter; status is "true" once paid and "false" while pending.
 */
public class PaytmModel {
    /**
     * Amounts stay as text, such as "100", so no arithmetic happens here.
     */
    private String withdrawamount;
    private String status;
    private String mobileno;
    private String time;
    private String paymentMethod;
    private String gstamount;

    public String getWithdrawamount() {
        return withdrawamount;
    }

    public void setWithdrawamount(String withdrawamount) {
        this.withdrawamount = withdrawamount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getGstamount() {
        return gstamount;
    }

    public void setGstamount(String gstamount) {
        this.gstamount = gstamount;
    }
}
