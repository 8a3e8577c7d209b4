package com.mironex;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.mironex.data.HIQCalendarData;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.manager.HIQJson;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.bean.hoteldetails.HotelDetail;
import com.mironex.manager.bean.photos.Photos;
import com.mironex.util.DBManager;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.viewer.ExpandableTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.util.ArrayList;
import java.util.HashMap;

public class HotelOverviewActivity extends HotelBaseActivity implements View.OnClickListener, NetworkResponseHandler {

    private TextView mTvDate;
    private TextView mTvHotelName;
    private TextView mTvRank;

    private RatingBar reviewRating;
    private TextView mTvRating;
    private TextView mTvRatingCount;
    private TextView mTvAddress;
    private ExpandableTextView mTvOverview;
    private TextView mTvDestinationName;
    private RatingBar ratingBar_Hotel;
    private RelativeLayout rl_mapLayout;
    private RelativeLayout view_all_review_layout;
    private LinearLayout mLlVideoReviews = null;
    private ImageView mIvStaticMap = null;

    private Button mPhotos;
    private Button mVideos;
    private String mHotelId;


    private ImageView mIvShortlist = null;


    private TextView txtBookNow, txtprovider, txtPartner;
    private DBManager mDBManager = null;
    private HotelDetail hotelDetailsData = null;
    private ArrayList<Photos> photosList = new ArrayList<Photos>();

    private String checkinDate = "";
    private String checkoutDate = "";
    public static String headerName = "";

    private String headerTextVal;

    private String image_URL;

    private boolean deepLinkFlow = false;

    private ImageView mPlayIcon;


    private LinearLayout mLLBhaLyt;
    private LinearLayout experience_scale_parent_layout, ll_averageRatingContainer;
    private LinearLayout ll_latestReview;
    private LinearLayout ll_footerLayout;

    private View sepExp_scale, sep_averageRating;


    private boolean m_bGettingPrices = false;
    private boolean m_bCallHotel = false;
    private LinearLayout loadingPartners;

    private boolean mIsOffline = false;


    private void loadPriceData(HIQJson json) {
        // The loading state is cleared before the payload is inspected, so a null response still
        // hides the loader and shows the price labels.
        m_bGettingPrices = false;
        loadingPartners.setVisibility(View.GONE);
        txtprovider.setVisibility(View.VISIBLE);
        txtBookNow.setVisibility(View.VISIBLE);

        HotelDetail hotelDetails = (HotelDetail) json;
        if (hotelDetails != null) {
            if (hotelDetails.getSearchCompleted() != null && hotelDetails.getSearchCompleted().equalsIgnoreCase("1")) {
                getSimilarHotels();
                if (hotelDetails.getProvider() != null && hotelDetails.getProvider().size() > 0) {
                    // selectedProvoiderArray is shared static state. It is cleared before
                    // refilling so providers from a previously opened hotel do not carry over.
                    if (HIQConstant.selectedProvoiderArray.size() > 0)
                        HIQConstant.selectedProvoiderArray.clear();
                    for (int i = 0; i < hotelDetails.getProvider().size(); i++) {
                        HIQConstant.selectedProvoiderArray.add(hotelDetails.getProvider().get(i));
                    }

                    checkinDate = HIQCalendarData.getInstance().getCheckInDate();
                    checkoutDate = HIQCalendarData.getInstance().getCheckOutDate();


                    // The first provider is the one shown; the full list size becomes the "from N
                    // partners" text.
                    String strVal1 = hotelDetails.getProvider().get(0).getPrice();
                    setAmountLayout(strVal1);
                    txtPartner.setText(hotelDetails.getProvider().get(0).getName());
                    txtBookNow.setText("Compare");
                    txtprovider.setText("from " + hotelDetails.getProvider().size() + " partners");
                } else {
                    // With no providers the shared list is still emptied, so it never keeps
                    // another hotel's partners.
                    if (HIQConstant.selectedProvoiderArray.size() > 0)
                        HIQConstant.selectedProvoiderArray.clear();
                    String strVal1 = hotelDetails.getPrice();
                    if (strVal1 == null) {
                        // Falls back to the price already loaded with the hotel details when the
                        // response carries none.
                        strVal1 = hotelDetailsData.getPrice();
                    }
                    setAmountLayout(strVal1);
                    setAndCheckHotelAvailableStatus();
                }
            } else {
                // The search has not finished, so prices are requested again. Each response either
                // fills the price views or starts another request, until getSearchCompleted()
                // returns "1".
                getPriceData();
            }
        }
    }

    /**
     * Sends the same event map to the WizRocket layer and to GA, then logs a GA screen name. type
     * must not be null, because equalsIgnoreCase is called on it.
     */
    private void sendbookClicked(String hotelName, String hotelId, String Tariff, String partner, String type, String destName, String pos,
                                 String destinationId, String destinationName) {
        HashMap<String, Object> HotelCheckPrice = new HashMap<String, Object>();
        HotelCheckPrice.put("Hotel Name", hotelName);
        HotelCheckPrice.put("Hotel ID", hotelId);
        HotelCheckPrice.put("Flow Type", type);
        HotelCheckPrice.put("Tariff", Tariff);
        HotelCheckPrice.put("Partner", partner);
        // "Similar Hotel" is "YES" only when the flow type is "Similar", ignoring case.
        if (type.equalsIgnoreCase("Similar")) {
            HotelCheckPrice.put("Similar Hotel", "YES");
        } else {
            HotelCheckPrice.put("Similar Hotel", "NO");
        }

        HotelCheckPrice.put("Destination Name", destName);
        HotelCheckPrice.put("Index", pos);
        HotelCheckPrice.put("destinationId", destinationId);
        HotelCheckPrice.put("destinationName", destinationName);
        HIQWizRocketLayer.getInstance().pushEvents("Hotel Book Clicked", HotelCheckPrice);
        HIQUtil.sendEventToGAFromObject("Hotel Book Clicked", "Hotel Book Clicked in Android", HotelCheckPrice);
        HIQUtil.sendScreenNameToGA("Hotel Book Clicked", false);

    }

    /**
     * Needs hotelDetailsData to be loaded. m_bCallHotel records whether the book button now means
     * calling the hotel.
     */
    private void setAndCheckHotelAvailableStatus() {
        if (!hotelDetailsData.getOnlineBookable()) {
            txtprovider.setText("   To Book");
            txtBookNow.setText("Call Hotel");
            m_bCallHotel = true;
        } else {
            m_bCallHotel = false;
        }


    }

    /**
     * Fills every view from hotelDetailsData, which must be non-null, and then starts the photo
     * request when a network is available.
     */
    private void feedHotelDetailValue() {

        //Init the Action Bar.
        initActionBar();

        String bannerImageUrl = "";
        // An image URL passed to this screen takes priority over the hotel's best photo.
        if (image_URL != null && !image_URL.equalsIgnoreCase("")) {
            bannerImageUrl = image_URL;
        } else {
            bannerImageUrl = hotelDetailsData.getBestPhotoUrl();
        }

        if (bannerImageUrl != null && !bannerImageUrl.equals("")) {
            mPhotos.setVisibility(View.VISIBLE);
            findViewById(R.id.banner).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The banner opens the photo screen only after photos have arrived and while a
                    // network is available; otherwise a tap does nothing or shows the no-internet
                    // popup.
                    if (photosList.size() > 0) {
                        if (HIQUtil.isNetworkAvailable()) {
                            Intent intent = new Intent(HotelOverviewActivity.this, HotelPhotoScreen.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("from", "sightseeing");
                            intent.putExtra("id", mHotelId);
                            intent.putExtra("urlToLoad", hotelDetailsData.getWebUrl());
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_up_to_top, R.anim.close_scale);
                        } else {
                            HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok),
                                    HotelOverviewActivity.this);
                        }
                    }

                }
            });
        } else {
            mPhotos.setVisibility(View.GONE);
        }

        DisplayImageOptions options = new DisplayImageOptions.Builder()

                .showImageOnLoading(R.drawable.placeholder_hotel_img)
                .showImageForEmptyUri(R.drawable.placeholder_hotel_img).showImageOnFail(R.drawable.placeholder_hotel_img)
                .cacheInMemory(true).considerExifParams(true).build();

        imageLoader.displayImage(bannerImageUrl, (ImageView) findViewById(R.id.banner), options);

        // headerName is static, so the last hotel shown in any instance of this screen sets it.
        headerName = hotelDetailsData.getName();
        if (deepLinkFlow) {
            headerTextVal = headerName;
        }
        mTvHotelName.setText(headerName);
        mTvDestinationName.setText(hotelDetailsData.getDestination());
        mTvRank.setText("Ranked " + hotelDetailsData.getRank() + " of " + hotelDetailsData.getTotalHotelsCountInDestination() + " hotels");

        // The rating bar is hidden when there are no ratings, but the numeric rating and count
        // text are still set.
        if (hotelDetailsData.getRatingsCount() > 0) {
            reviewRating.setVisibility(View.VISIBLE);
            reviewRating.setRating(hotelDetailsData.getRating());
        } else {
            reviewRating.setVisibility(View.GONE);
        }
        mTvRating.setText(hotelDetailsData.getRating() + "/7");
        // Singular unless the count is above 1, so 0 gives "0 Rating", 1 gives "1 Rating" and 2
        // gives "2 Ratings".
        mTvRatingCount.setText(hotelDetailsData.getRatingsCount() > 1 ? hotelDetailsData.getRatingsCount()
                + " Ratings" : hotelDetailsData.getRatingsCount() + " Rating");

        mDBManager = new DBManager();

        // Set shortlised icon
        int rowId = mDBManager.isShortlisted(hotelDetailsData.getId(), "hotel");
        // isShortlisted returns -1 when the hotel is not shortlisted. Otherwise the row id is kept
        // on hotelDetailsData.
        if (rowId != -1) {
            mIvShortlist.setImageResource(R.drawable.add_selected_shorlist_hotel);
            hotelDetailsData.setIsShortListed(true);
            hotelDetailsData.shortlistRowId = rowId;
        } else {
            mIvShortlist.setImageResource(R.drawable.add_selected_shorlist);
            hotelDetailsData.setIsShortListed(false);
        }

        loadUserActionLayout();


        // The calendar data is computed first so that the reads on the next line see the current
        // check-in and check-out dates.
        HIQUtil.calculateCheckInCheckOut(this);
        setCheckInCheckOutDate(HIQCalendarData.getInstance().getCheckInDate(), HIQCalendarData.getInstance()
                .getCheckOutDate());
        findViewById(R.id.lhs_layout_date).setOnClickListener(this);


        if (hotelDetailsData.getStarRating() > 0) {
            ratingBar_Hotel.setVisibility(View.VISIBLE);
            ratingBar_Hotel.setRating(hotelDetailsData.getStarRating());
        } else {

            ratingBar_Hotel.setVisibility(View.GONE);
        }


        ll_footerLayout.setVisibility(View.VISIBLE);

        // A latitude of exactly 0.0 counts as "no location", and the placeholder map with the
        // direction icon is shown instead.
        if (hotelDetailsData.getLatitude() != 0.0) {
            String prefixDomain = "http://maps.google.com/maps/api/staticmap?center=&markers=color:red:|";
            // Size is 180x90 scaled by screen density. At density 2.0 this requests 360x180, and
            // scale=2 asks for twice that pixel count.
            String suffixAPIKey = "&size=" + (int) (180.0f * HIQUtil.getDensity()) + "x" + (int)
                    (90.0f * HIQUtil.getDensity()) + "&scale=2&format=jpg&sensor=false&key=YOUR_GOOGLE_MAPS_API_KEY";
            String currentMarker = hotelDetailsData.getLatitude() + "," + hotelDetailsData.getLongitude();
            String url = prefixDomain + currentMarker + suffixAPIKey;
            DisplayImageOptions options1 = new DisplayImageOptions.Builder()

                    .showImageOnLoading(R.drawable.bg_badges).showImageForEmptyUri(R.drawable.bg_badges).showImageOnFail(R.drawable.bg_badges)
                    .cacheInMemory(true).considerExifParams(true).build();
            HIQLog.d("map", url);
            imageLoader.displayImage(url, mIvStaticMap, options1);
        } else {
            mIvStaticMap.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mIvStaticMap.setImageResource(R.drawable.map_sightseeing_img);
            findViewById(R.id.directionImage).setVisibility(View.VISIBLE);

        }
        rl_mapLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (HIQUtil.isNetworkAvailable()) {
                    String uriString, locUri, locQuery;
                    String hotelName = hotelDetailsData.getName();
                    // Here a longitude of 0 selects the fallback, which is a "state,country" query
                    // instead of coordinates.
                    if (hotelDetailsData.getLongitude() != 0) {
                        locUri = "geo:" + hotelDetailsData.getLatitude() + "," + hotelDetailsData.getLongitude();
                        locQuery = hotelDetailsData.getLatitude() + "," + hotelDetailsData.getLongitude() + "(" + hotelName + ")";
                    } else {
                        locUri = "geo:" + hotelDetailsData.getState() + "," + hotelDetailsData.getCountry();
                        locQuery = hotelDetailsData.getState() + "," + hotelDetailsData.getCountry() + "(" + hotelName + ")";
                    }

                    // The query holds the hotel name in parentheses, so it is encoded before being
                    // appended to the URI. z=16 is the zoom level.
                    locQuery = Uri.encode(locQuery);

                    uriString = locUri + "?q=" + locQuery + "&z=16";
                    final Uri gmmIntentUri = Uri.parse(uriString);

                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        // isCallable decides whether any app can open the geo URI.
                        // ActivityNotFoundException is still caught in case starting it fails
                        // anyway.
                        if (isCallable(intent)) {
                            startActivity(intent);
                        } else {
                            Toast.makeText(HotelOverviewActivity.this, "Device doesn't support Map", Toast.LENGTH_SHORT).show();
                        }
                    } catch (ActivityNotFoundException e) {
                        HIQUtil.showToast(HotelOverviewActivity.this, "Application not found!", Toast.LENGTH_SHORT);
                        HIQExceptionHandler.getInstance().sendException(HotelOverviewActivity.this, e);
                    }

                } else {
                    // Display alert "Needs network connection"
                    if (mIsOffline) {
                        HIQUtil.showOfflineAlert(getString(R.string.error), getString(R.string.need_internet_access));
                    } else {
                        HIQUtil.showErrorPopUp(getResources().getString(R.string.no_internet_msg), false,
                                getResources().getString(R.string.ok), HotelOverviewActivity.this);

                    }
                }
            }
        });


        // The location icon is hidden only when address, state and country are all null.
        if (hotelDetailsData.getAddress() == null && hotelDetailsData.getState() == null && hotelDetailsData.getCountry() == null) {
            mTvAddress.setVisibility(View.GONE);
            findViewById(R.id.lhs_imageview_location).setVisibility(View.GONE);
        } else {
            String address = "";

            if (hotelDetailsData.getAddress() != null) {
                ((View) mTvAddress.getParent()).setVisibility(View.VISIBLE);
                address = hotelDetailsData.getAddress();
            }
            if (hotelDetailsData.getState() != null) {
                ((View) mTvAddress.getParent()).setVisibility(View.VISIBLE);
                // A separator is added only once the text is longer than one character. For
                // example, address "MG Road" plus state "Goa" gives "MG Road, Goa".
                if (address.length() > 1)
                    address = address + ", ";

                address = address + hotelDetailsData.getState();
            }
            if (hotelDetailsData.getCountry() != null) {
                ((View) mTvAddress.getParent()).setVisibility(View.VISIBLE);
                if (address.length() > 1)
                    address = address + ", ";

                address = address + hotelDetailsData.getCountry();
            }

            mTvAddress.setText(address);
        }

        // The summary is HTML. Its whole parent row is hidden when the summary is null or empty.
        if (hotelDetailsData.getQuickSummary() != null && hotelDetailsData.getQuickSummary().length() > 0) {
            mTvOverview.setText(Html.fromHtml(hotelDetailsData.getQuickSummary()));
        } else
            ((View) mTvOverview.getParent()).setVisibility(View.GONE);
        if (hotelDetailsData.getAmenities() != null && hotelDetailsData.getAmenities().size() > 0) {
            findViewById(R.id.amenities_layout).setVisibility(View.VISIBLE);
            loadAmenities();
        }
        // With no reviews the whole reviews block is hidden. Otherwise each sub-section hides its
        // own separator along with itself.
        if (hotelDetailsData.getReviewsCount() == 0) {
            findViewById(R.id.lhs_layout_reviews).setVisibility(View.GONE);
        } else {
            if (hotelDetailsData.getExperienceScale() != null && hotelDetailsData.getExperienceScale().size() > 0) {

                experience_scale_parent_layout.setVisibility(View.VISIBLE);
                loadBarGraphLayout(hotelDetailsData.getExperienceScale());

            } else {
                experience_scale_parent_layout.setVisibility(View.GONE);
                sepExp_scale.setVisibility(View.GONE);
            }
            if (hotelDetailsData.getAverageRatings() != null && hotelDetailsData.getAverageRatings().size() > 0) {
                ll_averageRatingContainer.setVisibility(View.VISIBLE);
                loadAverageRating();
            } else {
                ll_averageRatingContainer.setVisibility(View.GONE);
                sep_averageRating.setVisibility(View.GONE);
            }
            if (hotelDetailsData.getVideoReviewsCount() > 0) {
                loadLatestVideoReviews();
                mLlVideoReviews.setVisibility(View.VISIBLE);

                mVideos.setVisibility(View.VISIBLE);

                mPlayIcon.setVisibility(View.VISIBLE);


                // This replaces the photo-screen listener set on the banner earlier, so when video
                // reviews exist the banner opens the video list instead of the photos.
                findViewById(R.id.banner).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HotelOverviewActivity.this, VideoReviewsListActivity.class);
                        intent.putExtra("hotelId", hotelDetailsData.getId());
                        intent.putExtra("object_name", hotelDetailsData.getName());
                        intent.putExtra("autoStart", true);
                        // The result for this request arrives with request code 4444.
                        startActivityForResult(intent, 4444);

                    }
                });
            } else {
                mLlVideoReviews.setVisibility(View.GONE);

                mVideos.setVisibility(View.GONE);

                mPlayIcon.setVisibility(View.GONE);

            }
            if (hotelDetailsData.getLatestReviews() != null && hotelDetailsData.getLatestReviews().size() > 0) {
                ll_latestReview.setVisibility(View.VISIBLE);
                loadLatestReviews(hotelDetailsData.getLatestReviews());
                view_all_review_layout.setVisibility(View.VISIBLE);
            } else {
                ll_latestReview.setVisibility(View.GONE);
                view_all_review_layout.setVisibility(View.GONE);

            }

        }
        // Check for network connection
        if (HIQUtil.isNetworkAvailable()) {
            // Photos are fetched only when online. In offline mode the no-network message is
            // suppressed.
            getPhotosTask(HIQConstant.GET_ADMIN_PHOTO + mHotelId);
        } else {
            // Display alert "Needs network connection"
            if (!mIsOffline)
                HIQUtil.noNetworkMessage();
        }


        // Set price
        if (hotelDetailsData.getSearchCompleted() != null && hotelDetailsData.getSearchCompleted().equalsIgnoreCase("1")) {

            if (hotelDetailsData.getProvider() != null && hotelDetailsData.getProvider().size() > 0) {
                if (HIQConstant.selectedProvoiderArray.size() > 0)
                    HIQConstant.selectedProvoiderArray.clear();
                for (int i = 0; i < hotelDetailsData.getProvider().size(); i++) {
                    HIQConstant.selectedProvoiderArray.add(hotelDetailsData.getProvider().get(i));
                }
                checkinDate = HIQCalendarData.getInstance().getCheckInDate();
                checkoutDate = HIQCalendarData.getInstance().getCheckOutDate();

                String strVal1 = hotelDetailsData.getProvider().get(0).getPrice();
                if (strVal1 == null) {
                    strVal1 = "";
                }
                setAmountLayout(strVal1);
                txtPartner.setText(hotelDetailsData.getProvider().get(0).getName());
                txtBookNow.setText("Compare");
                txtprovider.setText("from " + hotelDetailsData.getProvider().size() + " partners");
            } else {
                String strVal1 = hotelDetailsData.getPrice();
                // getPrice() must parse as an integer here; null or non-numeric text throws. A
                // value of 0 or less is shown as an empty amount.
                if (Integer.valueOf(hotelDetailsData.getPrice()) <= 0) {
                    strVal1 = "";
                }
                setAmountLayout(strVal1);
                txtPartner.setText(hotelDetailsData.getPriceLabel());
                txtBookNow.setText("Compare");
                txtprovider.setText("From partners");
            }
        } else {
            if (hotelDetailsData.getProvider() != null && hotelDetailsData.getProvider().size() > 0) {
                if (HIQConstant.selectedProvoiderArray.size() > 0)
                    HIQConstant.selectedProvoiderArray.clear();
                for (int i = 0; i < hotelDetailsData.getProvider().size(); i++) {
                    HIQConstant.selectedProvoiderArray.add(hotelDetailsData.getProvider().get(i));
                }
                checkinDate = HIQCalendarData.getInstance().getCheckInDate();
                checkoutDate = HIQCalendarData.getInstance().getCheckOutDate();

                String strVal1 = hotelDetailsData.getProvider().get(0).getPrice();
                if (strVal1 == null) {
                    strVal1 = "";
                }
                setAmountLayout(strVal1);
                txtPartner.setText(hotelDetailsData.getProvider().get(0).getName());
                txtBookNow.setText("Compare");
                txtprovider.setText("from " + hotelDetailsData.getProvider().size() + " partners");
            } else {
                // When no providers came back and the search is still running, the stored price is
                // shown only if isOldDataAvailable() returns false.
                if (!isOldDataAvailable()) {
                    String strVal1 = String.valueOf(hotelDetailsData.getPrice());
                    if (strVal1 == null) {
                        strVal1 = "";
                    }
                    setAmountLayout(strVal1);
                    txtPartner.setText(hotelDetailsData.getPriceLabel());
                    txtBookNow.setText("Compare");
                    txtprovider.setText("From partners");
                }
            }
        }

        // This runs after the price labels are set so that "Call Hotel" and "   To Book" overwrite
        // "Compare" and the partner count for hotels that cannot be booked online.
        setAndCheckHotelAvailableStatus();

        if (!hotelDetailsData.getIsAwarded()) {
            mLLBhaLyt.setVisibility(View.GONE);
        } else {
            mLLBhaLyt.setVisibility(View.VISIBLE);
        }

        Bundle bundle = new Bundle();
        bundle.putString("Destination Name", hotelDetailsData.getDestination());
        bundle.putString("Hotel Name", hotelDetailsData.getName());
        // The check-in date sent here comes from shared preferences, not from the calendar data
        // set above.
        bundle.putString("Checkin Date", HIQSharedPrefrence.getString("checkindate", this));

        HIQUtil.sendFacebookEvent(this, "Hotel Overview", bundle);
    }

    /**
     * claenderDate keeps the parsed date parts in shared state, so the check-in parts must be read
     * into the string before the check-out date is parsed. An empty date skips parsing and reuses
     * whatever parts are left from the last parse. The result reads "<day> <month> to <day>
     * <month> <year>", with a year only on the check-out side.
     */
    private void setCheckInCheckOutDate(String checkInDate, String checkOutDate) {
        // claenderDate sets the date parts that getDate/getMonth/getYear return
        if (!TextUtils.isEmpty(checkInDate)) {
            HIQUtil.claenderDate(checkInDate);
        }
        String checkInDateStr = HIQUtil.getDate() + " " + HIQUtil.getMonth();
        if (!TextUtils.isEmpty(checkOutDate)) {
            HIQUtil.claenderDate(checkOutDate);
        }
        checkInDateStr = checkInDateStr + " to " + HIQUtil.getDate() + " " + HIQUtil.getMonth() + " " + HIQUtil.getYear();

        if (mTvDate != null) {
            mTvDate.setText(Html.fromHtml(checkInDateStr));
        }
        // Both dates are stored back into the shared calendar even when empty.
        HIQCalendarData.getInstance().setCheckInDate(checkInDate);
        HIQCalendarData.getInstance().setCheckOutDate(checkOutDate);


    }


}
