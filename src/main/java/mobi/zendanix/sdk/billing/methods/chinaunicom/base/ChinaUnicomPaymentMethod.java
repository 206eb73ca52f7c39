/*
 * Offers a payment method that launches an SMS payment activity from the bundled payment library.
 * loadLocalCodes must run first: it stores the BillingSDK that pay later reads and fills the
 * billing-code map from the china_unicom.json asset. fetchRemoteCodes can then merge server
 * entries into the same map and switch the method on or off. pay opens a transaction, registers a
 * ChinaUnicomPaymentReceiver for the completion and resume broadcasts, and starts the activity.
 * The receiver closes the transaction once both broadcasts have arrived.
 */
package mobi.zendanix.sdk.billing.methods.chinaunicom.base;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.linktech.linksmspayment.LinkSMSMainActivity;
import com.linktech.linksmspayment.utiltools.ResourceTool;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.ListenerHandler;
import mobi.zendanix.sdk.billing.api.BillingRequests;
import mobi.zendanix.sdk.billing.methods.BillingMethod;
import mobi.zendanix.sdk.json.JSONParser;
import mobi.zendanix.sdk.server.ServerCallback;
import mobi.zendanix.sdk.server.ServerResponse;
import mobi.zendanix.sdk.util.Logger;

/**
 * 支付方式:联通
 */
public class ChinaUnicomPaymentMethod implements BillingMethod {
    /**
     * Shared by local and remote loading. A later entry with the same billing code replaces the
     * earlier one, and entries missing from a later list are kept.
     */
    private Map<String, ChinaUnicomPayCode> payCodesByBillingCode = new HashMap<String, ChinaUnicomPayCode>();
    private boolean enabled;
    private String softCode;
    private String softKey;
    /**
     * Set when pay starts a transaction and cleared through setTransactionFinished(true). While it
     * is set, pay does nothing and the receiver accepts broadcasts.
     */
    private boolean inTransactionFlag = false;
    private BillingSDK sdk;

    @Override
    public void loadLocalCodes(BillingSDK sdk) {
        this.sdk = sdk;
        try {
            // Any asset or parse failure lands in the catch below and leaves the method disabled.
            ChinaUnicomPayCodes payCodes = JSONParser.parse(ChinaUnicomPayCodes.class, sdk.getCore().getAsset("china_unicom.json"));
            if (payCodes != null) {
                softCode = payCodes.getSoftCode();
                softKey = payCodes.getSoftKey();

                for (ChinaUnicomPayCode payCode : payCodes.getPayCodes()) {
                    payCodesByBillingCode.put(payCode.getBillingCode(), payCode);
                }

                // Set only after the whole list has been indexed, so a null code list throws
                // inside the loop and the method stays disabled.
                this.enabled = true;

                Logger.d("本地计费代码：" + payCodesByBillingCode.size());
            }
        } catch (Exception ex) {
            Logger.e(ex);
        }
    }

    @Override
    public void fetchRemoteCodes(final BillingSDK sdk) {
        // With no network no request is made, and the locally loaded codes and flag stay in
        // effect.
        if (sdk.getCore().isNetworkAvaliable()) {
            sdk.getCore().makeRequest(BillingRequests.buildChinaUnicomPayCodesRequest(sdk), new ServerCallback() {
                @Override
                public void onResonse(Object response) {
                    handleResponse((ChinaUnicomPayCodes) response);
                }

                @SuppressWarnings("UnusedDeclaration")
                public void handleResponse(ChinaUnicomPayCodes payCodes) {
                    if (ServerResponse.isOK(payCodes)) {
                        if (payCodes.getPayCodes() != null) {
                            // The server flag overrides the local load, so a response with ENABLE
                            // false turns payments off even when local codes exist.
                            enabled = payCodes.isEnabled();
                            softCode = payCodes.getSoftCode();
                            softKey = payCodes.getSoftKey();

                            for (ChinaUnicomPayCode payCode : payCodes.getPayCodes()) {
                                payCodesByBillingCode.put(payCode.getBillingCode(), payCode);
                            }

                        }
                    } else {
                        Logger.d("net:获取计费代码失败！");
                    }
                }
            });
        }

    }

    @Override
    public boolean inTransaction() {
        return inTransactionFlag;
    }

    // a finished transaction clears the in-transaction flag
    @Override
    public void setTransactionFinished(boolean isFinished) {
        inTransactionFlag = !isFinished;
    }

    @Override
    public void pay(Activity activity, String code, double fee, BillingSDKListener listener) {
        // A disabled method reports error 1 at once and leaves the transaction flag untouched.
        if (!enabled) {
            listener.onTransactionError(1, "支付方式不可用！");
            return;
        }
        if (!inTransaction()) {
            // Opened before the lookup and before registering, so the receiver's inTransaction
            // check passes for this payment's broadcasts.
            setTransactionFinished(false);
            ChinaUnicomPayCode payCode = payCodesByBillingCode.get(code);

            if (payCode != null) {
                ChinaUnicomPaymentReceiver receiver = new ChinaUnicomPaymentReceiver(this, new ListenerHandler(listener), payCode);

                IntentFilter filter = new IntentFilter();
                filter.addAction("mobi.zendanix.intents.CHINAUNICOM_BILLING_COMPLETE");
                filter.addAction("mobi.zendanix.intents.ACTIVITY_RESUMED");

                try {
                    // Registered on the application context, and any registration exception is
                    // swallowed. The receiver unregisters itself once both broadcasts have
                    // arrived.
                    activity.getApplicationContext().registerReceiver(receiver, filter);
                } catch (Exception ex) {
                    //ignore
                }

                Intent intent = new Intent(activity, LinkSMSMainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putCharSequence("softcode", softCode);
                bundle.putCharSequence("goodname", payCode.getItemName());
                bundle.putCharSequence("goodsubid", payCode.getGoodSubId());
                bundle.putCharSequence("company", "示例工作室");
                // Truncates the fee, so 3.0 is sent as "3" and 3.9 is also sent as "3".
                bundle.putCharSequence("costmoney", String.valueOf((int) payCode.getFee()));
                bundle.putCharSequence("gamename", sdk.getGameName());
                bundle.putCharSequence("softkey", softKey);
                bundle.putCharSequence("servicephone", sdk.getServicePhone());
                intent.putExtras(bundle);
                // The outcome reaches this method only through the receiver's broadcasts, because
                // this class has no activity-result handling.
                activity.startActivityForResult(intent, ResourceTool.SDK_DATA_REQ);
            } else {
                if(listener != null){
                    // An unknown billing code reports error 1 with the code appended to the
                    // message.
                    listener.onTransactionError(1, "无此计费代码：" + code);
                }
            }
        }
    }
}
