package com.mironex.manager.bean.search;

import java.util.ArrayList;

/**
 * Reply of the search endpoints: {"results": [SearchData...]}.
 */
public class SearchResults {

	private ArrayList<SearchData> results;

	public ArrayList<SearchData> getResults() {
		return results;
	}
}
