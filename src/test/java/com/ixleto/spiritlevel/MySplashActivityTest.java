/*
 * Checks MySplashActivity's consent dialog, its path to MainMainActivity and its ad callbacks
 * under Robolectric. Each test sets the consent flag and the "splash" timestamp through SPUtil on
 * the shared preferences file. These choose the first-launch or later-launch path and whether the
 * ad cooldown applies. Posted main-looper work is run by hand with idle() or runOneTask(), so each
 * step of a delayed chain can be seen.
 */
package com.ixleto.spiritlevel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.ixleto.spiritlevel.utils.SPUtil;
import com.qq.e.comm.util.AdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MySplashActivityTest {

    private final SPUtil spUtil = new SPUtil(RuntimeEnvironment.getApplication(), "spiritlevel");

    /**
     * Reads and removes the next started intent from the queue, so a second call checks the
     * following start, not the same one.
     */
    static void assertStarted(Activity activity, Class<?> cls) {
        assertEquals(cls.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // Launches the splash and clicks the consent dialog's button; the main looper is then idle.
    private static MySplashActivity launchAndClick(int button) {
        MySplashActivity activity = Robolectric.setupActivity(MySplashActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Fails unless the latest dialog is the consent prompt with exactly this title.
        assertEquals("服务条款和隐私政策提示", shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void firstLaunchAgreeStoresConsentAndEndsOnMainScreen() {
        MySplashActivity activity = launchAndClick(AlertDialog.BUTTON_POSITIVE);
        assertTrue(spUtil.isAgreePrivacy());
        assertStarted(activity, MainMainActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstLaunchDeclineFinishesAndStoresNothing() {
        MySplashActivity activity = launchAndClick(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertFalse(spUtil.isAgreePrivacy());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void laterLaunchLoadsCsjSplashThenSkipsAdsDuringCoolDown() {
        spUtil.setIsAgreePrivacy(true);
        MySplashActivity activity = Robolectric.setupActivity(MySplashActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // No consent prompt appears once isAgreePrivacy is true.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertStarted(activity, MainMainActivity.class);
        long loadTime = spUtil.getTime("splash");
        // A stored time above 0 shows that this launch stamped the "splash" cooldown key.
        assertTrue(loadTime > 0);

        // Within 30 minutes of that load, the next launch goes on with no ad request.
        assertStarted(Robolectric.setupActivity(MySplashActivity.class), MainMainActivity.class);
        // The time is unchanged, so the second launch did not stamp the key again, just as
        // Utils.isDuringSpecificTime behaves inside its window.
        assertEquals(loadTime, spUtil.getTime("splash"));
    }

    @Test
    public void gdtNoAdRetriesThenCsjThenMainScreen() {
        spUtil.setIsAgreePrivacy(true);
        // Stamping the key now puts this launch inside the cooldown, so the launch goes straight
        // to MainMainActivity. The ad callbacks below are then called by hand.
        spUtil.setTime("splash", System.currentTimeMillis());
        MySplashActivity activity = Robolectric.setupActivity(MySplashActivity.class);
        assertStarted(activity, MainMainActivity.class);
        activity.onADPresent();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.splash_holder).getVisibility());

        // Two GDT retries and one CSJ load, each answered by one task on the main looper.
        activity.onNoAD(new AdError(5004, "no ad"));
        // Each of the three passes first checks that nothing has started, then runs one queued
        // task. Only after the third does MainMainActivity start.
        for (int i = 0; i < 3; i++) {
            assertNull(shadowOf(activity).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertStarted(activity, MainMainActivity.class);
        // Once the chain is spent, a further failure goes to the main screen at once.
        activity.onNoAD(new AdError(5004, "no ad"));
        assertStarted(activity, MainMainActivity.class);
    }

    @Test
    public void adDismissedLeavesWhenResumedAndBackIsSwallowed() {
        ActivityController<MySplashActivity> controller = Robolectric.buildActivity(MySplashActivity.class).setup();
        MySplashActivity activity = controller.get();
        // onKeyDown returns true for back and the activity stays open, so back does not leave the
        // splash.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());

        // Dismissed while a landing page covers the splash: it leaves on return.
        controller.pause();
        activity.onADDismissed();
        // No start is recorded until controller.resume() runs onResume.
        assertNull(shadowOf(activity).getNextStartedActivity());
        controller.resume();
        assertStarted(activity, MainMainActivity.class);
    }
}
