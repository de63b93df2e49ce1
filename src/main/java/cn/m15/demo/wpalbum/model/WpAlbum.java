package cn.m15.demo.wpalbum.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the album list; mCount is the download count already in its readable form.
 */
public class WpAlbum implements Parcelable {
    public int mId;
    public String mName;
    public String mSource;
    public String mPackageName;
    public String mSize;
    public String mCount;

    public WpAlbum() {
    }

    protected WpAlbum(Parcel in) {
        // Must match writeToParcel exactly: mId first, then the five strings in declaration order.
        mId = in.readInt();
        mName = in.readString();
        mSource = in.readString();
        mPackageName = in.readString();
        mSize = in.readString();
        mCount = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeString(mSource);
        dest.writeString(mPackageName);
        dest.writeString(mSize);
        dest.writeString(mCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WpAlbum> CREATOR = new Creator<WpAlbum>() {
        @Override
        public WpAlbum createFromParcel(Parcel in) {
            return new WpAlbum(in);
        }

        @Override
        public WpAlbum[] newArray(int size) {
            return new WpAlbum[size];
        }
    };
}
