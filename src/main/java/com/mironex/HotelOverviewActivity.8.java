package com.mironex;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;
import com.mironex.data.HIQCalendarData;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.blog.BeenHereShortList;
import com.mironex.manager.bean.hoteldetails.HotelDetail;
import com.mironex.manager.bean.hoteldetails.Provider;
import com.mironex.manager.bean.hotellist.SimilarHotels;
import com.mironex.manager.bean.photos.PhotoParent;
import com.mironex.manager.bean.photos.Photos;
import com.mironex.manager.bean.shortlist.ShortlistBeenhereData;
import com.mironex.util.DBManager;
import com.mironex.util.ExceptionUtils;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p>To show the details of one hotel.</p>
 */

public class HotelOverviewActivity extends HotelBaseActivity implements View.OnClickListener, NetworkResponseHandler {

    private LinearLayout ll_latestReview;
    private LinearLayout mLlVideoReviews = null;
    private ImageView mIvShortlist = null;

    private DBManager mDBManager = null;
    private String mHotelId;

    private HotelDetail hotelDetailsData = null;
    private ArrayList<Photos> photosList = new ArrayList<>();
    private PhotoParent photoData;
    /**
     * Static, so the value is shared by every instance of this screen. The detail event reports
     * whatever count has built up when it fires, which may be before the photo responses arrive.
     */
    public static int imageArrayCount=0;
    private String mLoadedUrl;
    private boolean deepLinkFlow = false;
    private boolean m_bOnCreate = false;
    private boolean m_bPriceCheck = false;
    private boolean m_bCallHotel = false;
    private ProgressBar pd;
    /**
     * Photo request state: 0 = nothing received, 1 = admin photos received, 2 = UGC photos
     * requested. See the GET_PHOTOS branch of onSuccess.
     */
    private int photo_call_check = 0;

    @Override
    public void onSuccess(int requestId, String requestUrl, final String response) {
        // Responses that arrive while the activity is finishing are dropped, so no views are
        // touched and no dialogs open on a closing screen.
        if (!isFinishing()) {
            if (requestId == RequestId.GET_HOTEL_DETAIL.getId()) {
                if (response != null) {
                    // Both detail requests share GET_HOTEL_DETAIL. The only_price query parameter
                    // added by URLBuider's "price_check" branch is what routes a response to the
                    // price path instead of the full detail path. The flag is kept in a field
                    // because the parser callback reads it.
                    m_bPriceCheck = ((requestUrl != null) && requestUrl.contains("only_price"));
                    new JSONParser(response, HotelDetail.class) {
                        @Override
                        public void onJsonSuccess(HIQJson parsedData) {
                            if (m_bPriceCheck) {
                                // When m_bCallHotel is set, partner data is not loaded, either
                                // here or after the first full detail load.
                                if (!m_bCallHotel)
                                    loadPartnerDataValue();
                                loadPriceData(parsedData);
                            } else {
                                pd.setVisibility(View.GONE);
                                if (parsedData != null) {
                                    hotelDetailsData = (HotelDetail) parsedData;
                                    if (hotelDetailsData!=null) {

                                        // In the deep link flow the toolbar title is set from the
                                        // response name.
                                        if (deepLinkFlow)
                                            setToolbarTitleNC(hotelDetailsData.getName());
                                        String startDate = HIQCalendarData.getInstance().getCheckInDate();
                                        // With no check-in date chosen there is nothing to price,
                                        // so the view is filled without the price or partner
                                        // requests.
                                        if (!TextUtils.isEmpty(startDate)) {
                                            String tempSearchData = hotelDetailsData.getSearchCompleted();

                                            // The server can answer before its search is done.
                                            // Requesting the same URL again polls until
                                            // searchCompleted is no longer "0", with no limit on
                                            // attempts.
                                            if (tempSearchData != null && tempSearchData.equalsIgnoreCase("0")) { // search not completed yet, request again
                                                if (HIQUtil.isNetworkAvailable()) {
                                                    getHotelDetail(mLoadedUrl);
                                                } else {
                                                    showErrorPopUp(getString(R.string.no_internet_msg));
                                                }
                                            } else if (tempSearchData != null && tempSearchData.equalsIgnoreCase("1")) { // 1 means we got the data
                                                feedHotelDetailValue();
                                                // m_bOnCreate makes the price and partner loads run
                                                // once, after the first complete detail response,
                                                // and not on every later poll.
                                                if (m_bOnCreate) {
                                                    m_bOnCreate = false;
                                                    getPriceData();
                                                    if (!m_bCallHotel)
                                                        loadPartnerDataValue();
                                                }
                                            } else {
                                                feedHotelDetailValue(); // We just feed the data in view
                                                if (m_bOnCreate) {
                                                    m_bOnCreate = false;
                                                    getPriceData();
                                                    if (!m_bCallHotel)
                                                        loadPartnerDataValue();
                                                }
                                            }
                                        } else {
                                            feedHotelDetailValue(); // We just feed the data in view
                                        }

                                        HashMap<String, Object> HotelFilter = new HashMap<>();
                                        HotelFilter.put("Hotel Name", hotelDetailsData.getName());
                                        HotelFilter.put("Hotel ID", hotelDetailsData.getId());
                                        HotelFilter.put("Destination Name", hotelDetailsData.getDestination());
                                        HotelFilter.put("Destination Id", hotelDetailsData.getDestinationId());
                                        HIQWizRocketLayer.getInstance().pushProfileEventSingle("LastHotelName", hotelDetailsData.getName());
                                        HIQWizRocketLayer.getInstance().pushProfileEventSingle("LastHotelId", hotelDetailsData.getId());
                                        HIQWizRocketLayer.getInstance().pushProfileEventSingle("LastHotelDesName", hotelDetailsData.getDestination());
                                        HIQWizRocketLayer.getInstance().pushProfileEventSingle("LastHotelDesId", hotelDetailsData.getDestinationId());
                                        HotelFilter.put("source", deepLinkFlow ? "DeepLink" : "Hotel Overview");
                                        String price;
                                        //for price showing
                                        if (HIQConstant.selectedProvoiderArray != null && HIQConstant.selectedProvoiderArray.size() > 0) {
                                            price = HIQConstant.selectedProvoiderArray.get(0).getPrice();
                                        } else {
                                            price = hotelDetailsData.getPrice();
                                        }
                                        // Only the integer part is sent, so "2499.50" becomes
                                        // "2499" before formatting.
                                        if (price.contains(".")) {//should remove after "."
                                            String s = price.substring(0, price.indexOf("."));
                                            HotelFilter.put("Tariff", HIQUtil.getNumberFormatter(s));
                                        } else {
                                            HotelFilter.put("Tariff", HIQUtil.getNumberFormatter(price));
                                        }
                                        HotelFilter.put("Check In", HIQCalendarData.getInstance().getCheckInDate());
                                        HotelFilter.put("Check Out", HIQCalendarData.getInstance().getCheckOutDate());
                                        HotelFilter.put("Online_Bookable", hotelDetailsData.getOnlineBookable() ? "Yes" : "No");
                                        HotelFilter.put("No_of_photos", String.valueOf(imageArrayCount));
                                        HotelFilter.put("rank", hotelDetailsData.getRank());
                                        HotelFilter.put("num_reviews", hotelDetailsData.getReviewsCount());
                                        HotelFilter.put("num_vr", hotelDetailsData.getVideoReviewsCount());
                                        HotelFilter.put("rating", hotelDetailsData.getRating());
                                        HotelFilter.put("price", hotelDetailsData.getPrice());
                                        HotelFilter.put("no_of_vendors", hotelDetailsData.getProvider() != null ? hotelDetailsData.getProvider().size() : 0);
                                        HotelFilter.put("type", "HOTEL");
                                        HotelFilter.put("containsVideo", hotelDetailsData.getVideoReviewsCount() > 0);
                                        HIQWizRocketLayer.getInstance().pushEvents("Hotel Overview", HotelFilter);
                                        HIQUtil.sendEventToGAFromObject("Hotle Overview", "Hotel Overview in Android", HotelFilter);
                                        String tempTariffName = "";
                                        float oldTariff = 0;
                                        if (hotelDetailsData.getProvider() != null) {
                                            for (int i = 0; i < hotelDetailsData.getProvider().size(); i++) {
                                                Provider tempObject = hotelDetailsData.getProvider().get(i);
                                                // The first provider seeds the minimum. The strict <
                                                // keeps the earliest provider on ties, so prices
                                                // "3000", "2500", "2500" pick the second.
                                                if (i == 0) {
                                                    oldTariff = Float.valueOf(tempObject.getPrice());
                                                    tempTariffName = tempObject.getName();
                                                } else if (Float.valueOf(tempObject.getPrice()) < oldTariff) {
                                                    oldTariff = Float.valueOf(tempObject.getPrice());
                                                    tempTariffName = tempObject.getName();
                                                }
                                            }
                                            // lowest_prov is put into the map only after the
                                            // "Hotel Overview" event has already been pushed. Only
                                            // the later "Hotel Detail Page Loaded" push happens
                                            // after it is set.
                                            HotelFilter.put("lowest_prov", tempTariffName);
                                        }
                                        HIQWizRocketLayer.getInstance().pushEvents("Hotel Detail Page Loaded", HotelFilter);
                                    }
                                    else
                                    {
                                        showErrorMessage(getResources().getString(R.string.invalid_server_response), true);
                                    }
                                } else {
                                    showErrorMessage(getResources().getString(R.string.invalid_server_response), true);
                                }
                            }
                        }

                        @Override
                        public void onJsonFailure(String message) {
                            pd.setVisibility(View.GONE);
                            showErrorMessage(getResources().getString(R.string.invalid_server_response), true);
                        }
                    };
                } else {
                    showErrorMessage(getResources().getString(R.string.invalid_server_response), true);
                }
            } else if (requestId == RequestId.GET_PHOTOS.getId()) {
                if (response != null) {
                    new JSONParser(response, PhotoParent.class) {
                        @Override
                        public void onJsonSuccess(HIQJson parsedData) {
                            if (parsedData != null) {
                                photoData = (PhotoParent) parsedData;
                                if (photoData != null) {
                                    // get_embedded() is dereferenced without a check, so a photo
                                    // response is expected to always include it.
                                    if (photoData.get_embedded().getHotel_admin_photos() != null && photoData.get_embedded().getHotel_admin_photos().size() > 0) {
                                        ArrayList<Photos> tempPhotolList = photoData.get_embedded().getHotel_admin_photos();
                                        for (Photos photos : tempPhotolList) {
                                            photosList.add(photos);
                                        }
                                        photo_call_check = 1;
                                    }
                                    // photo_call_check moves 0 → 1 → 2. It reaches 1 only when
                                    // this response carries admin photos, and only then is the UGC
                                    // request sent. If the admin list is empty it stays 0, no UGC
                                    // request is made and nothing is shown.
                                    if (photo_call_check == 1) {
                                        imageArrayCount = Integer.valueOf(photoData.getTotal_items());
                                        getPhotosTask(HIQConstant.GET_UGC_PHOTO + mHotelId);
                                        // Setting 2 right after the request means the UGC
                                        // response, which comes back through this same handler,
                                        // neither asks again nor resets the count. It only appends
                                        // and shows.
                                        photo_call_check = 2;
                                    }
                                    if (photoData != null && photoData.get_embedded().getHotel_ugc_photos() != null && photoData.get_embedded().getHotel_ugc_photos().size() > 0) {
                                        ArrayList<Photos> tempPhotolList = photoData.get_embedded().getHotel_ugc_photos();
                                        for (Photos photos : tempPhotolList) {
                                            photosList.add(photos);
                                        }
                                        if (photo_call_check == 2) {
                                            // The count is cumulative. With admin total_items "12"
                                            // and UGC total_items "5" it ends at 17. total_items
                                            // must be a numeric string.
                                            imageArrayCount = imageArrayCount + Integer.valueOf(photoData.getTotal_items());
                                            setValueInView(photosList);
                                        }
                                    }
                                    if (photo_call_check == 2) {
                                        setValueInView(photosList);
                                    }
                                } else {
                                    showErrorMessage(getResources().getString(R.string.invalid_server_response), false);
                                }
                            } else {
                                showErrorMessage(getResources().getString(R.string.invalid_server_response), false);

                            }
                        }

                        @Override
                        public void onJsonFailure(String message) {
                            showErrorMessage(getResources().getString(R.string.invalid_server_response), false);
                        }
                    };
                } else {
                    showErrorMessage(getResources().getString(R.string.invalid_server_response), false);
                }
            } else if (requestId == RequestId.HOTELDETAIL_SHORTLIST.getId()) {
                // The icon is enabled again once the shortlist call completes.
                mIvShortlist.setEnabled(true);
                HIQUtil.showToast(HotelOverviewActivity.this, getString(R.string.short_list_success), Toast.LENGTH_SHORT);
            } else if (requestId == RequestId.HOTELDETAIL_SHORTLIST_DELETE.getId()) {
                mIvShortlist.setEnabled(true);
                HIQUtil.showToast(HotelOverviewActivity.this, getString(R.string.short_list_removed), Toast.LENGTH_SHORT);
            } else if (requestId == RequestId.SIMILAR_HOTELS.getId()) {
                // Unlike the other branches, response is passed to the parser here without a null
                // check.
                new JSONParser(response, SimilarHotels.class) {
                    @Override
                    public void onJsonSuccess(HIQJson parsedData) {
                        if (parsedData != null) {
                            final SimilarHotels similarHotels = (SimilarHotels) parsedData;
                            // Similar hotels are also polled: any searchCompleted other than 1
                            // sends the request again. A complete but empty result is handled like
                            // a failure, with null.
                            if (similarHotels.getSearchCompleted() == 1) {
                                if (similarHotels.getSimilarHotels() != null && similarHotels.getSimilarHotels().size() > 0) {
                                    loadSimilarHotels(similarHotels);
                                } else {
                                    loadSimilarHotels(null);
                                }
                            } else {
                                getSimilarHotels();
                            }

                        }
                    }

                    @Override
                    public void onJsonFailure(String message) {
                        loadSimilarHotels(null);
                    }
                };

            }
        }
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, final String requestType, String response) {
        if (requestId == RequestId.FOLLOW_ADD.getId()) {

            new JSONParser(response, BeenHereShortList.class) {
                @Override
                public void onJsonSuccess(HIQJson parsedData) {

                    try {
                        BeenHereShortList oBeenHereDetails = (BeenHereShortList) parsedData;
                        if (oBeenHereDetails != null) {
                            if (oBeenHereDetails.getStatusCode() == 1) {
                                if (ll_latestReview.getVisibility() == View.VISIBLE) {
                                    View view = null;
                                    for (int i = 0; i < hotelDetailsData.getLatestReviews().size(); i++) {
                                        // requestType carries the id of the reviewer who was
                                        // followed. Every review by that reviewer has its follow
                                        // icon switched. Child i of ll_latestReview is assumed to
                                        // match review i.
                                        if (requestType.equals(String.valueOf(hotelDetailsData.getLatestReviews().get(i).getReviewer().getId()))) {
                                            view = ll_latestReview.getChildAt(i);
                                            ImageView btnFollow = (ImageView) view.findViewById(R.id.btnFollow);
                                            if (btnFollow != null)
                                                btnFollow.setImageResource(R.drawable.ic_following);
                                        }
                                    }
                                }

                                if (mLlVideoReviews.getVisibility() == View.VISIBLE) {

                                    for (int i = 0; i < hotelDetailsData.getVideos().size(); i++) {

                                        if (requestType.equals(String.valueOf(hotelDetailsData.getVideos().get(i).getReviewer().getId()))) {

                                            // the first child of the video list is not a video item
                                            View videoView = mLlVideoReviews.getChildAt(i + 1);
                                            if (videoView != null) {
                                                ImageView btnFollow = (ImageView) videoView.findViewById(R.id.lvip_imageview_follow);
                                                if (btnFollow != null)
                                                    btnFollow.setImageResource(R.drawable.ic_following);

                                            }
                                        }

                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        ExceptionUtils.logException(e);
                    }
                }

                @Override
                public void onJsonFailure(String message) {

                }
            };


        }
        if (requestId == RequestId.HOTELDETAIL_SHORTLIST.getId()) {
            HIQUtil.showToast(HotelOverviewActivity.this, getString(R.string.short_list_success), Toast.LENGTH_SHORT);

        } else if (requestId == RequestId.HOTELDETAIL_SHORTLIST_DELETE.getId()) {
            HIQUtil.showToast(HotelOverviewActivity.this, getString(R.string.short_list_removed), Toast.LENGTH_SHORT);

        }
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response, Object object, View view) {

    }

    @Override
    public void onFailure(int statusCode, int requestId, String requestTag, Exception e) {
        /**
         * If getting the hotel details fails, ask the user to try again.
         */
        pd.setVisibility(View.GONE);
        if (requestId == RequestId.GET_HOTEL_DETAIL.getId()) {
            if (HIQUtil.isNetworkAvailable())
                showErrorMessage(getString(R.string.exception_message), true);
            else
                showErrorPopUp(getString(R.string.no_internet_msg));
        } else if (requestId == RequestId.GET_PHOTOS.getId()) {
            // Photo failures use the non-popup dialog, which closes this screen when dismissed.
            if (HIQUtil.isNetworkAvailable())
                showErrorMessage(getString(R.string.exception_message), false);
            else
                showErrorMessage(getString(R.string.no_internet_msg), false);
        } else if (requestId == RequestId.SIMILAR_HOTELS.getId()) {
            loadSimilarHotels(null);
        }
        if (requestId == RequestId.HOTELDETAIL_SHORTLIST.getId()) {

            HIQUtil.showToast(HotelOverviewActivity.this, getString(R.string.short_list_failure), Toast.LENGTH_SHORT);
            // requestTag carries the local shortlist row id and must be numeric. On a failed add,
            // the row inserted locally is removed again.
            if (requestTag != null) {
                int rowId = Integer.valueOf(requestTag);
                mDBManager.removeShortlistBeenHere(rowId);
                hotelDetailsData.shortlistRowId = rowId;
            }

        } else if (requestId == RequestId.HOTELDETAIL_SHORTLIST_DELETE.getId()) {
            HIQUtil.showToast(HotelOverviewActivity.this, getString(R.string.short_list_failure), Toast.LENGTH_SHORT);
            // On a failed delete, the shortlist entry is written back locally for the id in
            // requestTag. shortlistRowId is then reset to -1.
            ShortlistBeenhereData oData = new ShortlistBeenhereData();
            if (requestTag != null)
                oData.objectId = Integer.valueOf(requestTag);
            oData.objectType = "hotel";
            mDBManager.insertShortlist(oData);
            hotelDetailsData.shortlistRowId = -1;
        }
    }


    @Override
    public void onProgress(int sentBytes, int totalBytes) {

    }


    /**
     * Posts to the UI thread, so it can be called from any thread. true shows the retry dialog,
     * which reloads mLoadedUrl. false shows an info dialog whose only action finishes the
     * activity.
     */
    private void showErrorMessage(final String error, final boolean _isShowPopUp) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_isShowPopUp) {
                    showErrorPopUp(error);
                } else {
                    HIQDialogs.showInfoDialog(HotelOverviewActivity.this, getString(R.string.error), error, new HIQDialogs.SingleCLickListener() {
                        @Override
                        public void onAnyCLick() {
                            finish();
                            overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
                        }
                    });
                }
            }
        });
    }


    /**
     * Try again repeats the last detail request from mLoadedUrl. Cancel leaves the screen with the
     * same exit animation as the error dialog.
     */
    private void showErrorPopUp(String error) {
        HIQDialogs.showConfirmationDialog(
                this,
                getString(R.string.error),
                error,
                getString(R.string.try_again),
                getString(R.string.cancel), new HIQDialogs.ClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        getHotelDetail(mLoadedUrl);
                    }

                    @Override
                    public void onNegativeButtonClick() {
                        finish();
                        overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
                    }

                    @Override
                    public void onNeutralButtonClick() {
                    }
                });
    }

    /**
     * "hotel_list" returns the plain detail URL whatever bIsUgcPhoto is. "price_check" adds the
     * dates and only_price=1, which onSuccess uses to tell price responses apart. Any other flag
     * returns null. _sFlag must not be null.
     */
    private String URLBuider(String _sHotelId, String _sFlag, String _sStartDate, String _sEndDate, boolean bIsUgcPhoto) {
        String sUrl = null;
        if (_sFlag.equalsIgnoreCase("hotel_list")) {
            if (bIsUgcPhoto) {
                sUrl = HIQConstant.GET_HOTEL_DETAILS + _sHotelId;
            } else {
                sUrl = HIQConstant.GET_HOTEL_DETAILS + _sHotelId;
            }
        } else if (_sFlag.equalsIgnoreCase("price_check")) {
            sUrl = HIQConstant.GET_HOTEL_DETAILS + _sHotelId + "?check_in_date=" + _sStartDate + "&check_out_date=" + _sEndDate + "&only_price=1&channel=android_app";
        }

        return sUrl;
    }

    private String underscoreUtil(String value) {
        // Spaces become underscores: "Grand Palace Hotel" gives "Grand_Palace_Hotel". Two spaces
        // in a row give two underscores, and trailing spaces are dropped by split.
        return TextUtils.join("_", value.split(" "));
    }

}
