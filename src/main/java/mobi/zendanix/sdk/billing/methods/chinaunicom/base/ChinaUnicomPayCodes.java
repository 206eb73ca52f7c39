/*
 * Carries one response, from the server or the local asset, that lists the billing entries
 * together with a soft code and a soft key shared by all of them. ChinaUnicomPaymentMethod indexes
 * the list by billing code and keeps the code and key for every payment launch.
 */
package mobi.zendanix.sdk.billing.methods.chinaunicom.base;

import java.util.List;

import mobi.zendanix.sdk.json.JSONField;
import mobi.zendanix.sdk.server.ServerResponse;

/**
 * 计费明细列表
 */
public class ChinaUnicomPayCodes extends ServerResponse {
    /**
     * Only the remote fetch copies this flag into the payment method. A successful local load
     * enables the method whatever this value is.
     */
    @JSONField("ENABLE")
    private boolean enabled;

    @JSONField("SOFT_CODE")
    private String softCode;

    @JSONField("SOFT_KEY")
    private String softKey;

    /**
     * Local loading walks this list with no null check, so a missing list ends the load.
     */
    @JSONField("codes")
    private List<ChinaUnicomPayCode> payCodes;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public String getSoftCode() {
        return softCode;
    }

    public void setSoftCode(String softCode) {
        this.softCode = softCode;
    }

    public String getSoftKey() {
        return softKey;
    }

    public void setSoftKey(String softKey) {
        this.softKey = softKey;
    }

    public List<ChinaUnicomPayCode> getPayCodes() {
        return payCodes;
    }

    public void setPayCodes(List<ChinaUnicomPayCode> chinaUnicomPayCodes) {
        this.payCodes = chinaUnicomPayCodes;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ChinaUnicomPayCodes{");
        sb.append("enable=").append(enabled);
        sb.append(", softCode='").append(softCode).append('\'');
        sb.append(", softKey='").append(softKey).append('\'');
        sb.append(", chinaUnicomPayCodes=").append(payCodes);
        sb.append('}');
        return sb.toString();
    }
}
