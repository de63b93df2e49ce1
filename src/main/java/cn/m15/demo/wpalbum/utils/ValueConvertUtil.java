/*
 * Turns a count into short text, rounding values of 1000 and up down to their leading digit.
 */
package cn.m15.demo.wpalbum.utils;

import java.text.DecimalFormat;

public class ValueConvertUtil {
    public static String getReadableCount(long count) {
        String readableCount;
        if (count <= 0) {
            readableCount = "0";
        } else {
            // Example: 4567 gives digits 3 and divide 1000, so 4000 is formatted, and the literal
            // + in the pattern makes "4,000+" where commas group. 999 stays "999".
            int digits = (int)Math.log10(count);

            if (digits < 3) {
                readableCount = "" + count;
            } else {
                int divide = (int) Math.pow(10, digits);
                DecimalFormat decimalFormat = new DecimalFormat(",###+");
                readableCount = decimalFormat.format((int) (count - count % divide));
            }
        }
        return readableCount;
    }
}
