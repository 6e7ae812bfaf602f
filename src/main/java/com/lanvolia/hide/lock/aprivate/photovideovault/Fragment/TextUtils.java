/*
 * Returns true when the string is null or exactly empty. A string of spaces counts as not blank.
 */
package com.lanvolia.hide.lock.aprivate.photovideovault.Fragment;

public class TextUtils {

    /**
     * 判断字符串是否为null或空字符串
     */
    public static boolean isNullOrBlank(String source) {
        if (source == null) {
            return true;
        }
        if (source.equals("")) {
            return true;
        }
        return false;
    }
}
