/*
 * Exercises SettingsActivity and the screens it opens under Robolectric. It covers the vibration
 * and precision toggles, the error range dialog, APK sharing, feedback and the two text screens.
 * Stored settings are checked through SPUtil on the shared "spiritlevel" file and by opening the
 * screen again, since a new instance shows what is stored. Started intents come from the shadow's
 * queue. ShadowPackageManager entries decide whether any app can take a share.
 */
package com.ixleto.spiritlevel;

import static com.ixleto.spiritlevel.MySplashActivityTest.assertStarted;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ixleto.spiritlevel.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final SPUtil spUtil = new SPUtil(RuntimeEnvironment.getApplication(), "spiritlevel");

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // Clicks the toggle, then opens the screen again; returns its icon and text there.
    private static String toggle(int toggleId, int textId) {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        activity.findViewById(toggleId).performClick();
        // A new instance is built here, so the icon and text read below reflect what the click
        // stored, not the old views.
        activity = Robolectric.setupActivity(SettingsActivity.class);
        // The background's source resource tells which toggle drawable is shown; anything other
        // than toggle_on reads as off.
        int icon = shadowOf(activity.findViewById(toggleId).getBackground()).getCreatedFromResId();
        return (icon == R.drawable.toggle_on ? "on " : "off ") + text(activity, textId);
    }

    /**
     * Registers a fake activity for ACTION_SEND with this MIME type. resolveActivity then finds a
     * taker and IntentUtils.startChooser goes ahead.
     */
    private static void addTaker(String type) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = info.activityInfo.name = "taker";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType(type), info);
    }

    @Test
    public void vibrationToggle() {
        // Each call starts from the stored state, so the first click turns vibration on and the
        // second, on a new instance, turns it off.
        assertEquals("on 振动打开", toggle(R.id.toggle_shake, R.id.tv_floating_shake));
        assertTrue(spUtil.getShake());
        assertEquals("off 振动关闭", toggle(R.id.toggle_shake, R.id.tv_floating_shake));
    }

    @Test
    public void precisionToggle() {
        assertEquals("on 精确至0.1°级别", toggle(R.id.toggle_jingdu, R.id.tv_jingdu_desc));
        assertTrue(spUtil.getGaojingdu());
        assertEquals("off 精确至1°级别", toggle(R.id.toggle_jingdu, R.id.tv_jingdu_desc));
    }

    @Test
    public void errorRangeDialogStoresChoice() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        activity.findViewById(R.id.setting_wucha).performClick();
        // Item 2 is stored as index 2 and shown as (2 + 1) × 0.2 = 0.6°, the same mapping
        // MainMainActivity uses.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(2, spUtil.getWucha());
        assertEquals("0.6°", text(activity, R.id.tv_countdown_desc));
    }

    // Waits for the io thread's copy; returns the shared intent, or null after a toast.
    private static Intent share(SettingsActivity activity) throws InterruptedException {
        activity.findViewById(R.id.setting_send).performClick();
        // Polls up to 100 times, 50 ms apart, for about 5 s in all. Each pass idles the main
        // looper so work posted back to it can run, and the loop stops early once a toast appears.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            if (chooser != null) {
                // The chooser wraps the real share intent in EXTRA_INTENT, so this unwraps it.
                return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            }
        }
        return null;
    }

    @Test
    public void shareOffersApkCopyThroughFileProvider() throws Exception {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        File apk = new File(activity.getExternalFilesDir(null), "apk/水平仪.apk");
        // Making the destination path a non-empty directory makes writing the copy fail, which
        // should lead to the failure toast.
        assertTrue(new File(apk, "x").mkdirs()); // a copy that cannot be written
        assertNull(share(activity));
        assertEquals("文件准备失败", ShadowToast.getTextOfLatestToast());
        // Whatever dialog was last shown must be dismissed by the time the failure toast appears.
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
        new File(apk, "x").delete();

        ShadowToast.reset();
        // No taker is registered yet, so this share should end in the no-app toast.
        assertNull(share(activity));
        assertEquals("无可提供分享功能的应用", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        addTaker("application/vnd.android.package-archive");
        Uri uri = share(activity).getParcelableExtra(Intent.EXTRA_STREAM);
        // Uri.decode restores the non-ASCII file name, so the path compares as written.
        assertEquals("content://com.ixleto.spiritlevel.myprovider/apk/水平仪.apk", Uri.decode(uri.toString()));
        // Equal lengths show the copy holds as many bytes as the installed APK at sourceDir.
        assertEquals(new File(activity.getApplicationInfo().sourceDir).length(), apk.length());
    }

    @Test
    public void feedbackRefusesEmptyTextAndSendsTypedText() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        settings.findViewById(R.id.setting_feedback).performClick();
        assertStarted(settings, FeedbackActivity.class);

        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_feedback)).setText("很好用");
        // The taker is registered only after the empty check, so the second click is the first
        // that can reach a chooser.
        addTaker("text/plain");
        activity.findViewById(R.id.btn_send).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("很好用", send.getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreementAndPolicyOpenOnceAndShowTheirText() throws InterruptedException {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        // The test expects the second click, made right after the first, to start nothing. It
        // expects a click after a 600 ms pause to start PolicyActivity.
        settings.findViewById(R.id.clause_btn).performClick();
        settings.findViewById(R.id.privacy_btn).performClick();
        assertStarted(settings, UserClauseActivity.class);
        assertNull(shadowOf(settings).getNextStartedActivity());
        Thread.sleep(600);
        settings.findViewById(R.id.privacy_btn).performClick();
        assertStarted(settings, PolicyActivity.class);

        Activity activity = Robolectric.setupActivity(UserClauseActivity.class);
        // Compares against the resource text, so the check holds whatever the string contains.
        assertEquals(activity.getString(R.string.user_clause), text(activity, R.id.text));
        activity = Robolectric.setupActivity(PolicyActivity.class);
        assertEquals(activity.getString(R.string.privacy_policy), text(activity, R.id.text));
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFinishes() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
