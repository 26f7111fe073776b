/*
 * Starts the TTAdSdk once per process, guarded by sInit, and hands out its ad manager.
 */
package com.ixleto.spiritlevel.csj;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TTAdManagerHolder {

    /**
     * Set only after TTAdSdk.init returns. If init throws, the flag stays false and the next init
     * call tries again.
     */
    private static boolean sInit;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, new TTAdConfig.Builder().appId("YOUR_CSJ_APP_ID").build());
            sInit = true;
        }
    }
}
