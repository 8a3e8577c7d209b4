package com.mironex.manager.bean.holidays;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.HIQJson;
import com.mironex.manager.bean.sightseeing.Sightlinks;

/**
 * Gson bean that also travels through a Parcel. Only the six fields written in writeToParcel
 * survive the trip; _links is not parceled and comes back null on the receiving side.
 */
public class Holidays extends HIQJson implements Parcelable {

	/**
	 * Returns the same object as the CREATOR field below. Android looks up CREATOR by name, so
	 * that field must stay public, static and final.
	 */
	public static Parcelable.Creator<Holidays> getCreator() {
		return CREATOR;
	}

	@SerializedName("id")
	private String		id;

	@SerializedName("title")
	private String		title;

	@SerializedName("iconUrl")
	private String		iconUrl;

	@SerializedName("bestPhotoUrl")
	private String		bestPhotoUrl;

	@SerializedName("numOfDestinations")
	private int			numOfDestinations;

	@SerializedName("numOfPackages")
	private int			numOfPackages;

	@SerializedName("_links")
	private Sightlinks	_links;

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the iconUrl
	 */
	public String geticonUrl() {
		return iconUrl;
	}

	/**
	 * @param iconUrl
	 *            the iconUrl to set
	 */
	public void seticonUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/**
	 * @return the bestPhotoUrl
	 */
	public String getbestPhotoUrl() {
		return bestPhotoUrl;
	}

	/**
	 * @param bestPhotoUrl
	 *            the bestPhotoUrl to set
	 */
	public void setbestPhotoUrl(String bestPhotoUrl) {
		this.bestPhotoUrl = bestPhotoUrl;
	}

	/**
	 * @return the numOfDestinations
	 */
	public int getnumOfDestinations() {
		return numOfDestinations;
	}

	/**
	 * @param numOfDestinations
	 *            the numOfDestinations to set
	 */
	public void setnumOfDestinations(int numOfDestinations) {
		this.numOfDestinations = numOfDestinations;
	}

	/**
	 * @return the numOfPackages
	 */
	public int getnumOfPackages() {
		return numOfPackages;
	}

	/**
	 * @param numOfPackages
	 *            the numOfPackages to set
	 */
	public void setnumOfPackages(int numOfPackages) {
		this.numOfPackages = numOfPackages;
	}

	/**
	 * @return the links
	 */
	public Sightlinks get_links() {
		return _links;
	}

	/**
	 * @param _links
	 *            the links to set
	 */
	public void set_links(Sightlinks _links) {
		this._links = _links;
	}

	@Override
	public int describeContents() {
		// 0 means no file descriptors are written into the Parcel.
		return 0;
	}

	public static final Parcelable.Creator<Holidays> CREATOR = new Parcelable.Creator<Holidays>() {

		@Override
		public Holidays createFromParcel(Parcel source) {
			// Reads must match writeToParcel exactly in type and order: four strings, then two
			// ints. A new field has to go in at the same position in both methods, or every later
			// value is read from the wrong slot.
			Holidays destData = new Holidays();
			destData.id = source.readString();
			destData.title = source.readString();
			destData.iconUrl = source.readString();
			destData.bestPhotoUrl = source.readString();
			destData.numOfDestinations = source.readInt();
			destData.numOfPackages = source.readInt();
			return destData;
		}

		@Override
		public Holidays[] newArray(int size) {
			return new Holidays[size];
		}

	};

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// This order is the layout that createFromParcel reads back. flags is not used.
		out.writeString(id);
		out.writeString(title);
		out.writeString(iconUrl);
		out.writeString(bestPhotoUrl);
		out.writeInt(numOfDestinations);
		out.writeInt(numOfPackages);
	}

}
