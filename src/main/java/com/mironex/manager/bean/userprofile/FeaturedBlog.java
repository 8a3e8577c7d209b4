/*
 * Holds one featured blog entry read from JSON by Gson through the SerializedName keys, and
 * carries it between Android components as a Parcelable. Most fields are private behind plain
 * getters and setters, while hasCoverPhoto and link are public, and hasCoverPhoto has no accessor.
 * writeToParcel and the Parcel constructor must handle the same seventeen values in the same
 * order, because a Parcel holds no field names and each read takes whatever value comes next. The
 * nested CoverPhoto travels as its own Parcelable inside the same Parcel.
 */
package com.mironex.manager.bean.userprofile;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.HIQJson;
import com.mironex.manager.bean.blog.CoverPhoto;

import java.io.Serializable;

public class FeaturedBlog extends HIQJson implements Parcelable, Serializable {

    @SerializedName("hasCoverPhoto")
    public boolean hasCoverPhoto;

    @SerializedName("link")
    public String link;
    @SerializedName("id")
    private int id;

    @SerializedName("coverPhoto")
    private CoverPhoto coverPhoto;

    @SerializedName("title")
    private String title;

    @SerializedName("shortLink")
    private String shortLink;

    @SerializedName("isValid")
    private boolean isValid;

    @SerializedName("blockImage")
    private String blockImage;

    @SerializedName("blockTitle")
    private String blockTitle;

    @SerializedName("blockLocation")
    private String blockLocation;

    @SerializedName("blockBody")
    private String blockBody;

    /**
     * The key is matched exactly as written, with a capital B, so a lower-case "bookmarks" key in
     * the JSON would not fill this field.
     */
    @SerializedName("Bookmarks")
    private long Bookmarks;

    @SerializedName("bookmarksString")
    private String bookmarksString;

    @SerializedName("readersCount")
    private long readersCount;

    @SerializedName("readersCountString")
    private String readersCountString;

    /**
     * false here and null for partnerString are also the values Java gives these fields with no
     * initializer, so an instance built without running the initializers still reads as not from a
     * partner.
     */
    @SerializedName("fromPartner")
    private boolean fromPartner = false;

    @SerializedName("partnerString")
    private String partnerString = null;


    public long getReadersCount() {
        return readersCount;
    }

    public void setReadersCount(long readersCount) {
        this.readersCount = readersCount;
    }

    public String getBookmarksString() {
        return bookmarksString;
    }

    public void setBookmarksString(String bookmarksString) {
        this.bookmarksString = bookmarksString;
    }

    public String getReadersCountString() {
        return readersCountString;
    }

    public void setReadersCountString(String readersCountString) {
        this.readersCountString = readersCountString;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public CoverPhoto getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(CoverPhoto coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getShortLink() {
        return shortLink;
    }

    public void setShortLink(String shortLink) {
        this.shortLink = shortLink;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setIsValid(boolean isValid) {
        this.isValid = isValid;
    }

    public String getBlockImage() {
        return blockImage;
    }

    public void setBlockImage(String blockImage) {
        this.blockImage = blockImage;
    }

    public String getBlockTitle() {
        return blockTitle;
    }

    public void setBlockTitle(String blockTitle) {
        this.blockTitle = blockTitle;
    }

    public String getBlockLocation() {
        return blockLocation;
    }

    public void setBlockLocation(String blockLocation) {
        this.blockLocation = blockLocation;
    }

    public String getBlockBody() {
        return blockBody;
    }

    public void setBlockBody(String blockBody) {
        this.blockBody = blockBody;
    }

    public long getBookmarks() {
        return Bookmarks;
    }

    public void setBookmarks(long bookmarks) {
        Bookmarks = bookmarks;
    }


    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A boolean goes out as one byte, 1 for true and 0 for false, and is read back by testing
        // for non-zero.
        dest.writeByte(this.hasCoverPhoto ? (byte) 1 : (byte) 0);
        dest.writeString(this.link);
        dest.writeInt(this.id);
        // The flags are passed on so CoverPhoto writes itself under the same flags, and a null
        // coverPhoto is written as a null marker that readParcelable turns back into null.
        dest.writeParcelable(this.coverPhoto, flags);
        dest.writeString(this.title);
        dest.writeString(this.shortLink);
        dest.writeByte(this.isValid ? (byte) 1 : (byte) 0);
        dest.writeString(this.blockImage);
        dest.writeString(this.blockTitle);
        dest.writeString(this.blockLocation);
        dest.writeString(this.blockBody);
        dest.writeLong(this.Bookmarks);
        dest.writeString(this.bookmarksString);
        dest.writeLong(this.readersCount);
        dest.writeString(this.readersCountString);
        dest.writeByte(this.fromPartner ? (byte) 1 : (byte) 0);
        dest.writeString(this.partnerString);
    }

    /**
     * Rebuilds an instance by reading the values in exactly the order writeToParcel wrote them. It
     * is reached through CREATOR.
     */
    protected FeaturedBlog(Parcel in) {
        this.hasCoverPhoto = in.readByte() != 0;
        this.link = in.readString();
        this.id = in.readInt();
        // CoverPhoto's class loader is passed so the Parcel can find that class when it recreates
        // the nested object.
        this.coverPhoto = in.readParcelable(CoverPhoto.class.getClassLoader());
        this.title = in.readString();
        this.shortLink = in.readString();
        this.isValid = in.readByte() != 0;
        this.blockImage = in.readString();
        this.blockTitle = in.readString();
        this.blockLocation = in.readString();
        this.blockBody = in.readString();
        this.Bookmarks = in.readLong();
        this.bookmarksString = in.readString();
        this.readersCount = in.readLong();
        this.readersCountString = in.readString();
        this.fromPartner = in.readByte() != 0;
        this.partnerString = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild FeaturedBlog objects, and
     * arrays of them, from a Parcel.
     */
    public static final Creator<FeaturedBlog> CREATOR = new Creator<FeaturedBlog>() {
        @Override
        public FeaturedBlog createFromParcel(Parcel source) {
            return new FeaturedBlog(source);
        }

        @Override
        public FeaturedBlog[] newArray(int size) {
            return new FeaturedBlog[size];
        }
    };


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
}
