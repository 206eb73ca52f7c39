/*
 * Carries the app id, CP code and CP id together with the list of store billing entries, read from
 * the china_unicom_wostore.json asset or a server response. WoStorePaymentMethod copies the three
 * ids and indexes the list.
 */
package mobi.zendanix.sdk.billing.methods.chinaunicom.wostore;

import java.util.List;

import mobi.zendanix.sdk.json.JSONField;
import mobi.zendanix.sdk.server.ServerResponse;

public class WoStorePayCodes extends ServerResponse {
    @JSONField("APP_ID")
    private String appId;

    @JSONField("CP_CODE")
    private String cpCode;

    @JSONField("CP_ID")
    private String cpId;

    /**
     * Local loading walks this list with no null check, and the ids are copied before that walk.
     */
    @JSONField("codes")
    private List<WoStorePayCode> payCodes;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCpCode() {
        return cpCode;
    }

    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public List<WoStorePayCode> getPayCodes() {
        return payCodes;
    }

    public void setPayCodes(List<WoStorePayCode> payCodes) {
        this.payCodes = payCodes;
    }
}
