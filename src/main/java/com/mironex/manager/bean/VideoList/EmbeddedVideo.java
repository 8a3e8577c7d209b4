/*
 * Wraps the list of SimilarVideoData items that a video list response embeds, and carries that
 * list across an Android Parcel. The parcel holds only the typed list: writeToParcel writes it,
 * and the Parcel constructor reads it back in the same form through SimilarVideoData.CREATOR.
 */
package com.mironex.manager.bean.VideoList;

import android.os.Parcel;
import android.os.Parcelable;

import com.mironex.manager.HIQJson;

import java.util.ArrayList;

public class EmbeddedVideo extends HIQJson implements Parcelable {
    private ArrayList<SimilarVideoData> videos=null;



    protected EmbeddedVideo(Parcel in) {
        // A list written as null comes back as null here, not as an empty list.
        videos = in.createTypedArrayList(SimilarVideoData.CREATOR);
    }

    public static final Creator<EmbeddedVideo> CREATOR = new Creator<EmbeddedVideo>() {
        @Override
        public EmbeddedVideo createFromParcel(Parcel in) {
            return new EmbeddedVideo(in);
        }

        @Override
        public EmbeddedVideo[] newArray(int size) {
            return new EmbeddedVideo[size];
        }
    };

    public ArrayList<SimilarVideoData> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<SimilarVideoData> videos) {
        this.videos = videos;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(videos);
    }
}
