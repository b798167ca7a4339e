/*
 * Lazily created singleton that posts agent-centre requests through HttpHelper. agent sends no
 * parameters and parses its reply as YBankBean. pay and getUpgrade share post, which sends only
 * the level and parses the reply as YResultBean. Each successful reply is handed straight to the
 * caller's YResultCallback on the main thread, as HttpHelper's processor delivers it.
 */
package com.pellania.tsb;

import com.pellania.tsb.communication.HttpCallback;
import com.pellania.tsb.communication.HttpHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Agent-centre requests: the level texts and products, the upgrade order and the free-upgrade
 * progress.
 */
public class HIntegral {

    private static HIntegral instance;

    public static HIntegral getInstance() {
        if (instance == null) {
            instance = new HIntegral();
        }
        return instance;
    }

    public void agent(final YResultCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        HttpHelper.getInstance().post(YUrl.AGENT, params, new HttpCallback<YBankBean>() {
            @Override
            public void onSuccess(YBankBean bean) {
                callback.result(bean);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * The reply's data.getSign() is the order string for PayTask.
     */
    public void pay(String level, final YResultCallback callback) {
        // pay and getUpgrade differ only in their URL; both send the same single "level"
        // parameter.
        post(YUrl.PAY, level, callback);
    }

    public void getUpgrade(String level, final YResultCallback callback) {
        post(YUrl.UPGRADE, level, callback);
    }

    private void post(String url, String level, final YResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("level", level);
        HttpHelper.getInstance().post(url, params, new HttpCallback<YResultBean>() {
            @Override
            public void onSuccess(YResultBean bean) {
                callback.result(bean);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }
}
