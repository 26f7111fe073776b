/*
 * Builds share intents and starts them through a system chooser only when some activity can handle
 * them. The boolean result reports whether a chooser was started.
 */
package com.ixleto.spiritlevel.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

    public static boolean shareApkFile(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/vnd.android.package-archive");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant, the receiving app could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return startChooser(context, intent, "分享");
    }

    // False when no app takes the intent; else a chooser is started.
    public static boolean startChooser(Context context, Intent intent, String title) {
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(Intent.createChooser(intent, title));
        return true;
    }
}
