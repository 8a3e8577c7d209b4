/*
 * Shows one filter category's subcategories as a RecyclerView list of checkbox rows, each labelled
 * with its name and hotel count. The adapter works directly on the list it is given and writes
 * each check change back into that list's items, so whoever holds the list sees the current
 * selection through getSubCategoryList. Star-rating categories show their numeric names as filled
 * and hollow stars. In the with-whom category, checking a row unchecks the previously checked one.
 */
package com.mironex.filtersort;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mironex.R;

import java.util.ArrayList;
import java.util.List;

public class FilterSubCategoryAdapter extends RecyclerView.Adapter<FilterSubCategoryAdapter.ViewHolder> {

    /**
     * Replaced as a whole by resetAdapterData. Check state lives in these items, not in the row
     * views.
     */
    private List<FilterSortActivity.SubCategoryChecked> mList;
    private final LayoutInflater mInflater;
    private final Context mContext;
    /**
     * Row most recently checked, used only to uncheck it when another row is checked in the
     * single-choice category. Unchecking a row does not reset it.
     */
    private int lastCheckedPosition = -1;
    private int categoryType = -1; // -1 for simple, 1 for star, 2 for special

    FilterSubCategoryAdapter(Context context, int category_id, List<FilterSortActivity.SubCategoryChecked> filters) {
        this.mContext = context;
        this.mList = filters;
        mInflater = LayoutInflater.from(context);

        // The category id is matched against the SpecialCategory ids. Any other id keeps plain
        // text labels.
        if (category_id == HotelFilterData.SpecialCategory.STAR_RATINGS.getId())
            categoryType = 1;
        else if (category_id == HotelFilterData.SpecialCategory.WITH_WHOM.getId())
            categoryType = 2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = mInflater.inflate(R.layout.item_simple_checkbox, parent, false);
        return new ViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FilterSortActivity.SubCategoryChecked childMainItem = mList.get(position);

        int total = childMainItem.getTotal();
        String header;

        if (categoryType == 1) { // star, convert number to star
            // The name must parse to an integer from 0 to 5: parseInt throws on other text, and a
            // value above 5 makes the hollow-star array size negative. For "3" the header is three
            // filled stars then two hollow ones, each followed by spaces, inside a big tag.
            int val = Integer.parseInt(mList.get(position).getName());
            // A new char array holds only NUL characters, so replacing each NUL repeats the star
            // string val times.
            header = "<big>" + new String(new char[val]).replace("\0", "\u2605        ")
                    + new String(new char[5 - val]).replace("\0", "\u2606        ") + "</big>";

        } else
            header = childMainItem.getName();

        // Rows with a zero count stay in the list but hide the checkbox and disable the label, so
        // tapping the label does nothing.
        if (total == 0) {
            holder.checkbox.setVisibility(View.INVISIBLE);
            holder.headerView.setEnabled(false);
        } else {
            holder.checkbox.setVisibility(View.VISIBLE);
            holder.headerView.setEnabled(true);
        }

        // The count goes after any star markup, and Html.fromHtml renders both; a plain name
        // "Pool" with 4 hotels shows as "Pool (4)".
        header += " (" + total + ")";
        holder.headerView.setText(Html.fromHtml(header));
        holder.checkbox.setTag(position);
        holder.checkbox.setChecked(childMainItem.isChecked());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Swaps in a new list and redraws every row. lastCheckedPosition is not cleared here.
     */
    void resetAdapterData(ArrayList<FilterSortActivity.SubCategoryChecked> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    List<FilterSortActivity.SubCategoryChecked> getSubCategoryList() {
        return mList;
    }

    /**
     * Each holder listens to its own label and checkbox. A label tap toggles the checkbox, which
     * then runs onCheckedChanged.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        private TextView headerView;
        private CheckBox checkbox;

        public ViewHolder(View itemView) {
            super(itemView);

            headerView = (TextView) itemView.findViewById(R.id.simple_textview);
            checkbox = (CheckBox) itemView.findViewById(R.id.simple_checkbox);

            tintCheckbox(checkbox, R.color.hotel_theme_color);

            headerView.setOnClickListener(this);
            checkbox.setOnCheckedChangeListener(this);
        }

        @Override
        public void onClick(View view) {
            checkbox.setChecked(!checkbox.isChecked());
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Uses the holder's current adapter position, so the change is written to the item now
            // shown in this row.
            int pos = getAdapterPosition();

            FilterSortActivity.SubCategoryChecked subCategoryChecked = mList.get(pos);
            subCategoryChecked.setChecked(isChecked);

            // Only in the single-choice category, and only when a different row is being checked,
            // the earlier row is unchecked in the data and redrawn. For example, with row 1
            // checked, checking row 3 sets row 1's item to false and then records 3.
            if (categoryType == 2 && lastCheckedPosition != -1 && lastCheckedPosition != pos && isChecked) { // radio behavior
                mList.get(lastCheckedPosition).setChecked(false);
                notifyItemChanged(lastCheckedPosition);
            }

            if (isChecked)
                lastCheckedPosition = pos;
        }
    }

    /**
     * Builds a two-state colour list: grey when unchecked and the given colour when checked.
     * ColorStateList uses the first spec that matches, and the negative entry means the checked
     * state is absent. The list is applied to a DrawableCompat-wrapped check drawable so tinting
     * works through the compat layer.
     */
    @SuppressLint("PrivateResource")
    private void tintCheckbox(@NonNull CheckBox radioButton, int color) {
        int[][] states = {
                {-android.R.attr.state_checked},
                {android.R.attr.state_checked}
        };

        int[] colors = {
                Color.parseColor("#FF757575"),
                mContext.getResources().getColor(color)
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        Drawable wrappedDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(radioButton.getContext(), R.drawable.abc_btn_check_material));
        DrawableCompat.setTintList(wrappedDrawable, colorStateList);
        radioButton.setButtonDrawable(wrappedDrawable);
    }

}
