package com.mironex;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.mironex.data.VideoData;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.hoteldetails.HotelDetail;
import com.mironex.manager.bean.hotellist.Hotels;
import com.mironex.manager.bean.hotellist.SimilarHotels;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.videoreviews.VideoReviewsPlayer;
import com.mironex.viewer.TypefacedTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import java.text.DecimalFormat;
import java.util.HashMap;

public class HotelOverviewActivity extends HotelBaseActivity implements View.OnClickListener, NetworkResponseHandler {

	
	private ImageLoadingListener animateFirstListener;
	private RelativeLayout rl_similar_hotel_layout;
	private String headerTextVal = null;
	private String mHotelId = null;
	private String image_URL;

	private TypefacedTextView mTvSimilarHotelHeader;

	private TextView txtBookNow;
	private TextView txtAmount;
	private TextView txtPartner;

	private LinearLayout ll_similar_hotel_listing_layout;

	private int hotelIntentCount = 0;

	/* Video view */
	private LinearLayout mLlVideoReviews = null;
	private TextView view_all_review_text;

	private HotelDetail hotelDetailsData = null;
	private int HOTEL_PROVIDER_INTENT = 600;
	private boolean mIsOffline = false;

	private void loadSimilarHotels(SimilarHotels hotels) {

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.placeholder_sq_hotel)
				.showImageForEmptyUri(R.drawable.placeholder_sq_hotel)
				.showImageOnFail(R.drawable.placeholder_sq_hotel)
				.cacheInMemory(true).considerExifParams(true).build();

		int size = -1;
		boolean isNewHotels = false;
		// A non-null argument means the newer list, where each hotel carries providers. Otherwise
		// the list inside hotelDetailsData is used. If neither exists, size stays -1 and no rows
		// are built. hotelDetailsData must be set in both cases, because the header and rank text
		// read its destination and hotel total.
		if (hotels != null) {
			size = hotels.getSimilarHotels().size();
			isNewHotels = true;
		} else if (hotelDetailsData.getSimilarHotels() != null) {
			size = hotelDetailsData.getSimilarHotels().size();
		}

		// Partner logos are shown without scaling
		DisplayImageOptions optionsLogo = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.NONE)
				.build();

		View childView_similarHotel;
		Hotels aSimilarHotel;
		DecimalFormat df = new DecimalFormat("#.0");

		for (int i = 0; i < size; i++) {

           // The header is filled and shown only when the first row is built, so an empty list
           // leaves the section hidden.
           if(rl_similar_hotel_layout.getVisibility()!=View.VISIBLE){
                mTvSimilarHotelHeader.setText(getString(R.string.suggested_hotel)+" in "+hotelDetailsData.getDestination());
				rl_similar_hotel_layout.setVisibility(View.VISIBLE);
			}

			if (isNewHotels) {

				aSimilarHotel = hotels.getSimilarHotels().get(i);

			} else {

				aSimilarHotel = hotelDetailsData.getSimilarHotels().get(i);

			}

			childView_similarHotel = getLayoutInflater().inflate(R.layout.layout_suggested_hotel, null);
			// From Lollipop on, CardView adds no padding for its shadow unless compat padding is
			// turned on.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CardView cView = (CardView)childView_similarHotel.findViewById(R.id.lsh_cardview_layout);
			cView.setUseCompatPadding(true);
			}
			RelativeLayout rl_similarHotel = (RelativeLayout) childView_similarHotel.findViewById(R.id.rl_similarHotel);
			TypefacedTextView hotelName = (TypefacedTextView) childView_similarHotel.findViewById(R.id.hotel_name);
			TextView rankedText = (TextView) childView_similarHotel.findViewById(R.id.hotel_ranked_txt);
			TextView txtRatingReview = (TextView) childView_similarHotel.findViewById(R.id.hotel_rating);
			TextView tvRatingCount = (TextView) childView_similarHotel.findViewById(R.id.hotel_rating_count);

			TextView tvHotelPrice = (TextView) childView_similarHotel.findViewById(R.id.lsh_textview_price);
			ImageView ivPartnerLogo = (ImageView) childView_similarHotel.findViewById(R.id.lsh_imageview_partner_logo);
			TextView tvPartnerName = (TextView) childView_similarHotel.findViewById(R.id.lsh_textview_partner_name);
			TextView tvBookNow = (TextView) childView_similarHotel.findViewById(R.id.lsh_textview_book_now);
			TextView tvCompareDeals = (TextView) childView_similarHotel.findViewById(R.id.lsh_textview_compare_deals);
			RatingBar rbHotelRating = (RatingBar) childView_similarHotel.findViewById(R.id.lsh_ratingbar);

			View priceInfoView = childView_similarHotel.findViewById(R.id.layout_price_info);


			String price;
			if (!isNewHotels) {
				tvBookNow.setText("Call Now");
				price = aSimilarHotel.getPrice();
				tvPartnerName.setVisibility(View.VISIBLE);
				tvPartnerName.setText("Onwards");
				ivPartnerLogo.setVisibility(View.GONE);
				tvCompareDeals.setVisibility(View.GONE);
			} else {
				// Newer hotels must have at least one provider; the first provider supplies both
				// the price and the logo.
				price = aSimilarHotel.getProvider().get(0).getPrice();
				ivPartnerLogo.setVisibility(View.VISIBLE);
				tvPartnerName.setVisibility(View.GONE);

				HotelBaseActivity.imageLoader.displayImage(aSimilarHotel.getProvider().get(0).getProviderLogo(), ivPartnerLogo,optionsLogo);

				tvCompareDeals.setVisibility(View.VISIBLE);
				tvCompareDeals.setTag(aSimilarHotel);
				tvCompareDeals.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The flag is set before the provider list opens. hotel_name and the URL
						// come from the tapped similar hotel, while dest_name and hotel_id come
						// from the hotel on this screen.
						HIQSharedPrefrence.putBoolean("checkPriceDateChanged", true, HotelOverviewActivity.this);
						/* Move to Provider list activity */
						Hotels hotelData = (Hotels) v.getTag();

						Intent i = new Intent(
								HotelOverviewActivity.this,
								ProviderListActivity.class);
						i.putExtra("hotel_name", hotelData.getName());
						i.putExtra("dest_name",
								hotelDetailsData.getDestination());
						i.putExtra("hotel_id", String
								.valueOf(hotelDetailsData.getId()));
						i.putExtra(
								"hoteldetail_url",
								URLBuider(hotelData.getId(),
										"hotel_list", null, null,
										false));
						// The result comes back under request code 600.
						startActivityForResult(i,
								HOTEL_PROVIDER_INTENT);
						overridePendingTransition(
								R.anim.open_translate,
								R.anim.close_scale);

					}
				});
			}

			// Everything from the first dot on is dropped before formatting, e.g. "4599.50" is
			// shown as "4599" with the rupee symbol.
			if (price.contains(".")) {
				tvHotelPrice.setText(getResources().getString(R.string.rupee_symbol)
						+ " "
						+ HIQUtil
								.getNumberFormatter(price.substring(0, price.indexOf("."))));
			} else {
				tvHotelPrice.setText(getResources().getString(R.string.rupee_symbol)
						+ " " + HIQUtil.getNumberFormatter(price));
			}

			priceInfoView.setTag(aSimilarHotel);
			priceInfoView.setOnClickListener(similarBookNowClickListener);

			tvBookNow.setTag(aSimilarHotel);
			tvBookNow.setOnClickListener(similarBookNowClickListener);

			ImageView imgSimilarHotel = (ImageView) childView_similarHotel.findViewById(R.id.img_hotel);

			// Integer.valueOf throws on a non-numeric count. "1" gives "1 Rating" and "12" gives
			// "12 Ratings".
			if(null != aSimilarHotel.getRatingsCount() && !aSimilarHotel.getRatingsCount().isEmpty()){
				tvRatingCount.setText(Integer.valueOf(aSimilarHotel.getRatingsCount()) > 1 ?aSimilarHotel.getRatingsCount()+" Ratings" : aSimilarHotel.getRatingsCount()+" Rating");
			}else{
				tvRatingCount.setText("");
			}

			// Each card root gets an id from 1 to size, in list order.
			rl_similarHotel.setId(i + 1);
			hotelName.setText(aSimilarHotel.getName());
			rankedText.setText(getResources()
					.getString(R.string.ranked)
					+ aSimilarHotel.getRank()
					+ " of "
					+ hotelDetailsData
							.getTotalHotelsCountInDestination()
					+ " hotels");

			imageLoader.displayImage(aSimilarHotel.getBestPhotoUrl(),
					imgSimilarHotel, options, animateFirstListener);

			// A missing, empty or "0" rating hides the bar. Otherwise the value is shown on a 7
			// scale through "#.0", e.g. "6" becomes "6.0/7" and "5.67" becomes "5.7/7".
			if (aSimilarHotel.getRating() != null
					&& aSimilarHotel.getRating().length() > 0
					&& !aSimilarHotel.getRating().equalsIgnoreCase("0")) {
				rbHotelRating.setVisibility(View.VISIBLE);
				rbHotelRating.setRating(Float.parseFloat(aSimilarHotel
						.getRating()));
				txtRatingReview.setText(df.format(Double
						.valueOf(aSimilarHotel.getRating())) + "/7");
			} else {
				rbHotelRating.setVisibility(View.GONE);
				txtRatingReview.setText("");
			}

			rl_similarHotel.setTag(aSimilarHotel);
			rl_similarHotel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Offline mode lets the tap through even without a connection.
					if (HIQUtil.isNetworkAvailable() || mIsOffline) {

						Hotels hotel = (Hotels) v.getTag();

						Intent detailIntent = new Intent(HotelOverviewActivity.this, HotelOverviewActivity.class);

						// This is true for any count of 1 or more. CLEAR_TOP then drops every
						// screen above an existing HotelOverviewActivity instance instead of
						// stacking another copy. The new screen is always sent a count of 2.
						if (hotelIntentCount == 1 || hotelIntentCount >= 2) {
							detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						}

						detailIntent.putExtra("hotelId", hotel.getId());
						detailIntent.putExtra("hotel_image", hotel.getBestPhotoUrl());
						detailIntent.putExtra("hotelName", hotel.getName());
						detailIntent.putExtra("hotel_intent_count", 2);
						detailIntent.putExtra("offlineStatus", mIsOffline);
						startActivity(detailIntent);
						overridePendingTransition(R.anim.open_translate,R.anim.close_scale);

					} else {
						HIQUtil.showErrorPopUp(
								getResources().getString(
										R.string.no_internet_msg),
								false,
								getResources().getString(R.string.ok),
								HotelOverviewActivity.this);
					}

				}
			});

			// Rows are appended to whatever the container already holds. This method never clears
			// it.
			ll_similar_hotel_listing_layout.addView(childView_similarHotel);

		}

	}


	/* Video review sections */

	/**
	 * load the video reviews of the hotel
	 */
	private void loadLatestVideoReviews() {

		if (hotelDetailsData == null || hotelDetailsData.getVideos() == null || mLlVideoReviews == null) {
			return;
		}

		// Old rows are cleared first so that a reload does not show each video twice.
		if (mLlVideoReviews.getChildCount() > 0) {
			mLlVideoReviews.removeAllViews();
		}

		LayoutInflater inflater = getLayoutInflater();
		View aVideoView;

		// Load user/ user review data using universal imageloader
		DisplayImageOptions userImageOptions = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(160))
				.showImageOnLoading(R.drawable.ic_default_profile_pic)
				.showImageForEmptyUri(R.drawable.ic_default_profile_pic)
				.showImageOnFail(R.drawable.ic_default_profile_pic)
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		for (int i = 0; i < hotelDetailsData.getVideos().size(); i++) {

			final VideoData aVideoData = hotelDetailsData.getVideos().get(i);
			aVideoView = inflater.inflate(R.layout.layout_video_in_place, null);

			TextView tvTitle = (TextView) aVideoView.findViewById(R.id.lvip_textview_review_title);
			if (aVideoData.getTitle() != null
					&& aVideoData.getTitle().trim().length() >= 1) {
				tvTitle.setVisibility(View.VISIBLE);
				tvTitle.setText(aVideoData.getTitle());
			} else {
				tvTitle.setVisibility(View.GONE);
			}

			// Handle on click of video image thumbnail
			ImageView customVideoImage = (ImageView) aVideoView.findViewById(R.id.custom_video_image);
		   	DisplayImageOptions mThumbnailOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.color.dark_gray_font).showImageForEmptyUri(R.color.dark_gray_font).showImageOnFail(R.color.dark_gray_font).cacheInMemory(true)
	        .considerExifParams(true).build();
	        HotelBaseActivity.imageLoader.displayImage(aVideoData.getVideoThumbId(), customVideoImage,mThumbnailOptions);

			aVideoView.findViewById(R.id.custom_video_layout).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (HIQUtil.isNetworkAvailable()) {
						Intent intent = new Intent(HotelOverviewActivity.this, VideoReviewsPlayer.class);
						// The id is narrowed to int by the cast before it is passed.
						intent.putExtra("reviewId",(int) aVideoData.getId());
						intent.putExtra("flow=", "Hotel");
						startActivity(intent);
					} else {
						HIQUtil.showErrorPopUp(
								getString(R.string.no_internet_msg), false,
								getString(R.string.ok),
								HotelOverviewActivity.this);

					}

				}
			});

			// set overall rating
			RatingBar rbOverall = (RatingBar) aVideoView.findViewById(R.id.lvip_rating_overall);
			rbOverall.setRating(aVideoData.getOverallRating());

			// set ratingTitle
			TextView tvRating = (TextView) aVideoView.findViewById(R.id.lvip_textview_rating_overall);
			tvRating.setText(aVideoData.getOverallRatingString());

			// set pic of user
			ImageView ivUserPic = (ImageView) aVideoView.findViewById(R.id.lvip_imageview_profile);
			// The reviewer id is kept in the tag and read back as a String by the click handlers
			// below.
			ivUserPic.setTag(aVideoData.getReviewer().getId());

			if(aVideoData.getReviewer().getProfilePhotoUrl() !=null &&
					aVideoData.getReviewer().getProfilePhotoUrl().length()>1){
				imageLoader.displayImage(aVideoData.getReviewer()
							.getProfilePhotoUrl(), ivUserPic, userImageOptions);
			}else{
				ivUserPic
				.setImageResource(R.drawable.ic_default_profile_pic);
			}


			// on Click of user pic
			ivUserPic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String userId = String.valueOf(v.getTag());

					videoProfileClicked(userId);

				}
			});

			// Handle view touch on whole linear layout
			aVideoView.findViewById(R.id.lvip_layout_user_info).setTag(
					aVideoData.getReviewer().getId());
			aVideoView.findViewById(R.id.lvip_layout_user_info)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							String userId = String.valueOf(v.getTag());

							videoProfileClicked(userId);

						}
					});

			// set user display name
			TextView tvUserName = (TextView) aVideoView.findViewById(R.id.txt_displayName);
			tvUserName.setText(aVideoData.getReviewer().getDisplayName());

			// set Reviews count
			TextView tvReviewsCount = (TextView) aVideoView
					.findViewById(R.id.txt_reviewCount);
			String review = "";
			// Only counts above 1 are plural, so 0 and 1 both read "Review".
			if (aVideoData.getReviewer().getReviewsCount() > 1) {
				review += aVideoData.getReviewer().getReviewsCount()
						+ " Reviews";
			} else {
				review += aVideoData.getReviewer().getReviewsCount()
						+ " Review";
			}
			tvReviewsCount.setText(review + "  |  "
					+ aVideoData.getReviewer().getLevelString());


			TextView btnLoadMore = (TextView) aVideoView.findViewById(R.id.view_all_review_text);

			// The "view all" link appears only under the last video, and only when the hotel has
			// more than two video reviews.
			if (i == hotelDetailsData.getVideos().size() - 1
					&& hotelDetailsData.getVideoReviewsCount() > 2) {
				btnLoadMore.setVisibility(View.VISIBLE);
				btnLoadMore.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (HIQUtil.isNetworkAvailable()) {
							Intent videoIntent = new Intent(HotelOverviewActivity.this,
									VideoReviewsListActivity.class);
							videoIntent.putExtra("hotelId",
									hotelDetailsData.getId());
							videoIntent.putExtra("object_name",
									hotelDetailsData.getName());
							// The result comes back under request code 4444.
							startActivityForResult(videoIntent,
									4444);
						} else {
							HIQUtil.showErrorPopUp(
									getString(R.string.no_internet_msg), false,
									getString(R.string.ok),
									HotelOverviewActivity.this);

						}

					}
				});
			} else {

				btnLoadMore.setVisibility(View.GONE);
			}

			ImageView ivFollow = (ImageView) aVideoView.findViewById(R.id.lvip_imageview_follow);
			ivFollow.setTag(aVideoData.getReviewer().getId());

			// Reviewers already followed get no click listener, so the icon does nothing for them.
			if (aVideoData.getReviewer().isFollowing) {
				// Check if already followed by user.
				ivFollow.setImageResource(R.drawable.ic_following);

			} else {
				ivFollow.setImageResource(R.drawable.ic_follow);

				ivFollow.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// if not following
						String clickedUserId = String.valueOf(v.getTag());
						// A logged-in user without a connection gets no request and no message.
						if(FbSharedPrefrences.getInstance(HotelOverviewActivity.this).isLoggedIn()){

							if(HIQUtil.isNetworkAvailable()){

								NetworkManager oManager =	new NetworkManager(HotelOverviewActivity.this, HIQConstant.FOLLOW_API+"/"+clickedUserId,
											HotelOverviewActivity.this, RequestId.FOLLOW_ADD);
								// The user id is attached to the request so that the FOLLOW_ADD
								// response can be matched to the reviewer.
								oManager.customTag(clickedUserId);
								oManager.executeGet();

								/* HLogs */
								HashMap<String, Object> oMap = new HashMap<String, Object>();
								oMap.put("ScreenName", "HotelDetail");
								oMap.put("Type", "Follow");
								HIQWizRocketLayer.getInstance().pushEvents("FollowUnfollow", oMap);
								HIQUtil.sendEventToGAFromObject("FollowUnfollow", "FollowUnfollow in Android", oMap);

							}

						}else {
							// This handles a user who is not logged in. The login screen receives
							// everything needed to reopen this hotel, plus the reviewer id, so the
							// follow can be finished after login.
							Intent hdIntent = new Intent(
									HotelOverviewActivity.this,
									LoginScreen.class);
							hdIntent.putExtra("review_from",
									"frm_hotel_detail");
							hdIntent.putExtra("partnerAvailable", getIntent().getStringExtra("partnerAvailable"));
							hdIntent.putExtra("followUserId",clickedUserId);
							hdIntent.putExtra("hotelId", mHotelId);
							hdIntent.putExtra("hotel_image", image_URL);
							hdIntent.putExtra("offlineStatus", mIsOffline);
							hdIntent.putExtra("hotel_intent_count", 1);
							hdIntent.putExtra("hotelName", headerTextVal);
							hdIntent.putExtra("listing_header_name", getIntent().getStringExtra("dest_name"));
							hdIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(hdIntent);
							overridePendingTransition(R.anim.view_transition_in_left,R.anim.stay_still);
						}

					}
				});

			}

			// Management response
			if (aVideoData.isHasManagementResponded() && aVideoData.getManagementResponse()!= null) {
				aVideoView.findViewById(R.id.management_response_layout).setVisibility(View.VISIBLE);
				TextView tvDate = (TextView) aVideoView.findViewById(R.id.textview_mgmt_date);
				tvDate.setText(aVideoData.getManagementResponse()
						.getDateString());

				TextView tvResponse = (TextView) aVideoView.findViewById(R.id.textview_mgmt_response);
				// Long management replies are cut to four lines and end with an ellipsis.
				tvResponse.setMaxLines(4);
				tvResponse.setEllipsize(TextUtils.TruncateAt.END);
				tvResponse
						.setText(aVideoData.getManagementResponse().getResponse());

			} else {

				aVideoView.findViewById(R.id.management_response_layout)
						.setVisibility(View.GONE);

			}

			mLlVideoReviews.addView(aVideoView);

		}

	}

	private void videoProfileClicked(String userId) {

		// Without a connection the tap is ignored, with no message shown.
		if (HIQUtil.isNetworkAvailable()) {
			Intent profileItent = new Intent(HotelOverviewActivity.this,
					UserProfileScreen.class);
			profileItent.putExtra("user_id", userId);
			startActivity(profileItent);

			/* HLogs */
			HashMap<String, Object> oMap = new HashMap<String, Object>();
			oMap.put("ScreenName", "HotelDetailScreen");
			HIQWizRocketLayer.getInstance().pushEvents("ProfileClicked", oMap);
			HIQUtil.sendEventToGAFromObject("ProfileClicked","ProfileClicked in Android", oMap);
		}

	}

	private void loadPartnerDataValue() {

		// This only runs when the caller marked partner data as available with "1".
		if (isOldDataAvailable()) {

			// A non-empty selected provider list shows the first provider's price and name.
			// Otherwise the hotel's own price is shown with "Onwards".
			if (HIQConstant.selectedProvoiderArray.size() > 0) {

				String amount = HIQConstant.selectedProvoiderArray.get(0)
						.getPrice();
				setAmountLayout(amount);
				txtPartner.setText(HIQConstant.selectedProvoiderArray.get(0)
						.getName());
				txtBookNow.setText("Compare");
			} else {
				// The null checks on the views are made only in this branch; the branch above uses
				// txtPartner and txtBookNow directly.
				if (txtAmount != null) {
					setAmountLayout(String.valueOf(hotelDetailsData.getPrice()));
				}

				if (txtPartner != null) {
					txtPartner.setText("Onwards");
				}

			}

		}

	}

	private boolean isOldDataAvailable() {
		// getStringExtra returns a String, so String.valueOf on a missing extra gives the text
		// "null" rather than null. Only the exact value "1" counts as available; absent or any
		// other value returns false.
		String partnerVal = String.valueOf(getIntent().getStringExtra(
				"partnerAvailable"));
		if (partnerVal != null && partnerVal.equals("1")) {
			return true;
		} else {
			return false;
		}
	}



}
