/*
 * Offers a payment method that hands each purchase to the store SDK's Utils singleton.
 * loadLocalCodes stores the BillingSDK and fills two maps from the asset: one keyed by billing
 * code for pay, and one keyed by vaccode for the result callback. fetchRemoteCodes merges server
 * entries into both maps. pay opens a transaction, initialises the SDK with the stored ids and a
 * new UnipayListener, then requests payment. That listener maps the result back to a billing
 * entry, reports success or error, and closes the transaction.
 */
package mobi.zendanix.sdk.billing.methods.chinaunicom.wostore;

import android.app.Activity;
import android.content.Context;

import com.unicom.dcLoader.Utils;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.sdk.billing.BillingReporter;
import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.ListenerHandler;
import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.sdk.billing.api.BillingRequests;
import mobi.zendanix.sdk.billing.methods.BillingMethod;
import mobi.zendanix.sdk.json.JSONParser;
import mobi.zendanix.sdk.server.ServerCallback;
import mobi.zendanix.sdk.server.ServerResponse;
import mobi.zendanix.sdk.util.Logger;

public class WoStorePaymentMethod implements BillingMethod {
    private BillingSDK sdk;
    /**
     * Set while a payment is pending. The listener clears it on every result, whether success or
     * error.
     */
    private boolean inTransactionFlag = false;
    private String appId;
    private String cpCode;
    private String cpId;
    private Map<String, WoStorePayCode> payCodesByBillingCode = new HashMap<String, WoStorePayCode>();
    /**
     * Needed because PayResult supplies only the vaccode. Without this map, a success could not be
     * turned back into a billing code and fee.
     */
    private Map<String, WoStorePayCode> payCodesByVaccode = new HashMap<String, WoStorePayCode>();

    @Override
    public void loadLocalCodes(final BillingSDK sdk) {
        this.sdk = sdk;
        try {
            WoStorePayCodes payCodes = JSONParser.parse(WoStorePayCodes.class, sdk.getCore().getAsset("china_unicom_wostore.json"));
            if (payCodes != null) {
                appId = payCodes.getAppId();
                cpCode = payCodes.getCpCode();
                cpId = payCodes.getCpId();
                // The ids are already set when this loop runs, so a null list leaves them set
                // while both maps stay empty.
                for (WoStorePayCode payCode : payCodes.getPayCodes()) {
                    payCodesByBillingCode.put(payCode.getBillingCode(), payCode);
                    payCodesByVaccode.put(payCode.getVaccode(), payCode);
                }
                Logger.d("本地计费代码：" + payCodesByBillingCode.size());
            }
        } catch (Exception ex) {
            Logger.e(ex);
        }
    }

    @Override
    public void fetchRemoteCodes(BillingSDK sdk) {
        // With no network no request is made, and the local codes stay in effect.
        if (sdk.getCore().isNetworkAvaliable()) {
            sdk.getCore().makeRequest(BillingRequests.buildChinaUnicomWoStorePayCodesRequest(sdk), new ServerCallback() {
                @Override
                public void onResonse(Object response) {
                    handleResponse((WoStorePayCodes) response);
                }

                @SuppressWarnings("UnusedDeclaration")
                public void handleResponse(WoStorePayCodes payCodes) {
                    if (ServerResponse.isOK(payCodes)) {
                        // The ids and entries are replaced only when the response is OK and
                        // carries a list, and matching keys are overwritten in both maps.
                        if (payCodes.getPayCodes() != null) {
                            appId = payCodes.getAppId();
                            cpCode = payCodes.getCpCode();
                            cpId = payCodes.getCpId();
                            for (WoStorePayCode payCode : payCodes.getPayCodes()) {
                                payCodesByBillingCode.put(payCode.getBillingCode(), payCode);
                                payCodesByVaccode.put(payCode.getVaccode(), payCode);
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
        // While a transaction is open, this call returns with no listener callback.
        if (!inTransaction()) {
            setTransactionFinished(false);

            WoStorePayCode payCode = payCodesByBillingCode.get(code);

            if (payCode != null) {
                UnipayListener unipayListener = new UnipayListener(activity, new ListenerHandler(listener));

                // Called again on every payment with a new UnipayListener, so the result of this
                // call reaches this call's listener.
                Utils.getInstances().init(activity, appId, cpCode, cpId, "示例工作室",
                        sdk.getServicePhone(), sdk.getGameName(), "uid",
                        unipayListener);

                Utils.getInstances().setBaseInfo(activity, false, true, "");

                // The item is sent by vaccode, with the fee as a double string such as "2.0".
                Utils.getInstances().pay(activity, payCode.getVaccode(), "", payCode.getItemName(),
                        String.valueOf(payCode.getFee()),
                        "", unipayListener);
            }
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    private class UnipayListener implements Utils.UnipayPayResultListener {
        private Context context;
        private BillingSDKListener listener;

        private UnipayListener(Context context, BillingSDKListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void PayResult(String vaccode, int successFlag, String msg) {
            // flag 9 marks a completed payment
            if (successFlag == 9) {
                // A flag of 9 with an unknown vaccode falls through to the error path below.
                WoStorePayCode payCode = payCodesByVaccode.get(vaccode);
                if (payCode != null) {
                    BillingReporter.report(context, PaymentMethod.CHINA_UNICOM_WO_STORE, payCode);
                    listener.onTransactionFinished(PaymentMethod.CHINA_UNICOM_WO_STORE, payCode.getBillingCode(), payCode.getFee());
                    // Cleared after notifying. The return skips the error path.
                    setTransactionFinished(true);
                    return;
                }
            }
            // Any other flag is passed on unchanged as the error code, together with the SDK's
            // message, so flag 2 gives onTransactionError(2, msg).
            listener.onTransactionError(successFlag, msg);
            setTransactionFinished(true);
        }
    }
}
