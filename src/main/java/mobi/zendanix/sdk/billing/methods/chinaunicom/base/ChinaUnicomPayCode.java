/*
 * Holds one purchasable item's billing entry, built by JSONParser from asset or server data.
 * ChinaUnicomPaymentMethod looks the entry up by its billing code and copies its name, fee and
 * sub-id into the payment activity's extras. The receiver later reports the entry and passes its
 * billing code and fee to the listener.
 */
package mobi.zendanix.sdk.billing.methods.chinaunicom.base;

import mobi.zendanix.sdk.billing.BillingCode;
import mobi.zendanix.sdk.json.JSONField;

/**
 * 计费代码
 */
public class ChinaUnicomPayCode implements BillingCode {
    @JSONField("BILLING_CODE")
    private String billingCode;

    @JSONField("ITEM_NAME")
    private String itemName;

    /**
     * Stored as a double but sent as a truncated int string when the payment activity starts, so
     * 6.0 is sent as "6" and 6.5 is also sent as "6".
     */
    @JSONField("FEE")
    private double fee;

    @JSONField("DESCRIPTION")
    private String description;

    /**
     * Sent to the payment activity as the goodsubid extra.
     */
    @JSONField("GOOD_SUB_ID")
    private String goodSubId;

    public String getBillingCode() {
        return billingCode;
    }

    public void setBillingCode(String billingCode) {
        this.billingCode = billingCode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGoodSubId() {
        return goodSubId;
    }

    public void setGoodSubId(String goodSubId) {
        this.goodSubId = goodSubId;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ChinaUnicomPayCode{");
        sb.append("billingCode='").append(billingCode).append('\'');
        sb.append(", itemName='").append(itemName).append('\'');
        sb.append(", fee=").append(fee);
        sb.append(", description='").append(description).append('\'');
        sb.append(", goodSubId='").append(goodSubId).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
