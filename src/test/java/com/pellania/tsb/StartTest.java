/*
 * Robolectric tests for the launcher HStartActivity, one for each way it leaves the splash. With
 * no network it shows a toast and stays. With no saved token it opens YLoginActivity. With a valid
 * saved token it opens MainActivity after loading the profile. With a token the server rejects it
 * shows the server's msg and then opens login. routeOf waits for the started intent, asserts that
 * the splash finished itself, and returns that intent for the class check.
 */
package com.pellania.tsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The start: MyApplication then the launcher HStartActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Api.start();
    }

    private Intent routeOf(HStartActivity activity) {
        Api.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void withoutNetworkTheSplashToastsAndStays() {
        // A null active NetworkInfo is how the connectivity shadow reports no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HStartActivity activity = Robolectric.buildActivity(HStartActivity.class).setup().get();
        // Runs 3 seconds of delayed main-looper work, so the lack of a route means none was
        // started, not that none was started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutTokenTheAnimationEndOpensLogin() {
        HStartActivity activity = Robolectric.buildActivity(HStartActivity.class).setup().get();
        assertEquals(YLoginActivity.class.getName(), routeOf(activity).getComponent().getClassName());
    }

    @Test
    public void aSavedTokenOpensMain() {
        Api.login("13800000001", "123456");
        // A real server token is saved through SPBean and then cleared from memory, so the route
        // can only come from the saved value.
        SPBean.save(context, "token", YUser.getInstance().getToken());
        YUser.getInstance().setToken("");
        HStartActivity activity = Robolectric.buildActivity(HStartActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), routeOf(activity).getComponent().getClassName());
        // The first seed account's nickname shows that the profile was fetched with the saved
        // token before Main opened.
        assertEquals("张三", YUser.getInstance().getInfo().getNickname());
    }

    @Test
    public void aBadTokenShowsTheServerMessageThenLogin() {
        // "expired" is in no server session, so any path outside the server's OPEN list answers
        // with the msg checked below.
        SPBean.save(context, "token", "expired");
        HStartActivity activity = Robolectric.buildActivity(HStartActivity.class).setup().get();
        assertEquals(YLoginActivity.class.getName(), routeOf(activity).getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
