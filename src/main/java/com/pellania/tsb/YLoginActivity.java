/*
 * Password login screen: findView binds the widgets, setOnListener wires their clicks, and the
 * login button sends the account and password through YUser. On success the token YUser has just
 * stored is saved with SPBean under "token", MainActivity opens and this screen finishes.
 * Otherwise the server's message is shown as a toast. A separate button opens the code login
 * screen.
 */
package com.pellania.tsb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class YLoginActivity extends BaseActivity {

    Button mBtnRig;

    Button mBtnLogin;
    Button mBtnLoginCode;
    TextView mTVFpwd;
    EditText mETAccount;
    EditText mETPwd;


    @Override
   protected void findView() {
        mBtnRig = findViewById(R.id.button);
        mBtnLogin = findViewById(R.id.button4);
        mBtnLoginCode = findViewById(R.id.button5);
        mTVFpwd = findViewById(R.id.textView);
        mETAccount = findViewById(R.id.editText);
        mETPwd = findViewById(R.id.editText2);
        mTV = findViewById(R.id.textView);
        mTVLogin = findViewById(R.id.textView1);
    }
   private TextView mTV;
   private TextView mTVLogin;

   @Override
   protected void setOnListener() {
        mBtnRig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
       mTV.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

           }
       });
       mTVLogin.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

           }
       });
       mTVFpwd.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

           }
       });

        mBtnLoginCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(YLoginActivity.this, HCodeLoginActivity.class));
            }
        });
        //登录
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read without checks, so empty input is still sent and left for
                // the server to reject.
                String userName = mETAccount.getText().toString();
                String pwd = mETPwd.getText().toString();

                YUser.getInstance().Login(userName, pwd, new YResultCallback() {
                    @Override
                    public void result(YResultBean bean) {

                        // success must be present, because equals is called on it; "1" is the
                        // value YUser also treats as success.
                        if (bean.success.equals("1")) {
                            // YUser.Login sets its token before calling back, so getToken here
                            // returns the new value.
                            SPBean.save(YLoginActivity.this, "token", YUser.getInstance().getToken());
                            startActivity(new Intent(YLoginActivity.this, MainActivity.class));
                            // finish removes this screen from the back stack, so pressing back in
                            // MainActivity does not return here.
                            finish();

                        } else {
                            showToast(bean.msg);
                        }
                    }
                });
            }
        });

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findView, and findView must run before setOnListener, or
        // the listeners would be set on null fields.
        setContentView(R.layout.activity_ylogin);
        findView();
        setOnListener();
    }
}
