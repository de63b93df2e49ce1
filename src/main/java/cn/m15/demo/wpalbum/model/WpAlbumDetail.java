package cn.m15.demo.wpalbum.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One album with its cover, description and wallpapers, as the detail screen and the pager show it.
 */
public class WpAlbumDetail implements Parcelable {
    public int mId;
    public String mDetail;
    public String mCover;
    public String mPackageName;
    public ArrayList<Wallpaper> mWallpapers;

    public WpAlbumDetail() {
    }

    protected WpAlbumDetail(Parcel in) {
        // Same order as writeToParcel; a field added to one must be added to the other at the same
        // place.
        mId = in.readInt();
        mDetail = in.readString();
        mCover = in.readString();
        mPackageName = in.readString();
        // A null list written by writeTypedList comes back as null, not as an empty list.
        mWallpapers = in.createTypedArrayList(Wallpaper.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mDetail);
        dest.writeString(mCover);
        dest.writeString(mPackageName);
        dest.writeTypedList(mWallpapers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WpAlbumDetail> CREATOR = new Creator<WpAlbumDetail>() {
        @Override
        public WpAlbumDetail createFromParcel(Parcel in) {
            return new WpAlbumDetail(in);
        }

        @Override
        public WpAlbumDetail[] newArray(int size) {
            return new WpAlbumDetail[size];
        }
    };
}
