/*
 * Shows a full-screen thank-you dialog with a list of suggested hotels, destinations and
 * sightseeing places to review next. The constructor shows the dialog itself, which runs onCreate.
 * onCreate strips a type suffix from the passed name, tints the header to match, binds the list to
 * SuggestionAdapter and logs a screen-load event. Tapping a suggestion logs a ReviewClicked event
 * and opens the matching contribution activity. The close icon only dismisses the dialog, while
 * the write-another link dismisses it and opens SearchScreen. The Context must be an Activity,
 * because it is cast to one for isFinishing and for transitions.
 */
package com.mironex.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.mironex.DestinationContributionActivity;
import com.mironex.MiroNex;
import com.mironex.HotelBaseActivity;
import com.mironex.HotelContrbutionActivity;
import com.mironex.R;
import com.mironex.SearchScreen;
import com.mironex.SightSeeingContributionActivity;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.manager.bean.reviewlist.SuggestionObject;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.viewer.TypefacedTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class ThankYouDialog extends Dialog {

	/**
	 * Id of the reviewed object; it is only forwarded as "ID" in the screen-load event.
	 */
	private String mClickedId = null;

	private Context mContext = null;
	private ListView mLvSuggestions = null;
	private TypefacedTextView mTvDestination = null, mTvWriteAnother = null;
	private ImageView mIvClose = null;
	private ArrayList<SuggestionObject> mSuggestions = null;

	/**
	 * Holds the raw name, possibly ending in a type suffix, until onCreate trims it.
	 */
	private String mDestinationName = null;
	/**
	 * Shared handler for the close icon and the write-another link, told apart by view id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lrty_imageview_cancel:
				dismiss();
				break;

			case R.id.lrty_textview_write_another:
				dismiss();
				Intent search_intent = new Intent(mContext, SearchScreen.class);
				search_intent.putExtra("search_for",
						"menu_review");
				search_intent
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(search_intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.view_transition_in_left, R.anim.stay_still);
				break;
			}

		}
	};
	/**
	 * Handles taps on suggestion rows; the position indexes straight into mSuggestions because the
	 * adapter maps rows one to one.
	 */
	private AdapterView.OnItemClickListener suggestionClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = null;
			SuggestionObject aSuggestion = mSuggestions.get(position);
			
			HashMap<String, Object> thankYouEvent= new HashMap<String, Object>();
			thankYouEvent.put("type", "writeReview");
			thankYouEvent.put("source", "thank you");
			thankYouEvent.put("object id", String.valueOf(aSuggestion.getId()));
			thankYouEvent.put("object name", aSuggestion.getName());
			thankYouEvent.put("object type", aSuggestion.getType());
		
			// The analytics events are sent before the type is checked, so they go out even for a
			// type that opens nothing.
			HIQWizRocketLayer.getInstance().pushEvents("ReviewClicked", thankYouEvent, true);			
			HIQUtil.sendEventToGAFromObject("ReviewClicked", "ReviewClicked in Android", thankYouEvent);
			
			// A switch on a String throws NullPointerException if getType() returns null.
			switch (aSuggestion.getType()) {
			case "hotel":
				intent = new Intent(mContext, HotelContrbutionActivity.class);
				intent.putExtra("search_for",
						"hotel_details");
				intent.putExtra("hotel_id",
						String.valueOf(aSuggestion.getId()));
				intent.putExtra("hotel_name", aSuggestion.getName());
				break;
			case "destination":
				intent = new Intent(mContext,
						DestinationContributionActivity.class);
				intent.putExtra("search_for",
						"dest_review");
				intent.putExtra("destination_id",
						String.valueOf(aSuggestion.getId()));
				intent.putExtra("dest_name",
						aSuggestion.getName());
				break;
			case "sightseeing":
				intent = new Intent(mContext,
						SightSeeingContributionActivity.class);
				intent.putExtra("search_for",
						"sight_review");
				intent.putExtra("sight_id",
						String.valueOf(aSuggestion.getId()));
				intent.putExtra("sight_name", aSuggestion.getName());
				break;
			// An unrecognised type leaves intent null, so the dialog stays open and nothing
			// starts.
			default:
				break;
			}
			if (intent != null) {
				// Dismissing before startActivity keeps the dialog from lingering over the new
				// screen.
				dismiss();
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.view_transition_in_left, R.anim.stay_still);
			}
		}
	};
	/**
	 * Set from the name suffix in onCreate. The "Type" in the screen-load event is null when no
	 * known suffix was found.
	 */
	private String mReviewType = null;

	public ThankYouDialog(Context context, String destinationName,
			ArrayList<SuggestionObject> suggestions, String clickedId) {
		super(context);
		mContext = context;
		mSuggestions = suggestions;
		mDestinationName = destinationName;
		this.mClickedId = clickedId;

		/* Make the dialog fill the window */
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// Copying the current attributes first keeps the other window settings and only changes
		// the size.
		lp.copyFrom(getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;

		// Showing a dialog for a finishing Activity can fail with a bad-token error, so the dialog
		// is then neither shown nor resized. The full-screen size is applied only after show(),
		// once the window has been set up.
		if (!((Activity) context).isFinishing()) {
			show();
			getWindow().setAttributes(lp);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_review_thank_you);

		// Initialize Views
		mLvSuggestions = (ListView) findViewById(R.id.lrty_listView_suggestion);
		mTvDestination = (TypefacedTextView) findViewById(R.id.lrty_textview_destination);
		mTvWriteAnother = (TypefacedTextView) findViewById(R.id.lrty_textview_write_another);
		mIvClose = (ImageView) findViewById(R.id.lrty_imageview_cancel);
		
		// The name may carry a "&&d", "&&h" or "&&s" suffix selecting the theme colour
		if (mDestinationName.contains("&&")) {
			if (mDestinationName.endsWith("&&d")) {
				mDestinationName = mDestinationName.substring(0,
						mDestinationName
								.indexOf("&&d"));
				mReviewType = "Destination";
				mTvWriteAnother.setBackgroundColor(
						mContext.getResources().getColor(R.color.destination_theme_color));
				findViewById(R.id.lrty_header)
				.setBackgroundColor(
						mContext.getResources().getColor(R.color.destination_theme_color));
			} else if (mDestinationName
					.endsWith("&&h")) {
				mDestinationName = mDestinationName.substring(0,
						mDestinationName.indexOf("&&h"));
				mReviewType = "Hotel";
				mTvWriteAnother.setBackgroundColor(
						mContext.getResources().getColor(R.color.hotel_theme_color));
				findViewById(R.id.lrty_header)
				.setBackgroundColor(
						mContext.getResources().getColor(R.color.hotel_theme_color));
			} else if (mDestinationName
					.endsWith("&&s")) {
				mDestinationName = mDestinationName.substring(0,
						mDestinationName
								.indexOf("&&s"));
				mReviewType = "SightSeeing";
				mTvWriteAnother.setBackgroundColor(
						mContext.getResources().getColor(R.color.sightseeing_theme_color));
				findViewById(R.id.lrty_header)
				.setBackgroundColor(mContext.getResources().getColor(R.color.sightseeing_theme_color));
			}
		}
		
		// The name is shown after the "to " prefix, for example "to Goa".
		mTvDestination.setText("to " + mDestinationName);

		// Set click listener
		mTvWriteAnother.setOnClickListener(clickListener);
		mIvClose.setOnClickListener(clickListener);
		mLvSuggestions.setOnItemClickListener(suggestionClickListener);

		// The adapter reads mSuggestions directly, so the list passed to the constructor must be
		// non-null.
		mLvSuggestions.setAdapter(new SuggestionAdapter());

		setCancelable(true);
		
		HashMap<String, Object> valThanku = new HashMap<String, Object>();
		valThanku.put("Object Name", mDestinationName);
		valThanku.put("ID", mClickedId);
		
		valThanku.put("Object Type", "Text");
		valThanku.put("Type", mReviewType);
		valThanku.put("Traveller ID", FbSharedPrefrences
				.getInstance(mContext).getUserId());

		// Fired once per onCreate, which runs on the first show().
		HIQWizRocketLayer.getInstance().pushEvents(
				"Thank You Screen Loaded", valThanku);	
		
		HIQUtil.sendScreenNameToGA("Thank You Screen");

	}

	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		public ImageView ivCoverPhoto = null, ivReview = null;
		public TypefacedTextView name = null, destName = null;
	}

	private class SuggestionAdapter extends BaseAdapter {

		private DisplayImageOptions hotelOptions = null,
				sightseeingOptions = null, destinationOptions = null, options = null;

		/**
		 * The image loader is a static field shared with HotelBaseActivity; it is created here if
		 * still null and then passed the application context through checkImageLoaderInit before
		 * any row is drawn.
		 */
		public SuggestionAdapter() {

			if (HotelBaseActivity.imageLoader == null) {
				HotelBaseActivity.imageLoader = ImageLoader.getInstance();
			}

			HotelBaseActivity.checkImageLoaderInit(MiroNex
					.getHIQApplicationContext());

			hotelOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.placeholder_hotel_img)
					.showImageForEmptyUri(R.drawable.placeholder_hotel_img)
					.showImageOnFail(R.drawable.placeholder_hotel_img)
					.cacheInMemory(true).considerExifParams(true)
					.build();
			sightseeingOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.placeholder_sightseeing_img)
					.showImageForEmptyUri(
							R.drawable.placeholder_sightseeing_img)
					.showImageOnFail(R.drawable.placeholder_sightseeing_img)
					.cacheInMemory(true).considerExifParams(true)
					.build();
			destinationOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.placeholder_destination_img)
					.showImageForEmptyUri(
							R.drawable.placeholder_destination_img)
					.showImageOnFail(R.drawable.placeholder_destination_img)
					.cacheInMemory(true).considerExifParams(true)
					.build();
			
			// Generic placeholder options that getView uses for every type; the three
			// type-specific option sets are built alongside them.
			options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.bg_placeholder_thankyou)
			.showImageForEmptyUri(
					R.drawable.bg_placeholder_thankyou)
			.showImageOnFail(R.drawable.bg_placeholder_thankyou)
			.cacheInMemory(true).considerExifParams(true)
			.build();
		}

		@Override
		public int getCount() {
			return mSuggestions.size();
		}

		@Override
		public SuggestionObject getItem(int position) {
			return mSuggestions.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, because the suggestions carry no id this adapter relies on.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SuggestionObject aSuggestion = getItem(position);
			ViewHolder holder = null;

			// A null convertView means a fresh row must be inflated. Otherwise the recycled row's
			// holder from setTag is reused, so the same holder always pairs with the same views.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.layout_suggestion_review, parent, false);

				holder = new ViewHolder();
				holder.ivCoverPhoto = (ImageView) convertView
						.findViewById(R.id.lsr_imageview_cover_photo);
				holder.ivReview = (ImageView) convertView
						.findViewById(R.id.lsr_imageview_review);
				holder.name = (TypefacedTextView) convertView
						.findViewById(R.id.lsr_textview_name);
				holder.destName = (TypefacedTextView) convertView
						.findViewById(R.id.lsr_textview_destination_name);

				/* Set tag to be accessed later while recycling */
				convertView.setTag(holder);
			} else {

				/* Get object stored in tag */
				holder = (ViewHolder) convertView.getTag();
			}

			holder.destName.setText(aSuggestion.getParentName());
			holder.name.setText(aSuggestion.getName());

			// The row's type sets mReviewType as a side effect, so after drawing it holds the type
			// of the last row rendered. A type outside the three cases leaves the cover image
			// untouched.
			switch (aSuggestion.getType()) {
			case "destination":
				mReviewType="Destination";
				// A null cover photo becomes "", which makes the loader show the options'
				// empty-URI placeholder instead of failing.
				HotelBaseActivity.imageLoader.displayImage(aSuggestion
						.getCoverPhoto() == null ? "" : aSuggestion
						.getCoverPhoto(), holder.ivCoverPhoto, options);
				break;
			case "sightseeing":
				mReviewType="SightSeeing";
				HotelBaseActivity.imageLoader.displayImage(aSuggestion
						.getCoverPhoto() == null ? "" : aSuggestion
						.getCoverPhoto(), holder.ivCoverPhoto, options);
				break;
			case "hotel":
				mReviewType="Hotel";
				HotelBaseActivity.imageLoader.displayImage(aSuggestion
						.getCoverPhoto() == null ? "" : aSuggestion
						.getCoverPhoto(), holder.ivCoverPhoto,options);
				break;
			}

			return convertView;
		}

	}
}
