/*
 * Wraps an audio track's URL as a Parcelable: writeToParcel writes only the URL, and CREATOR reads
 * that one string back into a new item.
 */
package com.mivorio.dev102374.app307409;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An audio track handed on by the audio service.
 */
public final class AudioItem implements Parcelable {
    final String url;

    AudioItem(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel source) {
            // Reads the single string that writeToParcel wrote, so a null URL comes back as null.
            return new AudioItem(source.readString());
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };
}
