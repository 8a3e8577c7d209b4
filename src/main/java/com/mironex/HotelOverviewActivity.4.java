package com.mironex;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.mironex.data.HIQCalendarData;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.hoteldetails.Amenities;
import com.mironex.manager.bean.hoteldetails.AverageRating;
import com.mironex.manager.bean.hoteldetails.HotelDetail;
import com.mironex.manager.bean.hoteldetails.LatestReviews;
import com.mironex.util.DBManager;
import com.mironex.util.ExceptionUtils;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hotel detail screen. Shows the hotel's amenities, average ratings and latest reviews, and
 * fetches live prices and similar hotels. It receives its own network results through
 * NetworkResponseHandler.
 */
public class HotelOverviewActivity extends HotelBaseActivity implements
		View.OnClickListener, NetworkResponseHandler {

	private LinearLayout  ll_latestReview,
			loadingPartners;
	private LinearLayout ll_averageRatingContainer;
	private TextView txtprovider;
	private HotelDetail hotelDetailsData = null;
	private ImageLoadingListener animateFirstListener;
	/**
	 * Request code for the reviews screen started with startActivityForResult when a review row is
	 * tapped.
	 */
	private int REVIEW_INTENT = 800;
	private ProgressBar pd;
	private TextView txtBookNow;
	private String headerTextVal;
	private boolean m_bGettingPrices = false;
	private boolean m_bCallHotel = false, mIsOffline = false;
	private String image_URL;
	private String mHotelId;

	private NetworkManager getHotelPriceDetailPooledRequest;

	/**
	 * Created when the activity is constructed, so it posts to the main thread's looper; the
	 * delayed price request runs on the UI thread.
	 */
	private Handler poolTimer = new Handler();
	private Runnable poolRunnable;

	/**
	 * Shows the spinner before the request starts. The request asks for the v2 media type in the
	 * Accept header, so the response is parsed against that format.
	 */
	private void getHotelDetail(String urlToLoad) {
		pd.setVisibility(View.VISIBLE);
		NetworkManager oNetwork = new NetworkManager(this, urlToLoad, this,
				RequestId.GET_HOTEL_DETAIL);
		oNetwork.addV2AcceptHeaders("application/vnd.hotels.v2+json");
		oNetwork.executeGet();
	}

	/**
	 * Offline path: looks up a stored response for the URL on a background thread, then hands it
	 * to onSuccess under the same request id as a live detail call. This lets one parser serve
	 * both sources.
	 */
	private void getOfflineHotelDetail(final String url) {

		// Runs on THREAD_POOL_EXECUTOR, so it does not queue behind other AsyncTasks on the
		// default serial executor.
		new AsyncTask<Void, Void, Void>() {
			String dbResponse = null;

			@Override
			protected Void doInBackground(Void... params) {
				// A null URL is treated the same as a cache miss.
				if (url != null) {
					dbResponse = new DBManager().getURLResponse(url);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (dbResponse != null) {
					HotelOverviewActivity.this.onSuccess(
							RequestId.GET_HOTEL_DETAIL.getId(), url, dbResponse);
				} else {
					pd.setVisibility(View.GONE);
					HIQUtil.showToast(HotelOverviewActivity.this,
							"This hotel was not downloaded for offline use",
							Toast.LENGTH_LONG);
					finish();
				}

			};
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Builds a price-only request for the dates held in HIQCalendarData. Without a connection,
	 * offline mode gets the offline alert and normal mode gets the no-internet popup.
	 */
	private void getPriceData() {
		final String api = HIQConstant.GET_HOTEL_DETAILS + mHotelId
				+ "?check_in_date="
				+ HIQCalendarData.getInstance().getCheckInDate()
				+ "&check_out_date="
				+ HIQCalendarData.getInstance().getCheckOutDate()
				+ "&only_price=1&channel=android_app";
		if (HIQUtil.isNetworkAvailable()) {
			getHotelPriceDetail(api);
		} else {
			if (mIsOffline) {
				HIQUtil.showOfflineAlert(getString(R.string.error),
						getString(R.string.need_internet_access));
			} else {
				showErrorPopUp(getResources().getString(R.string.no_internet_msg));
			}
		}
	}

	/**
	 * Hides the provider and Book Now views while prices load; INVISIBLE keeps Book Now's space so
	 * the layout does not jump. The request fires 2000 ms after this call, not at once.
	 */
	private void getHotelPriceDetail(final String api) {
		loadingPartners.setVisibility(View.VISIBLE);
		txtprovider.setVisibility(View.GONE);
		txtBookNow.setVisibility(View.INVISIBLE);
		// Marks that a price fetch is in progress before the delayed request is even sent.
		m_bGettingPrices = true;
		poolRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					// Reuses the GET_HOTEL_DETAIL request id. The price response arrives through
					// the same callback as the full detail and differs only by the only_price=1
					// query.
					getHotelPriceDetailPooledRequest = new NetworkManager(
							HotelOverviewActivity.this, api,
							HotelOverviewActivity.this, RequestId.GET_HOTEL_DETAIL);
					getHotelPriceDetailPooledRequest.executeGet();

				} catch (Exception e) {
					ExceptionUtils.logException(e);
				}
			}
		};
		poolTimer.postDelayed(poolRunnable, 2000);
	}

	/**
	 * Needs hotelDetailsData loaded first, because the hotel id comes from it. Offline with no
	 * connection shows an alert. Online mode with no connection does nothing.
	 */
	private void getSimilarHotels() {
		String api = String.format(HIQConstant.SIMILAR_HOTELS,
				HIQCalendarData.getInstance().getCheckInDate(),
				HIQCalendarData.getInstance().getCheckOutDate(),
				String.valueOf(hotelDetailsData.getId()));
		if (HIQUtil.isNetworkAvailable()) {
			new NetworkManager(this, api, this, RequestId.SIMILAR_HOTELS)
					.executeGet();
		} else {
			if (mIsOffline) {
				HIQUtil.showOfflineAlert(getString(R.string.error),
						getString(R.string.need_internet_access));
			}
		}
	}

	/**
	 * Adds one row per amenity to the container. Nothing here clears the container first, so each
	 * call adds another full set.
	 */
	private void loadAmenities() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout amenitiesLayout = (LinearLayout) findViewById(R.id.lhs_amenities_layout);
		for (int index = 0; index < hotelDetailsData.getAmenities().size(); index++) {

			Amenities amenity = (Amenities) hotelDetailsData.getAmenities().get(index);
			View amenityView = inflater.inflate(R.layout.layout_amenities, null);
			ImageView ivImage = (ImageView) amenityView
					.findViewById(R.id.la_imageview_image);
			TextView tvName = (TextView) amenityView
					.findViewById(R.id.la_textview_name);

			// A null or empty icon URL gets a white background instead of an image load.
			if (amenity.getIconUrl() != null
					&& !amenity.getIconUrl().equals("")) {
				imageLoader.displayImage(amenity.getIconUrl(), ivImage);
			} else {
				ivImage.setBackgroundColor(getResources()
						.getColor(R.color.white));
			}

			tvName.setText(amenity.getName());

			amenitiesLayout.addView(amenityView);
		}
	}

	/**
	 * Rebuilds the review list from scratch: it clears the container, then inflates one row per
	 * review in list order.
	 */
	private void loadLatestReviews(final ArrayList<LatestReviews> latestReviews) {

		// Profile photos are drawn with a corner radius of 105 px. The default picture shows when
		// the URL is empty or loading fails.
		DisplayImageOptions Reviewoptions = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(105))
				.showImageForEmptyUri(R.drawable.ic_default_profile_pic)
				.showImageOnFail(R.drawable.ic_default_profile_pic).build();

		if (ll_latestReview.getChildCount() > 0) {
			ll_latestReview.removeAllViews();
		}
		for (int i = 0; i < latestReviews.size(); i++) {

			View childView = getLayoutInflater().inflate(
					R.layout.reviews_screen, null);
			RelativeLayout rl_reviewlyt = (RelativeLayout) childView
					.findViewById(R.id.rl_reviewlayout);

			RelativeLayout ll_reviewLikeLayout = (RelativeLayout) childView
					.findViewById(R.id.ll_reviewLikeLayout);
			RelativeLayout ll_vote = (RelativeLayout) childView.findViewById(R.id.ll_vote);
			LinearLayout ll_Img_title = (LinearLayout) childView.findViewById(R.id.ll_Img_title);

			LinearLayout ll_reviewBadgeLayout = (LinearLayout) childView
					.findViewById(R.id.ll_reviewBadgeLayout);

			View reviewBadgeSep = (View) childView
					.findViewById(R.id.reviewBadgeSep);
			TextView reviewerName = (TextView) childView
					.findViewById(R.id.txt_displayName);
			TextView reviewerPlace = (TextView) childView
					.findViewById(R.id.txt_place);
			TextView reviewCount = (TextView) childView
					.findViewById(R.id.txt_reviewCount);
			TextView reviewTitle = (TextView) childView
					.findViewById(R.id.txt_title);
			final TextView txtIsNew = (TextView) childView
					.findViewById(R.id.txt_isNew);
			final ImageView imgIsNew = (ImageView) childView
					.findViewById(R.id.img_isNew);
			TextView rating_days = (TextView) childView
					.findViewById(R.id.txt_rating_days);
			TextView reviewDate = (TextView) childView
					.findViewById(R.id.txt_rating_only_days);
			TextView reviewSummary = (TextView) childView
					.findViewById(R.id.txt_review_summary);
			reviewSummary.setMaxLines(3);
			reviewSummary.setEllipsize(TextUtils.TruncateAt.END);
			final TextView votes = (TextView) childView
					.findViewById(R.id.txt_votes);
			final TextView txtReviewBadgeTitle = (TextView) childView
					.findViewById(R.id.txtReviewBadgeTitle);

			ImageView imgReviewProfile = (ImageView) childView
					.findViewById(R.id.imgReviewProfile);

			View review_sep_line = (View) childView
					.findViewById(R.id.review_sep_line);
			review_sep_line.setVisibility(View.VISIBLE);

			TextView tvPartnerName = (TextView) childView
					.findViewById(R.id.textview_partner_name);

            final ImageView oBtnFollow = (ImageView) childView.findViewById(R.id.btnFollow);
            ll_vote.setVisibility(View.GONE);
			RatingBar review_ratingbar = (RatingBar) childView
					.findViewById(R.id.review_ratingbar);
			// The rating bar is display-only, so all touches are consumed
			review_ratingbar.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});

			// Row views get ids 1..n, one per position; both views in a row share the same id.
			rl_reviewlyt.setId(i + 1);
			ll_reviewLikeLayout.setId(i + 1);

			final LatestReviews aLatestReview = latestReviews.get(i);

			if (aLatestReview.isNew()) {
				imgIsNew.setVisibility(View.VISIBLE);
				txtIsNew.setVisibility(View.VISIBLE);

			} else {
				imgIsNew.setVisibility(View.GONE);
				txtIsNew.setVisibility(View.GONE);

			}

			if (aLatestReview.getReviewer().getDisplayName() != null
					&& aLatestReview.getReviewer().getDisplayName().length() > 0) {
				reviewerName.setVisibility(View.VISIBLE);
				reviewerName.setText(Html.fromHtml(aLatestReview.getReviewer()
						.getDisplayName()));
			} else {
				reviewerName.setVisibility(View.GONE);
			}

			if (aLatestReview.getReviewer().getCity() != null
					&& aLatestReview.getReviewer().getCity().length() > 0) {
				reviewerPlace.setVisibility(View.VISIBLE);
				reviewerPlace.setText(Html.fromHtml(aLatestReview.getReviewer()
						.getCity()));
			} else {
				reviewerPlace.setVisibility(View.GONE);
			}

			if (aLatestReview.isFromPartner()) {
				((View) tvPartnerName.getParent())
						.setVisibility(View.VISIBLE);
				tvPartnerName
						.setText(aLatestReview.getPartnerString());
			} else {
				((View) tvPartnerName.getParent())
						.setVisibility(View.GONE);
			}

			// A count of zero or less hides the count but keeps its space. Otherwise the text is
			// singular only for 1, e.g. 5 with no level gives "5 Reviews".
			if (aLatestReview.getReviewer().getReviewsCount() == 0
					|| aLatestReview.getReviewer().getReviewsCount() <= 0) {
				reviewCount.setVisibility(View.INVISIBLE);
			} else {
				reviewCount.setVisibility(View.VISIBLE);
				String level = "";
				// The level is appended after " | " only when it is non-empty.
				if (aLatestReview.getReviewer().getLevelString() != null
						&& !aLatestReview.getReviewer().getLevelString()
								.equals("")) {
					level = " | "
							+ aLatestReview.getReviewer().getLevelString();
				}
				if (aLatestReview.getReviewer().getReviewsCount() == 0
						|| aLatestReview.getReviewer().getReviewsCount() == 1)
					reviewCount.setText(aLatestReview.getReviewer()
							.getReviewsCount()
							+ " Review"
							+ level);
				else
					reviewCount.setText(aLatestReview.getReviewer()
							.getReviewsCount()
							+ " Reviews"
							+ level);
			}
			reviewTitle.setText(Html.fromHtml(aLatestReview.getTitle().trim()));

			// "#.#" drops a trailing zero, so 4.0 shows as "4/7" and 5.5 as "5.5/7".
			DecimalFormat df = new DecimalFormat("#.#");
			rating_days.setText(df.format(aLatestReview.getOverAllRating())
					+ "/7");

			try {
				reviewDate.setText(HIQUtil.convertDateFomatToDDMMMYYYY(aLatestReview.getReviewDate()));
			} catch (ParseException e1) {
				reviewDate.setText("");
			}

			review_ratingbar.setRating(aLatestReview.getOverAllRating());

			// The literal text "null" counts as no photo; in that case the image view keeps its
			// layout default.
			if (aLatestReview.getReviewer().getProfilePhotoUrl() != null
					&& !aLatestReview.getReviewer().getProfilePhotoUrl()
							.equalsIgnoreCase("null"))
				imageLoader.displayImage(aLatestReview.getReviewer()
						.getProfilePhotoUrl(), imgReviewProfile,
						Reviewoptions, animateFirstListener);
			if (aLatestReview.getReviewer().getAward() != null
					&& !aLatestReview.getReviewer().getAward()
							.equalsIgnoreCase("null")) {
				ll_reviewBadgeLayout.setVisibility(View.GONE);
				reviewBadgeSep.setVisibility(View.GONE);
				txtReviewBadgeTitle.setText(aLatestReview.getReviewer()
						.getAward());
			} else {
				ll_reviewBadgeLayout.setVisibility(View.GONE);
				reviewBadgeSep.setVisibility(View.GONE);
			}
			reviewSummary.setText(Html.fromHtml(aLatestReview.getFullComment()));

			// Zero votes hides the label but keeps its space. The other branches rely on the
			// freshly inflated view's visibility.
			if (aLatestReview.getVotesCount() == 0) {
				votes.setVisibility(View.INVISIBLE);
			} else if (aLatestReview.getVotesCount() == 1) {
				votes.setText(Html.fromHtml(aLatestReview.getVotesCount()
						+ " Vote"));
			} else {
				votes.setText(Html.fromHtml(aLatestReview.getVotesCount()
						+ " Votes"));
			}

			// The response block shows only when the flag is set and a response object is present.
			if (aLatestReview.isHasManagementResponded()
					&& aLatestReview.getManagementResponse() != null) {
				childView.findViewById(R.id.management_response_layout)
						.setVisibility(View.VISIBLE);
				TextView tvDate = (TextView) childView
						.findViewById(R.id.textview_mgmt_date);
				tvDate.setText(aLatestReview.getManagementResponse()
						.getDateString());
				TextView tvResponse = (TextView) childView
						.findViewById(R.id.textview_mgmt_response);
				tvResponse.setMaxLines(4);
				tvResponse.setEllipsize(TextUtils.TruncateAt.END);
				tvResponse.setText(aLatestReview.getManagementResponse()
						.getResponse());
			} else {
				childView.findViewById(R.id.management_response_layout)
						.setVisibility(View.GONE);
			}

			rl_reviewlyt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opening the full review is allowed without a connection only in offline
					// mode.
					if (HIQUtil.isNetworkAvailable() || mIsOffline) {
						Intent detailIntent = new Intent(
								HotelOverviewActivity.this,
								ReviewsActivity.class);
						detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						detailIntent.putExtra("flow_checker", "hotel_list");
						detailIntent.putExtra("reviewId",
								aLatestReview.getId());
						detailIntent.putExtra("call-hotel", m_bCallHotel);
						detailIntent.putExtra("call-hotel-number",
								hotelDetailsData.getCallHotel());
						detailIntent.putExtra("review_title",
								hotelDetailsData.getName());
						detailIntent.putExtra("dest_name",
								hotelDetailsData.getDestination());
						detailIntent.putExtra("destination_id",
								hotelDetailsData.getDestinationId());
						detailIntent.putExtra("objectId",
											  mHotelId);
						detailIntent.putExtra("hotel_price",
								String.valueOf(hotelDetailsData.getPrice()));
						detailIntent.putExtra("price_label",
								hotelDetailsData.getPriceLabel());
						detailIntent.putExtra("offlineStatus", mIsOffline);

						startActivityForResult(detailIntent, REVIEW_INTENT);
						overridePendingTransition(
								R.anim.view_transition_in_left, R.anim.stay_still);
					} else

					{
						HIQUtil.showErrorPopUp(getResources().getString(
								R.string.no_internet_msg), false, getResources()
								.getString(R.string.ok),
								HotelOverviewActivity.this);
					}
				}
			});

            // No follow button on the signed-in user's own reviews. The reviewer id is compared as
            // text, ignoring case.
            if (!String.valueOf(aLatestReview.getReviewer().getId()).equalsIgnoreCase(FbSharedPrefrences.
                    getInstance(this).getUserId())) {
                oBtnFollow.setVisibility(View.VISIBLE);
                // A click listener is attached only when the user is not already following. The
                // tag carries the reviewer id to the listener.
                if (aLatestReview.getReviewer().isFollowing) {

                    oBtnFollow.setImageResource(R.drawable.ic_following);
                } else {
                    oBtnFollow.setImageResource(R.drawable.ic_follow);
                    oBtnFollow.setTag(aLatestReview.getReviewer().getId());
                    oBtnFollow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String clickedUserId = String.valueOf(v.getTag());
                            // Checked again at click time, because the flag may have changed since
                            // the row was built.
                            if (!aLatestReview.getReviewer().isFollowing) {

                                if (FbSharedPrefrences.getInstance(HotelOverviewActivity.this).isLoggedIn()) {
                                    NetworkManager oManager = new NetworkManager(HotelOverviewActivity.this, HIQConstant.FOLLOW_API + "/" + clickedUserId,
                                            HotelOverviewActivity.this, RequestId.FOLLOW_ADD);
                                    // Tags the request with the user id so the FOLLOW_ADD response
                                    // can be matched to the reviewer.
                                    oManager.customTag(clickedUserId);
                                    oManager.executeGet();

                                    HashMap<String, Object> oMap = new HashMap<String, Object>();
                                    oMap.put("ScreenName", "HotelDetail");
                                    oMap.put("Type", "Follow");
                                    HIQWizRocketLayer.getInstance().pushEvents("FollowUnfollow", oMap);
                                    HIQUtil.sendEventToGAFromObject("FollowUnfollow", "FollowUnfollow in Android", oMap);
                                } else {
                                    // When not logged in, it opens the login screen instead. The
                                    // target user and the hotel context go along as extras.
                                    Intent hdIntent = new Intent(HotelOverviewActivity.this, LoginScreen.class);
                                    hdIntent.putExtra("review_from", "frm_hotel_detail");
                                    hdIntent.putExtra("partnerAvailable", getIntent().getStringExtra("partnerAvailable"));
                                    hdIntent.putExtra("followUserId", clickedUserId);
                                    hdIntent.putExtra("hotelId", mHotelId);
                                    hdIntent.putExtra("hotel_image", image_URL);
                                    hdIntent.putExtra("offlineStatus", mIsOffline);
                                    hdIntent.putExtra("hotel_intent_count", 1);
                                    hdIntent.putExtra("hotelName", headerTextVal);
                                    hdIntent.putExtra("listing_header_name", getIntent().getStringExtra("dest_name"));
                                    hdIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                    startActivity(hdIntent);
                                    overridePendingTransition(R.anim.view_transition_in_left, R.anim.stay_still);

                                }
                            }



                        }
                    });
                }
            } else {
                oBtnFollow.setVisibility(View.GONE);
            }

			// The reviewer id is read back from the tag in the click handler to open the profile.
			// Nothing happens without a connection.
			ll_Img_title.setTag(aLatestReview.getReviewer().getId());
			ll_Img_title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (HIQUtil.isNetworkAvailable()) {
						Intent profileItent = new Intent(
								HotelOverviewActivity.this,
								UserProfileScreen.class);
						profileItent.putExtra("user_id", String.valueOf(v.getTag()));
						startActivity(profileItent);

						HashMap<String, Object> oMap = new HashMap<String, Object>();
						oMap.put("ScreenName", "HotelDetailScreen");
						HIQWizRocketLayer.getInstance().pushEvents("ProfileClicked", oMap);
						HIQUtil.sendEventToGAFromObject("ProfileClicked", "ProfileClicked in Android", oMap);
					}
				}
			});




			ll_reviewLikeLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LinearLayout tempLyt = (LinearLayout) v;
					new GetVotesCountTask(aLatestReview.getId(), tempLyt, votes)
							.execute();

				}
			});

			// Video reviews show the video marker in place of the text summary.
			if (aLatestReview.getReviewType() != null
					&& aLatestReview.getReviewType().equals("VIDEO")) {
				childView.findViewById(R.id.videoreview).setVisibility(
						View.VISIBLE);
				reviewSummary.setVisibility(View.GONE);
			}
			ll_latestReview.addView(childView);

		}

	}

	/**
	 * Adds one row per named rating. Entries with a null or empty name are skipped and never
	 * added. The container is not cleared here.
	 */
	private void loadAverageRating() {

		for (int i = 0; i < hotelDetailsData.getAverageRatings().size(); i++) {

			View childView = getLayoutInflater().inflate(
					R.layout.rating_layout, null);

			TextView txtRatingName = (TextView) childView
					.findViewById(R.id.txt_ratingName);
			TextView txtAvgCount = (TextView) childView
					.findViewById(R.id.txtAvgCount);
			RatingBar averageRatingbar = (RatingBar) childView
					.findViewById(R.id.average_ratingbar);

			AverageRating tempObj = (AverageRating) hotelDetailsData.getAverageRatings().get(i);
			if (tempObj.getName() != null && !tempObj.getName().equals("")) {
				txtRatingName.setText(Html.fromHtml(tempObj.getName()));
				DecimalFormat df = new DecimalFormat("#.#");
				Double d = (double) tempObj.getRate();
				// Same format as the review score, e.g. a rate of 6 shows "6/7".
				txtAvgCount.setText(df.format(d) + "/7");
				averageRatingbar.setRating(tempObj.getRate());
				ll_averageRatingContainer.addView(childView);
			}
		}

	}

}
