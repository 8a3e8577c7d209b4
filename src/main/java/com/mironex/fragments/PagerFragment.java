/*
 * Shows one pager card of map details for either a hotel or a sightseeing attraction, chosen by
 * the "flow_checker" argument. onAttach keeps the host activity as both the context and the click
 * target, and fails at once if the host does not implement OnPagerClickListener. onCreateView
 * reads the arguments, inflates the card, applies the font and fills the name and count text. It
 * then hands off to hotelViewUpdate or ssViewUpdate, which set the rating bars, ranking line,
 * award logo and photo through the shared static image loader. A tap anywhere on the card is
 * forwarded to the host's onPagerClick.
 */
package com.mironex.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mironex.MiroNex;
import com.mironex.HotelBaseActivity;
import com.mironex.R;
import com.mironex.manager.bean.hotellist.Hotels;
import com.mironex.manager.bean.sightseeing.SightAttractions;
import com.mironex.util.HIQUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * onAttach(Activity) and Html.fromHtml(String), both used below, are deprecated APIs.
 */
@SuppressWarnings("deprecation")
public class PagerFragment extends Fragment {
	/**
	 * Only one of these two is filled per instance, picked by flow_check; the other stays null.
	 */
	private Hotels mHotelData = null;
	private SightAttractions mSSData = null;
	private ImageView hotelImage, app_logo;
	private RatingBar hotelRatingBar, hotel_ratingbar;
	/**
	 * Set in onAttach, so every resource and font lookup here needs the fragment to be attached
	 * first.
	 */
	private Context mContext = null;
	private TextView hotelRatingCount = null, hotel_ranked_txt = null, tv_type, tv_entry;
	private ImageLoadingListener animateFirstListener;
	private DisplayImageOptions mDisplayOptions = null;
	/**
	 * flow_check must be present: "hotel_list" (any case) picks the hotel branch, and any other
	 * value picks sightseeing. The total count is joined raw into the ranking text, so a missing
	 * value prints as "null".
	 */
	private String totalDestinationHotelCount = null, flow_check = null;
	/**
	 * Null until onAttach runs; the click handler checks for this.
	 */
	private OnPagerClickListener mPagerClickListener = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		// Verify that the host activity implements the callback interface
		try {
			// Keep the host as the listener so pager clicks can be forwarded to it
			mPagerClickListener = (OnPagerClickListener) activity;
		} catch (ClassCastException e) {
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException(activity.toString() + " must implement OnPagerClickListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The loader is a static field shared with other screens, so it is created only when no
		// screen has set it yet.
		if (HotelBaseActivity.imageLoader == null)
			HotelBaseActivity.imageLoader = ImageLoader.getInstance();
		// Makes sure the loader is configured with the application context before displayImage is
		// called below.
		HotelBaseActivity.checkImageLoaderInit(MiroNex.getHIQApplicationContext());
		// One placeholder covers loading, an empty URI and failure. Memory and disk caching let a
		// card revisited in the pager skip the network.
		mDisplayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder_hotel_img).showImageForEmptyUri(R.drawable.placeholder_hotel_img)
				.showImageOnFail(R.drawable.placeholder_hotel_img).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
		animateFirstListener = new AnimateFirstDisplayListener();
		totalDestinationHotelCount = getArguments().getString("hotel_total_count");
		flow_check = getArguments().getString("flow_checker");
		// The parcelable is cast to Hotels or SightAttractions by flow_check, so a type that does
		// not match the flow throws ClassCastException.
		Parcelable mHotelDataValue = getArguments().getParcelable("DATA");
		if (flow_check.equalsIgnoreCase("hotel_list")) {
			mHotelData = (Hotels) mHotelDataValue;
		} else {
			mSSData = (SightAttractions) mHotelDataValue;
		}
		// Not attached to the container, because the pager adds the returned view itself.
		View pagerView = inflater.inflate(R.layout.layout_map_hotel_details, container, false);
		hotelImage = (ImageView) pagerView.findViewById(R.id.hotel_image);
		app_logo = (ImageView) pagerView.findViewById(R.id.app_logo);
		TextView hotelName = (TextView) pagerView.findViewById(R.id.hotel_nam);
		hotelRatingCount = (TextView) pagerView.findViewById(R.id.hotel_review_rating_txt);
		hotelRatingBar = (RatingBar) pagerView.findViewById(R.id.hotel_review_ratingbar);
		hotel_ratingbar = (RatingBar) pagerView.findViewById(R.id.hotel_ratingbar);
		hotel_ranked_txt = (TextView) pagerView.findViewById(R.id.hotel_ranked_txt);
		LinearLayout ll_SSType = (LinearLayout) pagerView.findViewById(R.id.hotel_price_layout);
		tv_type = (TextView) pagerView.findViewById(R.id.hotel_price);
		tv_entry = (TextView) pagerView.findViewById(R.id.hotel_trip_type);
		HIQUtil.changeFontFace(hotelName, mContext);
		HIQUtil.changeFontFace(hotelRatingCount, mContext);
		HIQUtil.changeFontFace(hotel_ranked_txt, mContext);
		HIQUtil.changeFontFace(tv_type, mContext);
		HIQUtil.changeFontFace(tv_entry, mContext);
		// Both bars only display values, so the user cannot change them.
		hotelRatingBar.setIsIndicator(true);
		hotel_ratingbar.setIsIndicator(true);
		if (flow_check.equalsIgnoreCase("hotel_list")) {
			hotelName.setText(mHotelData.getName());
			// With ratings "12" and reviews "5" this gives "12" + ratings_and + " & 5" + reviews.
			// The update method hides the text when either count is missing.
			hotelRatingCount.setText(mHotelData.getRatingsCount() + mContext.getResources().getString(R.string.ratings_and) + " & " + mHotelData.getReviewsCount()
					+ mContext.getResources().getString(R.string.reviews));
			hotelViewUpdate(mHotelData);
			// Hotels hide the type/entry row. Sightseeing hides the star bar and shows that row
			// instead.
			ll_SSType.setVisibility(View.GONE);
		} else {
			hotelName.setText(mSSData.getDisplayName());
			hotelRatingCount.setText(mSSData.getRatingsCount() + mContext.getResources().getString(R.string.ratings_and) + " & " + mSSData.getReviewsCount()
					+ mContext.getResources().getString(R.string.reviews));
			ssViewUpdate(mSSData);
			hotel_ratingbar.setVisibility(View.GONE);
			ll_SSType.setVisibility(View.VISIBLE);
		}
		// The whole card is the click target, not one child view.
		pagerView.setOnClickListener(hotelClickListener);
		return pagerView;
	}

	private void ssViewUpdate(SightAttractions mData) {
		// A count is missing when it is null, the literal "null" or "0", and both must be present.
		// For example, ratings "12" with reviews "0" makes the bar and text INVISIBLE, which keeps
		// their space.
		if (mData.getRatingsCount() != null && !mData.getRatingsCount().equalsIgnoreCase("null") && !mData.getRatingsCount().equalsIgnoreCase("0")
				&& mData.getReviewsCount() != null && !mData.getReviewsCount().equalsIgnoreCase("null") && !mData.getReviewsCount().equalsIgnoreCase("0")) {
			hotelRatingBar.setVisibility(View.VISIBLE);
			hotelRatingCount.setVisibility(View.VISIBLE);
			if (mData.getRating() != null && mData.getRating().length() > 0)
				hotelRatingBar.setRating(Float.parseFloat(mData.getRating()));
			hotelRatingCount.setText(mData.getRatingsCount() + mContext.getResources().getString(R.string.ratings_and) + " & " + mData.getReviewsCount()
					+ mContext.getResources().getString(R.string.reviews));
		} else {
			hotelRatingBar.setVisibility(View.INVISIBLE);
			hotelRatingCount.setVisibility(View.INVISIBLE);
		}
		// This check runs after the first one and decides the bar's visibility again. A nonzero
		// rating shows it even when the counts hid it, while an empty or "0" rating removes it
		// with GONE. Text that is not a number makes parseFloat throw NumberFormatException.
		if (mData.getRating() != null && mData.getRating().length() > 0 && !mData.getRating().equalsIgnoreCase("0")) {
			hotelRatingBar.setVisibility(View.VISIBLE);
			hotelRatingBar.setRating(Float.parseFloat(mData.getRating()));
		} else {
			hotelRatingBar.setVisibility(View.GONE);
		}
		HotelBaseActivity.imageLoader.displayImage(mData.getBestPhotoUrl(), hotelImage, mDisplayOptions, animateFirstListener);
		if (flow_check.equalsIgnoreCase("hotel_list")) {
			// Only the ranked/rank/of/count part goes through Html.fromHtml, and the suffix is
			// appended as plain text. With rank "3" and count "40" the result is ranked + "3" + of
			// + "40" + suffix.
			hotel_ranked_txt.setText(Html.fromHtml(mContext.getResources().getString(R.string.ranked) + mData.getRank() + mContext.getResources().getString(R.string.of)
					+ totalDestinationHotelCount) + mContext.getResources().getString(R.string.hotels_in));
		} else {
			hotel_ranked_txt.setText(Html.fromHtml(mContext.getResources().getString(R.string.ranked) + mData.getRank() + mContext.getResources().getString(R.string.of)
					+ totalDestinationHotelCount) + mContext.getResources().getString(R.string.sightseeing_in));
		}
		// The award logo shows only when the flag is "1" (any case). Null or any other value hides
		// it.
		if (mData.getIsAwarded()!=null && mData.getIsAwarded().equalsIgnoreCase("1")) {
			app_logo.setVisibility(View.VISIBLE);
		} else {
			app_logo.setVisibility(View.GONE);
		}
		tv_type.setText(mData.getType());
		// A null entry value prints as "Entry : null".
		tv_entry.setText("Entry : " + mData.getEntry());
	}

	private void hotelViewUpdate(Hotels mData) {
		// This is the same presence test for both counts as in ssViewUpdate.
		if (mData.getRatingsCount() != null && !mData.getRatingsCount().equalsIgnoreCase("null") && !mData.getRatingsCount().equalsIgnoreCase("0")
				&& mData.getReviewsCount() != null && !mData.getReviewsCount().equalsIgnoreCase("null") && !mData.getReviewsCount().equalsIgnoreCase("0")) {
			hotelRatingBar.setVisibility(View.VISIBLE);
			hotelRatingCount.setVisibility(View.VISIBLE);
			if (mData.getRating() != null && mData.getRating().length() > 0)
				hotelRatingBar.setRating(Float.parseFloat(mData.getRating()));
			hotelRatingCount.setText(mData.getRatingsCount() + mContext.getString(R.string.ratings_and) + " & " + mData.getReviewsCount() + mContext.getString(R.string.reviews));
		} else {
			hotelRatingBar.setVisibility(View.INVISIBLE);
			hotelRatingCount.setVisibility(View.INVISIBLE);
		}
		// The star rating drives the second bar on its own, apart from the review rating.
		if (mData.getStarRating() != null && mData.getStarRating().length() > 0 && !mData.getStarRating().equalsIgnoreCase("0")) {
			hotel_ratingbar.setVisibility(View.VISIBLE);
			hotel_ratingbar.setRating(Float.parseFloat(mData.getStarRating()));
		} else {
			hotel_ratingbar.setVisibility(View.GONE);
		}
		// As in ssViewUpdate, this re-check has the final say on the review bar's visibility.
		if (mData.getRating() != null && mData.getRating().length() > 0 && !mData.getRating().equalsIgnoreCase("0")) {
			hotelRatingBar.setVisibility(View.VISIBLE);
			hotelRatingBar.setRating(Float.parseFloat(mData.getRating()));
		} else {
			hotelRatingBar.setVisibility(View.GONE);
		}
		HotelBaseActivity.imageLoader.displayImage(mData.getBestPhotoUrl(), hotelImage, mDisplayOptions, animateFirstListener);
		hotel_ranked_txt.setText(Html.fromHtml(mContext.getResources().getString(R.string.ranked) + mData.getRank() + mContext.getString(R.string.of) + totalDestinationHotelCount)
				+ mContext.getString(R.string.hotels_in));
		if (mData.getIsAwarded()!=null && mData.getIsAwarded().equalsIgnoreCase("1")) {
			app_logo.setVisibility(View.VISIBLE);
		} else {
			app_logo.setVisibility(View.GONE);
		}
	}

	/**
	 * The list is static, so it is shared by every card. An image fades in only the first time its
	 * URI loads in the process and appears at once after that.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * The list gains one entry per new URI and is never cleared. Its synchronized wrapper
		 * covers the separate contains and add calls one at a time.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap skips both the animation and the record, so a later successful load of
			// that URI still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// The fade lasts 500 ms.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	private View.OnClickListener hotelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The listener is assigned only in onAttach, so a click that comes before attach does
			// nothing.
			if (mPagerClickListener != null)
				mPagerClickListener.onPagerClick();
		}
	};

	/**
	 * Hosts must implement this; onAttach throws ClassCastException otherwise.
	 */
	public interface OnPagerClickListener {
		public void onPagerClick();
	}
}
