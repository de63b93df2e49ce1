/*
 * Shows a paged list of albums. The first page is requested when the view is built, and
 * LoadNextListView asks for later pages when the user scrolls near the end. Each GetAlbumsRequest
 * reports to onResult or onError. A non-empty result is appended to mAlbumList and goes through
 * the list view's onLoadNextSuccess back to this fragment's onLoadNextSuccess, the only place
 * mNextPage is incremented. The loaded albums and the page index are saved in the instance state,
 * so a restored view skips the request, and tapping an album with a package name opens its store
 * page through AppUtil.
 */
package cn.m15.demo.wpalbum.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.m15.demo.wpalbum.activity.BaseActivity;
import cn.m15.demo.wpalbum.api.GetAlbumsRequest;
import cn.m15.demo.wpalbum.api.base.ApiError;
import cn.m15.demo.wpalbum.api.base.ParseJsonResponseListener;
import cn.m15.demo.wpalbum.model.WpAlbum;
import cn.m15.demo.wpalbum.utils.AppUtil;
import cn.m15.demo.wpalbum.utils.ViewUtil;
import cn.m15.demo.wpalbum.views.LoadNextListView;

import com.squareup.picasso.Picasso;
import com.vivid.launcher.theme.stars.R;

import java.util.ArrayList;

public class WpAlbumListFragment extends Fragment
        implements ParseJsonResponseListener.ResultListener<ArrayList<WpAlbum>>,
                   ParseJsonResponseListener.ApiErrorListener, LoadNextListView.OnLoadNextListener {
    private static final String KEY_ALBUMS = "albums";
    private static final String KEY_NEXT_PAGE = "next_page";
    /**
     * Index of the page the next request asks for. requestGetAlbums sends it unchanged, and it
     * goes up by one only after a page with albums has been added.
     */
    private int mNextPage = 0;
    private AlbumListAdapter mListAdapter;
    private LoadNextListView mListView;
    private ProgressBar mProgressBar;
    private ArrayList<WpAlbum> mAlbumList;
    /**
     * Only the latest request is kept, so cancelRequest can cancel just that one.
     */
    private GetAlbumsRequest mGetAlbumsRequest;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_album_list, container, false);

        // This is the single list handed to the adapter. Later pages are appended to it, so the
        // adapter always sees every page loaded so far. A view rebuilt from the back stack starts
        // again from page 0.
        mAlbumList = new ArrayList<>();
        mNextPage = 0;

        mProgressBar = (ProgressBar) ViewUtil.f(rootView, R.id.progress_bar);
        mListView = (LoadNextListView) ViewUtil.f(rootView, R.id.rv_album);

        // Until the first page succeeds or fails only the spinner shows; onLoadNextSuccess,
        // onResult and onError switch to the list.
        mProgressBar.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);

        mListAdapter = new AlbumListAdapter(getActivity());
        mListView.setAdapter(mListAdapter);
        mListView.setOnLoadNextListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The null check covers rows with no album behind them, such as the footer that
                // LoadNextListView adds. Albums without a package name have no store page to open.
                WpAlbum wpAlbum = (WpAlbum) parent.getItemAtPosition(position);
                if (wpAlbum != null && !TextUtils.isEmpty(wpAlbum.mPackageName)) {
                    AppUtil.gotoDownloadApk(getActivity(), wpAlbum.mPackageName);
                }
            }
        });

        // On a fresh start, or when the saved list is missing or empty, page 0 is fetched.
        if (savedInstanceState == null) {
            requestGetAlbums();
        } else {
            ArrayList<WpAlbum> albums = savedInstanceState.getParcelableArrayList(KEY_ALBUMS);
            if (albums == null || albums.isEmpty()) {
                requestGetAlbums();
            } else {
                // The restored albums are shown at once, and the next scroll to the end asks for
                // the saved next page.
                mNextPage = savedInstanceState.getInt(KEY_NEXT_PAGE);
                mAlbumList.addAll(albums);
                mListAdapter.setData(mAlbumList);
                mProgressBar.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mAlbumList is the same list the adapter shows, so every loaded album is saved along with
        // the page to ask for next.
        outState.putParcelableArrayList(KEY_ALBUMS, mAlbumList);
        outState.putInt(KEY_NEXT_PAGE, mNextPage);
    }

    /**
     * Uses this fragment as both result and error listener. The index is not changed here, so a
     * repeat call before a success asks for the same page again.
     */
    private void requestGetAlbums() {
        mGetAlbumsRequest = new GetAlbumsRequest(getActivity(), this, this);
        mGetAlbumsRequest.setRequestParams(mNextPage).execute();
    }

    @Override
    public void onResult(ArrayList<WpAlbum> response) {
        // Does nothing unless BaseActivity.isAvailable accepts the current activity, so a late
        // reply touches no views.
        if (BaseActivity.isAvailable(getActivity())) {
            if (response != null && !response.isEmpty()) {
                // Appending to the adapter's own list and calling setData refreshes the rows.
                // onLoadNextSuccess then clears the loading flag and, through the listener, bumps
                // mNextPage; for example, after pages 0 and 1 succeed, mNextPage is 2.
                mAlbumList.addAll(response);
                mListAdapter.setData(mAlbumList);
                mListView.onLoadNextSuccess();
            } else {
                // An empty or null page is treated as the end of the data. The footer is removed
                // and no further pages are requested; an empty first page still ends the spinner.
                mListView.setHasNext(false);
                mProgressBar.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onError(String tag, ApiError apiError) {
        if (BaseActivity.isAvailable(getActivity())) {
            // Shows the retry hint in the footer, in place of the spinner when the first page
            // failed. The page index stays unchanged, so a retry asks for the same page.
            mProgressBar.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mListView.onLoadNextFailed();
        }
    }

    @Override
    public void onLoadNextStart() {
        // Called by the list view when the user nears the end or taps the failed footer. It asks
        // for page mNextPage, which is still the page after the last one that succeeded.
        requestGetAlbums();
    }

    @Override
    public void onLoadNextSuccess() {
        // mNextPage is 0 here only for the first successful page of a view built without saved
        // albums, so this is where the spinner gives way to the list.
        if (mNextPage == 0) {
            mProgressBar.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }

        mNextPage++;
    }

    @Override
    public void onDestroyView() {
        // Cancels the latest request while the views it would update are being torn down.
        cancelRequest();
        super.onDestroyView();
    }

    private void cancelRequest() {
        if (mGetAlbumsRequest != null) {
            mGetAlbumsRequest.cancel();
        }
    }

    /**
     * Draws each album as a full-width image with its title, size and count. The image box size is
     * worked out once, in the constructor.
     */
    private static class AlbumListAdapter extends BaseAdapter {
        private ArrayList<WpAlbum> mData;
        private Context mContext;
        private int mImgWidth;
        private int mImgHeight;

        public AlbumListAdapter(Context context) {
            mContext = context;
            // The width is the screen width in pixels, and the height comes from
            // WpAlbumDetailFragment.getImageHeight for that width.
            mImgWidth = context.getResources().getDisplayMetrics().widthPixels;
            mImgHeight = WpAlbumDetailFragment.getImageHeight(mImgWidth);
        }

        public void setData(ArrayList<WpAlbum> data) {
            // Keeps the caller's list itself rather than a copy, so later appends by the fragment
            // show after the next notifyDataSetChanged.
            mData = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public WpAlbum getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;

            // New rows store a ViewHolder as their tag, so recycled rows skip the findViewById
            // calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_album_list, parent, false);
                vh = new ViewHolder();
                vh.mImageView = (ImageView) convertView.findViewById(R.id.iv_album_main);
                vh.mTitleView = (TextView) convertView.findViewById(R.id.tv_album_title);
                vh.mSizeView = (TextView) convertView.findViewById(R.id.tv_album_size);
                vh.mCountView = (TextView) convertView.findViewById(R.id.tv_album_count);
                vh.mLikeView = (ImageView) convertView.findViewById(R.id.iv_album_like);
                convertView.setTag(vh);

                // The height is set only when a row is inflated. Recycled rows keep it, because
                // mImgHeight never changes after construction.
                vh.mImageView.getLayoutParams().height = mImgHeight;
                vh.mImageView.requestLayout();
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            WpAlbum album = mData.get(position);

            // The image is fetched only when both sizes are positive. It is then scaled to
            // mImgWidth by mImgHeight and cropped from the centre to fill the box.
            if (mImgWidth > 0 && mImgHeight > 0) {
                String url = getBigThumbUrl(album.mSource, mImgWidth);
                Picasso.with(mContext).load(url).resize(mImgWidth, mImgHeight).centerCrop().into(vh.mImageView);
            }

            vh.mTitleView.setText(album.mName);
            vh.mSizeView.setText(album.mSize);
            vh.mCountView.setText(album.mCount);

            return convertView;
        }

        /**
         * Picks a thumbnail by adding a width suffix to the source URL. Widths up to 480 get the
         * 480 suffix, up to 720 the 720 one, and anything wider the 1080 one; for example, 600
         * gives url + "_720x.webp" and 1440 gives url + "_1080x.webp".
         */
        public static String getBigThumbUrl(String url, int screenWidth) {
            String thumbUrl;

            if (screenWidth <= 480) {
                thumbUrl = url + "_480x.webp";
            } else if (screenWidth <= 720) {
                thumbUrl = url + "_720x.webp";
            } else {
                // default
                thumbUrl = url + "_1080x.webp";
            }

            return thumbUrl;
        }

        private static class ViewHolder {
            public ImageView mImageView;
            public TextView  mTitleView;
            public ImageView mLikeView;
            public TextView  mSizeView;
            public TextView  mCountView;
        }
    }
}
