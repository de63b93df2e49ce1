/*
 * Shared helpers for the numbered statistics classes: a common separator and log tag,
 * null-tolerant field appending, and upload calls. The upload calls pass a formatted record to the
 * instance returned by StatisticsManager.getInstance. uploadStatisticData picks the SDK call from
 * the first upload policy given, while the location and request-url helpers call the SDK directly.
 */
package com.jb.ga0.commerce.util.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.sytadex.go.gostaticsdk.StatisticsManager;
import com.sytadex.go.gostaticsdk.beans.OptionBean;
import com.jb.ga0.commerce.util.LogUtils;
import com.jb.ga0.commerce.util.io.StringUtils;

public abstract class BaseStatistic {

    protected static final String LOG_TAG = "CommerceStatistic";
    protected static final String SEPARATOR = "||";

    /**
     * Only uploadPolicy[0] is examined, and later entries are ignored. An empty array or
     * default_policy falls to plain uploadStaticData, while the two immediately policies use
     * uploadStaticDataForOptions with OptionBean codes 3 and 0.
     */
    protected static void uploadStatisticData(Context context, int logId, int funId, StringBuffer sb,
                                              SatisticsUploadPolicy... uploadPolicy) {
        // When logging is on, the SDK's own log is enabled too before the record is printed.
        if (LogUtils.isShowLog()) {
            StatisticsManager.getInstance(context).enableLog(true);
            LogUtils.d(LOG_TAG, "logId:" + logId + ", funId:" + funId + "-->" + StringUtils.toString(sb));
        }
        if (uploadPolicy.length > 0 && uploadPolicy[0] == SatisticsUploadPolicy.immediately_always) {
            StatisticsManager.getInstance(context).uploadStaticDataForOptions(logId, funId, StringUtils.toString(sb), null,
                    new OptionBean(3, true));
        }else if (uploadPolicy.length > 0 && uploadPolicy[0] == SatisticsUploadPolicy.immediately_care_switch){
            StatisticsManager.getInstance(context).uploadStaticDataForOptions(logId, funId, StringUtils.toString(sb), null,
                    new OptionBean(0, true));
        } else {
            StatisticsManager.getInstance(context).uploadStaticData(logId, funId, StringUtils.toString(sb), null);
        }
    }

    public static void uploadRequestUrl(Context context, String callUrl){
        // A null context or an empty url returns without touching the SDK.
        if (context != null && !TextUtils.isEmpty(callUrl)) {
            StatisticsManager.getInstance(context).uploadRequestUrl(callUrl);
        }
    }

    protected static void uploadStatisticDataWithLocation(Context context, int logSequence, int funId, StringBuffer sb,
                                                          String positionInfo) {
        StatisticsManager.getInstance(context).uploadStaticDataForOptions(logSequence, funId, StringUtils.toString(sb),
                null, new OptionBean(1, positionInfo));
    }

    public enum SatisticsUploadPolicy{
        default_policy,immediately_always, immediately_care_switch
    }

    /**
     * Appends empty text for null, so a missing value still leaves an empty column between
     * separators. Returns the same buffer for chaining.
     */
    public static StringBuffer appendStatisticField(StringBuffer sb, String field){
        sb.append(field != null ? field : "");
        return sb;
    }

}
