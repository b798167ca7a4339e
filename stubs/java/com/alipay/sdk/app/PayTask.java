package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (a payment service, not rebuilt here). It takes no money
 * and always answers unpaid: resultStatus "6001", cancelled by the user. Only a test's own call
 * to setNextResultStatus gives another status, to the next payV2 alone.
 */
public class PayTask {

    private static String nextResultStatus;

    public PayTask(Activity activity) {
    }

    public static void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", nextResultStatus == null ? "6001" : nextResultStatus);
        result.put("result", "");
        nextResultStatus = null;
        return result;
    }
}
