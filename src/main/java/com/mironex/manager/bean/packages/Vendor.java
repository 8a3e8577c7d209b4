/*
 * Carries a vendor's display and contact data, with each field filled from the JSON key named in
 * its @SerializedName annotation. It has no logic beyond getters and setters, and is marked
 * Serializable so an instance can go through Java object serialization.
 */
package com.mironex.manager.bean.packages;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.HIQJson;

import java.io.Serializable;

public class Vendor extends HIQJson implements Serializable {
	/**
	 * The three flags are Boolean rather than boolean, so a key missing from the JSON leaves null,
	 * and a caller testing one in a condition must check for null before unboxing.
	 */
	@SerializedName("ivrAvailable")
	private Boolean ivrAvailable;
	@SerializedName("vendorIvr")
	private String vendorIvr;
	@SerializedName("isPopupEnabled")
	private Boolean isPopupEnabled;
	@SerializedName("vendorDetails")
	private String vendorDetails;
	@SerializedName("vendorInfoType")
	private String vendorInfoType;
	@SerializedName("vendorImage")
	private String vendorImage;
	@SerializedName("vendorName")
	private String vendorName;
	/**
	 * phoneAvailable and phone are separate fields and nothing here ties them together, so a true
	 * flag does not by itself mean phone is non-null.
	 */
	@SerializedName("phoneAvailable")
	private Boolean phoneAvailable;
	@SerializedName("phone")
	private String phone;
	
	
	
	 public Boolean getIvrAvailable() {
		return ivrAvailable;
	}
	public void setIvrAvailable(Boolean ivrAvailable) {
		this.ivrAvailable = ivrAvailable;
	}
	public String getVendorIvr() {
		return vendorIvr;
	}
	public void setVendorIvr(String vendorIvr) {
		this.vendorIvr = vendorIvr;
	}
	public Boolean getIsPopupEnabled() {
		return isPopupEnabled;
	}
	public void setIsPopupEnabled(Boolean isPopupEnabled) {
		this.isPopupEnabled = isPopupEnabled;
	}
	public String getVendorDetails() {
		return vendorDetails;
	}
	public void setVendorDetails(String vendorDetails) {
		this.vendorDetails = vendorDetails;
	}
	public String getVendorInfoType() {
		return vendorInfoType;
	}
	public void setVendorInfoType(String vendorInfoType) {
		this.vendorInfoType = vendorInfoType;
	}
	public String getVendorImage() {
		return vendorImage;
	}
	public void setVendorImage(String vendorImage) {
		this.vendorImage = vendorImage;
	}
	public String getVendorName() {
		return vendorName;
	}
	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}
	public Boolean getPhoneAvailable() {
		return phoneAvailable;
	}
	public void setPhoneAvailable(Boolean phoneAvailable) {
		this.phoneAvailable = phoneAvailable;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
}
