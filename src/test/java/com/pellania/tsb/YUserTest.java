/*
 * Tests that call the YUser singleton directly against the ApiServer, skipping the screens; setUp
 * logs in with the first seed account so calls needing a session have a token. Asynchronous calls
 * take an Api.Reply, and await returns the parsed reply once it has arrived. Each test then checks
 * both that reply and the side effects: YUser's cached info, the server's own user record, or the
 * intents and dialogs the contact helpers start. One test calls HttpHelper directly to cover a
 * failed request in both the callback and the synchronous form.
 */
package com.pellania.tsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.pellania.tsb.communication.HttpCallback;
import com.pellania.tsb.communication.HttpHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.List;

import stub.ApiServer;

/** The session and profile calls of YUser, its contact helpers and the rules of the API. */
@RunWith(RobolectricTestRunner.class)
public class YUserTest {

    private Application app = RuntimeEnvironment.getApplication();
    /**
     * The singleton the activities also use, so changes made here reach the same token and info
     * they read.
     */
    private YUser user = YUser.getInstance();
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Api.start();
        Api.login("13800000001", "123456");
    }

    @Test
    public void profileSavesReachTheServerAndTheCachedInfo() {
        Api.Reply reply = new Api.Reply();
        user.saveMustInfo("20000", "王五", "wx5", "wangwu@example.com", reply);
        assertEquals("1", reply.await().success);
        // The cached info is polled rather than read right after await, so a refresh that lands
        // after the reply is still seen.
        Api.waitFor(() -> "王五".equals(user.getInfo().getRealname()));
        // The server's save_info stores qq and then falls through to store realname, number and
        // alipay, so one call sets them all.
        assertEquals("20000", user.getInfo().getQq());
        assertEquals("wx5", user.getInfo().getNumber());

        reply = new Api.Reply();
        user.saveUserIdInfo("赵六", "wx6", "zhaoliu@example.com", reply);
        assertEquals("1", reply.await().success);
        Api.waitFor(() -> "zhaoliu@example.com".equals(user.getInfo().getAlipay()));

        reply = new Api.Reply();
        user.saveUser("小张", "a.png", reply);
        assertEquals("1", reply.await().success);
        // Unlike the two saves above, the nickname is expected in the cache as soon as the reply
        // is awaited, and on the server's user record too.
        assertEquals("小张", user.getInfo().getNickname());
        assertEquals("小张", server.user("13800000001").nickname);
    }

    @Test
    public void snsLoginTakesTheOpenid() {
        // The token is cleared first so the assertion at the next check shows a failed snsLogin
        // sets none.
        user.setToken("");
        Api.Reply reply = new Api.Reply();
        user.snsLogin("unknown", reply);
        assertEquals("0", reply.await().success);
        assertEquals("", user.getToken());

        reply = new Api.Reply();
        user.snsLogin("wx-openid-1", reply);
        assertEquals("1", reply.await().success);
        assertFalse(user.getToken().isEmpty());
        // getInfo is null-checked because the profile may not be loaded yet when the wait starts.
        Api.waitFor(() -> user.getInfo() != null && "13800000001".equals(user.getInfo().getUsername()));
    }

    @Test
    public void checkMatchesTheSentCode() {
        // getCode answers synchronously; its sms_token must be passed back to check along with the
        // code.
        YUser.CodeBean code = user.getCode("13800000002", app, YUrl.SEND_CODE2);
        assertEquals("1", code.success);
        String sent = server.codes.get("13800000002");
        Api.Reply reply = new Api.Reply();
        // The server's check needs both the code and the sms_token to match, so the prefixed code
        // fails here even with the right token.
        user.check("13800000002", "x" + sent, code.data.sms_token, "13800000002", reply);
        assertEquals("0", reply.await().success);
        reply = new Api.Reply();
        // check does not remove the stored code (smslogin does), so the same code still succeeds
        // on this second call.
        user.check("13800000002", sent, code.data.sms_token, "13800000002", reply);
        assertEquals("1", reply.await().success);
    }

    @Test
    public void fundDetailAndConfig() {
        Api.Reply reply = new Api.Reply();
        user.getFundDetail("1", "0", reply);
        List<YFundEntity> rows = reply.await().data.getList();
        // Two rows and the first amount of "+20.00" come from the logged-in account's fund rows in
        // the seed.
        assertEquals(2, rows.size());
        assertEquals("+20.00", rows.get(0).getMoney());

        // The group opens with the key of the loaded config, and not before it is loaded.
        YLoginActivity activity = Robolectric.buildActivity(YLoginActivity.class).setup().get();
        assertFalse(user.joinQQGroup(activity));
        reply = new Api.Reply();
        user.getConfig(reply);
        assertEquals("邀请好友一起赚", ((YConEntity) reply.await().data.getInfo()).getShare_text1());
        assertTrue(user.joinQQGroup(activity));
        // The group link ends with the URL-encoded "k=" followed by the group key taken from the
        // loaded config.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("k%3Dtsbqun"));
    }

    @Test
    public void logoutClearsTheTokenAndInfo() {
        Api.Reply reply = new Api.Reply();
        user.Logout(reply);
        assertEquals("1", reply.await().success);
        assertEquals("", user.getToken());
        // Logout must reset the token to "" rather than null, and drop the cached info to null.
        assertNull(user.getInfo());
    }

    @Test
    public void failuresReachOnFailureAndPostSyncGivesNull() {
        // A one-element array lets the anonymous callback hand its msg back to the wait below.
        String[] failure = new String[1];
        HttpHelper.getInstance().post(YUrl.DOMAIN + "missing", new HashMap<>(), new HttpCallback<YResultBean>() {
            @Override
            public void onSuccess(YResultBean result) {
            }

            @Override
            public void onFailure(String msg) {
                failure[0] = msg;
            }
        });
        Api.waitFor(() -> failure[0] != null);
        // A non-2xx status reaches onFailure as "HTTP " plus the code, while postSync returns null
        // for the same request.
        assertEquals("HTTP 404", failure[0]);
        assertNull(HttpHelper.getInstance().postSync(YUrl.DOMAIN + "missing", new HashMap<>(), YResultBean.class));
    }

    @Test
    public void contactHelpersStartTheirApps() {
        YLoginActivity activity = Robolectric.buildActivity(YLoginActivity.class).setup().get();
        user.jionQQ(activity, "10086");
        // The QQ chat intent carries the given number as uin in an mqqwpa URI.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10086", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(user.joinQQGroup(activity, "key"));
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("k%3Dkey"));

        user.addWX(activity, "客服", null, "tsb_kefu");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // addWX shows an AlertDialog; its positive button copies the id to the clipboard and then
        // opens the WeChat package.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the looper so the work posted by the button click has run before the clipboard and
        // intent are read.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("tsb_kefu", clipboard.getText().toString());
        Intent wechat = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());

        // With no app to open the group link it is false.
        shadowOf(app).checkActivities(true);
        assertFalse(user.joinQQGroup(activity, "key"));
    }
}
