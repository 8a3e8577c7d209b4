/*
 * Holds one trip review entry as Gson maps it: its id, type, title, text, date, rating, place
 * names, photos and counts. Unlike the profile bean, readers, votes and views are stored as
 * strings, and isNew is text rather than a boolean. Callers must parse these before doing
 * arithmetic or tests on them. The class neither extends HIQJson nor implements Serializable, and
 * its accessors only copy fields.
 */
package com.mironex.manager.bean.userprofile;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.bean.reviewlist.ReviewPhotos;

import java.util.ArrayList;

public class UserTrips {


    /**
     * Each place and transport field stays null when its key is absent; nothing here checks which
     * of them a response fills.
     */
    @SerializedName("reviewTypeWithTransport")
    private String reviewTypeWithTransport ;
    @SerializedName("transport")
    private String transport;
    @SerializedName("fromDestination")
    private String fromDestination ;
    @SerializedName("toDestination")
    private String toDestination ;
    @SerializedName("hotelName")
    private String hotelName ;
    @SerializedName("packageName")
    private String packageName ;
    @SerializedName("attractionName")
    private String attractionName ;
    @SerializedName("destinationName")
    private String destinationName ;
    public String getReadersCount() {
        return readersCount;
    }

    public void setReadersCount(String readersCount) {
        this.readersCount = readersCount;
    }

    /**
     * Gson's string adapter also accepts a JSON number here and stores its digits as text.
     */
    @SerializedName("readersCount")
    private String readersCount ;
    /**
     * Has no initializer, so getPhotos returns null, not an empty list, when the response has no
     * photos key.
     */
    @SerializedName("photos")
    private ArrayList<ReviewPhotos> photos;

    public ArrayList<ReviewPhotos> getPhotos() {
        return photos;
    }
    public void setPhotos(ArrayList<ReviewPhotos> photos) {
        this.photos = photos;
    }

    public String getReviewTypeWithTransport() {
        return reviewTypeWithTransport;
    }

    public void setReviewTypeWithTransport(String reviewTypeWithTransport) {
        this.reviewTypeWithTransport = reviewTypeWithTransport;
    }

    /**
     * Lowercase accessor names such as gettransport don't follow JavaBean naming, so
     * introspection-based tools won't see them as properties; Gson reads the fields directly and
     * is unaffected.
     */
    public String gettransport() {
        return transport;
    }

    public void settransport(String transport) {
        this.transport = transport;
    }

    public String getfromDestination() {
        return fromDestination;
    }

    public void setfromDestination(String fromDestination) {
        this.fromDestination = fromDestination;
    }

    public String gettoDestination() {
        return toDestination;
    }

    public void settoDestination(String toDestination) {
        this.toDestination = toDestination;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packString) {
        this.packageName = packString;
    }

    @SerializedName("stateName")
	private String stateName ;
	public String getStateName() {
		return stateName;
	}
	public void setStateName(String stateName) {
		this.stateName = stateName;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getReviewType() {
		return reviewType;
	}
	public void setReviewType(String reviewType) {
		this.reviewType = reviewType;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getFullComment() {
		return fullComment;
	}
	public void setFullComment(String fullComment) {
		this.fullComment = fullComment;
	}
	public String getReviewDate() {
		return reviewDate;
	}
	public void setReviewDate(String reviewDate) {
		this.reviewDate = reviewDate;
	}
	public float getOverAllRating() {
		return overAllRating;
	}
	public void setOverAllRating(float overAllRating) {
		this.overAllRating = overAllRating;
	}
	public String getVotesCount() {
		return votesCount;
	}
	public void setVotesCount(String votesCount) {
		this.votesCount = votesCount;
	}
	public String getIsNew() {
		return isNew;
	}
	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}
	public String getViewCount() {
		return viewCount;
	}
	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}
	public String getAttractionName() {
		return attractionName;
	}
	public void setAttractionName(String attractionName) {
		this.attractionName = attractionName;
	}
	public String getDestinationName() {
		return destinationName;
	}
	public void setDestinationName(String destinationName) {
		this.destinationName = destinationName;
	}
	/**
	 * The id is text here, while UserProfile keeps its id as an int.
	 */
	@SerializedName("id")
	private String id ;
	@SerializedName("reviewType")
	private String reviewType ;
	@SerializedName("title")
	private String title ;
	@SerializedName("fullComment")
	private String fullComment ;
	/**
	 * Kept as the raw string from the response; no date parsing or format check happens here.
	 */
	@SerializedName("reviewDate")
	private String reviewDate ;
	/**
	 * This is a primitive float, so a missing rating reads as 0.0 and can't be told apart from a
	 * real zero.
	 */
	@SerializedName("overAllRating")
	private float overAllRating ;
	@SerializedName("votesCount")
	private String votesCount ;
	/**
	 * A string rather than a boolean, so comparisons must match the exact text the response sends.
	 */
	@SerializedName("isNew")
	private String isNew ;
	@SerializedName("viewCount")
	private String viewCount ;
	
}
