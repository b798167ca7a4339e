/*
 * Robolectric tests for MainActivity, run after an Api.login with the second seed account. The
 * first test switches tabs through the radio buttons. It checks that the fragments, found by their
 * class name used as tag, are hidden and shown again rather than recreated. It then checks that
 * Back must be pressed twice to exit. The update tests edit server.data.update before building the
 * activity, because the dialog appears as the activity starts. They locate that dialog through
 * ShadowDialog and drive it through its rlOK and btnClose views.
 */
package com.pellania.tsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.ApiServer;

/** The main screen's tabs and Back, and the update check. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Api.start();
        // The main screen's server calls need a session token, so every test starts logged in.
        Api.login("13800000002", "654321");
    }

    private static boolean back(MainActivity activity) {
        // Calls onKeyDown directly rather than dispatching the key; the result is whether the
        // activity consumed Back.
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void tabsKeepTheirFragmentsAndBackTwiceExits() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager manager = activity.getSupportFragmentManager();
        // Fragments are looked up by their class name, the tag MainActivity is expected to add
        // them under.
        Fragment agent = manager.findFragmentByTag(AgentTabFragment.class.getName());
        assertTrue(agent.isVisible());

        activity.findViewById(R.id.radiobutton1).performClick();
        // The click posts the fragment transaction; idling the main looper commits it before
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment cash = manager.findFragmentByTag(CashFragment.class.getName());
        assertTrue(cash.isVisible());
        assertTrue(agent.isHidden());

        activity.findViewById(R.id.radiobutton0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame proves the same instance was shown again, not a new fragment created on
        // switching back.
        assertSame(agent, manager.findFragmentByTag(AgentTabFragment.class.getName()));
        assertTrue(agent.isVisible());
        assertTrue(cash.isHidden());

        // Within a second of opening, the first Back only warns.
        assertTrue(back(activity));
        assertEquals("再按一次退出tsb", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A second press in the same millisecond does not count.
        Thread.sleep(10);
        // The second press comes after the sleep, so it counts as a distinct press and must finish
        // the activity.
        back(activity);
        assertTrue(activity.isFinishing());
    }

    private Dialog updateDialog() {
        // The deadline is fixed before the wait, so the wait ends after about 3 seconds even when
        // no dialog appears.
        long until = System.currentTimeMillis() + 3000;
        Api.waitFor(() -> ShadowDialog.getLatestDialog() != null || System.currentTimeMillis() > until);
        // Null when no dialog appeared before the deadline; theSameVersionIsNotOffered relies on
        // this.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aNewerVersionIsOfferedAndItsButtonOpensTheUrl() {
        // Set before the activity is built, because the update check runs while the activity
        // starts.
        server.data.update.version = "1.10";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = updateDialog();
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.textView)).getText().toString());
        dialog.findViewById(R.id.rlOK).performClick();
        // The started intent carries the url of the server's update entry, and the dialog closes
        // without finishing main.
        assertEquals("https://download.example/tsb.apk", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aForcedUpdateStaysAndClosingItFinishesMain() {
        server.data.update.version = "2.0";
        // A force of 1 makes rlOK leave the dialog up (checked next), so only btnClose can dismiss
        // it.
        server.data.update.force = 1;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = updateDialog();
        dialog.findViewById(R.id.rlOK).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnClose).performClick();
        // Runs the work the close click posted before checking that the dialog is gone and main is
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSameVersionIsNotOffered() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // With the seed's update left unchanged, no dialog is expected, so this takes the full
        // wait before returning null.
        assertNull(updateDialog());
    }
}
