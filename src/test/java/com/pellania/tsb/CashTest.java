/*
 * Robolectric tests of the cash tab and of YCashActivity against the local ApiServer, which setUp
 * starts and reseeds. The first test logs in, opens the cash tab, waits for both of its replies,
 * then checks the fund list and the withdrawal intent. withdrawal follows the app's order: log in,
 * wait for getUser so YUser holds the home data, then build the screen. The other tests enter an
 * amount, tap send, and check toasts, whether the screen finishes, and the user's dmoney on the
 * server.
 */
package com.pellania.tsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stub.ApiServer;

/** The cash tab and the withdrawal screen. */
@RunWith(RobolectricTestRunner.class)
public class CashTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Api.start();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cashTabShowsTheBalanceAndFundsAndOpensTheWithdrawal() {
        Api.login("13800000001", "123456");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // radiobutton1 selects the cash tab; idling the main looper runs the fragment transaction,
        // so the fragment can be found by its class-name tag.
        activity.findViewById(R.id.radiobutton1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View cash = activity.getSupportFragmentManager().findFragmentByTag(CashFragment.class.getName()).getView();
        ListView list = cash.findViewById(R.id.listView);
        // The balance and the list come from separate requests, so the wait covers both.
        Api.waitFor(() -> "120.00".equals(((TextView) cash.findViewById(R.id.textView)).getText().toString())
                && list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // The first row's money "+20.00" comes from the seeded fund details.
        assertEquals("+20.00", ((Map<?, ?>) list.getAdapter().getItem(0)).get("money"));

        cash.findViewById(R.id.button).performClick();
        // Robolectric records the started intent instead of launching the activity, and the test
        // reads it back here.
        assertEquals(YCashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The withdrawal screen as the cash tab opens it, once the home data is loaded. */
    private YCashActivity withdrawal(String username, String password) {
        Api.login(username, password);
        Api.Reply home = new Api.Reply();
        YUser.getInstance().getUser(home);
        // await waits for the reply, so YCashActivity reads loaded data when it is created.
        home.await();
        return Robolectric.buildActivity(YCashActivity.class).setup().get();
    }

    private static void withdraw(YCashActivity activity, String amount) {
        ((EditText) activity.findViewById(R.id.editText2)).setText(amount);
        activity.findViewById(R.id.button7).performClick();
    }

    @Test
    public void withdrawalWithinTheBalanceClosesTheScreen() {
        YCashActivity activity = withdrawal("13800000001", "123456");
        assertEquals("张三", text(activity, R.id.editText));
        assertEquals("zhangsan@example.com", text(activity, R.id.editText1));
        // The name comes from the user info and its field is disabled.
        assertFalse(activity.findViewById(R.id.editText).isEnabled());
        assertEquals("提现一个工作日到账，节假日顺延", text(activity, R.id.textView1));

        // 1000 exceeds the seeded balance, so the server refuses the request and the screen stays
        // open.
        withdraw(activity, "1000");
        Api.waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        withdraw(activity, "30");
        Api.waitFor(() -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        // 120.00 minus the 30 withdrawn leaves 90.00 on the server.
        assertEquals("90.00", server.user("13800000001").dmoney);
    }

    @Test
    public void withoutARealNameNothingIsSent() {
        YCashActivity activity = withdrawal("13800000002", "654321");
        // Reset so the toast count below covers only this withdrawal.
        ShadowToast.reset();
        withdraw(activity, "10");
        // The screen stops at a local toast asking for withdrawal details.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("提现信息"));
        long until = System.currentTimeMillis() + 500;
        // Idles for 500 ms so any request would have had time to answer; a single toast and an
        // unchanged 50.00 show nothing reached the server.
        Api.waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("50.00", server.user("13800000002").dmoney);
    }
}
