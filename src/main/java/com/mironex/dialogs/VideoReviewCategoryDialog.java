/*
 * Shows a video-review dialog whose single layout holds two panels: a grid of categories and a
 * rating box of numbered text views. Callers open it through showSelectionGrid, collectRating or
 * collectOverallRating. Each of these calls show() and then switches which panel is visible. User
 * actions go back through the OnButtonClickListener set with setRatingClickListener. Grid taps
 * report their position, and rating taps report mCategoryIndex (set by the last collectRating)
 * with the tapped number. The isBack flag makes the back key need two presses before the dialog
 * exits.
 */
package com.mironex.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mironex.HIQConstant;
import com.mironex.R;

public class VideoReviewCategoryDialog extends Dialog {

    /**
     * Number parsed from the tapped rating view's label. setSelectedRating highlights every label
     * whose value is at most this number.
     */
    public int mRatingChosen;
    /**
     * Upper-cased name of the category most recently passed to collectRating.
     */
    public String mCategorySelected;
    public View mGridLayout;

    private GridAdapter mAdapter;
    /**
     * mCategoryIndex is set only by collectRating and is echoed back in onRatingClick.
     * mGridSelectedPosition holds the last tapped grid cell.
     */
    private  int mCategoryIndex, mGridSelectedPosition;
    /**
     * isBack records that one back press has already shown the warning toast. The submit and
     * back-to-list taps clear it so the warning appears again.
     */
    private boolean isBack, mGridHidden = false, mAnim = false;
    /**
     * Supplies parallel arrays indexed by category position: icons, selected icons, names and
     * segment counts. The grid adapter and collectRating read them directly.
     */
    private HIQConstant.VideoReviewType mVideoReviewType;
    private Context mContext;
    private TextView  mTvTitle = null;
    public TextView mTvVrSubmit = null;
    private TextView mTvBackToCatList = null;



    public VideoReviewCategoryDialog(Context context, int theme,HIQConstant.VideoReviewType videoReviewType) {
        super(context, theme);
        mContext = context;
        mVideoReviewType = videoReviewType;
    }

    public VideoReviewCategoryDialog(Context context,HIQConstant.VideoReviewType videoReviewType) {
        super(context);
        mContext = context;
        mVideoReviewType = videoReviewType;


    }

    /**
     * This constructor leaves mVideoReviewType null, so onCreate skips building the grid and its
     * adapter.
     */
    protected VideoReviewCategoryDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature must be requested before setContentView; Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the layout's own panels show, with no default
        // dialog frame.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));
        setContentView(R.layout.video_review_category);
        (findViewById(R.id. rating_dialog)).setVisibility(View.VISIBLE);
        mGridLayout = findViewById(R.id.grid_layout);
        mTvTitle = (TextView) findViewById(R.id.tvVrTitle);
        mTvVrSubmit = (TextView) findViewById(R.id.tvVrSubmit);
        mTvBackToCatList = (TextView) findViewById(R.id.tvBackToCatList);
        mTvBackToCatList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    // Clears the pending back-press warning so the next back key warns again
                    // instead of exiting.
                    isBack = false;
                    mClickListener.onBackToCatList();
                }
            }
        });
        mTvVrSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    isBack = false;
                    // The grid is hidden before the listener runs, so the listener can open
                    // another panel on a clean state.
                    hideSelectionGrid();
                    mClickListener.onSubmitClick();
                }
            }
        });

        //setting category grid view
        LinearLayout ratingBox = (LinearLayout) findViewById(R.id.rating_box);
        // The grid is wired only when a review type exists, because the adapter reads its arrays
        // for count and contents.
        if (mVideoReviewType != null) {
            GridView gridView;
            gridView = (GridView) findViewById(R.id.gridview);
            mAdapter = new GridAdapter();
            gridView.setAdapter(mAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    mGridSelectedPosition = position;
                    if (mClickListener != null) {
                        mClickListener.onGridSelection(mGridSelectedPosition);
                    }
                }
            });
        }

        //Rating box selection
        View.OnClickListener ratingBoxClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every child of rating_box must be a TextView with a numeric label; a non-numeric
                // label throws NumberFormatException here.
                mRatingChosen = Integer.valueOf(((TextView) v).getText().toString());
                setSelectedRating();
                // Siblings are made unclickable so a second tap during the delay cannot queue a
                // second callback. collectRating and collectOverallRating make them clickable
                // again.
                ViewGroup box = (ViewGroup) v.getParent();
                for (int i = 0; i < box.getChildCount(); i++) {
                    box.getChildAt(i).setClickable(false);
                }
                // The 300 ms delay lets the highlight be seen before hiding. For example, tapping
                // "3" highlights labels 1 to 3, then calls onRatingClick(mCategoryIndex, 3) and
                // hides the dialog.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mClickListener != null) {
                            mClickListener.onRatingClick(mCategoryIndex, mRatingChosen);
                        }
                        hide();
                    }
                }, 300);
            }
        };

        for (int i = 0; i < ratingBox.getChildCount(); i++) {
            View v = ratingBox.getChildAt(i);
            v.setOnClickListener(ratingBoxClickListener);

            LinearLayout.LayoutParams linParams = (LinearLayout.LayoutParams)v.getLayoutParams();
        }
    }
    //shows the category selection grid and hides the rating dialog
    public void showSelectionGrid(boolean isSubmit, boolean showSubmit) {

        // show() comes first because the first show runs onCreate, which creates mGridLayout,
        // mAdapter and the title views used below. Without a review type, mAdapter stays null.
        show();

        mGridLayout.setVisibility(View.VISIBLE);
        // Rebinding the cells refreshes each icon and text colour from the current segment counts.
        mAdapter.notifyDataSetChanged();
        // Outside touches are ignored, but the back key still reaches onBackPressed.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(true);
        (findViewById(R.id. rating_dialog)).setVisibility(View.GONE);
        // Submit is shown only when isSubmit is true and showSubmit is false, which also changes
        // the title. In both branches the later GONE call leaves the back-to-list link hidden.
        if (isSubmit && !showSubmit) {
            mTvTitle.setText("What would you like to record next");
            mTvVrSubmit.setVisibility(View.VISIBLE);
            mTvBackToCatList.setVisibility(View.VISIBLE);
            mTvBackToCatList.setVisibility(View.GONE);
        }  else {
            mTvVrSubmit.setVisibility(View.GONE);
            mTvBackToCatList.setVisibility(View.VISIBLE);
            mTvBackToCatList.setVisibility(View.GONE);
        }

    }

    /**
     * hide() keeps the dialog created, so a later show() reuses the same views without running
     * onCreate again.
     */
    public void hideSelectionGrid() {
        hide();
        mGridLayout.setVisibility(View.GONE);
    }

    @Override
    public Bundle onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    /**
     * Builds one cell per entry of mResource. getItemId returns 0 for every position.
     */
    private class GridAdapter extends BaseAdapter {

        /**
         * These fields are overwritten on each getView call and only refer to the most recently
         * bound cell.
         */
        ImageView imageView;
        TextView textView;

        @Override
        public int getCount() {
            return mVideoReviewType.mResource.length;
        }

        @Override
        public Object getItem(int position) {
            return mVideoReviewType.mResource[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflation happens only when the grid has no recycled cell; a recycled cell is
            // rebound in full below.
            if (convertView == null) {
                convertView = VideoReviewCategoryDialog.this.getLayoutInflater().inflate(R.layout.category_grid, parent, false);
            }

            imageView = (ImageView) convertView.findViewById(R.id.icon);
            textView = (TextView) convertView.findViewById(R.id.name);
            // A category with at least one recorded segment gets its selected icon and highlight
            // colour; zero segments gets the plain icon and grid text colour.
            if (mVideoReviewType.mNumberOfVideoSegments[position] > 0) {
                imageView.setImageResource(mVideoReviewType.mSelectedResource[position]);
                textView.setTextColor(mContext.getResources().getColor(R.color.vr_selected_text_color));
            } else {

                imageView.setImageResource(mVideoReviewType.mResource[position]);
                textView.setTextColor(mContext.getResources().getColor(R.color.text_grid));
            }
            textView.setText(mVideoReviewType.mNames[position]);
            return convertView;
        }
    }

    /**
     * May be null. Every callback site in this class checks for null first, so with no listener,
     * taps only update the visual state.
     */
    private OnButtonClickListener mClickListener;
    public void setRatingClickListener(OnButtonClickListener listener) {
        mClickListener = listener;
    }
    public interface OnButtonClickListener {
        void onSubmitClick();
        void onBackToCatList();
        void onPlayButtonClick(int categoryIndex);
        void onGridSelection(int gridPosition);
        void onRatingClick(int categoryIndex, int ratingChoosen);
        void setEnableRecord();
        void onExitClick();
    }

    // shows the overall rating dialog with the given rating preselected
    public void collectOverallRating(final int index) {
        // With cancelable false, back presses still reach onBackPressed, but its super call will
        // not cancel the dialog.
        show();
        this.setCancelable(false);
        final LinearLayout ratingBox = (LinearLayout) findViewById(R.id.rating_box);
        mGridLayout.setVisibility(View.GONE);
        final LinearLayout oRatingDialog = (LinearLayout)findViewById(R.id.rating_dialog);

        oRatingDialog.setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.heading)).setText("Overall rating");
        findViewById(R.id.sub_heading).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.sub_heading)).setText("Select an overall rating");
        TextView temp = null;
        for (int i = 0; i < ratingBox.getChildCount(); i++) {
            temp = (TextView) ratingBox.getChildAt(i);
            temp.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            // Marks by position: with index 4, children 0 to 3 are selected. Unlike collectRating,
            // all labels are left white here.
            temp.setSelected( (i+1) <= index ? true : false);
            temp.setClickable(true);
        }


    }

    public void collectRating(int index, int currentRating, boolean showSubmit) {
        show();
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(true);

        final LinearLayout ratingBox = (LinearLayout) findViewById(R.id.rating_box);
        mGridLayout.setVisibility(View.GONE);
        final LinearLayout oRatingDialog = (LinearLayout)findViewById(R.id.rating_dialog);

        int cx = (oRatingDialog.getWidth()) / 4;
        int cy = (oRatingDialog.getHeight()) / 4;
        float finalRadius = (float) Math.hypot(cx, cy);
        oRatingDialog.setVisibility(View.VISIBLE);

        TextView temp = null;
        for (int i = 0; i < ratingBox.getChildCount(); i++) {
            temp = (TextView) ratingBox.getChildAt(i);
            // Selection is first set by position and then reset by comparing the parsed label
            // value. With labels 1..n in order, both agree. For example, with currentRating 3,
            // labels 1 to 3 become black and selected while 4 and 5 stay white.
            temp.setSelected( (i+1) <= currentRating ? true : false);
            temp.setClickable(true);
            int ret = Integer.valueOf(temp.getText().toString());
            if (ret <= currentRating) {
                temp.setSelected(true);
                temp.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            } else {
                temp.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                temp.setSelected(false);
            }
        }

        // The submit link is visible only when showSubmit is false.
        if (showSubmit) {
            mTvVrSubmit.setVisibility(View.GONE);
        } else {
            mTvVrSubmit.setVisibility(View.VISIBLE);
        }

        // The index must be valid for mNames and mSelectedResource, and mVideoReviewType must be
        // non-null, or this line throws.
        mCategorySelected = mVideoReviewType.mNames[index].toUpperCase();
        ((ImageView)findViewById(R.id.ivCatIcon)).setImageResource(mVideoReviewType.mSelectedResource[index]);
        mCategoryIndex = index;
        ((TextView)findViewById(R.id.heading)).setText(getHeading(index));
        // Only HOTEL and AIRPORT update the sub-heading. For any other type, the view keeps its
        // previous visibility and text, such as the overall-rating prompt.
        if (mVideoReviewType == HIQConstant.VideoReviewType.HOTEL || mVideoReviewType == HIQConstant.VideoReviewType.AIRPORT) {
            // An empty sub-heading hides the view; for HOTEL, categories 1 and 2 return "".
            if (getSubHeading(index).equals("")) {
                findViewById(R.id.sub_heading).setVisibility(View.GONE);
            } else {
                findViewById(R.id.sub_heading).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.sub_heading)).setText(getSubHeading(index));
            }
        }
    }

    /**
     * Any type other than HOTEL falls into the else branches and gets the airport wording.
     */
    private String getHeading(int category) {

        String ret = "";
        switch (category) {
            case 0:
                if (mVideoReviewType == HIQConstant.VideoReviewType.HOTEL) {
                    ret = "How did you like the room, bathroom & view? ";
                }  else { // AIRPORT
                    ret = "How was the transit services? ";
                }
                break;
            case 1:
                if (mVideoReviewType == HIQConstant.VideoReviewType.HOTEL) {
                    ret = "Is the Hotel well located and accessible from key places? ";
                }  else { // AIRPORT
                    ret = "Is the shopping complex has the necessary items for travellers? ";
                }
                break;
            case 2:
                if (mVideoReviewType == HIQConstant.VideoReviewType.HOTEL) {
                    ret = "How was the food you were served - restaurant, room service? ";
                }  else { // AIRPORT
                    ret = "How was the food and drinks you were served? ";
                }
                break;
            case 3:
                if (mVideoReviewType == HIQConstant.VideoReviewType.HOTEL) {
                    ret = "Did the hotel have the facilities you expected? ";
                }  else { // AIRPORT
                    ret = "Did the Airport have the facilities you expected? ";
                }
                break;
        }
        return ret;
    }

    private String getSubHeading(int category) {
        // This default is returned for indices outside 0 to 3.
        String ret = "Select a rating to begin recording";
        switch (category) {
            case 0:
                if (mVideoReviewType == HIQConstant.VideoReviewType.HOTEL) {//How did you like the room, bathroom & view?
                    ret = "(Eg. Cleanliness, Comfort etc.)";
                }  else { // AIRPORT -How was the transit services?
                    ret = "Any Information Desks/Cab/Hotel Desks?";
                }
                break;
            case 1:
                if (mVideoReviewType == HIQConstant.VideoReviewType.HOTEL) {
                    ret = "";
                }  else { // AIRPORT - Is the shopping complex has the necessary items for travellers?
                    ret = "Duty-free section available? Great airport deals?";
                }
                break;
            case 2:
                if (mVideoReviewType == HIQConstant.VideoReviewType.HOTEL) {
                    ret = "";
                }  else { // AIRPORT - "How was the food and drinks you were served?
                    ret = "Are there enough options for food?";
                }
                break;
            case 3:
                if (mVideoReviewType == HIQConstant.VideoReviewType.HOTEL) {
                    ret = "(Eg. Pool, Gym, Play Area etc.)";
                }  else { // AIRPORT - "Did the Airport have the facilities you expected?
                    ret = "Comfortable seating area? Free Wifi/charging ports? ";
                }
                break;
        }
        return ret;

    }
    /**
     * Highlights by label value, not position, so the chosen number and every smaller label turn
     * black and selected while larger labels turn white.
     */
    private void setSelectedRating() {
        TextView temp = null;
        int ret = 0;


        final LinearLayout ratingBox = (LinearLayout) findViewById(R.id.rating_box);
        for (int i = 0; i < ratingBox.getChildCount(); i++) {
            temp = (TextView) ratingBox.getChildAt(i);
            ret = Integer.valueOf(temp.getText().toString());
            if (ret <= mRatingChosen) {
                temp.setSelected(true);
                temp.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            } else {
                temp.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                temp.setSelected(false);
            }
        }
    }

    /**
     * The first press only shows a toast and sets isBack. The second press notifies the listener's
     * onExitClick and then lets the base class cancel the dialog if it is cancelable.
     */
    @Override
    public void onBackPressed() {
        if (!isBack) {
            isBack = true;
            Toast.makeText(mContext, "Click again to exit Or select category to proceed.", Toast.LENGTH_LONG).show();
        }  else {
            if (mClickListener != null) {
                mClickListener.onExitClick();
            }

            // Reached only on the second consecutive press. After collectOverallRating, cancelable
            // is false, so this call does not dismiss the dialog.
            super.onBackPressed();
        }
    }

}
