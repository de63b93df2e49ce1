package cn.m15.demo.wpalbum.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One wallpaper of an album; mSource is the image URL that thumbnail URLs are built from.
 */
public class Wallpaper implements Parcelable {
    public String mSource;

    public Wallpaper() {
    }

    protected Wallpaper(Parcel in) {
        // Reads in the order writeToParcel writes; a field added to one needs adding to the other
        // at the same place.
        mSource = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSource);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Wallpaper> CREATOR = new Creator<Wallpaper>() {
        @Override
        public Wallpaper createFromParcel(Parcel in) {
            return new Wallpaper(in);
        }

        @Override
        public Wallpaper[] newArray(int size) {
            return new Wallpaper[size];
        }
    };
}
