/*
 * Reports whether external storage is currently mounted by checking the Android storage state.
 */
package com.base.library.utils.other;

import android.os.Environment;

/**
 * SD卡工具类
 *
 */
public class SDCardTools {
    /**
     * 检查是否有SD卡
     * @return 外部存储已挂载时返回true
     */
    public static boolean hasSdcard(){
        String state = Environment.getExternalStorageState();
        // Only the exact mounted state counts, so read-only mounts, removed or unmounted storage
        // all give false.
        if(state.equals(Environment.MEDIA_MOUNTED)){
            return true;
        }else {
            return false;
        }
    }
}
