/*
 * Feeds a list of amenities to an Android list view, inflating one icon-and-name row per position
 * and reusing rows through a holder kept in each row's tag. Positions run over the list twice, and
 * icons come from the image loader shared as a static field on HotelBaseActivity, which the
 * constructor creates and initialises before any row is drawn.
 */
package com.mironex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mironex.HotelBaseActivity;
import com.mironex.R;
import com.mironex.manager.bean.hoteldetails.Amenities;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AmenitiesAdapter extends BaseAdapter{
	private ArrayList<Amenities> mAmenities = null;
	private Context mContext;
	
	public AmenitiesAdapter(Context context, ArrayList<Amenities> amenities){
		mContext = context;
		mAmenities = amenities;
		// The loader is shared static state; creating and init-checking it here lets getView call
		// displayImage directly.
		if (HotelBaseActivity.imageLoader == null)
			HotelBaseActivity.imageLoader = ImageLoader.getInstance();
		HotelBaseActivity.checkImageLoaderInit(context);
	}

	@Override
	public int getCount() {
		// Reports twice the list size, so the list repeats once: 3 amenities give 6 positions, and
		// a null list gives zero rows.
		return mAmenities != null ? mAmenities.size() * 2 : 0;
	}

	@Override
	public Amenities getItem(int position) {
		// Modulo wraps the position back onto the list, so with 3 amenities position 4 maps to
		// index 1, the same amenity as position 1.
		return mAmenities.get(position  % mAmenities.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Amenities amenity = getItem(position); // The item represented by this view.

        final AmenitiesHolder holder; // View lookup cache stored in tag
        if (convertView == null) {
            // Inflate the layout according to the view type
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_amenities, parent, false);
            
            // Initialize holder and cache the views in View's tag field
            holder = new AmenitiesHolder();
            holder.ivImage = (ImageView) convertView.findViewById(R.id.la_imageview_image);
            holder.tvName =  (TextView) convertView.findViewById(R.id.la_textview_name);
            convertView.setTag(holder);
        } else {
            // View is being recycled, retrieve the viewHolder object from tag
            holder = (AmenitiesHolder) convertView.getTag();
        }

        // Populate the item row with the data
        if(amenity.getIconUrl() != null && !amenity.getIconUrl().equals("")){
        	HotelBaseActivity.imageLoader.displayImage(amenity.getIconUrl(), holder.ivImage);
        }else{
        	// Cancels any load still pending on a reused row, so an icon requested for an earlier
        	// amenity cannot arrive later and cover this blank white cell.
        	HotelBaseActivity.imageLoader.cancelDisplayTask(holder.ivImage);
        	holder.ivImage.setImageDrawable(null);
        	holder.ivImage.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        holder.tvName.setText(amenity.getName()); // amenity name
        return convertView;
    }
	
	/**
	 * Caches the row's two views in the row tag so a reused row skips findViewById.
	 */
	private class AmenitiesHolder{
		private ImageView ivImage;
		private TextView tvName;
	}
}
