/*
 * Numeric helpers for screen-style geometry and for float arithmetic done through BigDecimal. Each
 * float is first turned into its shortest decimal string, so the arithmetic works on the value as
 * printed rather than its binary approximation.
 */
package com.meldetro.precepts.commons;

import com.tencent.bugly.crashreport.CrashReport;

import java.math.BigDecimal;

public class MathUtil {
    /**
     * Euclidean distance; for example (0,0) to (3,4) gives 5.
     */
    public static double distance(double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.abs(x1 - x2) * Math.abs(x1 - x2) + Math.abs(y1 - y2) * Math.abs(y1 - y2));
    }

    /**
     * 直角坐标系的原点位于屏幕左上角
     * <p>
     * float degrees = pointTotoDegrees(startY - currentY, currentX - startX);
     *
     * @param y y坐标
     * @param x x坐标
     * @return 逆时针围绕原点，从x轴的正半轴转到所选点O所成的角P(x,y)，横坐标x叫做点P的横坐标，纵坐标y叫做点P的纵坐标。
     */
    public static double pointTotoDegrees(double y, double x) {
        // atan2 gives a result in (-180, 180] degrees; for example y=1, x=1 gives 45 and y=0, x=-1
        // gives 180.
        return Math.toDegrees(Math.atan2(y, x));
    }

    /**
     * BigDecimal精确加法运算
     */
    public static float floatAdd(float v1, float v2) {
        // Float.toString(0.1f) is "0.1", so 0.1f + 0.2f is summed exactly as 0.3 before converting
        // back to float.
        BigDecimal b1 = new BigDecimal(Float.toString(v1));
        BigDecimal b2 = new BigDecimal(Float.toString(v2));
        return b1.add(b2).floatValue();
    }

    /**
     * BigDecimal精确减法运算
     */
    public static float floatSub(float v1, float v2) {
        BigDecimal b1 = new BigDecimal(Float.toString(v1));
        BigDecimal b2 = new BigDecimal(Float.toString(v2));
        return b1.subtract(b2).floatValue();
    }

    /**
     * BigDecimal精确乘法运算
     */
    public static float multiply(float v1, float v2) {
        BigDecimal b1 = new BigDecimal(Float.toString(v1));
        BigDecimal b2 = new BigDecimal(Float.toString(v2));
        return b1.multiply(b2).floatValue();
    }

    /**
     * @Description Float精确除法运算默认小数保留后2位
     */
    public static float divide(float v1, float v2) {
        return divide(v1, v2, 2);
    }

    /**
     * @Description Float精确除法运算 保留小数
     */
    public static float divide(float v1, float v2, int scal) {
        // A zero divisor returns 0 instead of throwing.
        if (v2 == 0) return 0;
        BigDecimal b1 = new BigDecimal(Float.toString(v1));
        BigDecimal b2 = new BigDecimal(Float.toString(v2));
        float s = 0;
        try {
            // Rounds half up to scal decimal places: divide(2, 3) gives 0.67. Any failure is
            // reported through CrashReport, and 0 is returned.
            s = b1.divide(b2, scal, BigDecimal.ROUND_HALF_UP).floatValue();
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        return s;
    }
}
