// Stand-in for the GDT ad SDK: no ad server here.
package com.qq.e.comm.managers.setting;

import java.util.Map;

public class GlobalSetting {
    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> config) {
    }
}
