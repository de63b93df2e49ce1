package cn.m15.demo.wpalbum.api.base;

/**
 * A failed request: 2005 when there is no network connection, otherwise the HTTP status, or -1 for
 * an I/O or JSON failure.
 */
public class ApiError {
    /**
     * Given before any request is sent, when no active network is connected.
     */
    public static final int ERROR_NO_CONNECTION = 2005;
    public static final int ERROR_IO_OR_JSON = -1;

    public int mErrorCode;

    public ApiError(int errorCode) {
        mErrorCode = errorCode;
    }
}
