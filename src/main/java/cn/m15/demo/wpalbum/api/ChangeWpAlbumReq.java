package cn.m15.demo.wpalbum.api;

import android.content.Context;

import cn.m15.demo.wpalbum.api.base.BaseApiRequest;
import cn.m15.demo.wpalbum.api.base.ParseJsonResponseListener;
import cn.m15.demo.wpalbum.model.Wallpaper;
import cn.m15.demo.wpalbum.model.WpAlbumDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the album after the one last shown; the answer's "data" object becomes a WpAlbumDetail,
 * or null when there is none.
 */
public class ChangeWpAlbumReq extends BaseApiRequest<ChangeWpAlbumReq.Params, WpAlbumDetail> {

    public ChangeWpAlbumReq(Context ctx, ParseJsonResponseListener.ResultListener<WpAlbumDetail> resultListener,
                            ParseJsonResponseListener.ApiErrorListener errorListener) {
        super(ctx, resultListener, errorListener);
    }

    @Override
    protected void initApiNameAndTag() {
        // Appended to the API base URL, so the request posts to the base URL + "sp_change_album".
        mApiName = "sp_change_album";
    }

    @Override
    protected void fillRequestParams(JSONObject jsonParams) throws JSONException {
        // Runs on the worker thread and reads mParams there, so setRequestParams must come before
        // execute.
        jsonParams.put("last_id", mParams.mLastId);
        jsonParams.put("req_count", mParams.mReqCount);
    }

    @Override
    protected WpAlbumDetail parseJsonToResult(JSONObject jsonResponse) {
        JSONObject object = jsonResponse.optJSONObject("data");
        if (object == null) {
            return null;
        }
        WpAlbumDetail album = new WpAlbumDetail();
        // The opt getters give 0 or "" for a missing key, so an album with absent fields is still
        // returned.
        album.mId = object.optInt("id");
        album.mDetail = object.optString("detail");
        album.mCover = object.optString("cover");
        album.mPackageName = object.optString("packagename");
        // Never null when parsed here, even when the answer has no "wallpapers" array.
        album.mWallpapers = new ArrayList<>();
        JSONArray wallpapers = object.optJSONArray("wallpapers");
        if (wallpapers != null) {
            for (int i = 0; i < wallpapers.length(); i++) {
                JSONObject item = wallpapers.optJSONObject(i);
                // Entries that are not JSON objects are skipped.
                if (item != null) {
                    Wallpaper wallpaper = new Wallpaper();
                    wallpaper.mSource = item.optString("source");
                    album.mWallpapers.add(wallpaper);
                }
            }
        }
        return album;
    }

    /**
     * mLastId is the id of the album shown now; mReqCount counts the requests made so far.
     */
    public static class Params {
        public int mLastId;
        public int mReqCount;
    }
}
