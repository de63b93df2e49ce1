package cn.m15.demo.wpalbum.api.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evrotia.business.ThemeApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the JSON params that a subclass fills to the API base URL (the string resource
 * wpa_api_base_url) + mApiName, off the main thread, and parses the JSON answer there too. The
 * result or the error is delivered on the main thread, unless the request was cancelled.
 *
 * @param <P> the request parameters, kept in mParams
 * @param <R> the parsed result
 */
public abstract class BaseApiRequest<P, R> {
    /**
     * An unbounded cached pool: each request gets a thread at once, and idle threads are reused.
     */
    private static final Executor sExecutor = Executors.newCachedThreadPool();
    private static final int TIMEOUT_MILLIS = 15000;

    protected Context mContext;
    protected String mApiName;
    /**
     * The tag handed to onError; the api name when initApiNameAndTag sets none.
     */
    protected String mTag;
    protected P mParams;

    private ParseJsonResponseListener.ResultListener<R> mResultListener;
    private ParseJsonResponseListener.ApiErrorListener mErrorListener;
    private volatile boolean mCanceled;

    public BaseApiRequest(Context ctx, ParseJsonResponseListener.ResultListener<R> resultListener,
                          ParseJsonResponseListener.ApiErrorListener errorListener) {
        // The application context, so a request that outlives its screen does not hold on to the
        // activity.
        mContext = ctx.getApplicationContext();
        mResultListener = resultListener;
        mErrorListener = errorListener;
        // Called from the base constructor, before the subclass's own fields are initialised, so
        // it may only assign mApiName and mTag.
        initApiNameAndTag();
        if (mTag == null) {
            mTag = mApiName;
        }
    }

    protected abstract void initApiNameAndTag();

    protected abstract void fillRequestParams(JSONObject jsonParams) throws JSONException;

    protected abstract R parseJsonToResult(JSONObject jsonResponse);

    public BaseApiRequest<P, R> setRequestParams(P params) {
        mParams = params;
        return this;
    }

    public void execute() {
        // Even with no connection the error is posted to the main thread, never delivered inline
        // from execute.
        if (!isNetworkConnected()) {
            deliverError(new ApiError(ApiError.ERROR_NO_CONNECTION));
            return;
        }
        // Built on the calling thread, so mApiName must be set by now.
        final String url = mContext.getString(
                com.vivid.launcher.theme.stars.R.string.wpa_api_base_url) + mApiName;
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonParams = new JSONObject();
                    fillRequestParams(jsonParams);
                    // Parsing runs on the worker thread too; a null result is delivered like any
                    // other.
                    deliverResult(parseJsonToResult(post(url, jsonParams)));
                } catch (HttpStatusException e) {
                    deliverError(new ApiError(e.mStatus));
                } catch (IOException | JSONException e) {
                    deliverError(new ApiError(ApiError.ERROR_IO_OR_JSON));
                }
            }
        });
    }

    /**
     * After this no callback arrives, even for an answer already on its way.
     */
    public void cancel() {
        // Volatile because it is read by the callbacks on the main thread. The HTTP call itself is
        // not stopped; only its answer is dropped.
        mCanceled = true;
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static JSONObject post(String url, JSONObject params) throws IOException, JSONException {
        // Each call opens its own connection and disconnects it in finally, even when the status
        // or the JSON fails.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            // UTF-8, to match the charset in the Content-Type header.
            out.write(params.toString().getBytes("UTF-8"));
            out.close();

            int status = connection.getResponseCode();
            // Any status other than 200, including other 2xx codes, becomes an ApiError carrying
            // that status.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new HttpStatusException(status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            // A body that is not a JSON object throws JSONException, which is reported as -1.
            return new JSONObject(body.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }

    private void deliverResult(final R result) {
        ThemeApplication.postRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked when the callback runs, not when it is posted, so a cancel in between
                // still drops it.
                if (!mCanceled && mResultListener != null) {
                    mResultListener.onResult(result);
                }
            }
        });
    }

    private void deliverError(final ApiError error) {
        ThemeApplication.postRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mCanceled && mErrorListener != null) {
                    mErrorListener.onError(mTag, error);
                }
            }
        });
    }

    private static class HttpStatusException extends IOException {
        final int mStatus;

        HttpStatusException(int status) {
            super("HTTP " + status);
            mStatus = status;
        }
    }
}
