/*
 * Holds one page of a paged video list response, with page figures as strings, a links object and
 * the embedded EmbeddedVideo list. It carries all but the links across an Android Parcel.
 * writeToParcel writes _embedded first and then the three page strings, and the Parcel constructor
 * reads them back in that order. _links is not written, so a parceled copy has it null.
 */
package com.mironex.manager.bean.VideoList;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.HIQJson;
import com.mironex.manager.bean.hotellist.Links;

public class VideoListParent extends HIQJson implements Parcelable {

    /**
     * Page figures are kept as Strings, so any numeric use needs a conversion.
     */
    @SerializedName("page_count")
    private String page_count;
    @SerializedName("page_size")
    private String page_size;
    @SerializedName("total_items")
    private String total_items;

    private Links _links;
    private EmbeddedVideo _embedded;

    public Links get_links() {
        return _links;
    }

    public void set_links(Links _links) {
        this._links = _links;
    }

    public EmbeddedVideo get_embedded() {
        return _embedded;
    }

    public void set_embedded(EmbeddedVideo _embedded) {
        this._embedded = _embedded;
    }

    public String getPage_count() {
        return page_count;
    }

    public void setPage_count(String page_count) {
        this.page_count = page_count;
    }

    public String getPage_size() {
        return page_size;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }

    public String getTotal_items() {
        return total_items;
    }

    public void setTotal_items(String total_items) {
        this.total_items = total_items;
    }

    protected VideoListParent(Parcel in) {
        // _embedded must be read first because writeToParcel writes it first. The class loader
        // resolves EmbeddedVideo, and a null comes back null.
        _embedded = in.readParcelable(EmbeddedVideo.class.getClassLoader());
        page_count = in.readString();
        page_size = in.readString();
        total_items = in.readString();
    }

    public static final Creator<VideoListParent> CREATOR = new Creator<VideoListParent>() {
        @Override
        public VideoListParent createFromParcel(Parcel in) {
            return new VideoListParent(in);
        }

        @Override
        public VideoListParent[] newArray(int size) {
            return new VideoListParent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeParcelable(_embedded, flags);
        dest.writeString(page_count);
        dest.writeString(page_size);
        dest.writeString(total_items);
    }
}
