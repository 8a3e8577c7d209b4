/*
 * Gson fills these lists from the embedded part of a JSON response: videos, user reviews, featured
 * blogs, hotels and follows. A key missing from the JSON leaves its list null. Each getter returns
 * the stored list itself rather than a copy, so callers that change it change this object.
 */
package com.mironex.manager.bean.hotellist;

import com.google.gson.annotations.SerializedName;
import com.mironex.data.VideoData;
import com.mironex.manager.HIQJson;
import com.mironex.manager.bean.userprofile.AwesomeReviews;
import com.mironex.manager.bean.userprofile.FeaturedBlog;
import com.mironex.manager.bean.userprofile.Follow;

import java.util.ArrayList;

public class Embedded extends HIQJson{

    private ArrayList<VideoData> videos=null;
    /**
     * A hyphen can't appear in a Java identifier, so this annotation binds the JSON key
     * "user-reviews" to this field; the other lists are read under their own field names.
     */
    @SerializedName("user-reviews")
    private ArrayList<AwesomeReviews> userreviews;
    private ArrayList<FeaturedBlog> featuredblogsforuser;
    private ArrayList<Hotels> hotels;
    private ArrayList<Follow> follow;
    public ArrayList<Follow> getFollow() {
        return follow;
    }

    public void setFollow(ArrayList<Follow> follow) {
        this.follow = follow;
    }


    public ArrayList<AwesomeReviews> getUserreviews() {
        return userreviews;
    }

    public void setUserreviews(ArrayList<AwesomeReviews> userreviews) {
        this.userreviews = userreviews;
    }

    public ArrayList<FeaturedBlog> getFeaturedblogsforuser() {
        return featuredblogsforuser;
    }

    public void setFeaturedblogsforuser(ArrayList<FeaturedBlog> featuredblogsforuser) {
        this.featuredblogsforuser = featuredblogsforuser;
    }


    public ArrayList<Hotels> getHotels() {
        return hotels;
    }

    public void setHotels(ArrayList<Hotels> hotels) {
        this.hotels = hotels;
    }


    public ArrayList<VideoData> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<VideoData> videos) {
        this.videos = videos;
    }

}
