/*
 * Signs requests by attaching the token, a timestamp in seconds and an MD5 sign of token plus
 * timestamp plus KEY. These go either into a form body built on top of the caller's fields or into
 * a header map. The token comes from the YUser singleton at call time, so each call picks up the
 * current login.
 */
package com.pellania.tsb;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;

/*
统一添加节点
 */
public class YFormBody {

    public static final String KEY = "YOUR_SIGN_KEY";

    /**
     * Returns the 32-character lowercase hex MD5 of the text's bytes in the platform default
     * charset, or "" for null or empty input. Each byte is masked to 0 to 255 and padded to two
     * digits: 0x0A gives "0a" and -1 gives "ff".
     */
    public static String md5(String password) {
        if (TextUtils.isEmpty(password)) {
            return "";
        }
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            byte[] digest = messageDigest.digest(password.getBytes());

            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                int i = b & 0xFF;
                String hexString = Integer.toHexString(i);
                if (hexString.length() == 1) {
                    hexString = "0" + hexString;
                }
                builder.append(hexString);
            }

            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    //公共头部签名
    public FormBody setHeaders(Map<String, String> body) {

        String token = YUser.getInstance().getToken();

        // Seconds, not milliseconds: 5999 ms becomes "5".
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        FormBody.Builder builder = new FormBody.Builder();
        //公共参数
        builder.add("token", token);
        builder.add("timestamp", timestamp);
        builder.add("sign", md5(token + timestamp + KEY));

        //自己的参数
        if (body != null) {
            // Caller fields follow the common ones; FormBody keeps duplicates, so a caller key
            // named token would be sent twice.
            for (Map.Entry<String,String> entry : body.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    //公共头部签名
    public FormBody setHeaders2(Map<String, Object> body) {

        String token = YUser.getInstance().getToken();

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        FormBody.Builder builder = new FormBody.Builder();
        //公共参数
        builder.add("token", token);
        builder.add("timestamp", timestamp);
        builder.add("sign", md5(token + timestamp + KEY));

        //自己的参数
        if (body != null) {
            for (Map.Entry<String,Object> entry : body.entrySet()) {
                // Every value must be a String; any other type throws ClassCastException here.
                builder.add(entry.getKey(), (String) entry.getValue());
            }
        }
        return builder.build();
    }

    public Map<String, String> header() {
        String token = YUser.getInstance().getToken();

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("timestamp", timestamp);
        map.put("sign", md5(token + timestamp + KEY));
        return map;
    }
}
