/*
 * Carries user and device details as a plain object whose fields map to JSON keys through Gson's
 * @SerializedName. Fields are public and written directly by callers. Most string fields start as
 * "" rather than null, and device_os starts as "android".
 */
package com.mironex.data;

import android.location.Location;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Holds user and device information.
 * 
 */
public class HIQUserInfo {

	@SerializedName("email")
	public String                 email                = "";

	@SerializedName("emailAddresses")
	public ArrayList<String> emailAddresses     = new ArrayList<String>();

	@SerializedName("type")
	public String                 type                 = "";

	@SerializedName("regid")
	public String                 regid                = "";

	@SerializedName("deviceid")
	public String                 deviceid             = "";

	/**
	 * Has no initial value, so it stays null until set; latitude and longitude are also kept
	 * separately as strings.
	 */
	@SerializedName("location")
	public Location           location;

	@SerializedName("latitude")
	public String                 latitude             = "";

	@SerializedName("longitude")
	public String                 longitude            = "";

	@SerializedName("campaignSource")
	public String                 campaignSource       = "";

	@SerializedName("advertiseId")
	public String                 advertiseId          = "";

	@SerializedName("imei")
	public String                 imei                 = "";

	@SerializedName("device_os")
	public String                 device_os            = "android";

	@SerializedName("app_version")
	public String                 app_version          = "";

	@SerializedName("os_version")
	public String                 os_version           = "";

	@SerializedName("device_model")
	public String                 device_model         = "";

	@SerializedName("device_make")
	public String                 device_make          = "";

	/**
	 * Screen metrics all start at 0 until filled in.
	 */
	@SerializedName("width")
	public int                     width                = 0;

	@SerializedName("height")
	public int                    height               = 0;

	@SerializedName("density")
	public float                  density              = 0;

	@SerializedName("dpi")
	public int                     dpi                  = 0;

	/**
	 * Unlike most string fields here, starts as null rather than "".
	 */
	@SerializedName("userkey")
	public String                 userkey;

	@SerializedName("cyveRiaUserKey")
	public String                 cyveRiaUserKey   = "";

	/**
	 * isExistingUser and hasReferrer both start false.
	 */
	@SerializedName("isExistingUser")
	public boolean                isExistingUser       = false;

	@SerializedName("hasReferrer")
	public boolean                hasReferrer          = false;

	@SerializedName("referralCode")
	public String                 referralCode         = "";
	
	@SerializedName("rom")
    public String                 rom                  = "";
	

	/**
	 * Leaves every field at the defaults given in its declaration.
	 */
	public HIQUserInfo() {

	}


	/***
	 * Always reports all fields as available.
	 * 
	 * @return always true.
	 */
	public boolean isAllAvailable() {
		return true;
	}

}
