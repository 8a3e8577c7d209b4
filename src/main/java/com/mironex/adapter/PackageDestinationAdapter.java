/*
 * Fills a list with one row per DestinationModel: the destination name, its first hotel's name and
 * rating, and a more-hotels label when the destination has several hotels. Rows come from the
 * destination_item layout and are recycled through a holder kept in each view's tag. The list
 * passed to the constructor is used by reference.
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
import com.mironex.manager.bean.packages.DestinationModel;

import java.util.List;

public class PackageDestinationAdapter extends BaseAdapter {

    private List<DestinationModel> m_PackageEnqDestList = null;

    private Context mContext;

    public PackageDestinationAdapter(Context ctx, List<DestinationModel> n_PackageEnqDestList) {
        mContext = ctx;
        m_PackageEnqDestList = n_PackageEnqDestList;
    }

    @Override
    public int getCount() {
        return m_PackageEnqDestList.size();
    }

    @Override
    public DestinationModel getItem(int position) {
        return m_PackageEnqDestList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so an id stays with its item only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        PackageDestViewHolder holder;

        DestinationModel o_DestList = m_PackageEnqDestList.get(pos);

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.destination_item, viewGroup,
                    false);
            holder = new PackageDestViewHolder();
            holder.m_tvDestName = (TextView) convertView
                    .findViewById(R.id.tv_DestName);
            holder.moreHotels = (TextView) convertView
                    .findViewById(R.id.morehotels);
            holder.m_tvHotelName = (TextView) convertView
                    .findViewById(R.id.tv_HotelName);
            holder.m_ratingBarPackageHotel = (RatingBar) convertView
                    .findViewById(R.id.ratingBarPackageHotel);

            holder.mRatingString = (TextView) convertView.findViewById(R.id.tvRatingValue);

            // Marked as an indicator and given a touch listener that consumes every event, so the
            // user cannot change the bar; both are set once per inflated view.
            holder.m_ratingBarPackageHotel.setIsIndicator(true);

            holder.m_ratingBarPackageHotel.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true; // <- disable the touch
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (PackageDestViewHolder) convertView.getTag();
        }

        holder.m_tvDestName.setText(o_DestList.getDestinationName());
        // Only the first hotel is shown; an empty hotel list would throw IndexOutOfBoundsException
        // here.
        holder.m_tvHotelName.setText(o_DestList.getHotels().get(0)
                .getHotelName());

        // Compares the truncated integer, so any rating below 1, for example 0.5, hides the rating
        // text and bar just as 0 does.
        if (o_DestList.getHotels().get(0).getTotalRating().intValue() == 0) {
            holder.mRatingString.setVisibility(View.GONE);
            holder.m_ratingBarPackageHotel.setVisibility(View.GONE);
        } else {
            holder.mRatingString.setVisibility(View.VISIBLE);
            holder.m_ratingBarPackageHotel.setVisibility(View.VISIBLE);

            holder.mRatingString.setText(o_DestList.getHotels().get(0).getTotalRatingString());
            // Converts through the rating's string form; for example 3.5 becomes "3.5" and then
            // 3.5f for the bar.
            holder.m_ratingBarPackageHotel.setRating(Float
                    .parseFloat(String.valueOf(o_DestList.getHotels().get(0)
                            .getTotalRating())));
        }

        // The label appears only when there are at least two hotels; visibility is set both ways
        // because views are recycled.
        if (o_DestList.getHotels().size() <= 1) {
            holder.moreHotels.setVisibility(View.GONE);
        } else {
            holder.moreHotels.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public class PackageDestViewHolder {
        TextView m_tvDestName = null;
        TextView m_tvHotelName = null;
        TextView moreHotels = null;
        RatingBar m_ratingBarPackageHotel = null;
        private TextView mRatingString = null;
    }
}
