/*
 * Process-wide startup: onCreate installs a WeChat2Processer into CSHelper and an OkHttpProcessor
 * into HttpHelper before any activity runs.
 */
package com.pellania.tsb;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.pellania.tsb.communication.HttpHelper;
import com.pellania.tsb.communication.OkHttpProcessor;
import com.pellania.tsb.cs.CSHelper;
import com.pellania.tsb.cs.WeChat2Processer;

import java.util.Iterator;
import java.util.List;

public class MyApplication extends Application {

    private String buglyId = "YOUR_BUGLY_APP_ID";
    public static boolean hasNew;

    /**
     * Walks the running app processes and returns the name of the one whose pid matches, or null
     * when none does.
     */
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    return info.processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CSHelper.init(new WeChat2Processer());
        // The application context is passed so the processor gets a context that lives as long as
        // the process.
        HttpHelper.init(new OkHttpProcessor(getApplicationContext()));
    }
}
