/*
 * Supplies a list view with one row per ResultModel, showing only its title. Each row's TextView
 * is looked up once and kept in a holder stored in the row's tag, so recycled rows skip the
 * lookup.
 */
package com.mironex.holidays.enquiryscreens;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mironex.R;
import com.mironex.manager.bean.packages.ResultModel;

import java.util.List;

public class SearchCityAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater li;
	/**
	 * getCount and getView read this field on every call. The constructor stores the caller's list
	 * itself, not a copy.
	 */
	public List<ResultModel> mCitySearchResult;

	public SearchCityAdapter(Context nContext, List<ResultModel> nCitySearchResult) {
		mContext = nContext;
		li = LayoutInflater.from(mContext);
		mCitySearchResult = nCitySearchResult;
	}

	@Override
	public int getCount() {
		return mCitySearchResult.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public class SearchCityViewHolder {
		private TextView mtvCityName = null;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup viewGroup) {

		ResultModel resultModel = mCitySearchResult.get(pos);

		SearchCityViewHolder holder;
		// A null convertView means no row is free for reuse, so a new row is inflated and its
		// holder is cached in the tag. A reused row gets its holder back from that tag.
		if (convertView == null) {
			convertView = li.inflate(R.layout.search_item, viewGroup, false);
			holder = new SearchCityViewHolder();
			holder.mtvCityName = (TextView) convertView.findViewById(R.id.tvCityName);
			convertView.setTag(holder);
		} else {
			holder = (SearchCityViewHolder) convertView.getTag();
		}

		holder.mtvCityName.setText(resultModel.getTitle());
		return convertView;
	}

}
