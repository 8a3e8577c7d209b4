/*
 * Shows one holiday package: it reads the package id and context from the launching intent,
 * fetches the package over the network, parses the reply into a PackageDetailsModel and fills the
 * image pager, tags, itinerary pager, price and vendor views from it. Control runs onCreate →
 * initViews → loadData, then onSuccess → JSONParser.onJsonSuccess → feedPackageData.
 * m_PackagesDetails stays null until that parse succeeds, and most click and callback paths read
 * it. Shortlisting updates the local DBManager row and the icon at once, posts to the server, and
 * onFailure undoes the local change using the request tag. The share menu item is captured in
 * onCreateOptionsMenu and later used by the load and share paths.
 */
package com.mironex.holidays;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.mironex.HIQConstant;
import com.mironex.HIQHomeScreen;
import com.mironex.HotelBaseActivity;
import com.mironex.R;
import com.mironex.adapter.ItineraryPagerAdapter;
import com.mironex.adapter.PackagePagerAdapter;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.dialogs.MiroNexShareDialog;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.blog.BeenHereShortList;
import com.mironex.manager.bean.packages.Attributes;
import com.mironex.manager.bean.packages.Destination;
import com.mironex.manager.bean.packages.PackageDetailsModel;
import com.mironex.manager.bean.shortlist.ShortlistBeenhereData;
import com.mironex.util.DBManager;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.viewer.ExpandableTextView;
import com.mironex.viewer.TypefacedTextView;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the footer, enquiry and shortlist views, its own page
 * listener for the photo pager, and the NetworkResponseHandler for every request it starts, so
 * onSuccess and onFailure branch on the request id.
 */
public class PackageDetailsActivity extends HotelBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, NetworkResponseHandler {

    /**
     * Null until the package details parse succeeds. Besides the server data it carries the
     * shortlist flag and shortlistRowId, which mirrors the local DB row for this package and is
     * set to -1 when that row is removed.
     */
    public PackageDetailsModel m_PackagesDetails = null;
    private ViewPager m_ImagePager = null;
    private TextView m_ImageCount_total = null;
    private TextView m_tvStay = null;
    private TypefacedTextView m_tvPreferredType = null;
    private TextView m_tvProductHighlight = null;
    private LinearLayout m_llTagLyt = null;
    private ExpandableTextView m_tvTip = null;
    private TextView m_tvItinerary = null;
    private TextView m_tvMoreDetails = null;
    private TextView m_tvReadReviews = null;
    private TextView m_tvAbtSeller = null;
    private TextView m_tvSellerDetails = null;
    private TextView m_tvPackageProvider = null;
    private ImageView m_ivPackageLogo = null;
    private TextView m_tvSellerName = null;
    private ProgressBar m_Pbar;
    private LinearLayout m_llItinerary = null;
    private PackagePagerAdapter m_PagerAdapter = null;
    private ScrollView m_svPackageDetail = null;
    /**
     * Comes from the "package_id" extra; it is used in the details URL, the shortlist request body
     * and the analytics maps.
     */
    public String mPackageId = null;
    private LinearLayout mLlfooterLayout = null;
    private RelativeLayout mRlReadReviews = null;
    private CallbackManager callbackManager = null;
    private ShareDialog mFbShareDialog = null;
    /**
     * Set when the intent has a "deepLinkFlow" extra; onBackPressed then opens HIQHomeScreen
     * before finishing.
     */
    private boolean isDeepLinking = false;
    /**
     * Assigned in onCreateOptionsMenu. feedPackageData and the details parse callback call it
     * directly, so they rely on the menu having been created before the response arrives.
     */
    private MenuItem mMiShare = null;
    private ImageLoadingListener animateFirstListener;
    /**
     * Created only in feedPackageData; the shortlist click and the shortlist failure rollback both
     * use it, so they depend on the details having loaded first.
     */
    private DBManager mDBManager = null;
    private ProgressBar mPbShortlist;
    private ImageButton mIbShortListBtn;
    /**
     * Copied from the "blog_selected_pos" extra and returned unchanged in the back-press result,
     * so the calling list can update that position.
     */
    private int mPkgSelectedPos;
    private TextView mTxtPersonNight;
    private TextView mTxtAmount;
    /**
     * Page count of the photo pager (cover photo plus gallery photos), used by onPageSelected to
     * build the counter text.
     */
    private int m_ImageArrayCount;
    private RelativeLayout mMoreDetails;
    /**
     * Filled only when the intent has a "destination" extra; the analytics maps include the
     * destination name and id only when this is non-null.
     */
    private String mDestName = null;
	private String mDestId = null;
	private TextView mPkgType;

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);
    }


    /**
     * Order matters here: the layout must be set before initViews looks up views, and initViews
     * must read the package id before loadData builds the request URL. The page title and URL are
     * set up only after the request has been started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.package_details);
        HIQUtil.sendScreenNameToGAWithDimension("Holidays Details", 2, getIntent().getStringExtra("hotelName"));


        // Only the presence of the extra counts; its value is not read.
        if (getIntent().hasExtra("deepLinkFlow")) {
            this.isDeepLinking = true;
        }
        initToolbar();
        this.setToolbarBgColor(HIQUtil.getPackageThemeColor());
        initViews();
        loadData();

        // The title falls back to an empty string when there is no "headerPackage" extra.
        m_strPageTitle = "";
        if (getIntent().getStringExtra("headerPackage") != null)
            m_strPageTitle = getIntent().getStringExtra("headerPackage");
        HIQUtil.sendScreenNameToGAWithDimension("Holidays Details", 2, m_strPageTitle);
        // With title "Goa Beach Escape" and package_id "42" this gives
        // "holidayhiq/overview/Goa_Beach_Escape/42". With an empty title, split yields one empty
        // part, so the result is "holidayhiq/overview//42".
        m_strPageUrl = "holidayhiq/overview/" + Underscored(m_strPageTitle) + "/" + getIntent().getExtras().getString("package_id");
        // The Facebook callback manager created here is the one onActivityResult forwards to.
        initFb();
        Bundle bundleFb = new Bundle();
    	// The "Destination Type" parameter is "Domestic" unless the intent supplies "object_type".
    	String type = "Domestic";
    	if(getIntent().hasExtra("object_type")) {
    		type = getIntent().getStringExtra("object_type");
    	}
    	bundleFb.putString("Destination Name",getIntent().getStringExtra("headerPackage") );
    	bundleFb.putString("Destination Type",type);
    	HIQUtil.sendFacebookEvent(this,"Package Overview Viewed",bundleFb);
    }

    /**
     * Joins the words of the page title with underscores.
     */
    private String Underscored(String spaceSeparatedString) {
        // The split is on single spaces, so a run of spaces leaves empty parts: "a  b" becomes
        // "a__b". Trailing spaces are dropped by split, so "a b " becomes "a_b".
        String[] parts = spaceSeparatedString.split(" ");
        return TextUtils.join("_", parts);
    }

    /**
     * Expects the intent to carry extras, because the package id is read straight from
     * getExtras(). The progress bar is made visible here and hidden once the parsed details
     * arrive.
     */
    private void initViews() {

        mPackageId = getIntent().getExtras().getString("package_id");
        animateFirstListener = new AnimateFirstDisplayListener();
        mLlfooterLayout = (LinearLayout) findViewById(R.id.ll_footerLayout);
        m_ImagePager = (ViewPager) findViewById(R.id.pager);
        m_ImageCount_total = (TextView) findViewById(R.id.tv_current_numberOf_Image);
        mPkgType = (TextView) findViewById(R.id.pkg_type_name);
        m_tvProductHighlight = (TextView) findViewById(R.id.tv_productHighlight);
        m_llTagLyt = (LinearLayout) findViewById(R.id.ll_tagLyt);
        m_tvTip = (ExpandableTextView) findViewById(R.id.tv_tip);
        m_tvItinerary = (TextView) findViewById(R.id.tv_itinerary);
        m_tvAbtSeller = (TextView) findViewById(R.id.tv_abtSeller);
        m_tvSellerDetails = (TextView) findViewById(R.id.tv_sellerDetails);
        m_tvPackageProvider = (TextView) findViewById(R.id.tv_packageProvider);
        m_tvSellerName = (TextView) findViewById(R.id.tv_sellerName);
        m_svPackageDetail = (ScrollView) findViewById(R.id.sv_packageDetail);
        m_Pbar = (ProgressBar) findViewById(R.id.progressBar);
        m_Pbar.setVisibility(View.VISIBLE);
        mTxtAmount = (TextView) findViewById(R.id.txtAmount);
        mTxtPersonNight = (TextView) findViewById(R.id.txtPersonNight);
        mPbShortlist = (ProgressBar) findViewById(R.id.pbShortlist);
        mIbShortListBtn = (ImageButton) findViewById(R.id.ibShortList);
        // Without this extra mPkgSelectedPos keeps the int default 0; the -1 default only applies
        // when the key exists but holds no int.
        if (getIntent().hasExtra("blog_selected_pos")) {
            mPkgSelectedPos = getIntent().getIntExtra("blog_selected_pos", -1);
        }
        // The destination id is read only together with the name, so the two are either both taken
        // from the intent or both left null.
        if (getIntent().hasExtra("destination")) {
            mDestName = getIntent().getStringExtra("destination");
            mDestId = getIntent().getStringExtra("destinationId");
        }

        registerClickListiner();
    }

    /**
     * Only these three views are routed to onClick. Footer taps open the deal enquiry, the
     * "custom" view opens the destination enquiry, and the button toggles the shortlist.
     */
    public void registerClickListiner() {
        mLlfooterLayout.setOnClickListener(this);
        findViewById(R.id.custom).setOnClickListener(this);
        mIbShortListBtn.setOnClickListener(this);
    }

    private String URLBuider(String _value) {
        // The package id is appended to the constant as is, so the constant has to end where an id
        // can follow.
        return HIQConstant.PACKAGE_DETAILS_URL + _value;
    }

    /**
     * The reply comes back to this activity's onSuccess or onFailure under
     * RequestId.GET_PACKAGE_DETAILS. Without a network, only an error message is shown and no
     * request is made.
     */
    private void loadData() {
        if (HIQUtil.isNetworkAvailable()) {
            NetworkManager oNetworkManager = new NetworkManager(this, URLBuider(mPackageId), this,
                    RequestId.GET_PACKAGE_DETAILS);
            oNetworkManager.executeGet();
        } else {
            HIQUtil.showErrorMessage(this, getString(R.string.no_internet_msg), true);
        }

    }

    /**
     * Runs only after m_PackagesDetails has been assigned from the parsed reply. It fills every
     * section and syncs the shortlist icon with the local DB.
     */
    private void feedPackageData() {    	
    	mLlfooterLayout.setVisibility(View.VISIBLE);
        loadImages();
        // The "Group Tour" label is shown only for group tours and is otherwise removed from the
        // layout.
        if (m_PackagesDetails.getIsGroupTour()) {
            mPkgType.setVisibility(View.VISIBLE);
            mPkgType.setText("Group Tour");
        } else {
            mPkgType.setVisibility(View.GONE);
        }

        setToolbarTitleNC(m_PackagesDetails.getTitle().trim());

        m_tvTip.setText(m_PackagesDetails.getHighlights().trim());
		// Vendor details are rendered as HTML and shown only when they are non-null and non-empty;
		// otherwise the details view is hidden.
		if (m_PackagesDetails.getVendor().getVendorDetails() != null && !m_PackagesDetails.getVendor().getVendorDetails().equals("")) {
			m_tvSellerDetails.setText(Html.fromHtml(m_PackagesDetails.getVendor().getVendorDetails().trim()));
			m_tvSellerName.setVisibility(View.VISIBLE);
			m_tvSellerName.setText(m_PackagesDetails.getVendor().getVendorName().trim());
			findViewById(R.id.tv_sellerDetails).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.tv_sellerDetails).setVisibility(View.GONE);
		}
        mMiShare.setVisible(true);
        // The vendor name is shown whenever the vendor image string is anything other than a
        // single space.
        if (!m_PackagesDetails.getVendor().getVendorImage().equalsIgnoreCase(" ")) {
            m_tvSellerName.setVisibility(View.VISIBLE);
            m_tvSellerName.setText(m_PackagesDetails.getVendor().getVendorName().trim());
        }

        if (!m_PackagesDetails.getVendor().getVendorImage().equalsIgnoreCase(" ")) {
            m_tvSellerName.setVisibility(View.VISIBLE);
            m_tvSellerName.setText(m_PackagesDetails.getVendor().getVendorName().trim());
        }
        if (!m_PackagesDetails.getIsReviewsAvailable()) {
        }

        ((TextView) findViewById(R.id.duration_text)).setText((m_PackagesDetails.getDurationString().trim() + " "
                + m_PackagesDetails.getProductTypeName()).replace("And", "&"));

        // The currency flag passed to getPackagePrice is true only for the exact code "INR".
        // longValue truncates any fractional lowest price before formatting.
        mTxtPersonNight.setText(m_PackagesDetails.getPriceTypeName());
        if (m_PackagesDetails.getCurrencyCode().equals("INR")) {
            mTxtAmount.setText(HIQUtil.getPackagePrice(true, m_PackagesDetails.getLowestPrice().longValue()));
        } else {
            mTxtAmount.setText(HIQUtil.getPackagePrice(false, m_PackagesDetails.getLowestPrice().longValue()));
        }
        mDBManager = new DBManager();
        // isShortlisted returns the local row id, or -1 when this package is not shortlisted as a
        // "holiday". The row id is kept on the model so a later removal can delete that exact row.
        int rowId = mDBManager.isShortlisted(m_PackagesDetails.getId().intValue(), "holiday");

        if (rowId != -1) {
            mIbShortListBtn.setImageResource(R.drawable.add_selected_shorlist_holiday);
            mPbShortlist.setVisibility(View.GONE);
            m_PackagesDetails.setIsShortList(true);
            m_PackagesDetails.shortlistRowId = rowId;
        } else {
            mIbShortListBtn.setImageResource(R.drawable.add_selected_shorlist);
            mPbShortlist.setVisibility(View.GONE);
            m_PackagesDetails.setIsShortList(false);
        }
        loadTags();
        loadItineary();
        // Only the first destination is pushed as profile data. Any exception from these calls is
        // caught here, so it cannot stop feedPackageData after the views are filled.
        try {if(m_PackagesDetails.getDestinations()!=null && !m_PackagesDetails.getDestinations().isEmpty()){
    		HIQWizRocketLayer.getInstance().pushProfileEventSingle("LastPackageDestName", m_PackagesDetails.getDestinations().get(0).getDestinationName());
    		HIQWizRocketLayer.getInstance().pushProfileEventSingle("LastPackageDestId", m_PackagesDetails.getDestinations().get(0).getDestinationId());
    		
    	} } catch (Exception e) {
		}
    }

    private void loadImages() {
        // The cover photo is always page one and the gallery photos follow in order. For example,
        // 3 gallery photos give 4 pages and the counter starts at "1/4 Photos".
        ArrayList<String> imgUrls = new ArrayList<String>();
        imgUrls.add(m_PackagesDetails.getCoverPhotoUrl());
        for (int i = 0; i < m_PackagesDetails.getPhotos().size(); i++) {
            imgUrls.add(m_PackagesDetails.getPhotos().get(i));
        }
        m_PagerAdapter = new PackagePagerAdapter(imgUrls, this);
        m_ImagePager.setAdapter(m_PagerAdapter);
        m_ImagePager.setOnPageChangeListener(this);
        m_ImageArrayCount = imgUrls.size();
        m_ImageCount_total.setText("1" + "/" + m_ImageArrayCount + " Photos");

    }

    /**
     * Each attribute becomes one inflated tags_layout whose icon is loaded by URL and appended to
     * m_llTagLyt. The facilities card is shown only when there is at least one attribute.
     */
    @SuppressLint("InflateParams")
    private void loadTags() {
        if (m_PackagesDetails.getAttributes().size() > 0) {
            for (int i = 0; i < m_PackagesDetails.getAttributes().size(); i++) {
                Attributes tagsData = m_PackagesDetails.getAttributes().get(i);
                View childView = this.getLayoutInflater().inflate(R.layout.tags_layout, null);
                ImageView tag_icon = (ImageView) childView.findViewById(R.id.tag_icon);
                imageLoader.displayImage(tagsData.getAttributeIconUrl(), tag_icon);
                m_llTagLyt.addView(childView);
            }
            findViewById(R.id.facilities_card).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.facilities_card).setVisibility(View.GONE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * One page per destination. The 8 dp margin separates the cards, and an offscreen limit of 4
     * keeps up to four pages on each side of the current one alive.
     */
    @SuppressLint("InflateParams")
    private void loadItineary() {

        ViewPager itineraryPager = (ViewPager) findViewById(R.id.itinerary_pager);
        ItineraryPagerAdapter pagerAdapter = new ItineraryPagerAdapter(this, m_PackagesDetails.getDestinations());
        itineraryPager.setAdapter(pagerAdapter);
        itineraryPager.setPageMargin(HIQUtil.dpToPixel(8));
        itineraryPager.setOffscreenPageLimit(4);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        	// A destination enquiry. The destination id is the "holidayId" extra only when
        	// "isAvailable" is true; otherwise it is an empty string.
        	case R.id.custom:
        		Intent intent = new Intent(this, EnquiryDetailsActivity.class);
                intent.putExtra("destLead", true);
				intent.putExtra("isInternational", true);
                if(getIntent().getBooleanExtra("isAvailable", false)) {
                	intent.putExtra(HIQConstant.DESTINATION_ID,
                			getIntent().getStringExtra("holidayId"));
                }else {
                	intent.putExtra(HIQConstant.DESTINATION_ID, "");
                }
                intent.putExtra("sourec_type", "Package Overview");
                intent.putExtra("package_name", getIntent().getStringExtra("headerPackage"));
                startActivity(intent);
				break;
			case R.id.ll_footerLayout:
                // The Get Deal event goes to both analytics layers with the same map. The
                // destination fields are added only when the screen was opened with a destination.
                HashMap<String, Object> getDealObj = new HashMap<String, Object>();
                getDealObj.put("Package Name", m_PackagesDetails.getTitle());
                if (mDestName != null) {
                    getDealObj.put("Destination Name", mDestName);
                    getDealObj.put("Destination Id", mDestId);
                }
                HIQWizRocketLayer.getInstance().pushEvents("Get Deal clicked", getDealObj);
                HIQUtil.sendEventToGAFromObject("Get Deal clicked",
                        "Get Deal clicked in Android", getDealObj);
                // The enquiry form receives the package with a fixed category id "1", a blank
                // category name, the lowest price as the category price, and -1 for both price
                // bounds. It is started for result with request code 1003.
                Intent i = new Intent(this, EnquiryDetailsActivity.class);
                i.putExtra("destLead", false);
                i.putExtra("package_id", mPackageId);
                i.putExtra("package_name", m_PackagesDetails.getTitle());
                i.putExtra("package_duration_string", (m_PackagesDetails.getDurationString().trim() + " "
                        + m_PackagesDetails.getProductTypeName()).replace("And", "&"));
                i.putExtra("selected_pkg_cat_id", "1");
                i.putExtra("selected_pkg_cat_name", " ");
                i.putExtra("selected_pkg_cat_price", String.valueOf(m_PackagesDetails.getLowestPrice()));
                i.putExtra("selected_pkg_cat_price_name", m_PackagesDetails.getPriceTypeName());
                i.putExtra("min_price", -1);
                i.putExtra("max_price", -1);
                i.putExtra("origin_from", "package_detail");
                i.putExtra("get_deal", true);
				i.putExtra("isInternational", true);

                startActivityForResult(i, 1003);

                break;
            case R.id.ibShortList:
                // The button is disabled until a success or failure callback re-enables it, which
                // blocks a second toggle while a request is in flight. The body is {"object_id",
                // "object_type":"holiday"}, plus "delete":"1" when removing.
                if (HIQUtil.isNetworkAvailable()) {
                    mIbShortListBtn.setEnabled(false);
                    JSONObject jObj = new JSONObject();
                    StringEntity se = null;
                    HashMap<String, Object> oObj = new HashMap<>();
                    try {
                        jObj.put("object_id", mPackageId);
                        jObj.put("object_type", "holiday");
                        oObj.put("inspiration type", "shortlist");
                        if (m_PackagesDetails.isShortList()) {
                            jObj.put("delete", "1");
                            oObj.put("flow type", "Remove");
                        } else {
                            oObj.put("flow type", "add");
                        }
                        se = new StringEntity(jObj.toString());
                    } catch (JSONException | UnsupportedEncodingException e) {
                        e.printStackTrace();

                    }
                    // Removal is applied before the server answers: the flag, icon and local row
                    // are cleared and shortlistRowId becomes -1. The tag carries the package id,
                    // so onFailure can insert the row again.
                    if (m_PackagesDetails.isShortList()) {
                        m_PackagesDetails.setIsShortList(false);
                        mIbShortListBtn.setImageResource(R.drawable.add_selected_shorlist);
                        mDBManager.removeShortlistBeenHere(m_PackagesDetails.shortlistRowId);
                        m_PackagesDetails.shortlistRowId = -1;
                        NetworkManager oManager = new NetworkManager(PackageDetailsActivity.this,
                                HIQConstant.BLOG_ADDSHORTLIST_URL, this,
                                RequestId.PACKAGEDETAIL_SHORTLIST_DELETE);
                        oManager.customTag(String.valueOf(m_PackagesDetails.getId()));
                        oManager.executePost(se);
                    } else {
                        // Adding is also applied before the server answers. The new local row id
                        // is stored on the model and sent as the tag, so onFailure can delete
                        // exactly that row.
                        m_PackagesDetails.setIsShortList(true);
                        mIbShortListBtn.setImageResource(R.drawable.add_selected_shorlist_holiday);
                        final ShortlistBeenhereData oData = new ShortlistBeenhereData();
                        oData.objectId = Integer.valueOf(m_PackagesDetails.getId().intValue());
                        oData.objectType = "holiday";
                        final int rowId = mDBManager.insertShortlist(oData);
                        m_PackagesDetails.shortlistRowId = rowId;
                        NetworkManager oManager = new NetworkManager(PackageDetailsActivity.this,
                                HIQConstant.BLOG_ADDSHORTLIST_URL, this,
                                RequestId.PACKAGEDETAIL_SHORTLIST);
                        oManager.customTag(String.valueOf(rowId));
                        oManager.executePost(se);
                        // The notes dialog opens at once. Its callback writes the notes into the
                        // same row through the captured rowId, even if the server request is still
                        // pending.
                        HIQDialogs.AddShortListNotes(PackageDetailsActivity.this, "", 0,
                                new HIQDialogs.NotesListener() {
                                    @Override
                                    public void onUserInput(String input, int position) {
                                        oData.userNotes = input;
                                        mDBManager.updateShortlistNotes(rowId, oData);
                                        HashMap<String, Object> oMAp = new HashMap<>();
                                        oMAp.put("Name", m_PackagesDetails.getTitle());
                                        oMAp.put("type", "HOLIDAY OVERVIEW");
                                        oMAp.put("ID", mPackageId);
                                        HIQWizRocketLayer.getInstance().pushEvents(
                                                "Shortlist Comment Added", oMAp);
                                        HIQUtil.sendEventToGAFromObject("Shortlist Comment Added",
                                                "Shortlist Comment Added in Android", oMAp);
                                    }
                                });
                    }
                    // These fields are added after either branch, so the "Shortlist" event always
                    // carries the name, type and id along with the add or Remove flow type.
                    oObj.put("Name", m_PackagesDetails.getTitle());
                    oObj.put("type", "HOLIDAY OVERVIEW");
                    oObj.put("ID", mPackageId);

                    HIQWizRocketLayer.getInstance().pushEvents("Shortlist", oObj);
                    HIQUtil.sendEventToGAFromObject("Shortlist",
                            "Shortlist in Android", oObj);
                } else {
                    HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false,
                            getString(R.string.ok), PackageDetailsActivity.this);
                }
                break;
            case R.id.ll_detailsLayout:
                if (m_PackagesDetails.getDestinations().get(0).getItinerary().size() > 0) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * Disables the share item, builds a plain-text ACTION_SEND intent with the share text and an
     * overview link for this package id, and sets up a MiroNexShareDialog with the page
     * properties. The item is enabled again 1000 ms later through a delayed post on the scroll
     * view.
     */
    private synchronized void startShare() {
        mMiShare.setEnabled(false);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        String link = "http://www.tripsite.example/holiday/overview/"+m_PackagesDetails.getId();
        sendIntent.putExtra(Intent.EXTRA_TEXT, HIQUtil.getHolidayShareText(m_PackagesDetails.getTitle(), m_PackagesDetails.getDurationString(), link));
        sendIntent.setType("text/plain");
        MiroNexShareDialog dialog = new MiroNexShareDialog(PackageDetailsActivity.this, sendIntent);
        dialog.setProperties("Holidays Overview", mPackageId, m_strPageTitle);
        m_svPackageDetail.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMiShare.setEnabled(true);
            }
        }, 1000);
    }

    /**
     * A RESULT_OK from request 1001 or 1002 closes this screen too. Request code 64206 is passed
     * to the Facebook callbackManager whatever the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1001 && resultCode == RESULT_OK) {
            finish();
        } else if (requestCode == 1002 && resultCode == RESULT_OK) {
            finish();
        } else if (requestCode == 64206) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * For a deep link, the home screen is started with CLEAR_TOP before this screen finishes. When
     * opened from a list with "blog_selected_pos", the result returns that position, plus the
     * current shortlist state once the details have loaded.
     */
    @Override
    public void onBackPressed() {
        if (isDeepLinking) {
            Intent oIntent = new Intent(this, HIQHomeScreen.class);
            oIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(oIntent);
        }
        if (getIntent().hasExtra("blog_selected_pos")) {
            Intent oIntent = new Intent();
            oIntent.putExtra("blog_selected_pos", mPkgSelectedPos);
            if (m_PackagesDetails != null)
                oIntent.putExtra("is_blog_shortlisted", m_PackagesDetails.isShortList());
            setResult(RESULT_OK, oIntent);
        }
        finish();
        overridePendingTransition(R.anim.open_scale, R.anim.close_translate);

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * arg0 is zero-based, and arg0 + 1 is added as integers before string concatenation because +
     * groups left to right. Page 2 of 5 therefore shows "3/5 Photos".
     */
    @Override
    public void onPageSelected(int arg0) {
        if (m_ImageArrayCount != 0) {
            m_ImageCount_total.setText(arg0 + 1 + "/" + m_ImageArrayCount + " Photos");
        } else {
            m_ImageCount_total.setText("");
        }
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response) {

        if (requestId == RequestId.GET_PACKAGE_DETAILS.getId()) {
            if (response != null) {

                // The anonymous JSONParser subclass receives the parse result through
                // onJsonSuccess or onJsonFailure. A null parse result leaves the progress bar
                // showing and the content hidden.
                new JSONParser(response, PackageDetailsModel.class) {
                    @Override
                    public void onJsonSuccess(HIQJson parsedData) {
                        if (parsedData != null) {
                            m_svPackageDetail.setVisibility(View.VISIBLE);
                            m_Pbar.setVisibility(View.GONE);
                            m_PackagesDetails = (PackageDetailsModel) parsedData;
                            feedPackageData();
                            mMiShare.setEnabled(true);
                            
                            /**
                             * Event tracking end point
                             */
                            
                            HashMap<String, Object> PackageOverview = new HashMap<String, Object>();
                            PackageOverview.put("Object Name", m_PackagesDetails.getTitle());
                            // Destination ids are joined with commas in destination order, for
                            // example "12,45", for the "Destination Ids" field.
                            ArrayList<String> dest_ids = new ArrayList<String>();
							for (Destination oDest : m_PackagesDetails.getDestinations()) {
								dest_ids.add(oDest.getDestinationId());
							}
							PackageOverview.put("Object ID", mPackageId);
                            PackageOverview.put("Holiday Vendor Name", m_PackagesDetails.getVendor().getVendorName());
                            PackageOverview.put("Holiday Days", m_PackagesDetails.getNumOfDays());
                            PackageOverview.put("Tariff", m_PackagesDetails.getLowestPrice());
                            PackageOverview.put("Destination Ids",TextUtils.join(",", dest_ids));
                            
                            PackageOverview.put("Holiday Display Price", m_PackagesDetails.getLowestPrice());
                            PackageOverview.put("Holiday Type", m_PackagesDetails.getProductTypeName());
                            PackageOverview.put("Holiday Nights", m_PackagesDetails.getNumOfNights());
                            
                            PackageOverview.put("source", getIntent().getStringExtra("holidayFlow"));
                            PackageOverview.put("type", "Holidays");
                            
                            if (mDestName != null) {
                                PackageOverview.put("Destination Name", mDestName);
                                PackageOverview.put("Destination Id", mDestId);
                            }
                            HIQWizRocketLayer.getInstance().pushEvents("Holiday Detail", PackageOverview);
                            HIQWizRocketLayer.getInstance().pushEvents("Overview", PackageOverview);
                            HIQUtil.sendEventToGAFromObject("Holiday Detail","Holiday Detail in Android",PackageOverview);
                        }
                    }

                    @Override
                    public void onJsonFailure(String message) {
                        HIQUtil.showErrorMessage(PackageDetailsActivity.this, getString(R.string.invalid_server_response), true);
                    }
                };

            } else {
                HIQUtil.showErrorMessage(this, getString(R.string.invalid_server_response), true);
            }
        } else if (requestId == RequestId.IVR_CALL.getId()) {
            if (response != null) {
                JSONObject jObj = null;
                JSONObject dataObj = null;
                try {
                    jObj = new JSONObject(response);
                    dataObj = new JSONObject(jObj.get("data").toString());
                    // The dial string is the vendor IVR number, a comma, then data.key from the
                    // reply, so number N and key K give "N,K". With the popup enabled,
                    // callIVRPhone handles the call; otherwise ACTION_DIAL opens the dialer with
                    // that string.
                    String oIvrPhone = m_PackagesDetails.getVendor().getVendorIvr() + "," + dataObj.get("key").toString();
                    if (m_PackagesDetails.getVendor().getIsPopupEnabled()) {

                        HIQUtil.callIVRPhone(oIvrPhone, dataObj.get("key").toString(), String.valueOf(m_PackagesDetails.getId()),
                                m_PackagesDetails.getVendor().getVendorName(), "Holidays Detail", String.valueOf(m_PackagesDetails.getLowestPrice()));
                    } else {

                        HIQUtil.sendHolidaysCallEvents(this, String.valueOf(m_PackagesDetails.getId()),
                                m_PackagesDetails.getVendor().getVendorName(), "Holidays Detail", "Direct Dial", String.valueOf(m_PackagesDetails.getLowestPrice()));

                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + oIvrPhone));
                        startActivity(callIntent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed IVR reply is routed to onFailure with status 0, which for
                    // IVR_CALL falls back to dialling the vendor's plain phone number.
                    onFailure(0, requestId, null, e);
                }
            }
        } else if (requestId == RequestId.PACKAGEDETAIL_SHORTLIST.getId()) {
            mIbShortListBtn.setEnabled(true);
            Toast.makeText(this, "shortlisted successfully", Toast.LENGTH_SHORT).show();
            new JSONParser(response, BeenHereShortList.class) {
                @Override
                public void onJsonSuccess(HIQJson parsedData) {
                    BeenHereShortList oBeenHereDetails = (BeenHereShortList) parsedData;

                    // Only statusCode 1 confirms the add. On a parse failure only the icon is
                    // reset; the model flag and the local row keep what onClick set.
                    if (oBeenHereDetails != null && oBeenHereDetails.getStatusCode() == 1) {
                        m_PackagesDetails.setIsShortList(true);
                        mIbShortListBtn.setImageResource(R.drawable.add_selected_shorlist_holiday);
                    }
                    mPbShortlist.setVisibility(View.GONE);
                }

                @Override
                public void onJsonFailure(String message) {
                    mIbShortListBtn.setImageResource(R.drawable.add_selected_shorlist);
                    mPbShortlist.setVisibility(View.GONE);
                }
            };
        } else if (requestId == RequestId.PACKAGEDETAIL_SHORTLIST_DELETE.getId()) {
            mIbShortListBtn.setEnabled(true);
            Toast.makeText(this, "shortlist removed", Toast.LENGTH_SHORT).show();
            new JSONParser(response, BeenHereShortList.class) {
                @Override
                public void onJsonSuccess(HIQJson parsedData) {
                    BeenHereShortList oBeenHereDetails = (BeenHereShortList) parsedData;
                    // The removal is confirmed only by the exact status message "Removed";
                    // getStatusMessage is compared directly, so it must be non-null here.
                    if (oBeenHereDetails != null && oBeenHereDetails.getStatusMessage().equals("Removed")) {
                        m_PackagesDetails.setIsShortList(false);
                        mIbShortListBtn.setImageResource(R.drawable.add_selected_shorlist);
                    }
                    mPbShortlist.setVisibility(View.GONE);
                }

                @Override
                public void onJsonFailure(String message) {
                    mIbShortListBtn.setImageResource(R.drawable.add_selected_shorlist);
                    mPbShortlist.setVisibility(View.GONE);
                }
            };
        }

    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response, Object object, View view) {

    }

    @Override
    public void onProgress(int current, int total) {

    }

    @Override
    public void onFailure(int statusCode, int requestId, String requestTag, Exception exception) {
        if (requestId == RequestId.IVR_CALL.getId()) {
            HIQUtil.sendHolidaysCallEvents(this, String.valueOf(m_PackagesDetails.getId()),
                    m_PackagesDetails.getVendor().getVendorName(), "Holidays Detail", "Direct Dial", String.valueOf(m_PackagesDetails.getLowestPrice()));
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + m_PackagesDetails.getVendor().getPhone()));
            startActivity(callIntent);

        } else if (HIQUtil.isNetworkAvailable()) {
            HIQUtil.showErrorMessage(PackageDetailsActivity.this, getString(R.string.exception_message), true);
        } else {
            HIQUtil.showErrorMessage(PackageDetailsActivity.this, getString(R.string.no_internet_msg), true);
        }

        // For an add, the tag holds the local row id set in onClick, so
        // Integer.valueOf(requestTag) recovers that row and it is deleted again.
        if (requestId == RequestId.PACKAGEDETAIL_SHORTLIST.getId()) {
            int rowId = Integer.valueOf(requestTag);
            mDBManager.removeShortlistBeenHere(rowId);
            m_PackagesDetails.shortlistRowId = -1;
            m_PackagesDetails.setIsShortList(false);
            mIbShortListBtn.setImageResource(R.drawable.add_selected_shorlist);
            mIbShortListBtn.setEnabled(true);
        } else if (requestId == RequestId.PACKAGEDETAIL_SHORTLIST_DELETE.getId()) {
            ShortlistBeenhereData oData = new ShortlistBeenhereData();
            oData.objectId = Integer.valueOf(requestTag);
            oData.objectType = "holiday";
            m_PackagesDetails.shortlistRowId = mDBManager.insertShortlist(oData);
            m_PackagesDetails.setIsShortList(true);
            mIbShortListBtn.setImageResource(R.drawable.add_selected_shorlist_holiday);
            mIbShortListBtn.setEnabled(true);
        }
    }


    /**
     * The list is static and synchronized, so it is shared across every instance and thread in the
     * process. The 500 ms fade runs only the first time a given URI finishes loading with a
     * bitmap.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }


    /**
     * Initialises the Facebook SDK, then creates the callback manager and share dialog and links
     * them. onActivityResult forwards to this callback manager, and the registered callbacks
     * ignore success, cancel and error.
     */
    private void initFb() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        mFbShareDialog = new ShareDialog(this);
        mFbShareDialog.registerCallback(
                callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {

                    }
                });
    }

    /**
     * Does nothing unless the share dialog can show link content. The title is set only when the
     * share text is longer than one character; the link always carries the package id.
     */
    public void shareToFb() {
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder();
            String link = "http://www.tripsite.example/holiday/overview/"+m_PackagesDetails.getId();
            String text = HIQUtil.getHolidayShareText(m_PackagesDetails.getTitle(), m_PackagesDetails.getDurationString(), null);
            if (text.length() > 1) {
                linkBuilder.setContentTitle(text);
            }
            linkBuilder.setContentUrl(Uri.parse(link));
            mFbShareDialog.show(linkBuilder.build());
        }
    }

    /**
     * This is the only place mMiShare is assigned, so menu creation must come before the load and
     * share paths that use it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_holidays_details, menu);
        mMiShare = menu.findItem(R.id.menu_share);
        return true;
    }

    /**
     * Home runs the same back logic as the hardware back button, share opens the text share, and
     * any other item goes to the superclass, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b = true;
        if (item.getItemId() == android.R.id.home) {
            PackageDetailsActivity.this.onBackPressed();
        } else if (item.getItemId() == R.id.menu_share) {
            startShare();
        } else {
            b = super.onOptionsItemSelected(item);
        }
        return b;
    }
}
