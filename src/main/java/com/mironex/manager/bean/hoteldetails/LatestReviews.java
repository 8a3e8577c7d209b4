/*
 * Holds one review as read from JSON by Gson, and carries it between Android components as a
 * Parcelable. Gson fills the fields. The Parcel constructor and writeToParcel move a fixed subset
 * of them in one shared sequence, and CREATOR rebuilds an instance from that stream. The accessors
 * are plain field reads and writes, except getOverAllRating, which rewrites a zero rating to -1
 * when read. The fields reviewer, hasUserLiked and managementResponse are not in the parcel
 * stream, so an instance rebuilt from a parcel holds null, false and null for them.
 */
package com.mironex.manager.bean.hoteldetails;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.HIQJson;
import com.mironex.manager.bean.reviewlist.ReviewPhotos;

import java.util.ArrayList;

public class LatestReviews extends HIQJson implements Parcelable
{

    /**
     * The string in each SerializedName is the JSON key that Gson matches. Renaming the Java field
     * keeps the mapping, but changing the string breaks it.
     */
    @SerializedName("id")           private int id;
    @SerializedName("title")        private String title;
    @SerializedName("fullComment")  private String fullComment;
    @SerializedName("reviewDate")   private String reviewDate;
    @SerializedName("overAllRating")private float overAllRating;
    @SerializedName("votesCount")   private int votesCount;
    @SerializedName("reviewType")   private String reviewType;
    @SerializedName("videoUrl")   private String videoUrl;
    @SerializedName("videoThumbUrl")   private String videoThumbUrl;
    @SerializedName("destinationId")private String destinationId;
    @SerializedName("destinationName")private String destinationName;
    @SerializedName("isNew")        private boolean isNew;
    @SerializedName("hotelId")        private int hotelId;
    @SerializedName("attractionId")        private int attractionId;
    @SerializedName("attractionName")        private String attractionName = "";
    @SerializedName("likesCount")        private  int likesCount = 0;
    @SerializedName("sharesCount")        private int sharesCount = 0;
    @SerializedName("viewsCount")           private int viewsCount = 0;
    @SerializedName("hotelName")          private String hotelName = "";
    @SerializedName("overviewUrl")    private String overviewUrl = "";
    @SerializedName("webUrl")    private String webUrl = "";

    /**
     * The fields from here on have no SerializedName, so Gson matches each one by its Java field
     * name unless the Gson instance uses another naming policy. Renaming one of these fields
     * changes which JSON key fills it.
     */
    private ArrayList<ReviewAverageRatings> averageRatings;

    private Reviewer reviewer;
    private ArrayList<ReviewPhotos> photos;

    private boolean hasUserLiked;

    private boolean fromPartner = false;
    private String partnerString = null;

    private boolean hasManagementResponded = false;
    /**
     * Neither managementResponse nor hasManagementResponded has a setter, so only deserialization
     * fills them. Only the flag is parceled, so after a parcel round trip isHasManagementResponded
     * can be true while getManagementResponse returns null.
     */
    private ManagementResponse managementResponse = null;

    /**
     * Reads the fields in exactly the order writeToParcel writes them, because a Parcel holds no
     * field names. Adding, removing or reordering a read on one side without the other shifts
     * every later value into the wrong field.
     */
    protected LatestReviews(Parcel in)
    {
        id = in.readInt();
        title = in.readString();
        fullComment = in.readString();
        reviewDate = in.readString();
        overAllRating = in.readFloat();
        votesCount = in.readInt();
        reviewType = in.readString();
        videoUrl = in.readString();
        videoThumbUrl = in.readString();
        destinationId = in.readString();
        destinationName = in.readString();
        // Booleans travel as one byte: 1 for true and 0 for false. Any nonzero byte reads back as
        // true.
        isNew = in.readByte() != 0;
        hotelId = in.readInt();
        attractionId = in.readInt();
        attractionName = in.readString();
        likesCount = in.readInt();
        sharesCount = in.readInt();
        viewsCount = in.readInt();
        hotelName = in.readString();
        // A null list is written as a length of -1 and is read back here as null, not as an empty
        // list.
        averageRatings = in.createTypedArrayList(ReviewAverageRatings.CREATOR);
        photos = in.createTypedArrayList(ReviewPhotos.CREATOR);
        fromPartner = in.readByte() != 0;
        partnerString = in.readString();
        overviewUrl = in.readString();
        webUrl = in.readString();
        hasManagementResponded = in.readByte() != 0;
    }


    public String getOverviewUrl()
    {
        return overviewUrl;
    }

    public void setOverviewUrl(String overviewUrl)
    {
        this.overviewUrl = overviewUrl;
    }

    public String getWebUrl()
    {
        return webUrl;
    }

    public void setWebUrl(String webUrl)
    {
        this.webUrl = webUrl;
    }

    public int getLikesCount()
    {
        return likesCount;
    }

    public boolean isHasUserLiked()
    {
        return hasUserLiked;
    }

    public void setHasUserLiked(boolean hasUserLiked)
    {
        this.hasUserLiked = hasUserLiked;
    }

    public void setLikesCount(int likesCount)
    {
        this.likesCount = likesCount;
    }

    public int getSharesCount()
    {
        return sharesCount;
    }

    public void setSharesCount(int sharesCount)
    {
        this.sharesCount = sharesCount;
    }

    public int getViewsCount()
    {
        return viewsCount;
    }

    public void setViewsCount(int viewsCount)
    {
        this.viewsCount = viewsCount;
    }

    public int getHotelId()
    {
        return hotelId;
    }

    public void setHotelId(int hotelId)
    {
        this.hotelId = hotelId;
    }

    public int getAttractionId()
    {
        return attractionId;
    }

    public void setAttractionId(int attractionId)
    {
        this.attractionId = attractionId;
    }

    public String getAttractionName()
    {
        return attractionName;
    }

    public void setAttractionName(String attractionName)
    {
        this.attractionName = attractionName;
    }

    public String getHotelName()
    {
        return hotelName;
    }

    public void setHotelName(String hotelName)
    {
        this.hotelName = hotelName;
    }

    public boolean isNew()
    {
        return isNew;
    }

    public void setIsNew(boolean isNew)
    {
        this.isNew = isNew;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getTitle()
    {
        return title;
    }


    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getFullComment()
    {
        return fullComment;
    }

    public void setFullComment(String fullComment)
    {
        this.fullComment = fullComment;
    }

    public String getReviewDate()
    {
        return reviewDate;
    }

    public void setReviewDate(String reviewDate)
    {
        this.reviewDate = reviewDate;
    }

    public float getOverAllRating()
    {
        // Zero is treated as "no rating" and is stored back as -1. For example, 0.0 returns -1.0,
        // and a later writeToParcel sends -1.0, while 4.5 returns 4.5 unchanged. The float is
        // widened to double for the comparison, and -0.0 also matches.
        if ( overAllRating == 0.00 )
            overAllRating = Float.valueOf("-1.00");
        return overAllRating;
    }

    public void setOverAllRating(float overAllRating)
    {
        this.overAllRating = overAllRating;
    }

    public int getVotesCount()
    {
        return votesCount;
    }

    public void setVotesCount(int votesCount)
    {
        this.votesCount = votesCount;
    }

    public String getReviewType()
    {
        return reviewType;
    }

    public void setReviewType(String reviewType)
    {
        this.reviewType = reviewType;
    }

    public String getVideoUrl()
    {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl)
    {
        this.videoUrl = videoUrl;
    }

    public String getVideoThumbUrl()
    {
        return videoThumbUrl;
    }

    public void setVideoThumbUrl(String videoThumbUrl)
    {
        this.videoThumbUrl = videoThumbUrl;
    }

    public Reviewer getReviewer()
    {
        return reviewer;
    }

    public void setReviewer(Reviewer reviewer)
    {
        this.reviewer = reviewer;
    }

    /**
     * Returns the stored list itself, so any change the caller makes alters this review's ratings.
     * getPhotos behaves the same way for photos.
     */
    public ArrayList<ReviewAverageRatings> getReviewAverageRating()
    {
        return averageRatings;
    }

    public void setReviewAverageRating(ArrayList<ReviewAverageRatings> reviewAverageRatings)
    {
        this.averageRatings = reviewAverageRatings;
    }

    public ArrayList<ReviewPhotos> getPhotos()
    {
        return photos;
    }

    public void setPhotos(ArrayList<ReviewPhotos> photos)
    {
        this.photos = photos;
    }

    public String getDestinationId()
    {
        return destinationId;
    }

    public void setDestinationId(String destinationId)
    {
        this.destinationId = destinationId;
    }

    public String getDestinationName()
    {
        return destinationName;
    }

    public void setDestinationName(String destinationName)
    {
        this.destinationName = destinationName;
    }

    public boolean isFromPartner() {
        return fromPartner;
    }

    public void setFromPartner(boolean fromPartner) {
        this.fromPartner = fromPartner;
    }

    public String getPartnerString() {
        return partnerString;
    }

    public void setPartnerString(String partnerString) {
        this.partnerString = partnerString;
    }

    public ManagementResponse getManagementResponse()
    {
        return managementResponse;
    }

    public boolean isHasManagementResponded()
    {
        return hasManagementResponded;
    }

    /**
     * Returns 0 because nothing written by writeToParcel is a file descriptor.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(fullComment);
        dest.writeString(reviewDate);
        dest.writeFloat(overAllRating);
        dest.writeInt(votesCount);
        dest.writeString(reviewType);
        dest.writeString(videoUrl);
        dest.writeString(videoThumbUrl);
        dest.writeString(destinationId);
        dest.writeString(destinationName);
        dest.writeByte((byte) (isNew ? 1 : 0));
        dest.writeInt(hotelId);
        dest.writeInt(attractionId);
        dest.writeString(attractionName);
        dest.writeInt(likesCount);
        dest.writeInt(sharesCount);
        dest.writeInt(viewsCount);
        dest.writeString(hotelName);
        dest.writeTypedList(averageRatings);
        dest.writeTypedList(photos);
        dest.writeByte((byte) (fromPartner ? 1 : 0));
        dest.writeString(partnerString);
        dest.writeString(overviewUrl);
        dest.writeString(webUrl);
        dest.writeByte((byte) (hasManagementResponded ? 1 : 0));
    }

    /**
     * The Android Parcelable mechanism requires this static CREATOR field to rebuild instances.
     * newArray only allocates an array of nulls for the caller to fill.
     */
    public static final Creator<LatestReviews> CREATOR = new Creator<LatestReviews>()
    {
        @Override
        public LatestReviews createFromParcel(Parcel in)
        {
            return new LatestReviews(in);
        }

        @Override
        public LatestReviews[] newArray(int size)
        {
            return new LatestReviews[size];
        }
    };
}
