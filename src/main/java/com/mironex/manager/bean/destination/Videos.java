/*
 * Groups an ExploreVideo with a list of VideoData items from one JSON response and makes the pair
 * Parcelable. writeToParcel writes exploreVideo first and then the list, and the Parcel
 * constructor reads them back in that order.
 */
package com.mironex.manager.bean.destination;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mironex.data.VideoData;
import com.mironex.manager.HIQJson;

import java.util.ArrayList;

public class Videos extends HIQJson implements Parcelable {
    @SerializedName("exploreVideo")
    private ExploreVideo exploreVideo;

    @SerializedName("data")
    private ArrayList<VideoData> data = new ArrayList<>();

    protected Videos(Parcel in) {
        // readParcelable needs a class loader that can find ExploreVideo, because the class name
        // written by writeParcelable is used to locate its CREATOR. A null written here reads back
        // as null.
        exploreVideo = in.readParcelable(ExploreVideo.class.getClassLoader());
        data = in.createTypedArrayList(VideoData.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(exploreVideo, flags);
        // writeTypedList writes no class names, so the reader must name the element type itself;
        // VideoData.CREATOR does that in the constructor.
        dest.writeTypedList(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Videos> CREATOR = new Creator<Videos>() {
        @Override
        public Videos createFromParcel(Parcel in) {
            return new Videos(in);
        }

        @Override
        public Videos[] newArray(int size) {
            return new Videos[size];
        }
    };

    public ExploreVideo getExploreVideo() {
        return exploreVideo;
    }

    public void setExploreVideo(ExploreVideo exploreVideo) {
        this.exploreVideo = exploreVideo;
    }

    public ArrayList<VideoData> getData() {
        return data;
    }

    public void setData(ArrayList<VideoData> data) {
        this.data = data;
    }
}
