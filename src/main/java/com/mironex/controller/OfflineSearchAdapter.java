/*
 * Lists offline search results in rows that reuse the search_items layout. setData swaps in a new
 * list and refreshes the view. getView binds the name, the destination and a type icon, and stores
 * the result in the row's tag. A single shared click listener reads that tag to call back into
 * SearchScreen.
 */
package com.mironex.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mironex.R;
import com.mironex.SearchScreen;
import com.mironex.manager.OfflineSearchResult;

import java.util.ArrayList;

/**
 * Rows of the offline search on SearchScreen: hotels (type 0), sightseeing (1) and destinations
 * (2) found in the downloaded data. A tap goes to SearchScreen.offlineResultsClicked.
 */
public class OfflineSearchAdapter extends BaseAdapter {

    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Starts empty so the list shows nothing before setData; setData keeps the caller's list
     * rather than a copy.
     */
    private ArrayList<OfflineSearchResult> mResults = new ArrayList<>();

    public OfflineSearchAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<OfflineSearchResult> results) {
        mResults = results;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mResults.size();
    }

    @Override
    public OfflineSearchResult getItem(int position) {
        return mResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This setup runs only for new rows; recycled rows keep the hidden time text and the
        // listener.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_items, parent, false);
            convertView.findViewById(R.id.time_diff_text).setVisibility(View.GONE);
            convertView.setOnClickListener(rowClickListener);
        }
        final OfflineSearchResult result = mResults.get(position);
        ((TextView) convertView.findViewById(R.id.search_name)).setText(result.getName());
        TextView city = (TextView) convertView.findViewById(R.id.search_city);
        city.setText(result.getDestName());
        // Destination rows (type 2) hide the city line.
        city.setVisibility(result.getType() == 2 ? View.GONE : View.VISIBLE);
        ImageView icon = (ImageView) convertView.findViewById(R.id.search_image);
        // Any type other than 0 or 1 gets the destination icon.
        icon.setImageResource(result.getType() == 0 ? R.drawable.hotel_search_icon
                : result.getType() == 1 ? R.drawable.sight_seeing_search_icon : R.drawable.destination_search_icon);
        // The row is re-tagged on every bind, so a recycled row reports its current result.
        convertView.setTag(result);
        return convertView;
    }

    /**
     * The context must be a SearchScreen, and the result id must parse as an int.
     */
    private final View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            OfflineSearchResult result = (OfflineSearchResult) view.getTag();
            ((SearchScreen) mContext).offlineResultsClicked(view, result.getType(), Integer.parseInt(result.getId()));
        }
    };
}
