/*
 * Carries one wall-feed entry as fields read and written through getter and setter pairs, with
 * nested SourceDetails, ObjectLikes and ObjectReviewer objects. No field is annotated, so any
 * name-based mapping uses the field names as they stand. The class implements Serializable, so
 * every non-null nested value must be serializable too; otherwise serializing the entry fails at
 * run time. SourceDetails and ObjectLikes both implement Serializable.
 */
package com.mironex.manager.bean.home;

import com.mironex.manager.HIQJson;

import java.io.Serializable;

public class HomeWallFeed extends HIQJson implements Serializable {

	/**
	 * Leaves every field at its declared default, so an entry can be created empty and then filled
	 * through the setters.
	 */
	public HomeWallFeed() {

	}

	/**
	 * feedType starts as feed and index as 0. Both are public, so callers can assign them directly
	 * as well as through the setters.
	 */
	public String feedType = "feed";
	public int index = 0;
	/**
	 * These strings are set to null explicitly. Fields without an initializer get Java's defaults:
	 * null, false, 0 or 0.0f.
	 */
	private String blogTitle = null;
	private String blogFeaturedText = null;
	private String badgeName = null;
	private String imageUrl = null;
	private String badgeDescription = null;
	private String transportType = null;
	private String objectSource;

	private boolean hasCoverPhoto;
	private String  parentObjectLocationString = null;
	/**
	 * Public with no getter or setter, unlike the private fields around it, so it is read and
	 * written only as a field.
	 */
	public String mFeedTitle = null;
	private String coverPhotoUrl;
	private String dateString;
	private String eventId;
	private String objectType;
	private int objectId;
	private String parentType;
	/**
	 * This object is serialized along with the entry, so SourceDetails must stay Serializable.
	 */
	private SourceDetails sourceDetails;
	private int parentObjectId;
	private String parentObjectName;
	private String titleString;
	private String titleStringDirection;
	/**
	 * The float rating and overAllRatingString are stored separately. No method derives one from
	 * the other, so a caller that changes one must set both.
	 */
	private float overAllRating;
	private String overAllRatingString;
	private String fullComment;
	/**
	 * hasLikes is stored apart from likes. Nothing here keeps the flag in step with whether likes
	 * is null or holds a zero count.
	 */
	private boolean hasLikes;
	private ObjectLikes likes;
	private String reviewMedium;

	public String getFeedType() {
		return feedType;
	}

	public void setFeedType(String feedType) {
		this.feedType = feedType;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getObjectSource() {
		return objectSource;
	}

	public void setObjectSource(String objectSource) {
		this.objectSource = objectSource;
	}

	public SourceDetails getSourceDetails()
	{
		return sourceDetails;
	}

	public void setSourceDetails(SourceDetails sourceDetails)
	{
		this.sourceDetails=sourceDetails;
	}

	/**
	 * Declared among the methods but still an ordinary instance field. It has no initializer, so
	 * it starts null like the other object fields.
	 */
	private ObjectReviewer user;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getBlogTitle() {
		return blogTitle;
	}

	public void setBlogTitle(String blogTitle) {
		this.blogTitle = blogTitle;
	}

	public String getBlogFeaturedText() {
		return blogFeaturedText;
	}

	public void setBlogFeaturedText(String blogFeaturedText) {
		this.blogFeaturedText = blogFeaturedText;
	}

	public String getBadgeName() {
		return badgeName;
	}

	public void setBadgeName(String badgeName) {
		this.badgeName = badgeName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getBadgeDescription() {
		return badgeDescription;
	}

	public void setBadgeDescription(String badgeDescription) {
		this.badgeDescription = badgeDescription;
	}

	public String getTransportType() {
		return transportType;
	}

	public void setTransportType(String transportType) {
		this.transportType = transportType;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public String getParentType() {
		return parentType;
	}

	public void setParentType(String parentType) {
		this.parentType = parentType;
	}

	public int getParentObjectId() {
		return parentObjectId;
	}

	public void setParentObjectId(int parentObjectId) {
		this.parentObjectId = parentObjectId;
	}

	public String getParentObjectName() {
		return parentObjectName;
	}

	public void setParentObjectName(String parentObjectName) {
		this.parentObjectName = parentObjectName;
	}

	/**
	 * Boolean getters put the is prefix on the full field name, giving isHasCoverPhoto and
	 * isHasLikes.
	 */
	public boolean isHasCoverPhoto() {
		return hasCoverPhoto;
	}

	public void setHasCoverPhoto(boolean hasCoverPhoto) {
		this.hasCoverPhoto = hasCoverPhoto;
	}

	public String getCoverPhotoUrl() {
		return coverPhotoUrl;
	}

	public void setCoverPhotoUrl(String coverPhotoUrl) {
		this.coverPhotoUrl = coverPhotoUrl;
	}

	public String getDateString() {
		return dateString;
	}

	public void setDateString(String dateString) {
		this.dateString = dateString;
	}

	public String getTitleString() {
		return titleString;
	}

	public void setTitleString(String titleString) {
		this.titleString = titleString;
	}

	public String getTitleStringDirection() {
		return titleStringDirection;
	}

	public void setTitleStringDirection(String titleStringDirection) {
		this.titleStringDirection = titleStringDirection;
	}

	public float getOverAllRating() {
		return overAllRating;
	}

	public void setOverAllRating(float overAllRating) {
		this.overAllRating = overAllRating;
	}

	public String getOverAllRatingString() {
		return overAllRatingString;
	}

	public void setOverAllRatingString(String overAllRatingString) {
		this.overAllRatingString = overAllRatingString;
	}

	public String getFullComment() {
		return fullComment;
	}

	public void setFullComment(String fullComment) {
		this.fullComment = fullComment;
	}

	public boolean isHasLikes() {
		return hasLikes;
	}

	public void setHasLikes(boolean hasLikes) {
		this.hasLikes = hasLikes;
	}

	/**
	 * Returns the held ObjectLikes itself, so changing its counts or list through this reference
	 * changes the entry.
	 */
	public ObjectLikes getLikes() {
		return likes;
	}

	public void setLikes(ObjectLikes likes) {
		this.likes = likes;
	}

	public ObjectReviewer getUser() {
		return user;
	}

	public void setUser(ObjectReviewer user) {
		this.user = user;
	}

	public String getParentObjectLocationString() {
		return parentObjectLocationString;
	}

	public void setParentObjectLocationString(String parentObjectLocationString) {
		this.parentObjectLocationString = parentObjectLocationString;
	}

	public String getReviewMedium() {
		return reviewMedium;
	}

	public void setReviewMedium(String reviewMedium) {
		this.reviewMedium = reviewMedium;
	}
}
