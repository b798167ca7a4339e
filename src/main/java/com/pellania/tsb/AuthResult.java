package com.pellania.tsb;

import java.util.Map;

/**
 * The result map of an Alipay authorisation. result_code and auth_code are read from the
 * "key=value&..." pairs of its result; removeBrackets strips the quotes around their values.
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        for (String pair : rawResult.get("result").split("&")) {
            String value = pair.substring(pair.indexOf('=') + 1);
            if (removeBrackets) {
                value = value.replace("\"", "");
            }
            if (pair.startsWith("result_code=")) {
                resultCode = value;
            } else if (pair.startsWith("auth_code=")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
