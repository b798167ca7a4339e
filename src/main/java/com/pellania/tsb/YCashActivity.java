/*
 * Withdrawal screen: the user's real name and Alipay account are copied from YUser's cached info
 * into locked fields, and only the amount is entered. The submit button sends amount, account and
 * name through YUser.cash and finishes on success, showing the server message either way. A popup
 * path adds a confirmation that shows the amount less 2.00. After a successful withdrawal by a
 * user with an openid, it then opens a follow-up popup whose button closes the screen.
 */
package com.pellania.tsb;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

public class YCashActivity extends BaseActivity {

    private Button mBtnCash;
    private EditText etName, etZfb, etMoney, etNumber;
    private TextView mTVYue, mTVTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ycash);
        findView();
        setOnListener();
    }

    @Override
    protected void findView() {
        mBtnCash = findViewById(R.id.button7);
        etName = findViewById(R.id.editText);
        etZfb = findViewById(R.id.editText1);
        etMoney = findViewById(R.id.editText2);
        etNumber = findViewById(R.id.editText4);
        mTVYue = findViewById(R.id.textView10);
        mTVTips = findViewById(R.id.textView1);
        // The tips text is the tixian value from the configuration held on YUser.
        mTVTips.setText(YUser.getInstance().conf.tixian);
    }

    @Override
    protected void setOnListener() {
        etName.setText(YUser.getInstance().getInfo().getRealname());
        etZfb.setText(YUser.getInstance().getInfo().getAlipay());

        findViewById(R.id.linearLayout4).setVisibility(View.GONE);

        // Name and account cannot be edited here; an empty real name means the withdrawal details
        // have not been filled, which both the toast and the button check catch.
        etName.setEnabled(false);
        etZfb.setEnabled(false);
        if (YUser.getInstance().getInfo().getRealname().equals("")) {
            Toast.makeText(YCashActivity.this, "请前去积分好享兑填写提现信息", Toast.LENGTH_LONG).show();
        }
        mBtnCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (YUser.getInstance().getInfo().getRealname().equals("")) {
                    Toast.makeText(YCashActivity.this, "请前去积分好享兑填写提现信息", Toast.LENGTH_SHORT).show();
                } else {
                    YUser.getInstance().cash(etMoney.getText().toString(), etZfb.getText().toString(), etName.getText().toString(), new YResultCallback() {
                        @Override
                        public void result(YResultBean result) {
                            super.result(result);
                            // Only success "1" closes the screen; the message toast is shown on
                            // either outcome.
                            if (result.success.equals("1")) {
                                finish();
                            }
                            showToast(result.msg);
                        }
                    });
                }
            }
        });
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private View popupView;
    private PopupWindow popupWindow;

    /**
     * Shows nothing when isNull accepts the amount text. The displayed arrival amount is the
     * entered amount minus 2.00, floored at 0: "10" shows 8.0 and "1.5" shows 0.0. Amount text
     * that is not a number makes Float.parseFloat throw NumberFormatException.
     */
    private void showPop(View v) {

        if (isNull(etMoney.getText().toString())) {
            return;
        }
        popupView = getLayoutInflater().inflate(R.layout.pop_cash, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        Button btn = popupView.findViewById(R.id.button);
        final TextView mTVTips = popupView.findViewById(R.id.textView2);
        float editmoney = Float.parseFloat(etMoney.getText().toString());
        editmoney = editmoney - 2.00f;
        if (editmoney < 0) {
            editmoney = 0;
        }
        String string = "提现至您指定的支付宝账户，实际到账" + editmoney + "元，一个工作日到账（节假日顺延），是否确认？";
        mTVTips.setText(String.valueOf(editmoney));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YUser.getInstance().cash(etMoney.getText().toString(), etZfb.getText().toString(), etName.getText().toString(), new YResultCallback() {
                    @Override
                    public void result(YResultBean result) {
                        // A successful withdrawal by a user with a non-empty openid shows the
                        // follow-up popup, which finishes on its button; every other result
                        // finishes at once.
                        if (result.success.equals("1")) {
                            if (!YUser.getInstance().getUserInfo().getOpenid().equals("")){
                                showTXPop();
                            }else {
                                finish();
                            }
                        } else {
                            finish();
                        }
                        showToast(result.msg);
                    }
                });
                // The confirm popup closes right after the request is sent, before its result
                // arrives.
                popupWindow.dismiss();
            }
        });
    }

    private void showTXPop() {
        // Runs on the main thread because it is reached from the network callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final View view = getLayoutInflater().inflate(R.layout.pop_tx, null);
                final PopupWindow pWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                pWindow.setTouchable(true);
                pWindow.setOutsideTouchable(true);

                pWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                Button btn = view.findViewById(R.id.button2);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        pWindow.dismiss();
                    }
                });
            }
        });
    }

}
