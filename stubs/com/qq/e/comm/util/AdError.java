// Stand-in for the GDT ad SDK: no ad server here.
package com.qq.e.comm.util;

public class AdError {
    public AdError(int errorCode, String errorMsg) {
    }
}
