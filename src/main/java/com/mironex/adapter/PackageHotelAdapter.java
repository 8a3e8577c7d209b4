/*
 * Lists the hotels of one package destination, reusing the destination_item row layout with its
 * destination-name and more-hotels views hidden. Each row shows the hotel name plus its rating
 * text and bar, and both are hidden when the rating truncates to zero.
 */
package com.mironex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mironex.R;
import com.mironex.manager.bean.packages.HotelModel;

import java.util.ArrayList;

public class PackageHotelAdapter extends BaseAdapter {


    /**
     * The initial empty list is replaced by the constructor's argument, which is then shared by
     * reference.
     */
    private ArrayList<HotelModel> mDestHotelList = new ArrayList<HotelModel>();

    private Context mContext;

    public PackageHotelAdapter(Context nContext, ArrayList<HotelModel> nPackageEnqDestList) {
        mContext = nContext;
        mDestHotelList = nPackageEnqDestList;
    }

    @Override
    public int getCount() {
        return mDestHotelList.size();
    }

    @Override
    public HotelModel getItem(int position) {
        return mDestHotelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id does not follow its item if the list is reordered.
        return position;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        PackageHotelViewHolder holder;

        HotelModel oDestHotelItem = mDestHotelList.get(pos);

        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.destination_item, viewGroup, false);
            // Hidden only when a row is first inflated; recycled rows keep this state, so getView
            // never has to reset it.
            convertView.findViewById(R.id.morehotels).setVisibility(View.GONE);
            holder = new PackageHotelViewHolder();
            holder.mtvDestName = (TextView) convertView
                    .findViewById(R.id.tv_DestName);
            holder.mtvDestName.setVisibility(View.GONE);
            holder.mTvHotelName = (TextView) convertView
                    .findViewById(R.id.tv_HotelName);
            holder.mRatingBarPackageHotel = (RatingBar) convertView
                    .findViewById(R.id.ratingBarPackageHotel);


            holder.mRatingString = (TextView) convertView.findViewById(R.id.tvRatingValue);

            // The bar swallows all touches so it stays read-only; unlike the destination adapter,
            // setIsIndicator is not called.
            holder.mRatingBarPackageHotel.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true; // <- disable the touch
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (PackageHotelViewHolder) convertView.getTag();
        }
        holder.mTvHotelName.setText(oDestHotelItem.getHotelName());

        // Truncating to int hides the rating for anything under 1, such as 0.8. Otherwise a value
        // like 4.2 is shown as text and, through its string form, as a 4.2f bar.
        if (oDestHotelItem.getTotalRating().intValue() == 0) {
            holder.mRatingString.setVisibility(View.GONE);
            holder.mRatingBarPackageHotel.setVisibility(View.GONE);
        } else {
            holder.mRatingString.setVisibility(View.VISIBLE);
            holder.mRatingBarPackageHotel.setVisibility(View.VISIBLE);

            holder.mRatingString.setText(oDestHotelItem.getTotalRatingString());
            holder.mRatingBarPackageHotel.setRating(Float.parseFloat(String.valueOf(
                    oDestHotelItem.getTotalRating())));
        }

        return convertView;
    }

    public class PackageHotelViewHolder {
        private TextView mtvDestName = null;
        private TextView mTvHotelName = null;
        private RatingBar mRatingBarPackageHotel = null;
        private TextView mRatingString = null;
    }
}
