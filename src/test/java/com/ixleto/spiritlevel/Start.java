/*
 * Resolves the launcher class from the package manager's launch intent instead of naming it, and
 * builds the activity with that same intent. It then idles the main looper so posted starts and
 * dialogs settle before anything is printed. Nothing is asserted, so a failure shows only as an
 * exception.
 */
package com.ixleto.spiritlevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

// The README's start: launches the app's launcher activity under Robolectric and prints what the screen shows.
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // If the launcher started another activity, that activity's name is printed; otherwise the
        // launcher's own class is printed.
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("Activity: " + (next == null ? activity.getClass().getName() : next.getComponent().getClassName()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog is printed only while it is showing, so one already dismissed during launch is
        // left out.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + "\n" + shadowOf(dialog).getMessage());
            System.out.println("Buttons: " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText()
                    + " | " + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        }
    }
}
