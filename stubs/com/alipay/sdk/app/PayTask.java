// Stand-in for com.alipay.sdk.app.PayTask of the Alipay SDK (not served).
// No Alipay service is reachable here, so every payment answers as not paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Answers the order with the result map the SDK gives back: resultStatus "4000" (payment
     * failed), an empty result and a memo saying why. It never reports "9000" (paid).
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "Alipay is not available");
        return result;
    }
}
