/*
 * Holds one user's profile as Gson reads it from a JSON response. Each annotated field is bound to
 * the key named in its @SerializedName, and the rest are bound by their own field names. Scalar
 * counts, ranking and share text sit beside nested objects for points, map and badges, and beside
 * lists of reviews, blogs and travel pictures. Accessors only read and write fields and derive
 * nothing, so numeric counts and their string forms are set separately. Implementing Serializable
 * lets an instance go through Java serialization, which also requires every nested object it holds
 * to be serializable.
 */
package com.mironex.manager.bean.userprofile;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.HIQJson;

import java.io.Serializable;
import java.util.ArrayList;

public class UserProfile extends HIQJson implements Serializable {

	@SerializedName("id")
	private int id ;
	@SerializedName("hasRank")
	private boolean hasRank  ;
	@SerializedName("displayName")
	private String displayName ;
	@SerializedName("profilePhotoUrl")
	private String profilePhotoUrl;
	/**
	 * Has no annotation, so Gson binds it by the field name itself under the default naming
	 * policy; renaming the field changes the JSON key it reads.
	 */
	private int travelPicsObjectsCount ;
	@SerializedName("reviewsCount")
	private long reviewsCount ;
	@SerializedName("aboutMe")
	private String aboutMe ;
	@SerializedName("readersCount")
	private long readersCount ;
	@SerializedName("rank")
	private long rank ;
	@SerializedName("rankIn")
	private String rankIn ;
	@SerializedName("rankString")
	private String rankString ;
	@SerializedName("location")
	private String location ;
	/**
	 * Also unannotated, so its JSON key is the field name and renaming it breaks the mapping.
	 */
	private String userStaticImageURL ;
	@SerializedName("pointsInformation")
	private PointsInformation pointsInformation ;
	@SerializedName("mapDetails")
	private MapDetail mapDetails ;
	@SerializedName("badgesDetails")
	private BadgesDetails badgesDetails ;
	/**
	 * These are public with no accessors, so callers read them directly; each stays null when its
	 * key is missing.
	 */
	@SerializedName("firstName")
	public String firstName = null;
    @SerializedName("lastName")
    public String lastName = null;
    @SerializedName("gender")
    public String gender = null;
    @SerializedName("email")
    public String email = null;
    @SerializedName("dob")
    public String dob = null;

	/**
	 * Text form kept next to the numeric reviewsCount; nothing in this class keeps the two in
	 * step.
	 */
	@SerializedName("reviewsCountString")
	private String reviewsCountString ;
	 @SerializedName("readersCountString")
	 private String readersCountString ;
		 public String getReadersCountString() {
			return readersCountString;
		}
	
		 public void setReadersCountString(String readersCountString) {
			this.readersCountString = readersCountString;
		}
		 
		 
	public PointsInformation getPointsInformation() {
		return pointsInformation;
	}
	public void setPointsInformation(PointsInformation pointsInformation) {
		this.pointsInformation = pointsInformation;
	}
	public MapDetail getMapDetails() {
		return mapDetails;
	}
	public void setMapDetails(MapDetail mapDetails) {
		this.mapDetails = mapDetails;
	}
	public BadgesDetails getBadgesDetails() {
		return badgesDetails;
	}
	public void setBadgesDetails(BadgesDetails badgesDetails) {
		this.badgesDetails = badgesDetails;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public boolean isHasRank() {
		return hasRank;
	}
	public void setHasRank(boolean hasRank) {
		this.hasRank = hasRank;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getProfilePhotoUrl() {
		return profilePhotoUrl;
	}
	public void setProfilePhotoUrl(String profilePhotoUrl) {
		this.profilePhotoUrl = profilePhotoUrl;
	}
	public int getTravelPicsObjectsCount() {
		return travelPicsObjectsCount;
	}
	public void setTravelPicsObjectsCount(int travelPicsObjectsCount) {
		this.travelPicsObjectsCount = travelPicsObjectsCount;
	}
	public long getReviewsCount() {
		return reviewsCount;
	}
	public void setReviewsCount(long reviewsCount) {
		this.reviewsCount = reviewsCount;
	}
	public String getAboutMe() {
		return aboutMe;
	}
	public void setAboutMe(String aboutMe) {
		this.aboutMe = aboutMe;
	}
	public long getReadersCount() {
		return readersCount;
	}
	public void setReadersCount(long readersCount) {
		this.readersCount = readersCount;
	}
	public long getRank() {
		return rank;
	}
	public void setRank(long rank) {
		this.rank = rank;
	}
	public String getRankIn() {
		return rankIn;
	}
	public void setRankIn(String rankIn) {
		this.rankIn = rankIn;
	}
	public String getRankString() {
		return rankString;
	}
	public void setRankString(String rankString) {
		this.rankString = rankString;
	}
	public String getReviewsCountString() {
		return reviewsCountString;
	}
	public void setReviewsCountString(String reviewsCountString) {
		this.reviewsCountString = reviewsCountString;
	}
	/**
	 * votesCount and votesCountString are declared further down, and Java lets accessors refer to
	 * fields declared later in the class.
	 */
	public long getVotesCount() {
		return votesCount;
	}
	public void setVotesCount(long votesCount) {
		this.votesCount = votesCount;
	}
	public String getVotesCountString() {
		return votesCountString;
	}
	public void setVotesCountString(String votesCountString) {
		this.votesCountString = votesCountString;
	}
	/**
	 * Returns the stored list itself, so adding to it or removing from it changes this profile.
	 */
	public ArrayList<AwesomeReviews> getAwesomeReviews() {
		return awesomeReviews;
	}
	public void setAwesomeReviews(ArrayList<AwesomeReviews> awesomeReviews) {
		this.awesomeReviews = awesomeReviews;
	}
	public ArrayList<FeaturedBlog> getFeaturedBlogs() {
		return featuredBlogs;
	}
	public void setFeaturedBlogs(ArrayList<FeaturedBlog> featuredBlogs) {
		this.featuredBlogs = featuredBlogs;
	}

	@SerializedName("votesCount")
	private long votesCount ;
	@SerializedName("votesCountString")
	private String votesCountString ;
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	/**
	 * Only the implicit no-argument constructor exists, so Gson runs these initializers and a
	 * response without the key leaves an empty list instead of null; an explicit JSON null still
	 * replaces it.
	 */
	@SerializedName("awesomeReviews")
	private ArrayList<AwesomeReviews> awesomeReviews = new ArrayList<AwesomeReviews>() ;
	@SerializedName("featuredBlogs")
	private ArrayList<FeaturedBlog> featuredBlogs = new ArrayList<FeaturedBlog>() ;

	public String getUserStaticImageURL() {
		return userStaticImageURL;
	}
	public void setUserStaticImageURL(String userStaticImageURL) {
		this.userStaticImageURL = userStaticImageURL;
	}
	/**
	 * These are public primitives, so when a key is absent they stay 0 or false, which looks the
	 * same as a real zero count or not following.
	 */
	@SerializedName("totalFollowers")
	public  int totalFollowers;

	@SerializedName("isFollowing")
	public  boolean isFollowing;

	@SerializedName("totalFollowing")
	public  int totalFollowing;
	@SerializedName("profileShareDescription")
	private String profileShareDescription = null;
	@SerializedName("profileShareTitle")
	private String profileShareTitle = null;
	/**
	 * Boxed counts start at 0 but can be set to null by a JSON null or a setter; unboxing the
	 * getter's result then throws NullPointerException.
	 */
	@SerializedName("userTextReviewCount")
	private Integer userTextReviewCount = 0;
	@SerializedName("userVideoReviewCount")
	private Integer userVideoReviewCount = 0;

	public String getProfileShareDescription() {
		return profileShareDescription;
	}

	public void setProfileShareDescription(String profileShareDescription) {
		this.profileShareDescription = profileShareDescription;
	}

	public String getProfileShareTitle() {
		return profileShareTitle;
	}

	public void setProfileShareTitle(String profileShareTitle) {
		this.profileShareTitle = profileShareTitle;
	}

    public Integer getUserPhotoCount() {
        return userPhotoCount;
    }

    public void setUserPhotoCount(Integer userPhotoCount) {
        this.userPhotoCount = userPhotoCount;
    }

    @SerializedName("userPhotoCount")
	private Integer userPhotoCount = 0;
	@SerializedName("travelPics")
	private ArrayList<TravelPics> travelPics = new ArrayList<TravelPics>();
	public ArrayList<TravelPics> getTravelPics() {
		return travelPics;
	}

	public Integer getUserTextReviewCount() {
		return userTextReviewCount;
	}

	public void setUserTextReviewCount(Integer userTextReviewCount) {
		this.userTextReviewCount = userTextReviewCount;
	}

	public Integer getUserVideoReviewCount() {
		return userVideoReviewCount;
	}

	public void setUserVideoReviewCount(Integer userVideoReviewCount) {
		this.userVideoReviewCount = userVideoReviewCount;
	}

	/**
	 * Replaces the list reference, so passing null makes getTravelPics return null instead of an
	 * empty list.
	 */
	public void setTravelPics(ArrayList<TravelPics> travelPics) {
		this.travelPics = travelPics;
	}
	
	
	
}
