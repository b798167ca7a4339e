package com.pellania.tsb;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Base of every screen: mContext is the activity itself, and subclasses bind their views in
 * findView and their listeners in setOnListener.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected Context mContext = this;

    protected abstract void findView();

    protected abstract void setOnListener();

    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public boolean isNull(String str) {
        return TextUtils.isEmpty(str);
    }
}
