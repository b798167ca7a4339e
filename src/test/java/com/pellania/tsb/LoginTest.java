/*
 * Robolectric tests for password login on YLoginActivity and SMS-code login on HCodeLoginActivity,
 * run against the ApiServer that Api.start hands each test. Every test builds an activity, fills
 * its EditTexts by view id, clicks a button, and then waits with Api.waitFor for the outcome.
 * Success is judged three ways: MainActivity is the next started intent, the login screen is
 * finishing, and the token held in YUser equals the one saved through SPBean under "token".
 * Failure is judged by the server's msg appearing as the latest toast while no activity is
 * started.
 */
package com.pellania.tsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.ApiServer;

/** Password login and SMS code login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Application context, used only to read back what SPBean saved; it is the same application
     * the activities run in.
     */
    private Context context = RuntimeEnvironment.getApplication();
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Kept so the SMS tests can read the code that the server stored in codes when it answered
        // send2.
        server = Api.start();
    }

    /**
     * Casts without a check, so an id that is not an EditText in the current layout throws instead
     * of typing.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Only the latest toast is compared, so a matching toast that a later toast has replaced does
     * not satisfy the wait.
     */
    private static void waitForToast(String text) {
        Api.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void assertOpensMain(Activity activity) {
        // Peeks inside the wait so the intent is not consumed; getNextStartedActivity then
        // consumes it for the class check.
        Api.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void passwordLoginSavesTheTokenAndOpensMain() {
        YLoginActivity activity = Robolectric.buildActivity(YLoginActivity.class).setup().get();
        type(activity, R.id.editText, "13800000001");
        type(activity, R.id.editText2, "123456");
        activity.findViewById(R.id.button4).performClick();
        assertOpensMain(activity);
        // Checking for a non-empty token rules out a login that ended without a session.
        assertFalse(YUser.getInstance().getToken().isEmpty());
        // The persisted token must equal the in-memory one; StartTest's saved-token route depends
        // on this key.
        assertEquals(YUser.getInstance().getToken(), SPBean.get(context, "token"));
    }

    @Test
    public void aWrongPasswordShowsTheServerMessage() {
        YLoginActivity activity = Robolectric.buildActivity(YLoginActivity.class).setup().get();
        type(activity, R.id.editText, "13800000001");
        type(activity, R.id.editText2, "wrong");
        activity.findViewById(R.id.button4).performClick();
        // This text is the server's failure msg for login, so the screen must show the server's
        // msg rather than text of its own.
        waitForToast("账号或密码错误");
        // The toast only appears after the reply has arrived, so a null here means the failed
        // login did not navigate.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void smsCodeLoginFromTheLoginScreen() {
        YLoginActivity login = Robolectric.buildActivity(YLoginActivity.class).setup().get();
        login.findViewById(R.id.button5).performClick();
        // Robolectric records this intent but does not start the activity, so the code screen is
        // built separately below.
        assertEquals(HCodeLoginActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        HCodeLoginActivity activity = Robolectric.buildActivity(HCodeLoginActivity.class).setup().get();
        type(activity, R.id.editText, "13800000002");
        activity.findViewById(R.id.button).performClick();
        // Waiting for this toast guarantees the server has stored the code; reading codes before
        // it could give null.
        waitForToast("验证码已发送");
        type(activity, R.id.editText2, server.codes.get("13800000002"));
        activity.findViewById(R.id.button4).performClick();
        assertOpensMain(activity);
        assertEquals(YUser.getInstance().getToken(), SPBean.get(context, "token"));
        // The nickname of the second seed account shows that the smslogin reply's info was cached
        // in YUser.
        assertEquals("李四", YUser.getInstance().getInfo().getNickname());
    }

    @Test
    public void aWrongSmsCodeShowsTheServerMessage() {
        HCodeLoginActivity activity = Robolectric.buildActivity(HCodeLoginActivity.class).setup().get();
        type(activity, R.id.editText, "13800000002");
        activity.findViewById(R.id.button).performClick();
        waitForToast("验证码已发送");
        // The server compares codes with equals, so the "x" prefix guarantees a mismatch whatever
        // code was sent.
        type(activity, R.id.editText2, "x" + server.codes.get("13800000002"));
        activity.findViewById(R.id.button4).performClick();
        waitForToast("验证码错误");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
