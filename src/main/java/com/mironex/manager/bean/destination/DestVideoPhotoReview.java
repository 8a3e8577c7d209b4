/*
 * Groups the videos, photos, blogs and reviews for a destination, mapped from JSON by Gson
 * annotations, and parcels them for passing between Android components. writeToParcel writes
 * videos, photos, reviews and blogs in that order, which differs from the field order. The Parcel
 * constructor reads them back in that same write order.
 */
package com.mironex.manager.bean.destination;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.HIQJson;
import com.mironex.manager.bean.hoteldetails.LatestReviews;

import java.util.ArrayList;
import java.util.List;

public class DestVideoPhotoReview extends HIQJson implements Parcelable {

    @SerializedName("videos")
    private Videos videos;

    @SerializedName("blogs")
    private List<Blog> blogs = new ArrayList<Blog>();

    @SerializedName("photos")
    private Photos photos;

    @SerializedName("reviews")
    private List<LatestReviews> reviews = new ArrayList<LatestReviews>();


    public Videos getVideos() {
        return videos;
    }

    public void setVideos(Videos videos) {
        this.videos = videos;
    }

    public List<Blog> getBlogs() {
        return blogs;
    }

    public void setBlogs(List<Blog> blogs) {
        this.blogs = blogs;
    }

    public Photos getPhotos() {
        return photos;
    }

    public void setPhotos(Photos photos) {
        this.photos = photos;
    }

    public List<LatestReviews> getReviews() {
        return reviews;
    }

    public void setReviews(List<LatestReviews> reviews) {
        this.reviews = reviews;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the reads in the Parcel constructor; a null nested object or list
     * comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.videos, flags);
        dest.writeParcelable(this.photos, flags);
        // Reviews use the LatestReviews type, so reading them back depends on the LatestReviews
        // CREATOR.
        dest.writeTypedList(reviews);
        dest.writeTypedList(blogs);
    }


    /**
     * Any mismatch with the write order would hand video data to the photo field, and so on down
     * the line.
     */
    protected DestVideoPhotoReview(Parcel in) {
        this.videos = in.readParcelable(Videos.class.getClassLoader());
        this.photos = in.readParcelable(Photos.class.getClassLoader());
        this.reviews = in.createTypedArrayList(LatestReviews.CREATOR);
        this.blogs = in.createTypedArrayList(Blog.CREATOR);
    }

    public static final Parcelable.Creator<DestVideoPhotoReview> CREATOR = new Parcelable.Creator<DestVideoPhotoReview>() {
        @Override
        public DestVideoPhotoReview createFromParcel(Parcel source) {
            return new DestVideoPhotoReview(source);
        }

        @Override
        public DestVideoPhotoReview[] newArray(int size) {
            return new DestVideoPhotoReview[size];
        }
    };
}
