/*
 * A ListView that asks its owner for more rows when it is scrolled near the end. It shows a footer
 * row with a spinner while loading and an error hint after a failure. mIsLoading lets onScroll
 * start only one load at a time, and the owner must answer with onLoadNextSuccess,
 * onLoadNextFailed or setHasNext(false). The view is its own scroll listener, so other code gets
 * scroll events through setDelegateOnScrollListener, which is passed every event.
 */
package cn.m15.demo.wpalbum.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.vivid.launcher.theme.stars.R;

public class LoadNextListView extends ListView implements AbsListView.OnScrollListener {
    private TextView    mFooterTv;
    private OnLoadNextListener mOnLoadNextListener;
    private DelegateOnScrollListener mDelegateOnScrollListener;

    /**
     * Set once the footer has been removed for having no more data, so onScroll does not repeat
     * it.
     */
    private boolean     mFirstHint;
    /**
     * True from the start of a load until the owner reports failure, or success through
     * onLoadNextSuccess. While it is set, no new request starts.
     */
    private boolean     mIsLoading;
    /**
     * True after a failure. Automatic loads stay off until the user scrolls out of the trigger
     * zone or taps the footer.
     */
    private boolean     mLoadFailed;
    private boolean     mHasNext = true;
    private View        mLoadNextFooter;
    private View        mLoadingPb;

    /**
     * How many rows before the end loading starts; see onScroll.
     */
    private int         mBottomOffset = 2;
    private boolean     mLoadNextEnable = true;

    public LoadNextListView(Context context) {
        super(context);
        init();
    }

    public LoadNextListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadNextListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public LoadNextListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // The list listens to its own scrolling. Another setOnScrollListener call would replace
        // this listener and stop paging.
        setOnScrollListener(this);

        mLoadNextFooter = LayoutInflater.from(getContext()).inflate(R.layout.item_load_next_footer, this, false);
        mLoadingPb = mLoadNextFooter.findViewById(R.id.progressbar);
        mFooterTv = (TextView) mLoadNextFooter.findViewById(R.id.tv_footer);

        // The footer is added once but stays hidden until a load starts or fails. totalItemCount
        // in onScroll counts it as a row.
        mLoadNextFooter.setVisibility(View.GONE);
        addFooterView(mLoadNextFooter);
        // A tap on the failed footer retries too, as a list with no rows can not be scrolled away.
        mLoadNextFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoadFailed) {
                    mLoadFailed = false;
                    mLoadingPb.setVisibility(View.VISIBLE);
                    mFooterTv.setText(R.string.wpa_load_next_page);
                    onLoadNextStart();
                }
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (mDelegateOnScrollListener != null) {
            mDelegateOnScrollListener.onScrollStateChanged(absListView, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Triggers when the last visible row plus mBottomOffset reaches the total, footer
        // included. Example: 20 rows plus the footer make 21; with first 15 and 4 visible, 15 + 4
        // + 2 = 21, so a load starts.
        if (mLoadNextEnable && firstVisibleItem >= 0 && totalItemCount > 0 && firstVisibleItem + visibleItemCount + mBottomOffset >= totalItemCount) {
            if (mLoadFailed) {
                // no request until the user scrolls away
            } else if (mHasNext && !mIsLoading) {
                onLoadNextStart();
            } else if (!mHasNext && !mFirstHint) {
                //first no next
                onNoNext();
            }
        } else if (firstVisibleItem + visibleItemCount + mBottomOffset < totalItemCount && mLoadFailed) {
            mLoadFailed = false;
            mLoadingPb.setVisibility(View.VISIBLE);
            mFooterTv.setText(R.string.wpa_load_next_page);
        }

        if (mDelegateOnScrollListener != null) {
            mDelegateOnScrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void onLoadNextStart() {
        // The flag is set before the owner is called, so scroll events until the reply start no
        // second request.
        mIsLoading = true;
        mLoadNextFooter.setVisibility(View.VISIBLE);
        if (mOnLoadNextListener != null) {
            mOnLoadNextListener.onLoadNextStart();
        }
    }

    public void onLoadNextSuccess() {
        // Hides the footer again and passes on to the owner's onLoadNextSuccess.
        mIsLoading = false;
        mLoadNextFooter.setVisibility(View.GONE);
        if (mOnLoadNextListener != null) {
            mOnLoadNextListener.onLoadNextSuccess();
        }
    }

    public void onLoadNextFailed() {
        // The footer shows the error hint until the user scrolls away and back, or taps it; it is
        // made visible here too, as the first page is requested without onLoadNextStart.
        mLoadNextFooter.setVisibility(View.VISIBLE);
        mLoadFailed = true;
        mIsLoading = false;
        mLoadingPb.setVisibility(View.GONE);
        mFooterTv.setText(R.string.wpa_error_request_hint);
    }

    private void onNoNext() {
        mFirstHint = true;
        // Removing the footer lowers totalItemCount by one, and no code here adds it back.
        removeFooterView(mLoadNextFooter);
    }

    public void setHasNext(boolean hasNext) {
        // Passing true only sets the flag; it does not bring back a footer that was removed.
        mHasNext = hasNext;
        if (!hasNext) {
            onNoNext();
        }
    }

    public void setLoadNextEnable(boolean hasMore) {
        // Stores the flag that gates the scroll trigger, and removes the footer row in both cases.
        mLoadNextEnable = hasMore;
        if (mLoadNextFooter != null) {
            removeFooterView(mLoadNextFooter);
        }
    }

    public void setOnLoadNextListener(OnLoadNextListener listener) {
        mOnLoadNextListener = listener;
    }

    public void setDelegateOnScrollListener(DelegateOnScrollListener listener) {
        mDelegateOnScrollListener = listener;
    }

    /**
     * Implemented by the owner. onLoadNextStart must begin fetching, and onLoadNextSuccess is
     * called from the list's own onLoadNextSuccess.
     */
    public interface OnLoadNextListener {
        void onLoadNextStart();

        void onLoadNextSuccess();
    }

    public interface DelegateOnScrollListener {
        void onScrollStateChanged(AbsListView view, int scrollState);

        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }
}
