/*
 * Phone-code login screen. The first button sends a code request on a background thread and shows
 * any reply message on the UI thread. The second button calls smsLogin. On success, the token is
 * saved, the user info is loaded, and MainActivity opens. On failure, the server's message is
 * shown as a toast.
 */
package com.pellania.tsb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Login with a phone number and the code sent to it.
 */
public class HCodeLoginActivity extends BaseActivity {

    private EditText mETTel;
    private EditText mETCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hcode_login);
        findView();
        setOnListener();
    }

    @Override
    protected void findView() {
        mETTel = findViewById(R.id.editText);
        mETCode = findViewById(R.id.editText2);
    }

    @Override
    protected void setOnListener() {
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String tel = mETTel.getText().toString();
                // getCode is synchronous, so it runs off the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // SEND_CODE2 selects the code endpoint for this screen; a null bean means
                        // there was no usable reply, and no toast is shown.
                        final YUser.CodeBean bean = YUser.getInstance().getCode(tel, mContext, YUrl.SEND_CODE2);
                        if (bean != null) {
                            // Toasts must be shown from the main thread, so the result is posted
                            // back to it.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(bean.msg);
                                }
                            });
                        }
                    }
                }).start();
            }
        });
        findViewById(R.id.button4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YUser.getInstance().smsLogin(mETTel.getText().toString(), mETCode.getText().toString(), new YResultCallback() {
                    @Override
                    public void result(YResultBean bean) {
                        if (bean.success.equals("1")) {
                            // The token is stored under "token" through SPBean before the user
                            // info request is sent.
                            SPBean.save(HCodeLoginActivity.this, "token", YUser.getInstance().getToken());
                            // The main screen reads the user info, so it opens once that is loaded.
                            YUser.getInstance().getInfo(new YResultCallback() {
                                @Override
                                public void result(YResultBean bean) {
                                    startActivity(new Intent(HCodeLoginActivity.this, MainActivity.class));
                                    // finish removes the login screen, so Back from the main
                                    // screen does not return to it; MainActivity is started
                                    // whatever the user info reply contains.
                                    finish();
                                }
                            });
                        } else {
                            showToast(bean.msg);
                        }
                    }
                });
            }
        });
    }
}
