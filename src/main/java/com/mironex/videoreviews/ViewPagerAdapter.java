/*
 * Pager adapter that inflates one star-rating page per position and, when editable, lets a tap on
 * a page ask the hosting activity to enable recording. The first constructor reads each page's
 * rating from a per-position list. The second takes the page count from the review type's category
 * count and shows the same rating and category name on every page. Pages are rebuilt on every data
 * change.
 */
package com.mironex.videoreviews;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mironex.HIQConstant;
import com.mironex.R;
import com.mironex.util.HIQUtil;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter implements View.OnClickListener{
	int size;
    View layout;
    Activity act;
    ImageView r1,r2,r3,r4,r5,r6,r7;
    /**
     * Only the second constructor sets these; with the first, the defaults stay and the list
     * supplies the ratings.
     */
    private int mRatingCategoryIndex=-1,mRating=0;
    private boolean editallowd=true;
    TextView ratingValue,ratingClass;
    private String mReviewType;
    
    private ArrayList<Integer> mStarRatings;
    private HIQConstant.VideoReviewType mVideoReviewType; 
    
    public ViewPagerAdapter(Activity mainActivity, int noofsize, boolean editable, 
    		String reviewType, ArrayList<Integer> starRatings){
        size = noofsize;
        act=mainActivity;
        editallowd=editable;
        mReviewType = reviewType;
        mStarRatings = starRatings;
    }

    public ViewPagerAdapter(Activity mainActivity, HIQConstant.VideoReviewType reviewType, boolean editable,
                            int ratingCategoryIndex, int rating){
        size = reviewType.getCategoryCount();
        act=mainActivity;
        editallowd=editable;
        mRatingCategoryIndex = ratingCategoryIndex;
        mRating = rating;
        mVideoReviewType = reviewType;
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public int getItemPosition(Object object) {
    	// POSITION_NONE makes the pager destroy and re-create every page on notifyDataSetChanged,
    	// so ratings always come fresh from the fields.
    	return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(View container,  final int position) {

    	LayoutInflater inflater = (LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // Inflated with no parent and added below; the layout, ratingValue and ratingClass fields
        // only ever refer to the most recently built page.
        layout = inflater.inflate(R.layout.video_review_rating_pages, null);
    
    	ratingValue= (TextView) layout.findViewById(R.id.baseText);
		ratingClass= (TextView)  layout.findViewById(R.id.ratingdescription);
        
		View ratingBar = layout.findViewById(R.id.starParent);
		ratingBar.setTag(Integer.valueOf(position));
		
		// The list, when given, is indexed by page position, so it needs at least size entries;
		// e.g. list [4,2,5] puts 2 stars on page 1.
		int rating = mStarRatings != null ? mStarRatings.get(position) : mRating;
		((RatingBar)ratingBar).setRating(rating);
		ratingValue.setText(HIQUtil.getRatingValue(rating));
		ratingValue.setVisibility(View.VISIBLE);
		if (mVideoReviewType != null) {
			// Every page shows the name at the one category index passed to the second
			// constructor.
			ratingClass.setText(mVideoReviewType.mNames[mRatingCategoryIndex]);
		}
		
		if (editallowd) {
			layout.setOnClickListener(this);
		}
		
    	layout.setTag(Integer.valueOf(position));
    	((ViewPager) container).addView(layout, 0);
        
        return layout;
    }

    @Override
    public void destroyItem( View container, int position,  Object object){
        ((ViewPager)container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

	@Override
	public void onClick(View v) {
		// The activity must be a VideoReviews; taps do nothing while it is highlighted.
		if(!((VideoReviews)act).m_bHighlighted){
			((VideoReviews)act).EnableRecord();
		}
	}
}
