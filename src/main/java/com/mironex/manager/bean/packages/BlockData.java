/*
 * Carries one content block of a package: a type, titles, text, review text, a list of
 * PagerDataModel images and an optional PackageReviewDetails. Gson fills it from the keys named on
 * each field, and it passes between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel work as a pair over one fixed sequence, and the image list is filled in
 * place rather than replaced. Day keeps a list of these and parcels them through CREATOR.
 */
package com.mironex.manager.bean.packages;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.bean.photos.PagerDataModel;

import java.util.ArrayList;

public class BlockData implements Parcelable {

    /**
     * Reached through getBlockType and setBlockType, not through accessors named after the field.
     */
    @SerializedName("type")
    private String type;
    @SerializedName("title")
    private String title;
    /**
     * Initialized empty because createFromParcel passes this existing list to readTypedList, which
     * fills it in place, so the list must already exist when unparcelling starts.
     */
    @SerializedName("blockImages")
    private ArrayList<PagerDataModel> blockImages = new ArrayList<>();
    @SerializedName("blockText")
    private String blockText;
    @SerializedName("blockTitle")
    private String blockTitle;
    @SerializedName("reviewText")
    private String reviewText;
    @SerializedName("reviewTitle")
    private String reviewTitle;
    /**
     * Package-private, unlike the other fields, and may be null; writeValue and readValue carry a
     * null through as null.
     */
    @SerializedName("details")
    PackageReviewDetails details;

    public String getReviewTitle() {
        return reviewTitle;
    }

    public void setReviewTitle(String reviewTitle) {
        this.reviewTitle = reviewTitle;
    }

    public static final Parcelable.Creator<BlockData> CREATOR = new Parcelable.Creator<BlockData>() {
        @Override
        public BlockData createFromParcel(Parcel source) {
            // Reads must follow the exact order writeToParcel writes: type, title, blockText,
            // blockTitle, reviewText, reviewTitle, images, details. A change on one side only
            // shifts every later value.
            BlockData object = new BlockData();
            object.type = source.readString();
            object.title = source.readString();
            object.blockText = source.readString();
            object.blockTitle = source.readString();
            object.reviewText = source.readString();
            object.reviewTitle = source.readString();
            source.readTypedList(object.blockImages, PagerDataModel.CREATOR);
            // readValue returns Object after reading the kind tag that writeValue stored. The
            // class loader of PackageReviewDetails is supplied for that lookup, and the result is
            // cast back.
            object.details = (PackageReviewDetails) source.readValue(PackageReviewDetails.class.getClassLoader());
            return object;
        }

        @Override
        public BlockData[] newArray(int size) {
            return new BlockData[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        out.writeString(type);
        out.writeString(title);
        out.writeString(blockText);
        out.writeString(blockTitle);
        out.writeString(reviewText);
        out.writeString(reviewTitle);
        out.writeTypedList(blockImages);
        out.writeValue(details);
    }

    public String getReviewText() {
        return reviewText;
    }

    public void setReviewText(String reviewText) {
        this.reviewText = reviewText;
    }

    public String getBlockTitle() {
        return blockTitle;
    }

    public void setBlockTitle(String blockTitle) {
        this.blockTitle = blockTitle;
    }

    public String getBlockType() {
        return type;
    }

    public void setBlockType(String blockType) {
        this.type = blockType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<PagerDataModel> getBlockImages() {
        return blockImages;
    }

    public void setBlockImages(ArrayList<PagerDataModel> blockImages) {
        this.blockImages = blockImages;
    }

    public String getBlockText() {
        return blockText;
    }

    public void setBlockText(String blockText) {
        this.blockText = blockText;
    }

    public PackageReviewDetails getDetails() {
        return details;
    }

    public void setDetails(PackageReviewDetails details) {
        this.details = details;
    }
}
