// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (billing; no Alipay app or service can be
// had here). payV2 answers unpaid: resultStatus "6001", the user cancelled. Only tests call
// setNextResultStatus, to make the next payV2 answer with another status (e.g. "9000", paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String CANCELLED = "6001";
    private static volatile String sNextResultStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the status the next payV2 call answers with. */
    public static void setNextResultStatus(String resultStatus) {
        sNextResultStatus = resultStatus;
    }

    /**
     * Returns at once and shows no payment page; in the Alipay SDK this call blocks until the user
     * finishes or leaves paying.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = sNextResultStatus != null ? sNextResultStatus : CANCELLED;
        sNextResultStatus = null;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", CANCELLED.equals(status) ? "user cancelled" : "");
        return result;
    }
}
