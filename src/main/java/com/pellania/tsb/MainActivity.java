/*
 * Main tabbed screen: each radio tab shows one fragment in the content container, starting on the
 * agent tab, and a single server update check runs on create. Fragments are tagged by class name
 * in the support FragmentManager, so switching tabs hides and shows kept instances instead of
 * recreating them. The update result comes back through a YResultCallback and is compared with the
 * installed versionName. A newer version opens a dialog linking to the download URL that, when
 * forced, finishes the activity on dismiss. Exiting takes two back presses within one second.
 */
package com.pellania.tsb;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class MainActivity extends BaseActivity {

    public RadioGroup mRadioGroup;
    public int index = 0;
    /**
     * Time of the last back press that warned; 0 until then, so the first press always warns.
     */
    private long exitTimeMillis;
    /**
     * Window in milliseconds for the second, exiting back press.
     */
    private long mMillInterval = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findView();
        setOnListener();
        Window window = getWindow();
        // Dropping translucent status and drawing system bar backgrounds lets the window paint its
        // own status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        toogleFragment(AgentTabFragment.class);
        check();
    }

    /**
     * Offers an update only when the server version is after the installed versionName, compared
     * part by part as numbers, so "1.10" counts as newer than "1.9".
     */
    private void check() {
        YUser.getInstance().checkUpdate(new YResultCallback() {
            @Override
            public void result(final YResultBean bean) {
                if (bean.success.equals("1")) {
                    PackageManager manager;
                    PackageInfo info = null;
                    try {
                        manager = mContext.getPackageManager();
                        info = manager.getPackageInfo(mContext.getPackageName(), 0);
                        String version = info.versionName;

                        if (compareVersion(bean.data.version, version) > 0) {
                            // The dialog is built inside runOnUiThread, since the callback is not
                            // relied on to run on the main thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    final Dialog dialog = new Dialog(mContext, R.style.DialogFullscreen);
                                    dialog.setContentView(R.layout.topnotice);
                                    TextView mTV = dialog.findViewById(R.id.textView);
                                    mTV.setText(bean.data.text);
                                    View rl = dialog.findViewById(R.id.rlOK);
                                    rl.setBackgroundResource(R.mipmap.img_2shouye_shenji);
                                    rl.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // With force 1 the dialog stays up after the click,
                                            // leaving the close button as the only way out, and
                                            // that dismiss finishes the activity.
                                            if (bean.data.force != 1) {
                                                dialog.dismiss();
                                            }
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.data.getUrl()));
                                            mContext.startActivity(intent);
                                        }
                                    });
                                    if (bean.data.force == 1) {
                                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                finish();
                                            }
                                        });
                                    }

                                    dialog.findViewById(R.id.btnClose).setOnClickListener(
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            }
                                    );
                                    dialog.show();
                                }
                            });


                        }
                    } catch (Exception e) {
                        // A NameNotFoundException, or a NumberFormatException from compareVersion,
                        // is printed here and no dialog appears.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Returns negative, zero or positive as version1 is older, equal or newer, comparing
     * dot-separated parts as ints and padding the shorter one with zeros. "1.0" equals "1"; for
     * "2.1" against "2.0.5", index 1 gives 1 > 0, so the result is positive. A non-numeric part
     * throws NumberFormatException.
     */
    private static int compareVersion(String version1, String version2) {
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            int part1 = i < parts1.length ? Integer.parseInt(parts1[i]) : 0;
            int part2 = i < parts2.length ? Integer.parseInt(parts2[i]) : 0;
            if (part1 != part2) {
                return Integer.compare(part1, part2);
            }
        }
        return 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            // exitTimeMillis starts at 0, so the first press sees a huge gap and only warns; a
            // press 600 ms after the warning finishes. A zero gap also warns instead of exiting.
            if (currentTime - exitTimeMillis != 0 && currentTime - exitTimeMillis <= mMillInterval) {
                finish();
            } else {
                exitTimeMillis = System.currentTimeMillis();
                Toast.makeText(this, "再按一次退出" + getResources().getString(R.string.app_name), Toast.LENGTH_SHORT).show();
                // Returning true consumes the warning press so default back handling does not
                // close the activity.
                return true;
            }
        }
        return false;
    }

    @Override
    protected void findView() {
        mRadioGroup = findViewById(R.id.radiogroup);
    }

    @Override
    protected void setOnListener() {
        mRadioGroup.setOnCheckedChangeListener(new OnTabListener());
    }

    private class OnTabListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int id) {

            // Ids other than the two tab buttons leave the current fragment in place.
            switch (id) {
                case R.id.radiobutton0://代理中心
                    toogleFragment(AgentTabFragment.class);
                    break;
                case R.id.radiobutton1:
                    toogleFragment(CashFragment.class);
                    break;
            }
        }
    }


    //---------------工具----------------------
    protected void toogleFragment(Class<? extends Fragment> clazz) {
        // Each tab class gets at most one instance: the fragment is looked up by its class-name
        // tag and, only when absent, made with the no-argument constructor and added under that
        // tag. Exceptions from creation or add are swallowed.
        FragmentManager manager = getSupportFragmentManager();
        String tag = clazz.getName();

        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null) {
            try {
                fragment = clazz.newInstance();
                try {
                    transaction.add(R.id.content, fragment, tag);
                } catch (Exception e) {

                }
            } catch (Exception e) {

            }
        }

        //隐藏所有的fragment
        List<Fragment> fragments = manager.getFragments();
        // All other fragments are hidden in the same transaction, so once it commits only the
        // requested one is visible.
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f != null && !f.equals(fragment)) {
                    transaction.hide(f);
                }
            }
        }

        transaction.show(fragment);
        transaction.commit();
    }
}
