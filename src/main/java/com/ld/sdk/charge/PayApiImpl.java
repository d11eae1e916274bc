/*
 * Sends an order through AccountMgr and matches the later WeChat pay result back to it. On
 * response code 1000, showPay parks the ChargeInfo and listener in pendingOrders under orderId and
 * then opens payH5Host with the encoded orderId; any other code answers the listener at once.
 * wxPayResult removes the entry that its PayResp names, so each parked order is answered at most
 * once.
 */
package com.ld.sdk.charge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;

import com.google.gson.Gson;
import com.ld.sdk.account.api.AccountMgr;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.listener.PayListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.HashMap;
import java.util.Map;

public class PayApiImpl {

    private static PayApiImpl instance = null;
    /**
     * Keyed by orderId: a second showPay with the same orderId replaces the earlier entry, so only
     * the latest listener hears that result.
     */
    private final Map<String, Pair<ChargeInfo, PayListener>> pendingOrders = new HashMap<>();

    public synchronized static PayApiImpl getInstance() {
        if (instance == null) {
            instance = new PayApiImpl();
        }
        return instance;
    }

    public void showPay(Activity activity, ChargeInfo chargeInfo, PayListener listener) {
        AccountMgr.getInstance().send(chargeInfo.payHost + "order", new Gson().toJson(chargeInfo), chargeInfo.appSecret,
                ApiResponse.class, (ApiResponse<?> response) -> {
                    if (response.code != 1000) {
                        // Only -4 passes through unchanged; every other failure code becomes 1.
                        // For example, code 1001 reaches the listener as 1 with the server's
                        // message.
                        listener.callback(response.code == -4 ? -4 : 1, chargeInfo.orderId, chargeInfo.productId, chargeInfo.amount, response.message);
                        return;
                    }
                    // The order is stored before the page opens, so a result arriving from the
                    // page can find it.
                    pendingOrders.put(chargeInfo.orderId, Pair.create(chargeInfo, listener));
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(chargeInfo.payH5Host + "?orderId=" + Uri.encode(chargeInfo.orderId))));
                });
    }

    /** extData is the order id; a result with no pending order is ignored. */
    public void wxPayResult(BaseResp resp) {
        Pair<ChargeInfo, PayListener> order = resp instanceof PayResp ? pendingOrders.remove(((PayResp) resp).extData) : null;
        if (order == null) {
            return;
        }
        // ERR_OK maps to 0 and ERR_USER_CANCEL to 2; any other errCode, such as -1, maps to 1.
        int result = resp.errCode == BaseResp.ErrCode.ERR_OK ? 0 : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? 2 : 1;
        order.second.callback(result, order.first.orderId, order.first.productId, order.first.amount, resp.errStr);
    }
}
