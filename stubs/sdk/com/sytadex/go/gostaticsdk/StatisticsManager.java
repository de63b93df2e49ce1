/*
 * STAND-IN (stubs/): a plain replacement for the statistics SDK, whose upload server can not be
 * had. It writes each record it is handed to Android's log instead of uploading it.
 */
package com.sytadex.go.gostaticsdk;

import android.content.Context;
import android.util.Log;

import com.sytadex.go.gostaticsdk.beans.OptionBean;

import java.util.Arrays;

public class StatisticsManager {
    public static final String LOG_TAG = "StatisticsStandIn";
    private static StatisticsManager sInstance;

    private boolean mLogEnabled;

    public static synchronized StatisticsManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StatisticsManager();
        }
        return sInstance;
    }

    /**
     * Told once the record is taken; the only answer the stand-in gives.
     */
    public interface UploadListener {
        void onUploaded(String data);
    }

    public void enableLog(boolean enable) {
        if (enable && !mLogEnabled) {
            Log.d(LOG_TAG, "SDK log enabled");
        }
        mLogEnabled = enable;
    }

    public void uploadStaticData(int logId, int funId, String data, UploadListener listener) {
        uploadStaticDataForOptions(logId, funId, data, listener);
    }

    public void uploadStaticDataForOptions(int logId, int funId, String data,
            UploadListener listener, OptionBean... options) {
        Log.i(LOG_TAG, "logId " + logId + ", funId " + funId + ", record " + data
                + (options.length > 0 ? ", options " + Arrays.toString(options) : ""));
        if (listener != null) {
            listener.onUploaded(data);
        }
    }

    public void uploadRequestUrl(String url) {
        Log.i(LOG_TAG, "request url " + url);
    }
}
