package com.jb.ga0.commerce.util.io;

public class StringUtils {

    /**
     * The object's text, or "" for null.
     */
    public static String toString(Object object) {
        // Never returns null, so the result can be concatenated or compared directly.
        return object == null ? "" : object.toString();
    }
}
