/*
 * Runs the MoKoUPay billing method. Billing codes are collected into one map from a bundled
 * "mokoupay.json" asset and from a server request. pay() looks a code up, registers a
 * MoKoUPaymentReceiver for the completion broadcast, and then opens UpayActivity with the code's
 * name, fee, description and a fresh serial number. The transacting flag is shared with that
 * receiver, which clears it through setTransactionFinished(true) when a result arrives; until then
 * pay() refuses to start another payment.
 */
package mobi.zendanix.sdk.billing.methods.mokoupay;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

import com.umido.ulib.UpayActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.sdk.billing.BillingConstants;
import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.ListenerHandler;
import mobi.zendanix.sdk.billing.methods.BillingMethod;
import mobi.zendanix.sdk.billing.api.BillingRequests;
import mobi.zendanix.sdk.json.JSONParser;
import mobi.zendanix.sdk.server.ServerCallback;
import mobi.zendanix.sdk.server.ServerResponse;
import mobi.zendanix.sdk.util.Logger;

/**
 * mokoupay支付方式
 */
public class MoKoUPaymentMethod implements BillingMethod {
    /**
     * Set from the start of pay() until the receiver marks the transaction finished.
     */
    private boolean transacting = false;
    /**
     * Keyed by billing code. Local and remote loads both write here with put, so a later entry
     * with the same code replaces the earlier one.
     */
    private Map<String, MoKoUPayCode> payCodeMap = new HashMap<String, MoKoUPayCode>();

    /**
     * 加载本地config的mokoupay计费代码
     */
    @Override
    public void loadLocalCodes(BillingSDK sdk) {
        try {
            MoKoUPayCodeResponse uPayCodes = JSONParser.parse(
                    MoKoUPayCodeResponse.class,
                    sdk.getCore().getAsset("mokoupay.json"));
            if (uPayCodes != null) {
                for (MoKoUPayCode code : uPayCodes.getPayCodes()) {
                    payCodeMap.put(code.getBillingCode(), code);
                }
                Logger.d("本地计费代码：" + payCodeMap.size());
            }
        } catch (Exception ex) {
            // Asset or parse errors are only logged here and are never rethrown to the caller.
            Logger.e(ex);
        }
    }

    @Override
    public void fetchRemoteCodes(BillingSDK sdk) {
        // Without a network the request is skipped, and only codes loaded earlier are available.
        if (sdk.getCore().isNetworkAvaliable()) {
            sdk.getCore().makeRequest(BillingRequests.buildMoKoUPayCodesRequest(sdk),
                    new ServerCallback() {
                        @Override
                        public void onResonse(Object response) {
                            // The response is cast directly, so the request built for this
                            // callback must yield a MoKoUPayCodeResponse.
                            applyRemoteCodes((MoKoUPayCodeResponse) response);
                        }

                        public void applyRemoteCodes(MoKoUPayCodeResponse uPayCodes) {
                            // A failed status leaves the map as it was, and an OK status with no
                            // list changes nothing either.
                            if (ServerResponse.isOK(uPayCodes)) {
                                if (uPayCodes.getPayCodes() != null) {
                                    for (MoKoUPayCode code : uPayCodes.getPayCodes()) {
                                        payCodeMap.put(code.getBillingCode(), code);
                                    }
                                }
                            } else {
                                Logger.d("net:获取计费代码失败！");
                            }
                        }
                    });
        }
    }

    /**
     * 是否在计费过程中
     */
    @Override
    public boolean inTransaction() {
        return transacting;
    }

    /**
     * 设置支付结束标志
     */
    @Override
    public void setTransactionFinished(boolean isFinished) {
        // The value is stored inverted: passing false starts a transaction and passing true ends
        // it.
        transacting = !isFinished;
    }

    /**
     * 计费
     */
    @Override
    public void pay(final Activity context, String billingCode, double amount,
                    BillingSDKListener listener) {
        // A call made while a payment is running returns without touching the listener.
        if (!inTransaction()) {
            setTransactionFinished(false);
            MoKoUPayCode uPayCode = payCodeMap.get(billingCode);
            if (uPayCode != null) {
                try {
                    // The receiver gets the listener wrapped in a ListenerHandler, and it is the
                    // receiver that reports the outcome and clears the flag.
                    MoKoUPaymentReceiver paymentReceiver = new MoKoUPaymentReceiver(
                            this, new ListenerHandler(listener), uPayCode);
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter
                            .addAction("mobi.zendanix.intents.MOKAUPAY_BILLING_COMPLETE");
                    try {
                        // This registers on the application context rather than the activity. If
                        // registration throws, the exception is swallowed and the activity is
                        // still launched.
                        context.getApplicationContext().registerReceiver(
                                paymentReceiver, intentFilter);
                    } catch (Exception ex) {
                    }

                    launchUpayActivity(context, uPayCode.getItemName(),
                            uPayCode.getFee(), uPayCode.getDescription(),
                            getSerialNum());

                } catch (Exception e) {
                    // Any exception while setting up or launching is passed to the caller's
                    // listener as error -1.
                    listener.onTransactionError(-1, "支付发生错误！");

                }
            }
        }

    }

    /**
     * 启动UpayActivity进行计费
     */
    private void launchUpayActivity(Activity context, String name,
                                    Double price, String descript, String serial_num) {
        // The fee is sent as a Double extra under "price", next to the name, description and
        // serial number extras.
        Intent in = new Intent(context, UpayActivity.class);
        in.putExtra("name", name);
        in.putExtra("price", price);
        in.putExtra("descript", descript);
        in.putExtra("serial_num", serial_num);
        // The request code lets the calling activity recognise this result in onActivityResult.
        context.startActivityForResult(in, BillingConstants.MOKOUPAY_REQUEST_CODE);
    }

    public static String getSerialNum(){
        // The serial is the 17-digit timestamp followed by a random number from 0 to 999999 with
        // no zero padding, so it is 18 to 23 characters long. For example, a random value of 42
        // appends just "42".
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        int m=(int)(Math.random()*1000000) ;
        Date now = new Date(System.currentTimeMillis());
        return format.format(now)+m;
    }

}
