/*
 * Holds the holiday package filter and sort state in one shared instance and turns it into query
 * strings. Screens set budget, night, activity, destination and package type selections, and the
 * budget and night setters fold their ranges into single min and max bounds. getFilterUrl builds
 * "&key=value" parameters from those bounds and lists, while getShareableFilterURL builds a
 * shorter "key=value&" form. Both return an empty string unless m_FilterAdded is true. ClearAll
 * resets the filters and also the sort selection kept in static fields of HolidaysSortActivity.
 */
package com.mironex.data;

import android.text.TextUtils;

import com.mironex.holidays.HolidaysSortActivity;
import com.mironex.manager.bean.packages.FilterNights;
import com.mironex.manager.bean.packages.FilterPrice;

import java.util.ArrayList;

/**
 * 
 * This is class for storing package filter data.
 * 
 */

public class HIQPkgFilterData {
	
	/**
	 * Gate for both URL builders: while false they return "" whatever the lists hold.
	 */
	public  boolean                 m_FilterAdded                                = false;
	private ArrayList<FilterPrice> m_budgetList                                  = null;
	private ArrayList<String>     m_ActivityList                                 = null;
	private ArrayList<String>     m_DestinationList                              = null;
	private ArrayList<String>     m_pkgTypeList                                  = null;
	
	private ArrayList<String>     m_pkgNameList                                  = null;
	private ArrayList<String>     m_ActivityNameList                             = null;
	private ArrayList<String>     m_DestNameList                                 = null;
	private ArrayList<FilterNights>  m_Nights                                    = null;
	
	/**
	 * Starting sort value, already in query form; setSortBy compares the new value against the
	 * stored one to decide whether the sort changed.
	 */
	private String                 sortBy                                          = "&sort_by=rank&sort_type=a";
	private String                 type                                            ;
	private String                 sortType                                        = "HIQ Default";
	
	
	/**
	 * Raised by setSortBy when a different value is stored; only setM_bSortChanged(false) lowers
	 * it again.
	 */
	private boolean m_bSortChanged                                                 = false;
	/**
	 * 0 for both price bounds means no price filter: getFilterUrl leaves out the price parameters
	 * while maxPrice is 0.
	 */
	private int                    minPrice                                         = 0;
	private int                    maxPrice                                         = 0;
	/**
	 * -1 for both night bounds means no nights filter: getFilterUrl skips the nights parameters
	 * while maxNight is -1.
	 */
	private int                    minNight                                       = -1;
	private int                    maxNight                                       = -1;
	
	/**
	 * Single shared instance, so filter choices made on one screen are seen by every caller of
	 * getInstance.
	 */
	private static HIQPkgFilterData objInstance = null;
	
	/**
	 * Creates the instance lazily on the first call and returns that same object on every later
	 * call.
	 */
	public static HIQPkgFilterData getInstance() {
		if (objInstance == null) {
		    objInstance =  new HIQPkgFilterData();
		}
		return objInstance;
	}
	
	public ArrayList<String> getM_pkgNameList() {
		return m_pkgNameList;
	}
	
	public void setM_pkgNameList(ArrayList<String> m_pkgNameList) {
		this.m_pkgNameList = m_pkgNameList;
	}
	
	public ArrayList<String> getM_ActivityNameList() {
		return m_ActivityNameList;
	}
	
	public void setM_ActivityNameList(ArrayList<String> m_ActivityTypeList) {
		this.m_ActivityNameList = m_ActivityTypeList;
	}
	
	public ArrayList<String> getM_DestNameList() {
		return m_DestNameList;
	}
	
	public void setM_DestNameList(ArrayList<String> m_DestTypeList) {
		this.m_DestNameList = m_DestTypeList;
	}
	
	public String getSortType() {
		return sortType;
	}
	
	public void setSortType(String sortType) {
		this.sortType = sortType;
	}
	
	public boolean isM_bSortChanged() {
		return m_bSortChanged;
	}
	
	public void setM_bSortChanged(boolean m_bSortChanged) {
		this.m_bSortChanged = m_bSortChanged;
	}
	
	
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public int getMinNight() {
		return minNight;
	}
	
	public void setMinNight(int minNight) {
		this.minNight = minNight;
	}
	
	public int getMaxNight() {
		return maxNight;
	}
	
	public void setMaxNight(int maxNight) {
		this.maxNight = maxNight;
	}
	
	public int getMinPrice() {
		return minPrice;
	}
	
	public void setMinPrice(int minPrice) {
		this.minPrice = minPrice;
	}
	
	public int getMaxPrice() {
		return maxPrice;
	}
	
	public void setMaxPrice(int maxPrice) {
		this.maxPrice = maxPrice;
	}
	
	
	/**
	 * Returns the filter to its starting state: lists nulled, price bounds back to 0, night bounds
	 * back to -1 and type null. Because m_FilterAdded becomes false, both URL builders yield ""
	 * until filters are added again.
	 */
	public void  ClearAll() {
		setM_FilterAdded(false);
		m_budgetList                                          = null;
		m_ActivityList                                         = null;
		m_DestinationList                                   = null;
		m_pkgTypeList                                      = null;
		m_pkgNameList                                      = null;
		m_ActivityNameList                                 = null;
		m_Nights                                           = null;
		
		// Goes through setSortBy, so m_bSortChanged turns true whenever the stored sort value was
		// anything other than "HIQ Default".
		setSortBy("HIQ Default");
		// Also resets the sort screen's static selection: the selected item's tag becomes "0" when
		// one exists, and CHECKED_SORT_TYPE becomes 0.
		if(HolidaysSortActivity.mSelectedSortByItem!=null)
		HolidaysSortActivity.mSelectedSortByItem.setTag("0");
		HolidaysSortActivity.CHECKED_SORT_TYPE = 0;
		setMinPrice(0);
		setMaxPrice(0);
		setMinNight(-1);
		setMaxNight(-1);
		setType(null);
		
	}
	
	public boolean isM_FilterAdded() {
		return m_FilterAdded;
	}
	
	public void setM_FilterAdded(boolean m_FilterAdded) {
		this.m_FilterAdded = m_FilterAdded;
	}
	
	public ArrayList<FilterPrice> getM_budgetList() {
		return m_budgetList;
	}
	
	/**
	 * Stores the list and derives the price bounds from it, taking the lowest minimum and the
	 * highest maximum over all entries. Example: ranges 500–2000 and 1000–5000 give minPrice 500
	 * and maxPrice 5000.
	 */
	public void setM_budgetList(ArrayList<FilterPrice> m_budget) {
		this.m_budgetList = m_budget;
		
		if(this.m_budgetList != null && this.m_budgetList.size() > 0 )
		{
			// min starts at -1 as "not yet set", so the first entry's minimum is always taken. max
			// starts at 0, so a list whose maxima are all 0 or below leaves maxPrice at 0.
			int min = -1;
			int max = 0;
			for(int i = 0;i<this.m_budgetList.size();i++)
			{
				FilterPrice oFilterPrice = this.m_budgetList.get(i);
				if(min == -1 || oFilterPrice.getMinPrice() < min)
					min = oFilterPrice.getMinPrice();
				
				if(oFilterPrice.getMaxPrice() > max)
					max = oFilterPrice.getMaxPrice();
			}
			setMaxPrice(max);
			setMinPrice(min);
		}
		else
		{
			// A null or empty list zeroes both bounds, which removes the price part from
			// getFilterUrl.
			setMaxPrice(0);
			setMinPrice(0);
		}
	}
	
	public ArrayList<String> getM_ActivityList() {
		return m_ActivityList;
	}
	
	public void setM_ActivityList(ArrayList<String> m_ActivityList) {
		this.m_ActivityList = m_ActivityList;
	}
	
	public ArrayList<String> getM_DestinationList() {
		return m_DestinationList;
	}
	
	public void setM_DestinationList(ArrayList<String> m_DestinationList) {
		this.m_DestinationList = m_DestinationList;
	}
	
	public ArrayList<String> getM_pkgTypeList() {
		return m_pkgTypeList;
	}
	
	public void setM_pkgTypeList(ArrayList<String> m_pkgTypeList) {
		this.m_pkgTypeList = m_pkgTypeList;
	}
	
	public ArrayList<FilterNights> getM_Nights() {
		return m_Nights;
	}
	
	/**
	 * Stores the list and, when it has entries, derives the night bounds the same way as the price
	 * bounds: lowest minimum, highest maximum. Example: 2–4 and 5–7 nights give minNight 2 and
	 * maxNight 7.
	 */
	public void setM_Nights(ArrayList<FilterNights> m_Nights) {
		this.m_Nights = m_Nights;
		
		// A null or empty list leaves the current night bounds as they were; only ClearAll or the
		// plain setters put them back to -1.
		if(this.m_Nights != null && this.m_Nights.size() > 0 )
		{
			int min = -1;
			int max = 0;
			for(int i = 0;i<this.m_Nights.size();i++)
			{
				FilterNights oFilterNights = this.m_Nights.get(i);
				if(min == -1 || oFilterNights.getMinNight() < min)
					min = oFilterNights.getMinNight();
				if(oFilterNights.getMaxNight() > max)
					max = oFilterNights.getMaxNight();
			}
			setMaxNight(max);
			setMinNight(min);
		}
	}
	
	/**
	 * Builds server query parameters, each starting with "&", in a fixed order: price, nights,
	 * tags, destinations, themes, then type. Example: bounds 500–5000 with activities a and b give
	 * "&filter_min_price=500&filter_max_price=5000&filter_tags=a,b".
	 */
	public String getFilterUrl() {
		String filterUrl="";
		if(isM_FilterAdded())
		{
			if(getMaxPrice()!=0)
				filterUrl = filterUrl.concat("&filter_min_price="+getMinPrice()+"&filter_max_price="+getMaxPrice());
			
			if(getMaxNight()!=-1)
				filterUrl =filterUrl.concat("&filter_min_nights="+getMinNight()+"&filter_max_nights="+getMaxNight());
			
			if(getM_ActivityList()!=null && getM_ActivityList().size()>0)
			{
				// List entries are joined with commas as they are, with no URL encoding.
				String theme = TextUtils.join(",",getM_ActivityList().toArray());
				filterUrl = filterUrl.concat("&filter_tags="+theme);
			}
			
			if(getM_DestinationList()!=null && getM_DestinationList().size()>0)
			{
				String theme = TextUtils.join(",",getM_DestinationList().toArray());
				filterUrl = filterUrl.concat("&filter_destinations="+theme);
			}
			
				 
			// The package type list goes out under filter_themes, while the activity list above
			// goes out under filter_tags.
			if(getM_pkgTypeList()!=null && getM_pkgTypeList().size()>0)
			{
				String tags = TextUtils.join(",",getM_pkgTypeList().toArray());
				filterUrl = filterUrl.concat("&filter_themes="+tags);
			}
			
			if(getType()!=null)
			{
				filterUrl = filterUrl.concat("&type="+getType());
			}
			
		}
		
		
		return filterUrl;
	}
	
	public String getSortBy() {
		return sortBy;
	}
	/**
	 * Marks the sort as changed only when the new value differs from the stored one; the flag is
	 * never cleared here.
	 */
	public void setSortBy(String defaultPackageSortValue) {
		if(!sortBy.equals(defaultPackageSortValue))
			m_bSortChanged = true;
		sortBy = defaultPackageSortValue;
	}
	
	/**
	 * Builds a compact "key=value&" string for sharing, so a non-empty result ends with "&". When
	 * the budget or nights lists are non-empty, their bounds are recomputed and written back to
	 * the fields. Calling this therefore overwrites bounds set directly through setMinPrice or
	 * setMinNight.
	 */
	public String getShareableFilterURL()
	{
		String filterUrl="";
		
		if(isM_FilterAdded())
		{
			if(getM_budgetList()!=null && getM_budgetList().size()>0)
			{
				int min = -1;
				int max = 0;
				ArrayList<FilterPrice> oPriceList = getM_budgetList();
				for(int i = 0;i<oPriceList.size();i++)
				{
					FilterPrice oFilterPrice = oPriceList.get(i);
					if(min == -1 || oFilterPrice.getMinPrice() < min)
						min = oFilterPrice.getMinPrice();
					if(oFilterPrice.getMaxPrice() > max)
						max = oFilterPrice.getMaxPrice();
				}
				setMaxPrice(max);
				setMinPrice(min);
				// Example: budget ranges 500–2000 and 1000–5000 add "minp=500&maxp=5000&".
				filterUrl = filterUrl.concat("minp="+getMinPrice()+"&maxp="+getMaxPrice()+"&");
			}
			if(getM_Nights()!=null && getM_Nights().size()>0)
			{
				int min = -1;
				int max = 0;
				ArrayList<FilterNights> oNightList = getM_Nights();
				for(int i = 0;i<oNightList.size();i++)
				{
					FilterNights oFilterNights = oNightList.get(i);
					if(min == -1 || oFilterNights.getMinNight() < min)
						min = oFilterNights.getMinNight();
					if(oFilterNights.getMaxNight() > max)
						max = oFilterNights.getMaxNight();
				}
				setMaxNight(max);
				setMinNight(min);
				filterUrl = filterUrl.concat("minn="+getMinNight()+"&maxn="+getMaxNight()+"&");
			}
			
			if(getM_ActivityList()!=null && getM_ActivityList().size()>0)
			{
				String theme = TextUtils.join(",",getM_ActivityList().toArray());
				filterUrl = filterUrl.concat("t="+theme+"&");
			}
			
			if(getM_DestinationList()!=null && getM_DestinationList().size()>0)
			{
				String theme = TextUtils.join(",",getM_DestinationList().toArray());
				filterUrl = filterUrl.concat("d="+theme+"&");
			}
				 
			// Package types use the key th, activities t and destinations d; the type and sort
			// values are not included in this form.
			if(getM_pkgTypeList()!=null && getM_pkgTypeList().size()>0)
			{
				String tags = TextUtils.join(",",getM_pkgTypeList().toArray());
				filterUrl = filterUrl.concat("th="+tags+"&");
			}
			
		}
		return filterUrl;
		
	}
}
