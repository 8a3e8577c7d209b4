/*
 * Binds search suggestions into list rows and picks the row format from a channel name set through
 * setChannelName. "holidays" and "holidaysAuto" show package labels or titles. "global" builds
 * HTML titles and picks an icon from the result type. Any other value, including null, splits a
 * comma-separated value into name and city and picks an icon by group or type. getView keeps the
 * entry being bound in the searchData field and caches each row's views in a SearchHolder stored
 * as the row's tag.
 */
package com.mironex.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mironex.R;
import com.mironex.manager.bean.search.SearchData;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater li;
	/**
	 * Overwritten by the constructor with the caller's list, so the adapter shows and counts that
	 * same list object.
	 */
	private ArrayList<SearchData> searchDataList = new ArrayList<SearchData>();
	private SearchData searchData;
	/**
	 * Null until setChannelName is called, and a null name selects the value and group branch in
	 * getView.
	 */
	private String channelName;
	private boolean isAddNewPlace;
	private String mSearchedText;

	public SearchAdapter(Context context, ArrayList<SearchData> getList,
			boolean isAddNewPlace, String searchedText) {
		this.mContext = context;
		this.searchDataList = getList;

		this.searchDataList = getList;
		this.li = LayoutInflater.from(mContext);
		this.isAddNewPlace = isAddNewPlace;
		this.mSearchedText = searchedText;
	}

	private String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	@Override
	public int getCount() {

		// Both branches give the list size, so no extra row is added whatever isAddNewPlace is.
		return isAddNewPlace ? searchDataList.size() : searchDataList.size();

	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position and id 0 below, so code that handles a clicked row must
		// index its own copy of the list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Since getCount equals the list size, position never reaches the size here, and each call
		// loads the entry for that position.
		if (position != searchDataList.size()) {
			searchData = searchDataList.get(position);
		}
		SearchHolder holder;
		// Views are inflated and looked up only for a new row; recycled rows reuse the holder kept
		// in their tag.
		if (convertView == null) {
			convertView = li.inflate(R.layout.search_items, parent, false);

			holder = new SearchHolder();
			holder.searchName = (TextView) convertView
					.findViewById(R.id.search_name);
			holder.searchCity = (TextView) convertView
					.findViewById(R.id.search_city);
			holder.searchimage = (ImageView) convertView
					.findViewById(R.id.search_image);
			holder.time_diff_text = (TextView) convertView
					.findViewById(R.id.time_diff_text);
			convertView.setTag(holder);
		} else {
			holder = (SearchHolder) convertView.getTag();
		}
		// Reset on every bind because global rows with titleOrder 1 set a custom background, which
		// would otherwise stay on a recycled view.
		convertView.setBackgroundColor(mContext.getResources().getColor(
				R.color.white));

		if (getChannelName() != null && getChannelName().equals("holidays")) {
			if (searchData != null) {
				// Text comes from the label and result type, and the icon is always the package
				// drawable.
				holder.searchName.setText(searchData.getLabel());
				holder.searchCity.setText(searchData.getResultType());
				holder.searchimage.setImageResource(R.drawable.ic_package);
			}
		} else if (getChannelName() != null
				&& getChannelName().equals("holidaysAuto")) {
			if (searchData != null) {
				holder.searchName.setText(searchData.getTitle());
				holder.searchimage.setImageResource(R.drawable.ic_package);
			}
		} else if (getChannelName() != null
				&& getChannelName().equals("global")) {
			if (searchData != null) {
				// titleOrder picks the layout: 0 bolds title1 after "Search", 1 bolds title1 after
				// title2 on a highlighted background, and any other value shows title1 plain with
				// the destination as a second line.
				if (searchData.getTitleOrder() == 0) {

					String title = "Search <b>" + searchData.getTitle1()
							+ "</b> " + searchData.getTitle2() + "";
					holder.searchName.setText(Html.fromHtml(title));
					holder.searchCity.setVisibility(View.GONE);
				} else if (searchData.getTitleOrder() == 1) {
					// The same values give "Show hotels Goa", with Goa in bold.
					String title = "Show " + searchData.getTitle2()
							+ " <b>" + searchData.getTitle1() + "</b>";
					holder.searchName.setText(Html.fromHtml(title));
					convertView.setBackgroundColor(mContext.getResources().getColor(R.color.search_custom_background));
					holder.searchCity.setVisibility(View.GONE);

				} else {

					holder.searchName.setText(searchData.getTitle1());

					// searchCity is hidden when there is no destination, so the name line has the
					// row to itself.
					if (searchData.getDestination() != null) {
						holder.searchCity.setText(searchData
								.getDestination());
						holder.searchCity.setVisibility(View.VISIBLE);
					} else {
						holder.searchCity.setText("");
						holder.searchCity.setVisibility(View.GONE);
					}

				}

				// getType must be non-null here. If no type matches, the icon is cleared.
				if (searchData.getType().equalsIgnoreCase("hotel")) {
					holder.searchimage.setImageResource(R.drawable.hotel_search_icon);
				} else if (searchData.getType().equalsIgnoreCase("filter")) {
					holder.searchimage.setImageResource(R.drawable.ic_global_search_hint);
				} else if (searchData.getType()
						.equalsIgnoreCase("sightseeing")) {
					holder.searchimage.setImageResource(R.drawable.sight_seeing_search_icon);
				} else if (searchData.getType().equalsIgnoreCase("destination")) {
					holder.searchimage.setImageResource(R.drawable.destination_search_icon);

				} else if (searchData.getType()
						.equalsIgnoreCase("holidays_listing")) {
					holder.searchimage.setImageResource(R.drawable.ic_package);
				} else if (searchData.getType().equalsIgnoreCase("holiday")) {
					holder.searchimage.setImageResource(R.drawable.ic_package);
				} else if (searchData.getType()
						.equalsIgnoreCase("hotel_listing")) {
					holder.searchimage.setImageResource(R.drawable.hotel_search_icon);
				} else if (searchData.getType().equalsIgnoreCase("blog")) {
					holder.searchimage.setImageResource(R.drawable.ic_global_search_blog);
				} else {
					holder.searchimage.setImageDrawable(null);
				}
			}

		} else if (position != searchDataList.size() && searchData != null) {
			if (searchData.getValue() != null) {
				if (searchData.getValue().contains(", ")) {
					// Splits on comma plus space: "Goa, India" gives name "Goa" and city "India",
					// while "Goa, " gives a single part, so the city is cleared.
					String[] tempSearchData = searchData.getValue().split(", ");
					holder.searchName.setText(tempSearchData[0]);
					if (tempSearchData.length > 1) {
						holder.searchCity.setText(tempSearchData[1]);
					} else {
						holder.searchCity.setText("");
					}
					
				} else {
					holder.searchName.setText(searchData.getValue());
					holder.searchCity.setText("");
				}
				// Anything other than DESTINATION, RESORT or SIGHTSEE falls back to the hotel
				// icon.
				if (searchData.getGroup().equalsIgnoreCase("DESTINATION")) {
					holder.searchimage.setImageResource(R.drawable.destination_search_icon);
				} else if (searchData.getGroup().equalsIgnoreCase("RESORT")) {
					holder.searchimage.setImageResource(R.drawable.hotel_search_icon);
				} else if (searchData.getGroup().equalsIgnoreCase("SIGHTSEE")) {
					holder.searchimage.setImageResource(R.drawable.sight_seeing_search_icon);
				} else {
					holder.searchimage.setImageResource(R.drawable.hotel_search_icon);
				}
			} else if (searchData.getType() != null) {
				if (searchData.getType().equalsIgnoreCase("blog")) {
					holder.searchimage.setImageResource(R.drawable.ic_global_search_blog);
					holder.searchName.setText(searchData.getTitle1());
				} else if (searchData.getType().equalsIgnoreCase("holiday")) {
					holder.searchimage.setImageResource(R.drawable.ic_package);
					holder.searchName.setText(searchData.getTitle1());
				}

			}

			// The literal string "null" counts as no value. In that case the text is cleared.
			if (searchData.getTimeDiff() != null
					&& !searchData.getTimeDiff().equals("null")) {
				holder.time_diff_text.setText("" + searchData.getTimeDiff());
			} else {
				holder.time_diff_text.setText("");
			}
		}

		return convertView;
	}

	/**
	 * Per-row view cache stored as the row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	public class SearchHolder {
		private TextView searchName;
		private ImageView searchimage;
		private TextView searchCity;
		private TextView time_diff_text;

	}
}
