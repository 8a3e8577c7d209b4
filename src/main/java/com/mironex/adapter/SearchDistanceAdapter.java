/*
 * Lists search results with their distances, in one of two modes fixed by the constructor. The
 * SearchData constructor shows remote results, each with an optional distance string. When
 * addNewPlace is set, it also adds one trailing row that invites the user to add the searched
 * place. The GenericHotelSS constructor shows locally held hotels and sightseeing spots and works
 * out each one's distance in km from the user's stored location. getCount and getItem choose the
 * mode by whether searchDataList is non-null, getView by isInAppDump and searchData, and setData
 * and setInAppData swap in new lists.
 */
package com.mironex.adapter;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mironex.R;
import com.mironex.data.Singleton;
import com.mironex.manager.bean.GenericHotelSS;
import com.mironex.manager.bean.search.SearchData;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SearchDistanceAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater li;
	public ArrayList<SearchData> searchDataList;
	private SearchData searchData;
	private boolean isAddNewPlace;
	private String mSearchedText;
	/**
	 * Set only by the in-app constructor and setInAppData; null in the SearchData mode unless
	 * setInAppData is called.
	 */
	private ArrayList < GenericHotelSS > mInAppDump;
	/**
	 * True only for the in-app constructor; it keeps getView from reading searchDataList, which
	 * stays null in that mode.
	 */
	private boolean isInAppDump = false;
	/**
	 * Created only by the in-app constructor, and it allows at most two fraction digits.
	 */
	private DecimalFormat mDecimalFormat = null; 

	public SearchDistanceAdapter(Context context, ArrayList < GenericHotelSS > inAppData,boolean addNewPlace) {
		this.mContext = context;
		this.mInAppDump = inAppData;
		this.li = LayoutInflater.from(mContext);
		this.isAddNewPlace = addNewPlace;
		this.isInAppDump = true;
		mDecimalFormat = new DecimalFormat();
		mDecimalFormat.setMaximumFractionDigits(2);
	}
	
	public SearchDistanceAdapter(Context context, ArrayList<SearchData> getList,boolean isAddNewPlace,
			String searchedText) {
		this.mContext = context;
		this.searchDataList = getList;
		this.li = LayoutInflater.from(mContext);
		this.isAddNewPlace = isAddNewPlace;
		this.mSearchedText = searchedText;
	}
	
	@Override
	public int getCount() {
		// For example, 5 results with isAddNewPlace give 6 rows, the sixth being the add-place
		// row; without searchDataList the in-app list size is used.
		return ((searchDataList!=null) ? ((isAddNewPlace ? searchDataList.size() + 1 : searchDataList.size())) : mInAppDump.size());
	}

	@Override
	public Object getItem(int position) {
		// The add-place row's position equals the list size, so asking for it throws
		// IndexOutOfBoundsException.
		return ((searchDataList!=null) ? searchDataList.get(position) : mInAppDump.get(position));
	}
	
	public String getDistance(int pos) {
		// Reads the searchData field, which holds the row last bound in getView, and pos is not
		// used; a distance of "3.5" formats as "3.50" in the default locale.
		return String.format("%.2f", Double.valueOf(searchData.getDistance()));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// searchData is updated only for real result rows; on the add-place row it keeps the
		// previous row's entry, and any exception here is ignored.
		try{
			if(!isInAppDump) {
				if (position != searchDataList.size()) {
					searchData = searchDataList.get(position);
				}
			}
		}catch(Exception e){
		}
		
		SearchHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the layout root's own layout parameters are not
			// resolved against the list.
			convertView = li.inflate(R.layout.search_items_distance, null);
			holder = new SearchHolder();
			holder.searchName = (TextView) convertView.findViewById(R.id.search_name);
			holder.searchCity = (TextView) convertView.findViewById(R.id.search_city);
			holder.searchimage = (ImageView) convertView.findViewById(R.id.search_image);
			holder.time_diff_text = (TextView) convertView
					.findViewById(R.id.distance_diff_text);
			convertView.setTag(holder);
		} else {
			holder = (SearchHolder) convertView.getTag();
		}
		// Exceptions anywhere in binding, such as a non-numeric distance reaching Double.valueOf,
		// are caught and ignored, and the row keeps whatever was set before the throw.
		try{
			// The row after the last result offers adding a new place
			if (!isInAppDump && position == searchDataList.size()) {
				// An empty search text gives "Cannot find the place ?"; otherwise the text is
				// quoted, as in "Cannot find "Goa" ?".
				holder.searchName.setText("Cannot find "
						+ ((mSearchedText.equals("")) ? "the place" : "\""
								+ mSearchedText + "\"") + " ?");
				holder.searchCity.setText("Add to MiroNex to start reviewing");
				holder.searchimage.setImageResource(R.drawable.ic_add_more_greenicon);
			} else if (searchData != null) {
				if (searchData.getValue() != null) {
					// Excluding a trailing comma guarantees that split gives at least two parts:
					// "Paris,France" gives name "Paris" and city "France", while "Paris," is shown
					// whole.
					if (searchData.getValue().contains(",") && !searchData.getValue().endsWith(",")) {
						String[] tempSearchData = searchData.getValue().split(",");
						holder.searchName.setText(tempSearchData[0]);
						holder.searchCity.setText(tempSearchData[1]);
					} else {
						holder.searchName.setText(searchData.getValue());
						holder.searchCity.setText("");
					}
					// There is no fallback icon, so an unmatched group leaves the icon the
					// recycled view last showed.
					if (searchData.getGroup().equalsIgnoreCase("DESTINATION")) {
						holder.searchimage.setImageResource(R.drawable.destination_search_icon);
					} else if (searchData.getGroup().equalsIgnoreCase("RESORT")) {
						holder.searchimage.setImageResource(R.drawable.hotel_search_icon);
					} else if (searchData.getGroup().equalsIgnoreCase("SIGHTSEE")) {
						holder.searchimage.setImageResource(R.drawable.sight_seeing_search_icon);
					}
					else if (searchData.getGroup().equalsIgnoreCase("AIRPORT")) {
						holder.searchimage.setImageResource(R.drawable.airport_search_icon);
					}
					
					if(searchData.getDistance() != null && !searchData.getDistance().equals("")){
						// For example, "3.5" is shown as "3.50 Km".
						String distance = String.format("%.2f", Double.valueOf(searchData.getDistance()));
						holder.time_diff_text.setText(distance + " Km");
					} else {
						holder.time_diff_text.setText("");
					}
				}
			} else {
				// In-app mode: position indexes mInAppDump directly.
				GenericHotelSS aHotel = mInAppDump.get(position);
				holder.searchName.setText(aHotel.getName());
				holder.searchCity.setText("");
				// Only hotel and sightseeing types set an icon; other types keep the recycled one.
				if (aHotel.getType().equalsIgnoreCase("hotel")) {
					holder.searchimage.setImageResource(R.drawable.hotel_search_icon);
		        } else if (aHotel.getType().equalsIgnoreCase("sightseeing")) {
		        	holder.searchimage.setImageResource(R.drawable.sight_seeing_search_icon);
		        }
				if(Singleton.getInstance().userinfo != null && Singleton.getInstance().userinfo.location != null){
					// distanceBetween writes metres into distance[0], and dividing by 1000 gives
					// km, so 1234.5 m is shown as "1.23 Km" with at most two fraction digits.
					float[] distance = new float[1];
					Location.distanceBetween(Singleton.getInstance().userinfo.location.getLatitude(),Singleton.getInstance().userinfo.location.getLongitude(),aHotel.getLatitude(),aHotel.getLongitude(),distance);
					float dist = (distance[0])/1000;
					holder.time_diff_text.setText(mDecimalFormat.format(dist) + " Km");
				} else {
					holder.time_diff_text.setText("");
				}
			}
		}catch(Exception e) {
		}
		

		return convertView;
	}
	
	/**
	 * The list held before is emptied in place before the reference is swapped. Passing that same
	 * list in again therefore leaves it empty, and any other holder of the old list sees it
	 * cleared.
	 */
	public void setInAppData(ArrayList < GenericHotelSS > allHotelsSS) {
		if (mInAppDump != null) {
			mInAppDump.clear(); 
        }
		mInAppDump =null;
		mInAppDump = allHotelsSS;
		
	}
	
	/**
	 * Same clear-then-replace rule as setInAppData; once this list is set, getCount and getItem
	 * read from it instead of the in-app list.
	 */
	public void setData(ArrayList < SearchData > searchData) {
		if (searchDataList != null) {
			searchDataList.clear(); 
        }
		searchDataList =null;
		searchDataList = searchData;
		
	}

	public class SearchHolder{
		private TextView searchName;
		private ImageView searchimage;
		private TextView searchCity;
		private TextView time_diff_text;
		
	}

}
