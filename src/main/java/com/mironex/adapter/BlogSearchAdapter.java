/*
 * Shows blog search results as rows with a title and a cover thumbnail. Rows are recycled through
 * a holder, and each row view carries its post as a keyed tag so that click handling can read it
 * back. Cover images go through HotelBaseActivity.imageLoader, which must already be initialised,
 * as BlogListAdapter's constructor does. setData replaces the result list without redrawing, and
 * addSearchResults appends and refreshes.
 */
package com.mironex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mironex.HotelBaseActivity;
import com.mironex.R;
import com.mironex.manager.bean.blog.Blogs;
import com.mironex.viewer.TypefacedTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class BlogSearchAdapter extends BaseAdapter {

	private Context mContext = null;
	private ArrayList<Blogs> mResults = null;
	private DisplayImageOptions mOptions = null;

	public BlogSearchAdapter(Context context, ArrayList<Blogs> results) {
		mContext = context;
		mResults = results;

		// Memory caching is on but disk caching is off, so search thumbnails are not written to
		// the loader's disk cache.
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_blog_placeholder)
				.showImageForEmptyUri(R.drawable.bg_blog_placeholder)
				.showImageOnFail(R.drawable.bg_blog_placeholder).cacheInMemory(true).cacheOnDisk(false)
				.considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		return (mResults != null) ? mResults.size() : 0;
	}

	@Override
	public Blogs getItem(int position) {
		return mResults.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchHolder holder = null;
		if (convertView == null) {
			convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.layout_blog_search_item, parent, false);

			holder = new SearchHolder();
			holder.ivCoverPhoto = (ImageView) convertView
					.findViewById(R.id.blsi_imageview_cover);
			holder.ttvTitle = (TypefacedTextView) convertView
					.findViewById(R.id.blsi_textview_title);
			convertView.setTag(holder);
		} else {
			holder = (SearchHolder) convertView.getTag();
		}

		holder.ttvTitle.setText(mResults.get(position).getTitle());

		// Rows without a cover URL get the app launcher icon, so that a recycled row does not keep
		// another post's image.
		if (mResults.get(position).getCoverPhoto() != null && mResults.get(position).getCoverPhoto().getUrl() != null){
			HotelBaseActivity.imageLoader.displayImage(mResults.get(position)
						.getCoverPhoto().getUrl(), holder.ivCoverPhoto, mOptions);
		} else {
			holder.ivCoverPhoto.setImageResource(R.mipmap.ic_launcher); //set app icon in no image
		}
		// The post is stored under the title view's id as a key, which keeps it apart from the
		// holder stored as the plain tag.
		convertView.setTag(R.id.blsi_textview_title, mResults.get(position));
		return convertView;
	}

	/**
	 * Swaps in the new list but does not call notifyDataSetChanged, so callers must refresh the
	 * list themselves. A null argument keeps the current results.
	 */
	public void setData(ArrayList<Blogs> results) {
		if (results != null) {
			if (mResults != null) {
				mResults = null;
			}
			mResults = results;
		}
	}

	public void addSearchResults(ArrayList<Blogs> results) {
		if (results != null) {
			// With no current list, the caller's list itself is adopted, so later appends also
			// change that list.
			if (mResults == null)
				mResults = results;
			else
				mResults.addAll(results);
			notifyDataSetChanged();
		}
	}

	private class SearchHolder {
		public ImageView ivCoverPhoto;
		public TypefacedTextView ttvTitle;
	}

}
