package cn.m15.demo.wpalbum.api.base;

/**
 * The callbacks of a BaseApiRequest; both arrive on the main thread.
 */
public class ParseJsonResponseListener {

    public interface ResultListener<T> {
        void onResult(T result);
    }

    public interface ApiErrorListener {
        /**
         * tag is the request's mTag, which defaults to its api name.
         */
        void onError(String tag, ApiError error);
    }
}
