// Stand-in for utilcode's com.blankj.utilcode.util.ConvertUtils: dp and sp to pixels with the screen's metrics.
package com.blankj.utilcode.util;

import android.content.res.Resources;
import android.util.TypedValue;

public final class ConvertUtils {

    private ConvertUtils() {
    }

    public static int dp2px(float dpValue) {
        return toPx(TypedValue.COMPLEX_UNIT_DIP, dpValue);
    }

    public static int sp2px(float spValue) {
        return toPx(TypedValue.COMPLEX_UNIT_SP, spValue);
    }

    private static int toPx(int unit, float value) {
        return (int) (TypedValue.applyDimension(unit, value, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }
}
