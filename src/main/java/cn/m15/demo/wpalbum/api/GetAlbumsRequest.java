/*
 * Requests one page of wallpaper albums from the "sp_get_albums" API and turns the reply into
 * WpAlbum objects. It fills BaseApiRequest's hooks: the API name, the request parameters (the
 * Integer page number held in mParams), and the parsing of the JSON response.
 */
package cn.m15.demo.wpalbum.api;

import android.content.Context;

import cn.m15.demo.wpalbum.api.base.BaseApiRequest;
import cn.m15.demo.wpalbum.api.base.ParseJsonResponseListener;
import cn.m15.demo.wpalbum.model.WpAlbum;
import cn.m15.demo.wpalbum.utils.ValueConvertUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAlbumsRequest extends BaseApiRequest<Integer, ArrayList<WpAlbum>> {

    public GetAlbumsRequest(Context ctx, ParseJsonResponseListener.ResultListener<ArrayList<WpAlbum>> resultListener,
                             ParseJsonResponseListener.ApiErrorListener errorListener) {
        super(ctx, resultListener, errorListener);
    }

    @Override
    protected void initApiNameAndTag() {
        mApiName = "sp_get_albums";
    }

    @Override
    protected void fillRequestParams(JSONObject jsonParams) throws JSONException {
        // mParams is the page number supplied by the caller as this request's Integer parameter
        // type.
        jsonParams.put("page", mParams);
    }

    @Override
    protected ArrayList<WpAlbum> parseJsonToResult(JSONObject jsonResponse) {
        // Never returns null: a missing or non-array "data" field gives an empty list.
        ArrayList<WpAlbum> result = new ArrayList<>();
        JSONArray array = jsonResponse.optJSONArray("data");
        if (array != null) {
            final int count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject object = array.optJSONObject(i);
                // Entries that are not JSON objects are skipped, so the result can be shorter than
                // the array.
                if (object != null) {
                    WpAlbum item = new WpAlbum();
                    // The opt getters never throw; a missing id reads as 0 and a missing download
                    // count as 0.
                    item.mId = object.optInt("id");
                    item.mName = object.optString("name");
                    item.mSource = object.optString("source");
                    item.mPackageName = object.optString("packagename");
                    item.mSize = object.optString("size");
                    // Stores a display string converted from the numeric download count, not the
                    // raw number.
                    item.mCount = ValueConvertUtil.getReadableCount(object.optLong("download"));

                    result.add(item);
                }
            }
        }

        return result;
    }
}
