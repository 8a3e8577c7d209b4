/*
 * Pages a list of popular destinations in a ViewPager, one card per entry. instantiateItem
 * inflates a card, fills it from the entry at that position through a fresh VideoHolder, and tags
 * the card with its position. The shared clickListener later reads that tag to open the
 * destination's overview screen, or shows a no-internet popup when offline. The inflated card is
 * itself the page key object, which isViewFromObject and destroyItem rely on by casting it to
 * LinearLayout.
 */
package com.mironex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mironex.DestinationOverviewNew;
import com.mironex.HotelBaseActivity;
import com.mironex.R;
import com.mironex.manager.bean.destination.PopularDestination;
import com.mironex.util.HIQUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class PopDestAdapter extends PagerAdapter{

	/**
	 * Replaced on each instantiateItem call, so it refers only to the views of the most recently
	 * created page, not to the page on screen.
	 */
	public VideoHolder holder = null;
	private final List<PopularDestination> mPopDestdata; 
	/**
	 * One placeholder image covers loading, an empty URI and a failed load; images are cached in
	 * memory and rotated by their EXIF orientation.
	 */
	private DisplayImageOptions mThumbnailOptions = null;
	public PopDestAdapter(Context nContext,List<PopularDestination> nPopDestdata) {
		this.mPopDestdata = nPopDestdata;
		mContext = nContext;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mThumbnailOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.placeholder_destination_img) 
		.showImageForEmptyUri(R.drawable.placeholder_destination_img) 
		.showImageOnFail(R.drawable.placeholder_destination_img)
		.cacheInMemory(true) 
		.considerExifParams(true)
		.build();
	}
	@Override
	public int getCount() {
		return mPopDestdata.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The object returned by instantiateItem is the card view itself, so an identity
		// comparison is enough; the cast requires the layout root to be a LinearLayout.
		return view == ((LinearLayout) object);
	}
	
	@Override
    public float getPageWidth(int position) {
        // Each page takes a fraction of the pager width: 0.8 leaves a fifth of the next card
        // visible when there are several, and a lone card widens to 0.9.
        return mPopDestdata.size()==1 ? 0.9f : 0.8f;
    }
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View itemView = mLayoutInflater.inflate(R.layout.state_popular_dest, container, false);
		PopularDestination oPopDestData = mPopDestdata.get(position);
		// Inflate was told not to attach (false), so the card is added to the pager exactly once,
		// here.
		container.addView(itemView);

		holder = new VideoHolder();
		holder.mIvDestIcon = (ImageView) itemView.findViewById(R.id.ivDestIcon);
		holder.mTvDestName = (TextView) itemView.findViewById(R.id.tvDestName);
		holder.mTvStateName = (TextView) itemView.findViewById(R.id.tvStateName);
		holder.mTvRank = (TextView) itemView.findViewById(R.id.tvRank);
		holder.mTvRatingcount = (TextView) itemView.findViewById(R.id.tvRatingcount);
		holder.mRbDestRating = (RatingBar) itemView.findViewById(R.id.rbDestRating);
		HotelBaseActivity.imageLoader.displayImage(oPopDestData.getBestPhoto(), holder.mIvDestIcon, mThumbnailOptions);
		holder.mTvDestName.setText(oPopDestData.getName());
		holder.mTvStateName.setText(oPopDestData.getStateName());
		// For example, rank 3 of 40 destinations reads "Rank 3 of 40", and the rating text below
		// uses a scale of 7, so 5.5 reads "5.5/7".
		holder.mTvRank.setText("Rank "+oPopDestData.getRank()+" of "+oPopDestData.getDestinationCount());
		holder.mTvRatingcount.setText(oPopDestData.getRating()+"/7");
		holder.mRbDestRating.setRating(Float.valueOf(oPopDestData.getRating()));

		// The click listener recovers the page index from this tag; it is set on itemView, so the
		// clicked view must be this view or carry the same tag.
		itemView.setTag(position);
		// Consume touches so the rating bar stays read-only
		holder.mRbDestRating.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		itemView.findViewById(R.id.llDestLyt).setOnClickListener(clickListener);

		return itemView;
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A view with no tag gives the string "null", and Integer.valueOf then throws
			// NumberFormatException.
			int clickedIndex = Integer.valueOf(String.valueOf(v.getTag()));
			switch (v.getId()) {
			case R.id.llDestLyt:
				if(HIQUtil.isNetworkAvailable()) {
					final Intent intent = new Intent(mContext, DestinationOverviewNew.class);
					intent.putExtra("from", "destination");
					intent.putExtra("destination_id", String.valueOf(mPopDestdata.get(clickedIndex).getId()));
					intent.putExtra("flow=","Destination List");
					// The context must be an Activity, because the transition override that
					// follows casts it to one.
					mContext.startActivity(intent);
					((Activity) mContext).overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
				}else {
					HIQUtil.showErrorPopUp(mContext.getResources().getString(R.string.no_internet_msg),false,
							mContext.getResources().getString(R.string.ok),mContext);
				}
				
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same card that instantiateItem added; the cast again needs a LinearLayout
		// root.
		container.removeView((LinearLayout) object);
	}

	private class VideoHolder {
		private TextView mTvDestName;
		private TextView mTvStateName;
		private TextView mTvRank;
		private TextView mTvRatingcount;
		private RatingBar mRbDestRating;
		private ImageView mIvDestIcon;
	}

	LayoutInflater mLayoutInflater;
	Context mContext;

}
