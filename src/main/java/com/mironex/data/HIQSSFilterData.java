/*
 * Keeps sightseeing filter choices in one shared instance and turns them into query strings. Three
 * string lists, for best time, attraction types and length of visit, are filled by copy through
 * the add methods and read back through getters that never return null. Both URL builders pass
 * each list entry through Integer.valueOf, so entries must be whole numbers in text form; a
 * non-numeric entry throws NumberFormatException. Neither builder checks m_FilterAdded.
 */
package com.mironex.data;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 
 * This is the class for Sight seeing filter data.
 * 
 */

public class HIQSSFilterData {
	/**
	 * Set and read directly by callers. ClearAll puts it back to false, and the URL builders here
	 * ignore it.
	 */
	public  boolean                 m_FilterAdded                                = false;
	private ArrayList<String>           m_arrBestTime;
	private ArrayList<String>           m_arrSSTypes;
	private ArrayList<String>           m_arrLenthOfVisit;
	
	private static HIQSSFilterData objInstance = null;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static HIQSSFilterData getInstance() {
		if (objInstance == null) {
			objInstance =  new HIQSSFilterData();
		}
		return objInstance;
	}
	
	/**
	 * Nulls the three lists, so both URL builders return "" and the getters return fresh empty
	 * lists.
	 */
	public void  ClearAll() {
		m_arrSSTypes = null;
		m_arrBestTime = null;
		m_arrLenthOfVisit = null;
		m_FilterAdded = false;
	}
	/**
	 * Replaces the list's contents with a copy of the argument, so later changes to the caller's
	 * list do not reach this one. A null argument makes addAll throw NullPointerException.
	 */
	public void addBestTimeData(ArrayList<String> m_arrstar) {
		if (this.m_arrBestTime == null)
			this.m_arrBestTime = new ArrayList<String>();
		
		this.m_arrBestTime.clear();
		this.m_arrBestTime.addAll(m_arrstar);
	}
	
	public void addSSTypeData(ArrayList<String> m_arrstar) {
		if (this.m_arrSSTypes == null)
			this.m_arrSSTypes = new ArrayList<String>();
		
		this.m_arrSSTypes.clear();
		this.m_arrSSTypes.addAll(m_arrstar);
	}
	
	public void addLengthOfVisitData(ArrayList<String> m_arrstar) {
		
		if (this.m_arrLenthOfVisit == null)
			this.m_arrLenthOfVisit = new ArrayList<String>();
		
		this.m_arrLenthOfVisit.clear();
		this.m_arrLenthOfVisit.addAll(m_arrstar);
	}
	
	/**
	 * Returns the stored list itself when set, so edits by the caller change the filter. When
	 * unset it returns a new empty list that is not kept.
	 */
	public ArrayList<String> getSSTypeData() {
		ArrayList<String> arr = new ArrayList<String>();
		if(m_arrSSTypes != null){
			arr = m_arrSSTypes;
		}
		return arr;
	}
	
	public ArrayList<String> getBestTimeData() {
		ArrayList<String> arr = new ArrayList<String>();
		if(m_arrBestTime != null){
			arr = m_arrBestTime;
		}
		return arr;
	}
	
	public ArrayList<String> getLengthOfVisitData() {
		ArrayList<String> arr = new ArrayList<String>();
		if(m_arrLenthOfVisit != null){
			arr = m_arrLenthOfVisit;
		}
		return arr;
	}
	/**
	 * Builds "&key=value" parameters in the order length of visit, best time, attraction type.
	 * Parsing and re-printing each entry normalises it: entries "02" and "3" for length of visit
	 * give "&length_of_visit=2,3".
	 */
	public String GetFilterUrl() {
		String filterUrl="";
		
		
		
			if(m_arrLenthOfVisit!=null && m_arrLenthOfVisit.size()>0)
			{
				ArrayList<String> createLengthOfVisit = new ArrayList<String>();
				for (String star : m_arrLenthOfVisit) {
					int stInt = Integer.valueOf(star);
					createLengthOfVisit.add(String.valueOf(stInt));
					
					
				}
				String oRating = TextUtils.join(",", createLengthOfVisit.toArray());
				filterUrl = filterUrl.concat("&length_of_visit=" + oRating);
			}
			
			if(m_arrBestTime!=null && m_arrBestTime.size()>0)
			{
				ArrayList<String> createBestTime = new ArrayList<String>();
				for (String star : m_arrBestTime) {
					int stInt = Integer.valueOf(star);
					createBestTime.add(String.valueOf(stInt));
					
					
				}
				String oRating = TextUtils.join(",", createBestTime.toArray());
				filterUrl = filterUrl.concat("&best_time_to_visit=" + oRating);
			}
			
			if(m_arrSSTypes!=null && m_arrSSTypes.size()>0)
			{
				ArrayList<String> createSSType = new ArrayList<String>();
				for (String star : m_arrSSTypes) {
					int stInt = Integer.valueOf(star);
					createSSType.add(String.valueOf(stInt));
					
					
				}
				String oRating = TextUtils.join(",", createSSType.toArray());
				filterUrl = filterUrl.concat("&attraction_type_id=" + oRating);
			}
			
		
		return filterUrl;
		
	}
	
	/**
	 * Uses the same lists and normalising as GetFilterUrl but with short keys len, b_t and a_t.
	 * Every part except a_t ends with "&". Example: only best time "1" gives "b_t=1&".
	 */
	public String getSharingFilterURL()
	{
		String filterUrl="";
		
		if(m_arrLenthOfVisit!=null && m_arrLenthOfVisit.size()>0)
		{
			ArrayList<String> createLengthOfVisit = new ArrayList<String>();
			for (String star : m_arrLenthOfVisit) {
				int stInt = Integer.valueOf(star);
				createLengthOfVisit.add(String.valueOf(stInt));
				
				
			}
			String oRating = TextUtils.join(",", createLengthOfVisit.toArray());
			filterUrl = filterUrl.concat("len=" + oRating+"&");
		}
		
		if(m_arrBestTime!=null && m_arrBestTime.size()>0)
		{
			ArrayList<String> createBestTime = new ArrayList<String>();
			for (String star : m_arrBestTime) {
				int stInt = Integer.valueOf(star);
				createBestTime.add(String.valueOf(stInt));
				
				
			}
			String oRating = TextUtils.join(",", createBestTime.toArray());
			filterUrl = filterUrl.concat("b_t=" + oRating+"&");
		}
		
		if(m_arrSSTypes!=null && m_arrSSTypes.size()>0)
		{
			ArrayList<String> createSSType = new ArrayList<String>();
			for (String star : m_arrSSTypes) {
				int stInt = Integer.valueOf(star);
				createSSType.add(String.valueOf(stInt));
				
				
			}
			String oRating = TextUtils.join(",", createSSType.toArray());
			filterUrl = filterUrl.concat("a_t=" + oRating);
		}
		
		return filterUrl;
	}
}
