/*
 * Robolectric tests of the agent tab against the local ApiServer. setUp reseeds the server, logs
 * in user 13800000001 and resets AgentFragment's static isShow through reflection. It then builds
 * MainActivity and finds the tab by its class-name tag. Tests reach pager pages by
 * FragmentPagerAdapter tags and reach popups through the shadow application. Because replies
 * arrive on OkHttp threads, each check waits with Api.waitFor, which idles the main looper until
 * the reply's effect is visible.
 */
package com.pellania.tsb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import stub.ApiServer;

/** The agent centre, the paid upgrade and the free-upgrade progress. */
@RunWith(RobolectricTestRunner.class)
public class AgentTest {

    private ApiServer server;
    private MainActivity activity;
    private AgentTabFragment tab;

    @Before
    public void setUp() throws Exception {
        // start also points YUrl at the server, so it must come before the login and before the
        // activity is built.
        server = Api.start();
        Api.login("13800000001", "123456");
        // The free-upgrade notice shows once a process; each test is a new start of the app.
        Field isShow = AgentFragment.class.getDeclaredField("isShow");
        isShow.setAccessible(true);
        isShow.set(null, true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity adds the tab under its class name; if that tag changes, tab is null.
        tab = (AgentTabFragment) activity.getSupportFragmentManager().findFragmentByTag(AgentTabFragment.class.getName());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The page of that position, once the agent reply has filled it. */
    private View page(int position, String title) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so
        // position 0 is the level-4 page and 1 is the level-5 page.
        View page = tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position).getView();
        // The title is filled only when the agent reply arrives, so matching it shows the page is
        // loaded.
        Api.waitFor(() -> title.equals(text(page, R.id.textView)));
        return page;
    }

    private static View popup() {
        // This is the content view of the most recently shown popup window.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void agentCentreShowsTheLevelsAndSwitchesPages() {
        View four = page(0, "黄金会员");
        View five = page(1, "钻石会员");
        assertEquals("张三", text(four, R.id.textView1));
        assertEquals("推广收益 40%", text(four, R.id.textView8));
        assertEquals("推广收益 50%", text(five, R.id.textView8));
        ListView list = four.findViewById(R.id.listView);
        // The two rows and the "40" in txt7 come from the server's seed data for level 4.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("40", ((Map<?, ?>) list.getAdapter().getItem(0)).get("txt7"));
        assertEquals("您已经符合免费升级的条件，请点击相应“免费升级”按键前去申请",
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // imageView2 on page 0 moves the pager to page 1, and imageView1 on page 1 moves it back
        // to 0.
        four.findViewById(R.id.imageView2).performClick();
        assertEquals(1, tab.viewPager.getCurrentItem());
        five.findViewById(R.id.imageView1).performClick();
        assertEquals(0, tab.viewPager.getCurrentItem());

        View panel = four.findViewById(R.id.linearLayout5);
        // textView18 toggles linearLayout5: the first click hides it and the second shows it
        // again.
        four.findViewById(R.id.textView18).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        four.findViewById(R.id.textView18).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    private void payFrom(View page) {
        page.findViewById(R.id.button2).performClick();
        // Opens the upgrade popup of that page and taps its pay image.
        popup().findViewById(R.id.imageView).performClick();
    }

    @Test
    public void paidUpgradeNeedsAlipayAndAnswersThroughPayTask() {
        // Tapped before its agent reply has arrived, a page's popup opens with no level name yet.
        AgentFragment fresh = AgentFragment.newInstance("4", "");
        // commitNow attaches the fragment synchronously, so its view exists before the click.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fresh).commitNow();
        fresh.getView().findViewById(R.id.button2).performClick();
        assertEquals("升级为", text(popup(), R.id.textView1));
        View four = page(0, "黄金会员");
        four.findViewById(R.id.button2).performClick();
        assertEquals("升级为黄金会员", text(popup(), R.id.textView1));
        popup().findViewById(R.id.imageView).performClick();
        // With no Alipay package installed, the pay tap ends at this toast.
        assertEquals("请检查支付宝是否安装！", ShadowToast.getTextOfLatestToast());

        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Registers the package name that YUtil.checkAliPayInstalled queries.
        shadowOf(activity.getPackageManager()).installPackage(alipay);
        payFrom(four);
        // With no status set, PayTask's result leads to the failure toast.
        Api.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        // The next payment reports status "9000", which the fragment answers with the success
        // toast.
        PayTask.setNextResultStatus("9000");
        payFrom(four);
        Api.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void freeUpgradeShowsTheProgressAndClaimsWhereTheTargetIsMet() {
        View four = page(0, "黄金会员");
        four.findViewById(R.id.button1).performClick();
        View pop = popup();
        // Progress shows as current/target; level 4's 20/20 is met, so imageView5 shows and
        // imageView4 is hidden.
        Api.waitFor(() -> "20/20".equals(text(pop, R.id.textView6)));
        assertEquals("1200/5000", text(pop, R.id.textView10));
        assertEquals(View.VISIBLE, pop.findViewById(R.id.imageView5).getVisibility());
        assertEquals(View.GONE, pop.findViewById(R.id.imageView4).getVisibility());

        pop.findViewById(R.id.imageView5).performClick();
        Api.waitFor(() -> "升级成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the upgrade, the free-upgrade button's parent is hidden and the cached user level
        // becomes 4.
        Api.waitFor(() -> ((View) four.findViewById(R.id.button1).getParent()).getVisibility() == View.GONE);
        assertEquals(4, YUser.getInstance().getInfo().level);

        // Level 5's targets are not met.
        pop.findViewById(R.id.imageView5).performClick();
        Api.waitFor(() -> "未达到升级条件".equals(ShadowToast.getTextOfLatestToast()));
        // The refused claim leaves the server's stored level at 4.
        assertEquals(4, server.user("13800000001").level);
    }
}
