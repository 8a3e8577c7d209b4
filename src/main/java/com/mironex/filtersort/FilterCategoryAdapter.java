/*
 * Shows the categories supplied by the host as list rows, each with a title, an optional subtitle
 * and an arrow. A row marked enabled opens the sub-category screen by calling the listener's
 * switchFragment with SUB_CATEGORY_FRAG and the row position. Disabled rows are greyed out and
 * ignore clicks.
 */
package com.mironex.filtersort;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mironex.R;

import java.util.List;

public class FilterCategoryAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final HotelFilterListener mListener;
    /**
     * Held by reference and not copied, so changes to the host's list appear after
     * notifyDataSetChanged.
     */
    private final List<FilterSortActivity.CategoryChecked> mList;

    public FilterCategoryAdapter(Context ctx, List<FilterSortActivity.CategoryChecked> list, HotelFilterListener listener) {
        mList       = list;
        mListener   = listener;
        mInflater   = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions; for example, row 3 has id 3.
        return (long) position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // Inflates and caches child views only for a new row; a recycled row reuses the ViewHolder
        // stored in its tag.
        if (convertView == null) {
            convertView         = mInflater.inflate(R.layout.item_category_adapter, parent, false);
            viewHolder          = new ViewHolder();

            viewHolder.headerView       =(TextView) convertView.findViewById(R.id.simple_header);
            viewHolder.subheaderView    =(TextView) convertView.findViewById(R.id.simple_subheader);
            viewHolder.itemView         =(RelativeLayout) convertView.findViewById(R.id.main_ll);
            viewHolder.ivArrow          =(ImageView)convertView.findViewById(R.id.iv_arrow);
            convertView.setTag(viewHolder);

        }else{
            viewHolder                   = (ViewHolder) convertView.getTag();
        }

        FilterSortActivity.CategoryChecked childMainItem = mList.get(position);

        viewHolder.headerView.setText(childMainItem.getCategory_name());

        // The subtitle must not be null; an empty one hides the subtitle line so the title stands
        // alone.
        if (childMainItem.getSubtitle().length() > 0) {
            viewHolder.subheaderView.setText(childMainItem.getSubtitle());
            viewHolder.subheaderView.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.subheaderView.setVisibility(View.GONE);
        }

        // Both branches set the listener, arrow and enabled state, because a recycled row may
        // still carry those of an earlier item.
        if(childMainItem.isEnabled()) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at binding time, so the click reports the position this
                    // row was last bound to.
                    mListener.switchFragment(FilterSortActivity.SUB_CATEGORY_FRAG, position);
                }
            });
            viewHolder.ivArrow.setVisibility(View.VISIBLE);
            viewHolder.headerView.setEnabled(true);
        }
        else {
            viewHolder.itemView.setOnClickListener(null);
            viewHolder.ivArrow.setVisibility(View.GONE);
            viewHolder.headerView.setEnabled(false);
        }

        return convertView;
    }

    protected class ViewHolder {
        private TextView headerView;
        private TextView subheaderView;
        private RelativeLayout itemView;
        private ImageView ivArrow;
    }
}
