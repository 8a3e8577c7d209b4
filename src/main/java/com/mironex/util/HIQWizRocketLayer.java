/*
 * Sends analytics events and user-profile updates to the CleverTap API held in the public field
 * wr, through a lazily created shared instance. Map and React-bridge inputs are turned into a
 * HashMap<String, Object> and go through the main pushEvents, which appends device and user id
 * keys and pushes the event only in release builds and only once wr has been assigned. Profile
 * pushes read login state from FbSharedPrefrences and device data from the Singleton's userinfo,
 * creating that userinfo if it is absent. Share deep links are parsed for channel and medium and
 * then sent both here and through HIQUtil.
 */
package com.mironex.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.clevertap.android.sdk.CleverTapAPI;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.mironex.HIQConstant;
import com.mironex.HIQHomeScreen;
import com.mironex.MiroNex;
import com.mironex.data.HIQUserInfo;
import com.mironex.data.Singleton;
import com.mironex.facebook.FbSharedPrefrences;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HIQWizRocketLayer {
	/**
	 * Holds the single instance; it stays null until getInstance is first called.
	 */
	private static HIQWizRocketLayer objInstance = null;
	/**
	 * Every push is skipped while this is null, so events sent before it is assigned are dropped,
	 * not queued.
	 */
	public CleverTapAPI wr;
	public String m_strVersionName="0";
	
	/**
	 * Creates the instance on the first call, and each later call returns that same object.
	 */
	public static HIQWizRocketLayer getInstance() {
		if(objInstance == null)
		 {
		 objInstance = new HIQWizRocketLayer();
		 }
		 return objInstance;
	}
	
	public void pushEvents(final String  key,HashMap<String, Object> hashMapVal){
		
		if(HIQConstant.RELEASE_BUILD)
		{
			// Holds string forms of the attributes and is used only for the debug log lines below,
			// not for what is pushed.
			HashMap<String,String> values = new HashMap<String,String>();
			
			JSONObject item = new JSONObject();
			try {
				for (String hashkey: hashMapVal.keySet()){
					   Object object_value = hashMapVal.get(hashkey);
					   // Null values are skipped for the log map, but they stay in hashMapVal and
					   // are still pushed.
					   if(object_value != null){
						   item.put(hashkey, object_value);
						   if(object_value instanceof Date){
							   values.put(hashkey, object_value.toString());
						   }else if(object_value instanceof Integer){
							   if(!String.valueOf(object_value).isEmpty()){
								   values.put(hashkey, String.valueOf(object_value));
							   }
						   }else if(!String.valueOf(object_value).isEmpty()){
							   values.put(hashkey, object_value.toString());
						   }
					   }
					}
			
			} catch (JSONException e) {
				HIQLog.e("events", e);
			}
			
			HIQLog.d("Localytics", "Event Name:"+key);
			
			for (String aKey : values.keySet()){
				HIQLog.d("Localytics", "Event Attribute:"+aKey+"::"+values.get(aKey));
			}
			
			try {
				// When no device id is known yet, ANDROID_ID is stored into MiroNex.deviceID
				// before use.
				if(MiroNex.getDeviceId_2() == null) {
					String id = Settings.Secure.getString(MiroNex.getHIQApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
					MiroNex.deviceID = id;
				}
				// Both maps get the device id, and the traveller id when it is non-empty, so the
				// caller's hashMapVal gains these keys as a side effect before it is pushed.
				values.put("gen_deviceid", MiroNex.getDeviceId_2());
				hashMapVal.put("gen_deviceid", MiroNex.getDeviceId_2());
				String id = FbSharedPrefrences.getInstance(MiroNex.getHIQApplicationContext()).getUserId();
				if(id != null && !id.isEmpty()) {
					values.put("gen_travellerid", id);
					hashMapVal.put("gen_travellerid", id);
				}
			}catch(Exception e) {	
			}
			if(wr != null){
				wr.event.push(key, hashMapVal); 
			}
		}
	}
	
	/**
	 * Bridges a React map: strings and booleans are copied, numbers are cast to long so 3.9
	 * becomes 3, and any other type, such as null, map or array, is dropped.
	 */
	public void pushEvents(final String keyEvent,ReadableMap hashMapVal){
		HashMap<String, Object> tempMap = new HashMap<String, Object>();
		
		ReadableMapKeySetIterator iterator = hashMapVal.keySetIterator();
		
		while (iterator.hasNextKey()) {
		    String key = iterator.nextKey();
		    
		    if (hashMapVal.getType(key) == ReadableType.String) {
		    	tempMap.put(key, hashMapVal.getString(key));
		    } else if (hashMapVal.getType(key) == ReadableType.Number) {
		    	tempMap.put(key, (long)hashMapVal.getDouble(key));
		    } else if (hashMapVal.getType(key) == ReadableType.Boolean) {
		    	tempMap.put(key, hashMapVal.getBoolean(key));
		    }
		}
		
		pushEvents(keyEvent, tempMap);
		
		// Runs after pushEvents, so in release builds the map it gets may already hold the added
		// device and traveller id keys.
		HIQUtil.sendEventToGAFromObject(keyEvent, "ReactEventActuin", tempMap);
	}
	
	/**
	 * Copies the string map into an Object-valued map with String.valueOf keys so it can go
	 * through the main pushEvents.
	 */
	public void pushEventsString(final String  key,HashMap<String, String> hashMapVal){
		
		HashMap<String, Object> oNewMap = new HashMap<String, Object>();
        Iterator it = hashMapVal.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry)it.next();
            oNewMap.put(String.valueOf(pair.getKey()), pair.getValue());
        }
		pushEvents(key, oNewMap);
	}
	
	/**
	 * Delegates to the two-argument pushEvents.
	 */
	public void pushEvents(final String  key,HashMap<String, Object> hashMapVal,boolean wizDisabled){
		pushEvents(key,hashMapVal);
	}
	
	public void pushEvents(final String  key,String val){
		
	}
	
	public void pushEvents(final String  key,int val){
		
	}
	
	/**
	 * Pushes one profile attribute, and it does so even outside release builds; a null value sends
	 * nothing.
	 */
	public void pushProfileEventSingle(String  key,Object value){
		if(value != null){
			HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
			profileUpdate.put(key, value);
			if(wr != null){
				wr.profile.push(profileUpdate); 
			}
		}
	}
	
	public void pushProfileEvent(Context context){
		if(wr != null ){
			if(HIQConstant.RELEASE_BUILD)
			{
				HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
				// When logged in, identity, name and email come from FbSharedPrefrences; otherwise
				// only isLoggedIn=false is sent.
				if(FbSharedPrefrences.getInstance(context).isLoggedIn()){
					profileUpdate.put("Identity",  FbSharedPrefrences.getInstance(context).getUserId()); 
					profileUpdate.put("Name",  FbSharedPrefrences.getInstance(context).getUserName()); 
					profileUpdate.put("Email",  FbSharedPrefrences.getInstance(context).getUserEmail()); 
					profileUpdate.put("isLoggedIn", true); 
				}else{
					profileUpdate.put("isLoggedIn", false); 
					
				}
				// Creates userinfo when it is absent, filling deviceid from ANDROID_ID; the
				// getDeviceId call can throw SecurityException, which is logged, and imei then
				// stays unset.
				if(Singleton.getInstance().userinfo == null){
					Singleton.getInstance().userinfo = new HIQUserInfo();
					Singleton.getInstance().userinfo.deviceid = Settings.Secure.getString(context.getContentResolver(),
							Settings.Secure.ANDROID_ID); 
					
					TelephonyManager mngr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					try {
						Singleton.getInstance().userinfo.imei = mngr.getDeviceId(); 
					} catch (SecurityException e) {
						HIQLog.e("events", e);
					}
				}
				profileUpdate.put("deviceid", Singleton.getInstance().userinfo.deviceid); 
				// GCMID is added only when a regid exists, so profiles pushed before registration
				// leave it out.
				if(Singleton.getInstance().userinfo.regid != null){
					profileUpdate.put("GCMID", Singleton.getInstance().userinfo.regid); 
				}
				wr.profile.push(profileUpdate); 
			}
		}
	}
	
	public void pushFacebookUser(JSONObject user){
		if(wr != null){
			if(HIQConstant.RELEASE_BUILD)
			{
				wr.profile.pushFacebookUser(user); 
			}
		}
	}
	
	public static void sendApiStatus(String endPoint,String state, long nCount) {
	}
	
	public static void sendCacheSize(Context oContext){
	}
	
	/**
	 * Returns the text after the first '=', or "" when there is none: "channel=wa" gives "wa",
	 * "a=b=c" gives "b", and "channel=" gives "" because the -1 limit keeps the empty trailing
	 * part.
	 */
	private static String shareParamValue(String val) {
		String[] parts = val.split("=", -1);
		return parts.length > 1 ? parts[1] : "";
	}
	
	public static void AddGenericShareEventsAndSend(Context oContext,String url,HashMap<String, Object> shareEvents)
	{
		// Parameters are parsed only when the URL has '&', so a URL with just one parameter adds
		// no channel or medium.
		if(url.contains("&"))
		{
			String[] arr = url.split("&");
			for (int i = 0; i < arr.length; i++)
			{
				String val = arr[i];
				// Matching uses contains, and channel is tested first: with
				// "x?channel=wa&medium=app", the first part gives channel "wa" and the second
				// gives medium "app".
				if (val.contains("channel"))
				{
					shareEvents.put("channel", shareParamValue(val));
				} 
				else if (val.contains("medium"))
				{
					shareEvents.put("medium", shareParamValue(val));
				}
			}
			
			
		}
		// Outside the home screen the same map is sent as both Receive and Share, while the home
		// screen sends Home Screen Deeplink; each branch sets Share Type to "receive".
		if(!(oContext instanceof HIQHomeScreen))
		{
			shareEvents.put("Share Type", "receive");
			HIQWizRocketLayer.getInstance().pushEvents(
					"Receive",
					shareEvents);
			
			HIQUtil.sendEventToGAFromObject("Receive", "Receive in Android", shareEvents);
            
			HIQWizRocketLayer.getInstance().pushEvents("Share",
					shareEvents);
			
			HIQUtil.sendEventToGAFromObject("Share", "Share in Android", shareEvents);
		}else {
			shareEvents.put("Share Type", "receive");
			HIQWizRocketLayer.getInstance().pushEvents(
					"Home Screen Deeplink",
					shareEvents);
			HIQUtil.sendEventToGAFromObject("Home Screen Deeplink", "Home Screen Deeplink in Android", shareEvents);
		}
	}
}
