/*
 * STAND-IN (stubs/): a plain replacement for the statistics SDK, whose upload server can not be
 * had. It writes each record it is handed to Android's log instead of uploading it.
 */
package com.sytadex.go.gostaticsdk.beans;

/**
 * One upload option: its kind (0 immediate if the switch allows, 1 location, 3 immediate) and value.
 */
public class OptionBean {
    private final int mOption;
    private final Object mValue;

    public OptionBean(int option, Object value) {
        mOption = option;
        mValue = value;
    }

    @Override
    public String toString() {
        return "option " + mOption + "=" + mValue;
    }
}
