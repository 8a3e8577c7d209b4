/*
 * Shows a paged list of reviews for one holiday package and lets the user write a review or move
 * on to booking. onCreate reads the package id and title through initViews, builds the first page
 * URL from HIQConstant.PACKAGE_WRITE_REVIEW plus package_id and requests it with getReviews.
 * Responses reach onSuccess, are parsed into ReviewListData, and updatePackageReviews appends them
 * to reviewList and either creates or refreshes the adapter. The load-more listener then follows
 * the next link of the latest page, and the static precheck_url keeps it from requesting the same
 * URL twice. initViews must run before the first request because it sets package_id and the
 * progress bar.
 */
package com.mironex.holidays;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mironex.CalenderActivity;
import com.mironex.HIQConstant;
import com.mironex.HotelBaseActivity;
import com.mironex.LoginScreen;
import com.mironex.ProviderListActivity;
import com.mironex.R;
import com.mironex.adapter.ReviewAdapter;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.hoteldetails.LatestReviews;
import com.mironex.manager.bean.reviewlist.ReviewListData;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;
import com.mironex.viewer.LoadMoreListView;

import java.util.ArrayList;
import java.util.Locale;

public class HolidaysReviewsActivity extends HotelBaseActivity implements
        View.OnClickListener, NetworkResponseHandler {

    private RelativeLayout no_result, rl_close, rl_bookNow;
    private ReviewListData reviewListData;
    private LoadMoreListView reviewListView;
    private ReviewAdapter reviewAdapter;

    private LinearLayout ll_amountPartner;
    private TextView headerText, txtPartner, txtAmount, txtprovider,
            txtBookNow, no_result_Textview;
    private ImageButton imgReviewBtn, img_close;
    private String reviewTitle, package_id;
    private RelativeLayout header_layout;

    private ProgressBar pd;
    /**
     * Holds the last next-page URL that was requested. It is static, so it outlives a single
     * screen instance, and onCreate clears it before loading page one.
     */
    private static String precheck_url = "";

    private String mLoadedUrl, checkinDate, checkoutDate;
    boolean shouldCallProvider = false, isDateChanged = false;

    private ArrayList<LatestReviews> reviewList = new ArrayList<LatestReviews>();

    /**
     * Request code used when the calendar is opened with startActivityForResult.
     */
    private int CALENDER_INTENT = 500;
    /**
     * Request code used when the provider list is opened with startActivityForResult.
     */
    private int HOTEL_PROVIDER_INTENT = 600;
    private boolean isByDeepLink = false;
    /**
     * If the screen came from a deep link and this is set, updatePackageReviews moves this review
     * to the top of the first page.
     */
    private LatestReviews aReview = null;
    private String mVendorName = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_layout);

        HIQUtil.sendScreenNameToGA("Holidays Reviews Page");
        initViews();
        scrollListener();
        // A deep-link launch only sets the flag; otherwise the vendor name is kept so it can be
        // passed on to the review and login screens.
        if (getIntent().hasExtra("deepLinkFlow")) {
            isByDeepLink = true;
        }
        else {
            mVendorName=getIntent().getStringExtra("VendorName");
        }

        ll_amountPartner.setVisibility(View.GONE);
        header_layout
                .setBackgroundColor(HIQUtil.getPackageThemeColor());
        // Reset here so that a URL left over from an earlier instance cannot block the next page
        // of this package.
        precheck_url = "";
        mLoadedUrl = HIQConstant.PACKAGE_WRITE_REVIEW + "?" + "package_id="
                + package_id;
        // Without a network the first page is not requested here.
        if (HIQUtil.isNetworkAvailable()) {
            getReviews(mLoadedUrl);
        }

        // Upper-cases only the first character, with a fixed locale so the result does not depend
        // on the device language. For example, "goa escape" gives a header of "Goa escape
        // Reviews".
        if (reviewTitle.length() > 0) {
            char toUp = reviewTitle.charAt(0);
            String upperTitle = "" + toUp;
            upperTitle = upperTitle.toUpperCase(Locale.ENGLISH);
            upperTitle = upperTitle + reviewTitle.substring(1);

            headerText.setText(upperTitle + " Reviews");
            m_strPageTitle = upperTitle + " Reviews";
        } else {
            headerText.setText("Reviews");
            m_strPageTitle = "Holidays Reviews";
        }
        // m_strPageTitle and m_strPageUrl are inherited fields, filled here from the title and the
        // package id.
        m_strPageUrl = "holidayhiq/review/" + package_id;
    }

    private void scrollListener() {
        reviewListView
                .setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

                    @Override
                    public void onLoadMore() {

                        // Loads more only when the latest page has a next link that differs from
                        // the one already requested. While that request is still pending,
                        // reviewListData still holds the previous page, so its next href equals
                        // precheck_url and the else branch runs.
                        if (reviewListData != null
                                && reviewListData.get_links() != null
                                && reviewListData.get_links().getNext() != null
                                && !precheck_url.equals(reviewListData
                                .get_links().getNext().getHref())) {
                            if (HIQUtil.isNetworkAvailable()) {
                                getReviews(reviewListData.get_links().getNext()
                                        .getHref());
                                // Recorded after the request starts, so a repeat trigger for the
                                // same page is refused.
                                precheck_url = reviewListData.get_links()
                                        .getNext().getHref();
                            } else {
                                Toast.makeText(
                                        HolidaysReviewsActivity.this,
                                        R.string.no_internet_msg,
                                        Toast.LENGTH_SHORT).show();
                                // Ends the loading footer so that a later scroll can trigger the
                                // load again once the network returns.
                                reviewListView.onLoadMoreComplete();
                            }
                        } else {
                            reviewListView
                                    .onNoResultFound(getResources()
                                            .getString(
                                                    R.string.no_more_reviews_found));
                        }

                    }

                });
    }

    /**
     * Reads the intent extras before anything else, because onCreate and getReviews depend on
     * reviewTitle and package_id.
     */
    private void initViews() {

        reviewTitle = getIntent().getStringExtra("review_title");
        package_id = getIntent().getStringExtra("package_id");

        reviewListView = (LoadMoreListView) findViewById(R.id.reviewListView);
        header_layout = (RelativeLayout) findViewById(R.id.header_layout1);
        no_result = (RelativeLayout) findViewById(R.id.no_result);
        no_result_Textview = (TextView) findViewById(R.id.no_result_Textview);
        ll_amountPartner = (LinearLayout) findViewById(R.id.ll_footerLayout);
        headerText = (TextView) findViewById(R.id.header_text);
        imgReviewBtn = (ImageButton) findViewById(R.id.imgReview);
        txtAmount = (TextView) findViewById(R.id.txtAmount);
        txtPartner = (TextView) findViewById(R.id.txtPartner);
        txtBookNow = (TextView) findViewById(R.id.txtBookNow);
        txtprovider = (TextView) findViewById(R.id.txtprovider);
        rl_bookNow = (RelativeLayout) findViewById(R.id.rl_bookNow);
        rl_bookNow.setOnClickListener(this);
        ll_amountPartner.setOnClickListener(this);

        pd = (ProgressBar) findViewById(R.id.rev_prog);
        img_close = (ImageButton) findViewById(R.id.img_close);
        rl_close = (RelativeLayout) findViewById(R.id.rl_close);
        rl_close.setVisibility(View.VISIBLE);
        // Both the close area and the close icon finish the screen with the same exit animation.
        rl_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.open_scale,
                        R.anim.close_translate);
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.open_scale,
                        R.anim.close_translate);
            }
        });
        imgReviewBtn.setVisibility(View.VISIBLE);
        imgReviewBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The review button leads to writing a review, or to login first. The book-now area and
        // the footer lead to the provider list, or to the calendar.
        if (v == imgReviewBtn) {
            // A Facebook login decides whether the user can go straight to the contribution
            // screen.
            if (FbSharedPrefrences.getInstance(this).isLoggedIn()) {
                // to check login in fb or not
                Intent i = new Intent(this, HolidaysContributionActivity.class);
                i.putExtra("PackageTitle", reviewTitle);
                i.putExtra("package_id", package_id);
                i.putExtra("search_for", "PackageDetail");
                if (mVendorName != null)

                    i.putExtra("VendorName", mVendorName);
                startActivity(i);
                overridePendingTransition(R.anim.open_translate,
                        R.anim.close_scale);
            } else {
                // The login screen gets the same package extras plus review_from, so it has what
                // it needs to continue to the review flow.
                Intent search = new Intent(this, LoginScreen.class);
                search.putExtra("review_from", "packageReviews");
                search.putExtra("package_id", package_id);
                search.putExtra("PackageTitle", reviewTitle);
                search.putExtra("search_for", "PackageDetail");
                if (mVendorName != null)
                    search.putExtra("VendorName", mVendorName);
                search.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(search);
                overridePendingTransition(R.anim.open_translate,
                        R.anim.close_scale);
            }

        } else if (v == rl_bookNow || v == ll_amountPartner) {
            if (HIQUtil.isNetworkAvailable()) {
                // When providers are already selected, the provider list opens directly. Otherwise
                // the calendar opens first to pick dates.
                if (HIQConstant.selectedProvoiderArray.size() > 0) {

                    Intent i = new Intent(this, ProviderListActivity.class);
                    i.putExtra("hotel_name", reviewTitle);
                    i.putExtra("hotel_checkin_date", checkinDate);
                    i.putExtra("hotel_checkout_date", checkoutDate);
                    i.putExtra("hoteldetail_url", HIQConstant.GET_HOTEL_DETAILS
                            + package_id);
                    startActivityForResult(i, HOTEL_PROVIDER_INTENT);
                    overridePendingTransition(R.anim.open_translate,
                            R.anim.close_scale);
                } else {
                    Intent i = new Intent(this, CalenderActivity.class);
                    startActivityForResult(i, CALENDER_INTENT);
                    overridePendingTransition(R.anim.open_translate,
                            R.anim.close_scale);
                }
            } else {
                HIQUtil.noNetworkMessage();
            }

        }

    }

    /**
     * Can be reached from network callbacks, so the dialog is posted to the UI thread. Dismissing
     * the dialog closes this screen.
     */
    public void showErrorMessage(final String error) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                HIQDialogs.showInfoDialog(HolidaysReviewsActivity.this, HolidaysReviewsActivity.this.getString(R.string.error), error, new HIQDialogs.SingleCLickListener() {

                    @Override
                    public void onAnyCLick() {
                        HolidaysReviewsActivity.this.finish();
                        HolidaysReviewsActivity.this.overridePendingTransition(R.anim.open_scale,
                                R.anim.close_translate);
                    }
                });
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Returns the stored start and end dates to the caller only when isDateChanged is set.
        // Otherwise no result is set before finishing.
        if (isDateChanged) {
            Intent data = new Intent();
            data.putExtra("start_date",
                    HIQSharedPrefrence.getString("start_date", this));
            data.putExtra("end_date",
                    HIQSharedPrefrence.getString("end_date", this));
            setResult(RESULT_OK, data);
        }
        finish();
        overridePendingTransition(R.anim.open_scale, R.anim.close_translate);

    }

    /**
     * The full-screen spinner is shown only for the first page, while the adapter is still null.
     * Later pages rely on the list's load-more footer.
     */
    private void getReviews(String urlToLoad) {
        if (reviewAdapter == null) {
            pd.setVisibility(View.VISIBLE);
        }

        NetworkManager oManager = new NetworkManager(this, urlToLoad, this,
                RequestId.GET_REVIEWS);
        oManager.executeGet();

    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response) {
        // Only GET_REVIEWS responses are handled. A null body hides the spinner and shows an error
        // dialog that closes the screen.
        if (requestId == RequestId.GET_REVIEWS.getId()) {
            if (response != null) {
                new JSONParser(response, ReviewListData.class) {

                    @Override
                    public void onJsonSuccess(HIQJson parsedData) {
                        if (parsedData != null) {
                            // Each parsed page replaces reviewListData, so its next link always
                            // refers to the newest page. The load-more listener depends on this.
                            reviewListData = (ReviewListData) parsedData;
                            if (reviewListData != null) {
                                updatePackageReviews();
                            } else {
                                pd.setVisibility(View.GONE);
                                showErrorMessage(getResources().getString(
                                        R.string.invalid_server_response));
                            }

                        } else {
                            pd.setVisibility(View.GONE);
                            showErrorMessage(getResources().getString(
                                    R.string.invalid_server_response));
                        }

                    }

                    @Override
                    public void onJsonFailure(String message) {
                        // A parse failure on the first page only hides the spinner. On later pages
                        // it ends the footer so loading can be retried.
                        if (reviewAdapter == null)
                            pd.setVisibility(View.GONE);
                        else
                            reviewListView.onLoadMoreComplete();

                    }
                };
            } else {
                pd.setVisibility(View.GONE);
                showErrorMessage(getResources().getString(
                        R.string.invalid_server_response));
            }

        }

    }

    /**
     * This overload is not used by this screen.
     */
    @Override
    public void onSuccess(int requestId, String requestUrl, String response,
                          Object object, View view) {
    }

    /**
     * Appends the page's reviews to reviewList. On the first page it builds the adapter, or shows
     * the empty state when nothing came back; later pages only notify the adapter. Deep-link
     * example: page [A,B,C] with aReview B gives [B,A,B,C] after insertion; the loop from index 1
     * removes the B at index 2, leaving [B,A,C].
     */
    private void updatePackageReviews() {

        if (reviewListData != null
                && reviewListData.get_embeddedReview().getPackage_reviews() != null) {
            reviewList
                    .addAll(reviewListData.get_embeddedReview()
                            .getPackage_reviews());

            // A null adapter means this is the first page to be shown.
            if (reviewAdapter == null) {
                if (reviewList.size() > 0) {
                    if (isByDeepLink && aReview != null) {
                        reviewList.add(0, aReview);
                        for (int index = 1; index < reviewList.size(); index++) {
                            if (reviewList.get(index).getId() == aReview
                                    .getId()) {
                                reviewList.remove(index);
                                break;
                            }
                        }
                    }
                    no_result.setVisibility(View.GONE);
                    reviewAdapter = new ReviewAdapter(this, reviewList,
                            imageLoader, "packages", false,
                            headerText.getText().toString());
                    reviewListView.setAdapter(reviewAdapter);
                    pd.setVisibility(View.GONE);
                } else {
                    // An empty first page swaps the list for the no-reviews message and hides the
                    // booking footer.
                    pd.setVisibility(View.GONE);
                    no_result.setVisibility(View.VISIBLE);
                    HIQUtil.changeFontFace(no_result_Textview, this);
                    no_result_Textview.setText(getResources().getString(
                            R.string.no_reviews_available));
                    ll_amountPartner.setVisibility(View.GONE);
                }
            } else {
                // reviewList, already handed to the adapter, now holds the appended page, so the
                // adapter is told to redraw and the footer is closed.
                reviewAdapter.notifyDataSetChanged();
                reviewListView.onLoadMoreComplete();
            }
        }

    }

    /**
     * The message is chosen by current connectivity. Either dialog closes the screen when
     * dismissed.
     */
    @Override
    public void onFailure(int statusCode, int requestId, String requestTag,
                          Exception exception) {
        if (HIQUtil.isNetworkAvailable())
            showErrorMessage(getString(R.string.exception_message));
        else
            showErrorMessage(getString(R.string.no_internet_msg));

    }

    @Override
    public void onProgress(int current, int total) {

    }

    /**
     * This overload is not used by this screen.
     */
    @Override
    public void onSuccess(int requestId, String requestUrl, String requestType,
                          String response) {

    }

}
