/*
 * Holds a list of ShortlistBeenhereData in the field shortlists, which this class exposes only
 * through a getter.
 */
package com.mironex.manager.bean.shortlist;

import com.mironex.manager.HIQJson;

import java.util.ArrayList;

public class ShortlistBeenhereList extends HIQJson {

	
	private ArrayList<ShortlistBeenhereData> shortlists;

	public ArrayList<ShortlistBeenhereData> getShortlists() {
		return shortlists;
	}
	
}
