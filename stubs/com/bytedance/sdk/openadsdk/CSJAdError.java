// Stand-in for the CSJ ad SDK: no ad server here.
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    public CSJAdError(int code, String msg) {
    }
}
