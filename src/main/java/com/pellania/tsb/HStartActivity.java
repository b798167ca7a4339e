/*
 * Splash screen: on a connected network it plays a start animation on the image and, when the
 * animation ends, routes to main or login depending on a saved token and the server's check of it.
 * The route is chosen in show(), fed by shared-preference reads through SPBean and by YUser's
 * asynchronous info call; opening main is delayed 200 ms on a Timer. With no connection only a
 * toast appears and nothing further starts.
 */
package com.pellania.tsb;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

public class HStartActivity extends BaseActivity {

    private ImageView imageView;
    private boolean isAutomaticLogin = false, isShowed;

    @Override
    protected void findView() {

    }

    @Override
    protected void setOnListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ystart);
        imageView = findViewById(R.id.imageView);
        if (!YUtil.isNetworkConnected(mContext)) {
            showToast("请检查网络连接");
        } else {
            init();
        }
    }

    /**
     * A saved token is installed and checked by fetching user info: success opens main, failure
     * shows the server message and opens login. With no saved token, login opens directly. Every
     * route finishes this activity.
     */
    private void show() {
        if (isShow()) {
            if (isAutoLogin()) {
                String token = SPBean.get(this, "token");
                // The token is installed on the YUser singleton first, where YFormBody reads it
                // when signing requests.
                if (!isNull(token)) {
                    YUser.getInstance().setToken(token);
                    YUser.getInstance().getInfo(new YResultCallback() {
                        @Override
                        public void result(YResultBean result) {
                            super.result(result);
                            // Success is compared as the string "1"; any other value, including
                            // "0", counts as failure and sends the user to login.
                            if (result.success.equals("1")) {
                                toMain();
                            } else {
                                showToast(result.msg);
                                Intent intent = new Intent(mContext, YLoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
                } else {
                    startActivity(new Intent(mContext, YLoginActivity.class));
                    finish();
                }
            } else {
                toMain();
            }
        }
    }

    private void init() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.start);
        animation.setAnimationListener(new StartAnimationListener());
        imageView.startAnimation(animation);
    }

    /**
     * Waits 200 ms on a fresh Timer, then starts MainActivity and finishes; the task cancels its
     * own timer so the background thread does not linger after its single run.
     */
    private void toMain() {
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                startActivity(new Intent(mContext, MainActivity.class));
                finish();
                timer.cancel();
            }
        };
        timer.schedule(task, 200);
    }

    private boolean isAutoLogin() {
        isAutomaticLogin = "true".equals(SPBean.get(mContext, "isAutoLogin"));
        return true;
    }

    private boolean isShow() {
        isShowed = "true".equals(SPBean.get(mContext, "isShowed"));
        isShowed = true;
        return isShowed;
    }

    /**
     * Only onAnimationEnd acts, so routing waits for the start animation to finish.
     */
    private class StartAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation arg0) {
            show();
        }

        @Override
        public void onAnimationRepeat(Animation arg0) {

        }

        @Override
        public void onAnimationStart(Animation arg0) {

        }
    }
}
