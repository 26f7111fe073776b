/*
 * Reads and writes the app's settings and timestamps in one private SharedPreferences file named
 * by the caller. Each setter applies its edit asynchronously with apply(). Keys never written read
 * as false, 0 or 0L.
 */
package com.ixleto.spiritlevel.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {

    private SharedPreferences sp;

    public SPUtil(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean isAgreePrivacy() {
        return sp.getBoolean("isAgreePrivacy", false);
    }

    public void setIsAgreePrivacy(boolean isAgreePrivacy) {
        sp.edit().putBoolean("isAgreePrivacy", isAgreePrivacy).apply();
    }

    public boolean getShake() {
        return sp.getBoolean("shake", false);
    }

    public void setShake(boolean shake) {
        sp.edit().putBoolean("shake", shake).apply();
    }

    public boolean getGaojingdu() {
        return sp.getBoolean("gaojingdu", false);
    }

    public void setGaojingdu(boolean gaojingdu) {
        sp.edit().putBoolean("gaojingdu", gaojingdu).apply();
    }

    /**
     * An index into the error range list, not degrees. MainMainActivity turns index 0 into 0.2°.
     */
    public int getWucha() {
        return sp.getInt("wucha", 0);
    }

    public void setWucha(int wucha) {
        sp.edit().putInt("wucha", wucha).apply();
    }

    public long getTime(String key) {
        // Keys are prefixed with "time_", so getTime("splash") reads "time_splash".
        return sp.getLong("time_" + key, 0);
    }

    public void setTime(String key, long time) {
        sp.edit().putLong("time_" + key, time).apply();
    }
}
