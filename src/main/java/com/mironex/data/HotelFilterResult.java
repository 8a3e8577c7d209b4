/*
 * Result object for a hotel filter response, holding page details, a search completion value kept
 * as a string, and a list of filters, with plain accessors and a toString that prints all three.
 */
package com.mironex.data;

import com.mironex.manager.HIQJson;

import java.util.List;

public class HotelFilterResult extends HIQJson {

	private Page_info		page_info;

	private String			searchCompleted;

	private List<Filters>	filters;

	public Page_info getPage_info ()
	{
		return page_info;
	}

	public void setPage_info (Page_info page_info)
	{
		this.page_info = page_info;
	}

	public String getSearchCompleted ()
	{
		return searchCompleted;
	}

	public void setSearchCompleted (String searchCompleted)
	{
		this.searchCompleted = searchCompleted;
	}

	public List<Filters> getFilters ()
	{
		return filters;
	}

	public void setFilters (List<Filters> filters)
	{
		this.filters = filters;
	}

	@Override
	public String toString()
	{
		return "ClassPojo [page_info = "+page_info+", searchCompleted = "+searchCompleted+", filters = "+filters+"]";
	}
}
