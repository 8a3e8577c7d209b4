/*
 * Describes one group of travel photos and carries it between Android components as a Parcelable:
 * the object and destination they belong to, when they were posted, and their image URLs.
 * ImageUrls is the source list of ImageUrl entries. fullImageUrls and thumbnailUrls are lists of
 * plain strings that their getters fill lazily from it. Only ImageUrls and the scalar fields go
 * into a Parcel, so a received copy starts with empty string lists and rebuilds them from
 * ImageUrls on first access. MockUp builds an instance whose string lists are already filled, and
 * the getters then return those lists unchanged.
 */
package com.mironex.manager.bean.userprofile;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class TravelPics implements Parcelable, Serializable {
    private String objectName;
    private String destinationName;
    private String objectType;
    private String postedOn;
    /**
     * imageCount is stored as given and is never checked against the size of ImageUrls.
     */
    private int imageCount;


    private String objectId;
    private String destinationId;

    /**
     * These lists start empty rather than null, so the size checks in the getters work on a fresh
     * instance. The Parcel constructor gets them too, because field initializers run in every
     * constructor.
     */
    private ArrayList<String> fullImageUrls = new ArrayList<>();
    private ArrayList<ImageUrl> ImageUrls = new ArrayList<>();
    private ArrayList<String> thumbnailUrls = new ArrayList<>();


    public TravelPics() {

    }

    /**
     * Sets the name, type, destination, posting time and a count of 6, then adds six entries to
     * each string list, with the same URLs in the same order in both. ImageUrls stays empty and
     * objectId stays null. Because the string lists are non-empty, both getters return them
     * without reading ImageUrls. These lists are not written to a Parcel, so a parcelled copy of
     * this instance comes back with no URLs.
     */
    public static TravelPics MockUp() {
        TravelPics travelPics=new TravelPics();
        travelPics.objectName="Bangalore";
        travelPics.objectType="hotel";
        travelPics.destinationId="293";
        travelPics.destinationName="Karnataka";
        travelPics.postedOn="2 months ago";
        travelPics.imageCount=6;
        travelPics.fullImageUrls=new ArrayList<>();

        travelPics.fullImageUrls.add("http://img2.travelphotos.example/photos/sh/share-293-1455855165-485345-jpg-destreviewimages-320x127-1455855165.jpg");
        travelPics.fullImageUrls.add("http://img2.travelphotos.example/photos/ba/Bangalore-7620-0-jpg-destreviewimages-320x240-1324603188.jpg");
        travelPics.fullImageUrls.add("http://img2.travelphotos.example/photos/ba/Bangalore-7620-1-jpg-destreviewimages-320x240-1324603936.jpg");
        travelPics.fullImageUrls.add("http://img2.travelphotos.example/photos/ba/Bangalore-6560-16-JPG-destreviewimages-320x239-1324602642.JPG");
        travelPics.fullImageUrls.add("http://img2.travelphotos.example/photos/ba/Bangalore-7620-1-jpg-destreviewimages-320x240-1324603936.jpg");
        travelPics.fullImageUrls.add("http://img2.travelphotos.example/photos/ba/Bangalore-6560-16-JPG-destreviewimages-320x239-1324602642.JPG");

        travelPics.thumbnailUrls=new ArrayList<>();
        travelPics.thumbnailUrls.add("http://img2.travelphotos.example/photos/sh/share-293-1455855165-485345-jpg-destreviewimages-320x127-1455855165.jpg");
        travelPics.thumbnailUrls.add("http://img2.travelphotos.example/photos/ba/Bangalore-7620-0-jpg-destreviewimages-320x240-1324603188.jpg");
        travelPics.thumbnailUrls.add("http://img2.travelphotos.example/photos/ba/Bangalore-7620-1-jpg-destreviewimages-320x240-1324603936.jpg");
        travelPics.thumbnailUrls.add("http://img2.travelphotos.example/photos/ba/Bangalore-6560-16-JPG-destreviewimages-320x239-1324602642.JPG");
        travelPics.thumbnailUrls.add("http://img2.travelphotos.example/photos/ba/Bangalore-7620-1-jpg-destreviewimages-320x240-1324603936.jpg");
        travelPics.thumbnailUrls.add("http://img2.travelphotos.example/photos/ba/Bangalore-6560-16-JPG-destreviewimages-320x239-1324602642.JPG");
        return travelPics;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public String getDestinationId() {
        return destinationId;
    }

    public void setDestinationId(String destinationId) {
        this.destinationId = destinationId;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getPostedOn() {
        return postedOn;
    }

    public void setPostedOn(String postedOn) {
        this.postedOn = postedOn;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    /**
     * Returns the live list, so the caller's changes reach this object. Setting a new list after
     * the string lists are filled does not refresh them, because the getters only fill lists that
     * are empty.
     */
    public ArrayList<ImageUrl> getImageUrls() {
        return ImageUrls;
    }

    public void setImageUrls(ArrayList<ImageUrl> imageUrls) {
        ImageUrls = imageUrls;
    }

    public ArrayList<String> getFullImageUrls() {

        // Both URL lists are filled from ImageUrls on first access
        if (fullImageUrls.size() == 0) {
            // Each ImageUrl adds one entry to each list at the same index, so the full image and
            // the thumbnail at index i belong to the same picture. For example, three ImageUrl
            // entries leave both lists with size 3.
            for (int i = 0; i < ImageUrls.size(); i++) {
                ImageUrl imageUrl = ImageUrls.get(i);
                fullImageUrls.add(imageUrl.getFullImage());
                thumbnailUrls.add(imageUrl.getThumbnail());
            }
        }
        return fullImageUrls;
    }

    public ArrayList<String> getThumbnailUrls() {


        // This is the same fill as in getFullImageUrls. Whichever getter runs first fills both
        // lists, and the other then finds its list non-empty and skips the loop. If ImageUrls is
        // empty, the lists stay empty and the loop runs again on each call.
        if (thumbnailUrls.size() == 0) {
            for (int i = 0; i < ImageUrls.size(); i++) {
                ImageUrl imageUrl = ImageUrls.get(i);
                fullImageUrls.add(imageUrl.getFullImage());
                thumbnailUrls.add(imageUrl.getThumbnail());
            }
        }
        return thumbnailUrls;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.objectName);
        dest.writeString(this.objectId);
        dest.writeString(this.destinationName);
        dest.writeString(this.destinationId);
        dest.writeString(this.objectType);
        dest.writeString(this.postedOn);
        dest.writeInt(this.imageCount);
        dest.writeTypedList(this.ImageUrls);
    }

    /**
     * Reads in the order writeToParcel wrote. fullImageUrls and thumbnailUrls come from their
     * field initializers as empty lists.
     */
    protected TravelPics(Parcel in) {
        this.objectName = in.readString();
        this.objectId = in.readString();
        this.destinationName = in.readString();
        this.destinationId = in.readString();
        this.objectType = in.readString();
        this.postedOn = in.readString();
        this.imageCount = in.readInt();
        // createTypedArrayList uses ImageUrl.CREATOR to rebuild each element that writeTypedList
        // wrote.
        this.ImageUrls = in.createTypedArrayList(ImageUrl.CREATOR);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild TravelPics objects and arrays
     * from a Parcel, and UserPics passes it to createTypedArrayList.
     */
    public static final Parcelable.Creator<TravelPics> CREATOR = new Parcelable.Creator<TravelPics>() {
        @Override
        public TravelPics createFromParcel(Parcel source) {
            return new TravelPics(source);
        }

        @Override
        public TravelPics[] newArray(int size) {
            return new TravelPics[size];
        }
    };


}
