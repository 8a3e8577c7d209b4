/*
 * Holds a review made of several video segments and turns it into the JSON metadata that goes with
 * it. Each entry in m_arrVideoReviewData is one segment, and SwapIndexes, RemoveAtIndex and
 * deleteVideoFile act on an entry by its position. GetMetadataJoinString and its logging twin copy
 * the review-level fields into a "meta_data" object and each segment into a "skels" array. They
 * use m_strCurrentType together with each segment's mPagerIndex to pick a category label and a
 * numeric id. The class is Serializable, so an instance can be stored or passed whole.
 */
package com.mironex.data;

import android.content.Context;
import android.provider.Settings;

import com.mironex.HIQConstant;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.facebook.FbSharedPrefrences;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoReviewData implements Serializable
{
	/**
	 * Serialized copies only read back while this value matches, so changing it makes copies
	 * already stored unreadable.
	 */
	private static final long serialVersionUID = 34L;

    public boolean mIsUidPartner;
	public boolean mPromoValidated;

	public String mUidPartner;

	public String m_strTitle;
	/**
	 * Must be "Hotel", "Sightseeing" or "Airport" for the type mappings to give non-empty values.
	 * Any other string gives "" types and typeId -1, and null makes the mapping methods throw.
	 */
	public String m_strCurrentType;
	public String m_strCurrentId;
	public String m_strCurrentName;
	public String m_strCurrentDestinationName;
	public String m_strMasterId;
	public int[] m_arrStarRating;
	public String m_strRecordingDirectory;
	/**
	 * Starts empty, so a new instance has zero segments and produces an empty "skels" array.
	 */
	public ArrayList<VideoReviewEachData> m_arrVideoReviewData = new ArrayList<VideoReviewEachData>();
	public int mPartnerId;

    public int mOverallRating = 0;

	public String mPromocode = "";

	public String app_version = "";


	public int getNumberOfSegments()
	{

		// The field is public and can be set to null from outside, so a null list counts as zero
		// segments.
		if(m_arrVideoReviewData == null)
		{
			return 0;
		}
		return m_arrVideoReviewData.size();
	}

	/**
	 * Returns "" as soon as any segment lacks a videoId, which drops the whole payload. Returns
	 * null if JSON building throws. m_strCurrentType, m_strCurrentName and every
	 * segment's orientation must be non-null, or a NullPointerException escapes.
	 */
	public String GetMetadataJoinString(Context mContext)
	{
		JSONObject oMasterObj = new JSONObject();
		JSONObject oObj = new JSONObject();
		try
		{
			oObj.put("master_id", m_strMasterId);
			// traveller_id comes from the user stored in FbSharedPrefrences, and device_id below
			// is the Android ID from Settings.Secure.
			oObj.put("traveller_id", FbSharedPrefrences.getInstance(mContext).getUserId());
			// "created" is sent as the string "false", not as a JSON boolean.
			oObj.put("created", "false");
			// Example: "Airport" gives type "A" and sub_type "airport", while "Sightseeing" gives
			// "A" and an empty sub_type, so only sub_type tells the two apart.
			oObj.put("type", getTypeFor(m_strCurrentType));
			oObj.put("sub_type", getSubTypeFor(m_strCurrentType));
			oObj.put("type_id", m_strCurrentId);

			// The name is sent as it is; the body is encoded as UTF-8 when it is posted.
			String typeName = m_strCurrentName;


			oObj.put("type_name", typeName);
			oObj.put("title",  m_strTitle);

			// The review-level duration is sent empty. Each segment carries its own duration in
			// its skel.
			oObj.put("duration", "");
			oObj.put("device_id", Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
			oObj.put("channel", mPartnerId);

			oObj.put("uidPartner", mUidPartner);
			oObj.put("video_overall_rating",mOverallRating);

			oObj.put("source_type", "MOBILE_APP_ANDROID");
			// "source" is added only when an install channel is known.
			if(HIQConstant.INSTALL_CHANNEL != null)
			{
				oObj.put("source", HIQConstant.INSTALL_CHANNEL);
			}

			// Segments go into the array in list order, so the order set by SwapIndexes is the
			// order that is sent.
			JSONArray oArrVids = new JSONArray();
			for(VideoReviewEachData oSkels : m_arrVideoReviewData)
			{
				if(oSkels.videoId != null && !oSkels.videoId.isEmpty())
				{
					JSONObject oSkelObj = new JSONObject();
					oSkelObj.put("videoID", oSkels.videoId);
					oSkelObj.put("duration",  oSkels.duration);
					oSkelObj.put("rating",  oSkels.starRating);
					// Both values come from mPagerIndex. With the default of -1, a segment gets
					// type "" (or "Attraction" for Sightseeing) and typeId -1 (or 0 for
					// Sightseeing).
					oSkelObj.put("type", GetTypeForTextIndex(oSkels.mPagerIndex));
					oSkelObj.put("typeId", GetTypeIdForTextIndex(m_strCurrentType, oSkels.mPagerIndex));
					oSkelObj.put("place_text", oSkels.placeText);
					oSkelObj.put("location", oSkels.location);
					oSkelObj.put("locationAccuracy", oSkels.locationAccuracy);
					oSkelObj.put("locationFetchedTime", oSkels.locationFetchTime);
					oSkelObj.put("recordedTime", oSkels.recordedTime);



                    oSkelObj.put("selfie", oSkels.selfieMode);

                    // Example: "portraitUp" becomes orientation "portrait" with an empty
                    // orientationType, and "landscapeLeft" becomes "landscape"/"left". Any other
                    // value, including an unknown one, becomes "landscape"/"right".
                    if(oSkels.orientation.equals("portraitDown") || oSkels.orientation.equals("portraitUp"))
                    {
                        oSkelObj.put("orientation", "portrait");
                        oSkelObj.put("orientationType", "");
                    }
                    else
                    {
                        oSkelObj.put("orientation","landscape");
                        if(oSkels.orientation.equals("landscapeLeft"))
                            oSkelObj.put("orientationType","left");
                        else
                            oSkelObj.put("orientationType","right");
                    }

					oSkelObj.put("resolution", oSkels.resolution);

					// The int flag becomes a JSON boolean: 1 gives true and any other value gives
					// false.
					if(oSkels.doesFakeAppsExist == 1)
						oSkelObj.put("doesFakeAppsExist",  true);
					else
						oSkelObj.put("doesFakeAppsExist",  false);

					oArrVids.put(oSkelObj);
				}
				else
				{
					return "";
				}
			}
			oObj.put("skels", oArrVids);
			oMasterObj.put("meta_data", oObj);
			return oMasterObj.toString();
		}
		catch (JSONException e)
		{
			// After the error is reported, control falls through to return null. Callers therefore
			// get null for a JSON failure and "" for a missing videoId, two different outcomes.
			HIQExceptionHandler.getInstance().sendException(mContext,e);
		}
		return null;
	}


	/**
	 * Builds the same JSON as GetMetadataJoinString but keeps every segment, including those whose
	 * videoId is null or empty. It therefore never returns "" and returns null only when JSON
	 * building throws. It needs the same non-null type, name and orientation values.
	 */
	public String GetMetadataJoinStringForLog(Context mContext)
	{

		JSONObject oMasterObj = new JSONObject();
		JSONObject oObj = new JSONObject();
		try
		{
			oObj.put("master_id", m_strMasterId);
			oObj.put("traveller_id", FbSharedPrefrences.getInstance(mContext).getUserId());
			oObj.put("created", "false");
			oObj.put("type", getTypeFor(m_strCurrentType));
			oObj.put("sub_type", getSubTypeFor(m_strCurrentType));
			oObj.put("type_id", m_strCurrentId);

			String typeName = m_strCurrentName;

			oObj.put("type_name", typeName);
			oObj.put("title",  m_strTitle);

			oObj.put("duration",  "");
			oObj.put("device_id", Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
			oObj.put("channel",  mPartnerId);

			oObj.put("uidPartner", mUidPartner);
			oObj.put("video_overall_rating",mOverallRating);
			oObj.put("source_type", "MOBILE_APP_ANDROID");
			if(HIQConstant.INSTALL_CHANNEL != null)
			{
				oObj.put("source", HIQConstant.INSTALL_CHANNEL);
			}

			JSONArray oArrVids = new JSONArray();
			for(VideoReviewEachData oSkels : m_arrVideoReviewData)
			{
				JSONObject oSkelObj = new JSONObject();
				oSkelObj.put("videoID",  oSkels.videoId);
				oSkelObj.put("duration",  oSkels.duration);
				oSkelObj.put("rating",  oSkels.starRating);
				oSkelObj.put("type", GetTypeForTextIndex(oSkels.mPagerIndex));
				oSkelObj.put("typeId", GetTypeIdForTextIndex(m_strCurrentType, oSkels.mPagerIndex));
				oSkelObj.put("place_text", oSkels.placeText);
				oSkelObj.put("location", oSkels.location);
				oSkelObj.put("locationAccuracy", oSkels.locationAccuracy);
				oSkelObj.put("locationFetchedTime", oSkels.locationFetchTime);
				oSkelObj.put("recordedTime", oSkels.recordedTime);

                oSkelObj.put("selfie", oSkels.selfieMode);

                if(oSkels.orientation.equals("portraitDown") || oSkels.orientation.equals("portraitUp"))
                {
                    oSkelObj.put("orientation", "portrait");
                    oSkelObj.put("orientationType", "");
                }
                else
                {
                    oSkelObj.put("orientation","landscape");
                    if(oSkels.orientation.equals("landscapeLeft"))
                        oSkelObj.put("orientationType","left");
                    else
                        oSkelObj.put("orientationType","right");
                }



				oSkelObj.put("resolution", oSkels.resolution);

				if(oSkels.doesFakeAppsExist == 1)
					oSkelObj.put("doesFakeAppsExist",  true);
				else
					oSkelObj.put("doesFakeAppsExist",  false);

				oArrVids.put(oSkelObj);
			}
			oObj.put("skels", oArrVids);
			oMasterObj.put("meta_data", oObj);
			return oMasterObj.toString();
		}
		catch (JSONException e)
		{
			HIQExceptionHandler.getInstance().sendException(mContext,e);
		}
		return null;
	}



    /**
     * Maps the review type to the one-letter code sent as "type": "Hotel" gives "R", "Sightseeing"
     * and "Airport" give "A", and anything else gives "". A switch on a String throws on null.
     */
    private String getTypeFor(String m_strCurrentType) {
        String type="";

		switch (m_strCurrentType)
		{
			case "Hotel":
			{
				type="R";
			}
			break;
			case "Sightseeing":
			{
				type="A";
			}
			break;
			case "Airport":
			{
				type="A";
			}
			break;
		}

		return type;
    }

	/**
	 * Only "Airport" gets a sub-type. Every other value, "Hotel" included, yields "".
	 */
	private String getSubTypeFor(String m_strCurrentType) {

		String subType="";

		switch (m_strCurrentType)
		{
			case "Airport":
			{
			subType="airport";
			}
			break;
		}

		return subType;
	}

	/**
	 * Reads the field m_strCurrentType instead of taking the type as a parameter. Sightseeing
	 * ignores position. Hotel and Airport each name four categories for positions 0 to 3, and any
	 * other position gives "".
	 */
	public String GetTypeForTextIndex(int position)
	{
		String retString = "";
		if(m_strCurrentType.equals("Sightseeing"))
		{
			retString = "Attraction";

		}
		else if(m_strCurrentType.equals("Hotel"))
		{
			if(position == 0)
			{
				retString = "Room";
			}
			else if(position == 1)
			{
				retString = "Location";
			}
			else if(position == 2)
			{
				retString = "Food & Drinks";
			}
			else if(position == 3)
			{
				retString = "Facilities";
			}
		}
		else if(m_strCurrentType.equals("Airport"))
		{

			if(position == 0)
			{
				retString = "Transit Services";
			}
			else if(position == 1)
			{
				retString = "Shopping";
			}
			else if(position == 2)
			{
				retString = "Food & Drinks";
			}
			else if(position == 3)
			{
				retString = "Facilities";
			}
		}
		return retString;
	}

	/**
	 * Static counterpart of GetTypeForTextIndex that takes the type as a parameter, and the same
	 * position gives the matching label and id. For example, Hotel position 2 gives "Food &
	 * Drinks" and 7, and Airport position 2 gives "Food & Drinks" and 26. Unknown types or
	 * positions give -1.
	 */
	public static int GetTypeIdForTextIndex(String ostrCurrentType, int position)
	{

		int typeId = -1;

		if(ostrCurrentType.equals("Sightseeing"))
		{
			typeId = 0;

		}
		else if(ostrCurrentType.equals("Hotel"))
		{
			switch(position)
			{
				case 0 :
					typeId = 6;
					break;
				case 1 :
					typeId = 2;
					break;
				case 2 :
					typeId = 7;
					break;
				case 3 :
					typeId = 8;
					break;
			}

		}
		else if(ostrCurrentType.equals("Airport"))
		{
			switch (position)
			{
				case 0 :
				{
					typeId = 41;
				}
				break;
				case 1 :
				{
					typeId = 27;
				}
				break;
				case 2:
				{
					typeId =26;
				}
				break;
				case 3:
				{
					typeId = 36;
				}
				break;
			}
		}
		return typeId;
	}

	/**
	 * Both entries are read before either is written, so neither is lost. Equal indexes leave the
	 * list unchanged, and an out-of-range index throws IndexOutOfBoundsException before any
	 * change.
	 */
	public void SwapIndexes(int m_iDragIndex, int dropIndex)
	{
		VideoReviewEachData dragData = m_arrVideoReviewData.get(m_iDragIndex);
		VideoReviewEachData dropData = m_arrVideoReviewData.get(dropIndex);

		m_arrVideoReviewData.set(dropIndex, dragData);
		m_arrVideoReviewData.set(m_iDragIndex, dropData);

	}

	/**
	 * The int overload removes by position and shifts every later segment down by one, so any
	 * stored index above it now points to a different segment.
	 */
	public void RemoveAtIndex(int m_iDragIndex)
	{
		m_arrVideoReviewData.remove(m_iDragIndex);

	}

	/**
	 * Deletes only the file on disk; the segment stays in the list. Call this before RemoveAtIndex
	 * with the same position, because removal shifts positions.
	 */
	public void deleteVideoFile(int position)
	{
		File file = new File(m_arrVideoReviewData.get(position).videoFilename);
		file.delete();
	}
}
