/*
 * Shows one wallpaper album as a header (cover image and description) above a grid of wallpaper
 * thumbnails, and fetches another album through ChangeWpAlbumReq when the refresh button is
 * tapped. onCreateView builds the header and grid, then either starts the first request or
 * restores the saved album. onResult stores the album, redraws it, records its id in mLastId and
 * counts the response in mReqCount. onError chooses between a retry button, a no-connection dialog
 * and a toast. Tapping a wallpaper opens WpDetailActivity at that index.
 */
package cn.m15.demo.wpalbum.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.m15.demo.wpalbum.activity.BaseActivity;
import cn.m15.demo.wpalbum.activity.WpDetailActivity;
import cn.m15.demo.wpalbum.api.ChangeWpAlbumReq;
import cn.m15.demo.wpalbum.api.base.ApiError;
import cn.m15.demo.wpalbum.api.base.ParseJsonResponseListener;
import cn.m15.demo.wpalbum.model.Wallpaper;
import cn.m15.demo.wpalbum.model.WpAlbumDetail;
import cn.m15.demo.wpalbum.utils.ImageUrlUtil;
import cn.m15.demo.wpalbum.utils.ViewUtil;
import cn.m15.demo.wpalbum.views.HeaderGridView;

import com.squareup.picasso.Picasso;
import com.vivid.launcher.theme.stars.R;

import java.util.ArrayList;

public class WpAlbumDetailFragment extends Fragment
        implements ParseJsonResponseListener.ResultListener<WpAlbumDetail>,
        ParseJsonResponseListener.ApiErrorListener, AdapterView.OnItemClickListener,
        View.OnClickListener {
    private static final String ARGS_LAST_ID = "last_id";
    private static final String ARGS_REQ_COUNT = "req_count";
    private static final String ARGS_WP_ALBUM = "wp_album";

    private ProgressBar mProgressBar;
    private HeaderGridView mGridView;

    /**
     * Replaced on every refresh and kept so it can be cancelled when the refresh dialog is
     * dismissed or the view is destroyed.
     */
    private ChangeWpAlbumReq mChangeWpAlbumReq;
    /**
     * mLastId holds the id of the last album received and mReqCount the number of results
     * delivered while the activity was available; both go out with each request and survive
     * recreation through saved state.
     */
    private ChangeWpAlbumReq.Params mReqParams;

    private ListAdapter mListAdapter;
    private AlertDialog mNoConnectionDialog;

    private WpAlbumDetail mWpAlbum;
    private ImageView mCoverIv;
    private TextView mDescTv;

    /**
     * The cover spans the full screen width and is half as tall (see getImageHeight).
     */
    private int mCoverWidth;
    private int mCoverHeight;

    private ImageView mRefreshBtn;

    private ProgressDialog mRefreshingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_wp_album_detail, container, false);

        mProgressBar = (ProgressBar) ViewUtil.f(contentView, R.id.progressbar);
        mGridView = (HeaderGridView) ViewUtil.f(contentView, R.id.lv_wp_album);

        // Built fresh for every view; the else branch below overwrites it from saved state.
        mReqParams = new ChangeWpAlbumReq.Params();

        initHeadView();
        mGridView.setOnItemClickListener(this);
        mListAdapter = new ListAdapter(getActivity());
        mGridView.setAdapter(mListAdapter);

        mRefreshBtn = (ImageView) ViewUtil.f(contentView, R.id.iv_change_wp_album);
        mRefreshBtn.setOnClickListener(this);

        // A fresh start, or a restore from before any album came, shows only the spinner until the
        // first result; a restore shows the saved album straight away without a new request.
        if (savedInstanceState == null || savedInstanceState.getParcelable(ARGS_WP_ALBUM) == null) {
            mProgressBar.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
            mRefreshBtn.setVisibility(View.GONE);
            requestChangeWpAlbum();
        } else {
            mProgressBar.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
            mRefreshBtn.setVisibility(View.VISIBLE);

            mReqParams.mReqCount = savedInstanceState.getInt(ARGS_REQ_COUNT, 0);
            mReqParams.mLastId = savedInstanceState.getInt(ARGS_LAST_ID, 0);
            mWpAlbum = savedInstanceState.getParcelable(ARGS_WP_ALBUM);
            setWpAlbum();
        }

        return contentView;
    }

    private void initHeadView() {
        // Example: a 1080-pixel-wide screen gives a 1080 x 540 cover.
        mCoverWidth = getResources().getDisplayMetrics().widthPixels;
        mCoverHeight = getImageHeight(mCoverWidth);

        View headerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.item_wpa_wp_album_header, mGridView, false);
        View coverView = ViewUtil.f(headerView, R.id.fl_wp_album_cover);
        coverView.getLayoutParams().width = mCoverWidth;
        coverView.getLayoutParams().height = mCoverHeight;
        mCoverIv = (ImageView) ViewUtil.f(headerView, R.id.iv_wp_album_cover);
        mDescTv = (TextView) ViewUtil.f(headerView, R.id.tv_wp_album_desc);
        mGridView.addHeaderView(headerView);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mWpAlbum is still null if no result came before saving, and onCreateView then takes the
        // request branch again.
        outState.putParcelable(ARGS_WP_ALBUM, mWpAlbum);
        outState.putInt(ARGS_REQ_COUNT, mReqParams.mReqCount);
        outState.putInt(ARGS_LAST_ID, mReqParams.mLastId);
    }

    private void requestChangeWpAlbum() {
        mChangeWpAlbumReq = new ChangeWpAlbumReq(getActivity(), this, this);
        mChangeWpAlbumReq.setRequestParams(mReqParams).execute();
    }

    @Override
    public void onResult(WpAlbumDetail result) {
        // The reply can arrive after the activity has gone; nothing is touched then, and mReqCount
        // is not advanced.
        if (BaseActivity.isAvailable(getActivity())) {
            onRequestFinished();
            if (result != null) {
                mWpAlbum = result;
                setWpAlbum();
                // mLastId changes only on a non-null result, while mReqCount advances even when
                // the result is null.
                mReqParams.mLastId = result.mId;
            }

            mReqParams.mReqCount++;
        }
    }

    @Override
    public void onError(String tag, ApiError error) {
        if (BaseActivity.isAvailable(getActivity())) {
            onRequestFinished();

            // A zero count means no album has ever been shown, so the spinner gives way to the
            // refresh button as a way to retry; the grid stays hidden.
            if (mReqParams.mReqCount == 0) {
                mProgressBar.setVisibility(View.GONE);
                mRefreshBtn.setVisibility(View.VISIBLE);
            }

            if (error.mErrorCode == ApiError.ERROR_NO_CONNECTION) {
                // Created on first use and reused for later failures.
                if (mNoConnectionDialog == null) {
                    initNoConnectionDialog();
                }

                mNoConnectionDialog.show();
            } else {
                Toast.makeText(getActivity(), R.string.wpa_request_failed, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    private void onRequestFinished() {
        mRefreshBtn.setEnabled(true);

        // Dismissing here also runs the dismiss listener from initRefreshDialog, which enables the
        // button again and calls cancelRequest on the request that just finished.
        if (mRefreshingDialog != null && mRefreshingDialog.isShowing()) {
            mRefreshingDialog.dismiss();
        }
    }

    /**
     * A null album changes nothing. Otherwise the header is refilled and the grid scrolls back to
     * the top, so a new album starts at its cover. Because onResult increments mReqCount only
     * after this call, the first result still sees 0 and swaps the spinner for the grid and the
     * refresh button.
     */
    private void setWpAlbum() {
        if (mWpAlbum != null) {
            if (!TextUtils.isEmpty(mWpAlbum.mDetail)) {
                mDescTv.setText(mWpAlbum.mDetail);
                mDescTv.setVisibility(View.VISIBLE);
            } else {
                mDescTv.setVisibility(View.GONE);
            }
            Picasso.with(getActivity())
                    .load(ImageUrlUtil.getThumb(mWpAlbum.mCover, mCoverWidth))
                    .resize(mCoverWidth, mCoverHeight)
                    .centerCrop()
                    .into(mCoverIv);

            mGridView.smoothScrollToPosition(0);

            if (mReqParams.mReqCount == 0) {
                mListAdapter.setWallpapers(mWpAlbum.mWallpapers);
                mProgressBar.setVisibility(View.GONE);
                mGridView.setVisibility(View.VISIBLE);
                mRefreshBtn.setVisibility(View.VISIBLE);
            } else {
                mListAdapter.setWallpapers(mWpAlbum.mWallpapers);
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.iv_change_wp_album) {
            // Disabled so a second tap cannot start an overlapping request; it is enabled again
            // when the request finishes or the dialog is dismissed.
            mRefreshBtn.setEnabled(false);

            if (mRefreshingDialog == null) {
                initRefreshDialog();
            }
            mRefreshingDialog.show();

            requestChangeWpAlbum();
        }
    }

    private void initRefreshDialog() {
        mRefreshingDialog = new ProgressDialog(getActivity());
        mRefreshingDialog.setMessage(getString(R.string.wpa_loading));
        // Neither back nor an outside touch can dismiss it, so it closes only through
        // onRequestFinished.
        mRefreshingDialog.setCancelable(false);
        mRefreshingDialog.setCanceledOnTouchOutside(false);
        mRefreshingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Any dismissal also cancels the current request, so a late reply cannot override
                // what is shown.
                mRefreshBtn.setEnabled(true);
                cancelRequest();
            }
        });
    }

    private void initNoConnectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.wpa_dialog_no_connection_title)
                .setMessage(R.string.wpa_dialog_no_connection_message)
                .setNegativeButton(R.string.wpa_cancel, null)
                .setPositiveButton(R.string.wpa_set, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToWifiSetting();
                    }
                });

        mNoConnectionDialog = builder.create();
        mNoConnectionDialog.setCancelable(false);
        mNoConnectionDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDestroyView() {
        // Cancels any request still running before the views its callbacks would update are torn
        // down.
        cancelRequest();

        super.onDestroyView();
    }

    private void cancelRequest() {
        if (mChangeWpAlbumReq != null) {
            mChangeWpAlbumReq.cancel();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点击头部 position == 0
        WpDetailActivity.goToActivity(getActivity(), position - 2, mWpAlbum);
    }

    /**
     * Grid cells all share one fixed size, computed once from the screen width, and each cell
     * caches its ImageView in its tag.
     */
    private static class ListAdapter extends BaseAdapter {
        private ArrayList<Wallpaper> mWallpapers;
        private Context mContext;

        private int mImgWidth;
        private int mImgHeight;

        public ListAdapter(Context context) {
            mContext = context;

            // Two cells share the width left after one spacing gap. Example: 1080 pixels with 12
            // pixels of spacing gives cells 534 wide and 267 tall.
            mImgWidth = (context.getResources().getDisplayMetrics().widthPixels -
                    context.getResources()
                            .getDimensionPixelSize(R.dimen.wpa_image_space_in_list)) / 2;
            mImgHeight = getImageHeight(mImgWidth);
        }

        public void setWallpapers(ArrayList<Wallpaper> wallpapers) {
            mWallpapers = wallpapers;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View contentView;
            ImageView wallpaperIv;
            if (convertView == null) {
                contentView = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_wpa_wallpaper, parent, false);

                // Only newly inflated cells are sized; recycled cells keep their size and reuse
                // the ImageView stored in the tag.
                contentView.getLayoutParams().width = mImgWidth;
                contentView.getLayoutParams().height = mImgHeight;
                contentView.requestLayout();

                wallpaperIv = (ImageView) ViewUtil.f(contentView, R.id.iv_wallpaper);
                contentView.setTag(wallpaperIv);
            } else {
                contentView = convertView;
                wallpaperIv = (ImageView) contentView.getTag();
            }

            Wallpaper wallpaper = getItem(position);
            if (wallpaper != null) {
                // Loading into a recycled ImageView makes Picasso cancel the earlier request for
                // that view, so a cell does not briefly show another wallpaper.
                Picasso.with(mContext)
                        .load(ImageUrlUtil.getThumb(wallpaper.mSource, mImgWidth))
                        .resize(mImgWidth, mImgHeight)
                        .centerCrop()
                        .into(wallpaperIv);
            }

            return contentView;
        }

        @Override
        public int getCount() {
            return mWallpapers == null ? 0 : mWallpapers.size();
        }

        @Override
        public Wallpaper getItem(int position) {
            // Called only for positions below getCount, which is 0 while the list is null.
            return mWallpapers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Tries Wi-Fi settings, then the main settings screen, and shows a toast asking the user to
     * connect manually only if neither opens.
     */
    private void goToWifiSetting() {
        try {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivity(intent);
        } catch(Exception e) {
            try {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }catch(Exception e2){
                Toast.makeText(getActivity(), R.string.wpa_connect_network_manually,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Half the width, rounded to the nearest pixel: 535 becomes 268 (267.5 rounds up). It is used
     * for both the cover and the grid cells, giving a 2:1 shape.
     */
    public static int getImageHeight(int imageWidth) {
        return Math.round(imageWidth / 2f);
    }
}
