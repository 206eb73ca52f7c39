/*
 * Holds one SMS billing code as read from JSON. The billing code, item name, fee and description
 * are exposed through BillingCode, and three address and content pairs are kept as plain strings.
 * Each field is mapped from its upper-case JSON key and has a matching getter and setter.
 */
package mobi.zendanix.sdk.billing.sms;

import mobi.zendanix.sdk.billing.BillingCode;
import mobi.zendanix.sdk.json.JSONField;

/**
 * 短信计费代码
 */
public class SmsPayCode implements BillingCode {

    @JSONField("BILLING_CODE")
    private String billingCode;

    /**
     * First address and content pair, read from "SMS_ADDR" and "SMS_CONTENT".
     */
    @JSONField("SMS_ADDR")
    private String smsAddr;

    @JSONField("SMS_CONTENT")
    private String smsContent;

    /**
     * Second pair, read from "CONFIRM_ADDR" and "CONFIRM_CONTENT".
     */
    @JSONField("CONFIRM_ADDR")
    private String confirmAddr;

    @JSONField("CONFIRM_CONTENT")
    private String confirmContent;

    /**
     * Third pair, read from "FAIL_ADDR" and "FAIL_CONTENT".
     */
    @JSONField("FAIL_ADDR")
    private String failAddr;

    @JSONField("FAIL_CONTENT")
    private String failContent;

    @JSONField("ITEM_NAME")
    private String itemName;

    /**
     * This is a primitive double, so it holds 0.0 until a value is assigned, either by the parser
     * or by setFee.
     */
    @JSONField("FEE")
    private double fee;

    @JSONField("DESCRIPTION")
    private String description;

    /**
     * These four overrides satisfy BillingCode, so the object can be handed to code that expects a
     * generic billing code, such as BillingReporter.report in the SMS receiver.
     */
    @Override
    public String getBillingCode() {
        return billingCode;
    }

    @Override
    public String getItemName() {
        return itemName;
    }

    @Override
    public double getFee() {
        return fee;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setBillingCode(String billingCode) {
        this.billingCode = billingCode;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the smsAddr
     */
    public String getSmsAddr() {
        return smsAddr;
    }

    /**
     * @param smsAddr the smsAddr to set
     */
    public void setSmsAddr(String smsAddr) {
        this.smsAddr = smsAddr;
    }

    /**
     * @return the smsContent
     */
    public String getSmsContent() {
        return smsContent;
    }

    /**
     * @param smsContent the smsContent to set
     */
    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    /**
     * @return the confirmAddr
     */
    public String getConfirmAddr() {
        return confirmAddr;
    }

    /**
     * @param confirmAddr the confirmAddr to set
     */
    public void setConfirmAddr(String confirmAddr) {
        this.confirmAddr = confirmAddr;
    }

    /**
     * @return the confirmContent
     */
    public String getConfirmContent() {
        return confirmContent;
    }

    /**
     * @param confirmContent the confirmContent to set
     */
    public void setConfirmContent(String confirmContent) {
        this.confirmContent = confirmContent;
    }

    /**
     * @return the failAddr
     */
    public String getFailAddr() {
        return failAddr;
    }

    /**
     * @param failAddr the failAddr to set
     */
    public void setFailAddr(String failAddr) {
        this.failAddr = failAddr;
    }

    /**
     * @return the failContent
     */
    public String getFailContent() {
        return failContent;
    }

    /**
     * @param failContent the failContent to set
     */
    public void setFailContent(String failContent) {
        this.failContent = failContent;
    }

    @Override
    public String toString() {
        // The text starts with "SMSCode{" and lists the billing code and the three address and
        // content pairs. Item name, fee and description are left out, so two codes that differ
        // only in price print the same.
        final StringBuilder sb = new StringBuilder("SMSCode{");
        sb.append("billingCode='").append(billingCode).append('\'');
        sb.append(", smsAddr='").append(smsAddr).append('\'');
        sb.append(", smsContent='").append(smsContent).append('\'');
        sb.append(", confirmAddr='").append(confirmAddr).append('\'');
        sb.append(", confirmContent='").append(confirmContent).append('\'');
        sb.append(", failAddr='").append(failAddr).append('\'');
        sb.append(", failContent='").append(failContent).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
