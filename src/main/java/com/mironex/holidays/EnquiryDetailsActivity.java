/*
 * Collects a holiday enquiry for either one package or a whole destination, verifies the phone
 * number, and posts the enquiry as a lead. onCreate reads the intent extras, builds the form,
 * prefills contact details and fetches an offer banner. Taps on the form open pickers that store
 * each choice in fields. Submit validates the form, copies it into a LeadFormData, asks the server
 * to verify the mobile number, and then waits ten seconds for a code from a local broadcast before
 * offering manual code entry. Whatever code results goes to submitFormWithCode, which posts
 * package or destination JSON; the response handler then shows an error, retries, or opens the
 * thank-you screen.
 */
package com.mironex.holidays;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.mironex.HIQConstant;
import com.mironex.HIQHomeScreen;
import com.mironex.HIQWebViewActivity;
import com.mironex.HotelBaseActivity;
import com.mironex.R;
import com.mironex.SearchScreen;
import com.mironex.data.Singleton;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.holidays.enquiryscreens.EnquiryThankyouActivity;
import com.mironex.holidays.enquiryscreens.LeadFormData;
import com.mironex.holidays.enquiryscreens.PackageCalenderDialog;
import com.mironex.holidays.enquiryscreens.SearchCityFragment;
import com.mironex.holidays.enquiryscreens.Utils;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.packages.BudgetPackages;
import com.mironex.manager.bean.packages.LengthPackages;
import com.mironex.manager.bean.packages.PackageListParent;
import com.mironex.manager.bean.packages.ResultModel;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the callback for every network request it starts, so all responses arrive in
 * the onSuccess and onFailure overloads and are told apart by requestId. It also receives date
 * picks from PackageCalenderDialog and city picks from SearchCityFragment through their callback
 * interfaces.
 */
public class EnquiryDetailsActivity extends HotelBaseActivity implements View.OnClickListener, NetworkResponseHandler,
        PackageCalenderDialog.PackageCalendarDialogCallback, SearchCityFragment.SearchCityFragmentCallback {

    /**
     * tvAdult and tvAdultChild are both bound to R.id.tvAdult in initViews. A count written
     * through one is therefore read back through the other: the package flow reads tvAdultChild
     * and the destination flow reads tvAdult.
     */
    private TextView tvTripLength, tvPriceRange, tvChild, tvTravelDate, tvAdultChild, tvAdult;

    /**
     * Package category details come from the caller's intent. startOtpScreen sends a null
     * mSelectedCatId or mSelectedCatPrice as 0, and a non-null price must parse as a number both
     * there and in validateViews.
     */
    private String mSelectedCatId = null, mSelectedCatName = null, mSelectedCatPrice = null, mSelectedCatPriceName =
            null, mPackageTitle = null,
            mPackageDurationString;
    private EditText etName, etEmail, etMobile;
    private TextView tvCity;

    /**
     * mDestinationId comes from the intent or from the destination search result. callOffersAPI
     * replaces null with "0", and isEditValid rejects null or empty only for destination leads.
     */
    private String mSelectedCityId, mPackageId = null, mDestinationId = null;
    /**
     * -1 means no budget or length has been chosen and no adult bounds were supplied. The picker
     * dialogs fall back to their own limits when a bound is negative.
     */
    private int mSelectedBudgetId = -1, mSelectedLengthId = -1, mMinAdults, mMaxAdults;
    private TextView tvTripBooking, mTvPassport, mTvExploreQue;

    /**
     * m_bDestinationLead picks between the two form layouts and the two request bodies.
     * isDeepLinking makes back navigation restart the home screen.
     */
    private boolean m_bDestinationLead = false,isDeepLinking = false;
    /**
     * Snapshot of the form taken at submit time. Every verification and submit step after that
     * reads from this object rather than from the views.
     */
    private LeadFormData leadFormData;
    private PackageListParent packagesData = null;
    /**
     * Budget and duration options, taken from the intent or the package-list response.
     * selectBudgetAlert and selectLengthAlert clear these lists and refill them with fixed entries
     * each time they open.
     */
    private ArrayList<BudgetPackages> oBudgetList = null;
    private ArrayList<LengthPackages> oDurationList = null;
    private Switch mSwPassport,mSwExplore;
    /**
     * isDomestic holds the value of the isInternational extra; when it is true, the passport row
     * is hidden and "na" is sent as the passport. isTicketBooked adds ticketBooked to the
     * destination lead. isGetDeal hides most trip rows and keeps the travel date string
     * unconverted.
     */
    private boolean isDomestic = false,isTicketBooked=false,isGetDeal;

    /**
     * alert shows verification and submission progress and is reused across those steps. smsVerify
     * is the manual code-entry dialog, kept so it can be dismissed when the message limit is
     * reached.
     */
    private AlertDialog alert, smsVerify = null;
    private LinearLayout mLlTripPlan, mLlAdultChild;
    private RelativeLayout mLlPassportLyt,mRlAdLyt,mRlExplore;
    private Spinner mSpnrSalutation;
    private TextView tvPlan, mTvTermAndCond;
    private ImageView mIvAds;
    private TextView mTvOfferHeading, mTvOfferDiscount, mTvValidDate, mTvTNC;
    /**
     * Set when the server reports the message limit or an already verified number. It stops the
     * ten-second fallback from opening the manual code dialog.
     */
    private boolean isAlreadyVerified;
    /**
     * The passport and explore answers are sent as the strings "Yes" or "No". mSentCode remembers
     * the last code submitted, so a 400 response retries only when that code was not already "0".
     */
    private String mStrPassport = "No",mStrExploreQue = "No",mDateString,mSentCode;
    /**
     * The plan index, booking stage and night count chosen in the dialogs. Each is 0 until a
     * choice is made.
     */
    private int mPlanSelectedIndex,mBookingStage,mSelectedNights;

    /**
     * These are static, so the last plan and stage picks persist across instances of this screen
     * in the same process. showExploreQuestion always combines both values, whichever of the two
     * was picked most recently.
     */
    private static int mSelectedPlanIndex=0,mSelectedStageIndex=0;

    /**
     * Receives the code carried in the local "sms-recieved" broadcast, which is only registered
     * while the screen is resumed. Clearing the shared flag first makes the pending ten-second
     * runnable do nothing, so it neither closes the alert nor opens the manual dialog. An empty
     * code is submitted as "0".
     */
    private BroadcastReceiver mRecieveSmsMessageReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String code = intent.getStringExtra("code");
            if (code.equals("")) {
                code = "0";
            }
            Singleton.getInstance().m_bStartVerifying = false;
            submitFormWithCode(code);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_details);
        HIQUtil.sendScreenNameToGA("Holidays Lead Submission");
        // Extras must be read before initViews, because the visibility of the passport, deal and
        // adult rows depends on them.
        initValues();
        initToolbar();
        initViews();
        // Runs after initViews because validateViews may set mDestinationId from the intent, and
        // the offer URL ends with that id.
        callOffersAPI();
        sendEvents();
    }

    private void callOffersAPI() {
        // A missing destination is requested as "0"; the response is handled in the PACKAGE_OFFERS
        // branch of onSuccess.
        if (mDestinationId == null) mDestinationId = "0";
        new NetworkManager(this, HIQConstant.PACKAGE_OFFER_URL + mDestinationId, this,
                RequestId.PACKAGE_OFFERS).executeGet();
    }

    private void initValues() {
        // Defaults to true, so a caller that omits destLead gets the destination form.
        m_bDestinationLead = getIntent().getBooleanExtra("destLead", true);
        mPackageId = getIntent().getExtras().getString("package_id");
        mPackageTitle = getIntent().getExtras().getString("package_name");
        mPackageDurationString = getIntent().getExtras().getString("package_duration_string");
        mSelectedCatId = getIntent().getExtras().getString("selected_pkg_cat_id");
        mSelectedCatName = getIntent().getExtras().getString("selected_pkg_cat_name");
        mSelectedCatPrice = getIntent().getExtras().getString("selected_pkg_cat_price");
        mSelectedCatPriceName = getIntent().getExtras().getString("selected_pkg_cat_price_name");
        // The min_price and max_price extras are stored as the adult bounds; -1 means the extra
        // was absent.
        mMinAdults = getIntent().getExtras().getInt("min_price", -1);
        mMaxAdults = getIntent().getExtras().getInt("max_price", -1);
        // Each of these flags is overwritten only when its extra is present; otherwise it keeps
        // its field default.
        if (getIntent().hasExtra("isInternational")) isDomestic = getIntent().getBooleanExtra("isInternational",false);
        if (getIntent().hasExtra("get_deal")) isGetDeal = getIntent().getBooleanExtra("get_deal",false);

    }

    @Override
    public void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.layout_toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            // Tints the toolbar with the colour HIQUtil returns for packages before the remaining
            // toolbar changes are applied.
            setToolbarBgColorNC(HIQUtil.getPackageThemeColor());
            setToolbarChanges();
            mToolbar.requestFocus();

        }
    }

    @Override
    public void setToolbarBgColorNC(int toolbarBgColor) {
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(toolbarBgColor);
        }
    }

    /**
     * Binds the views, sets their listeners and applies the visibility rules for the lead type and
     * the get-deal mode. validateViews must run after all the lookups, because it writes into
     * these views.
     */
    private void initViews() {
        etName = (EditText) findViewById(R.id.et_name);
        etEmail = (EditText) findViewById(R.id.et_email);
        etMobile = (EditText) findViewById(R.id.et_mobile);
        tvCity = (TextView) findViewById(R.id.tv_city);
        tvTravelDate = (TextView) findViewById(R.id.tv_travel_date);
        tvAdult = (TextView) findViewById(R.id.tvAdult);
        tvChild = (TextView) findViewById(R.id.tv_child);
        tvAdultChild = (TextView) findViewById(R.id.tvAdult);
        tvTripLength = (TextView) findViewById(R.id.tv_trip_length);
        tvPriceRange = (TextView) findViewById(R.id.tv_price_range);
        mSpnrSalutation = (Spinner) findViewById(R.id.spinner_salutation);
        tvPlan = (TextView) findViewById(R.id.tv_trip_plan);
        tvTripBooking = (TextView) findViewById(R.id.tv_trip_booking);
        mTvPassport = (TextView) findViewById(R.id.tvPassport);
        mSwPassport = (Switch) findViewById(R.id.swPassport);
        mLlPassportLyt = (RelativeLayout) findViewById(R.id.llPassportLyt);
        mLlTripPlan = (LinearLayout) findViewById(R.id.layout_trip_plan);
        mLlAdultChild = (LinearLayout) findViewById(R.id.llAdultChild);
        mIvAds = (ImageView) findViewById(R.id.ivAds);
        mRlAdLyt = (RelativeLayout) findViewById(R.id.rlAdLyt);
        mTvOfferHeading = (TextView) findViewById(R.id.tvOfferHeading);
        mTvTNC = (TextView) findViewById(R.id.tvTNC);
        mTvOfferDiscount = (TextView) findViewById(R.id.tvOfferDiscount);
        mTvValidDate = (TextView) findViewById(R.id.tvValidDate);
        mRlExplore = (RelativeLayout) findViewById(R.id.rlExplore);
        mSwExplore = (Switch) findViewById(R.id.swExplore);
        // The explore switch starts checked, and mStrExploreQue is set to "Yes" to match. The
        // listener below only fires on later changes, so without this line the stored answer would
        // disagree with the switch.
        mSwExplore.setChecked(true);
        mStrExploreQue="Yes";
        mTvExploreQue = (TextView) findViewById(R.id.tvExploreQue);
        mTvTermAndCond = (TextView)findViewById(R.id.tvTAC);

        // Only non-domestic trips ask about a passport; submitDestinationLead also sends "na" when
        // isDomestic is set.
        if (isDomestic) {
            mLlPassportLyt.setVisibility(View.GONE);
        } else {
            mLlPassportLyt.setVisibility(View.VISIBLE);
        }

        mSwPassport.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mStrPassport = "Yes";
                } else {
                    mStrPassport = "No";
                }
            }
        });

        mSwExplore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    mStrExploreQue = "Yes";
                } else {
                    mStrExploreQue = "No";
                }
            }
        });

        // Every tappable row routes to onClick, which dispatches by view id.
        tvTripLength.setOnClickListener(this);
        tvPriceRange.setOnClickListener(this);
        tvTravelDate.setOnClickListener(this);
        tvTripBooking.setOnClickListener(this);
        tvPlan.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        findViewById(R.id.layoutAdult).setOnClickListener(this);
        findViewById(R.id.layout_child).setOnClickListener(this);
        findViewById(R.id.layoutAdult).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        mIvAds.setOnClickListener(this);

        // Runs before the get-deal block. That block then hides the destination, budget, night and
        // booking rows whatever validateViews decided.
        validateViews();

        if(isGetDeal) {
            mLlTripPlan.setVisibility(View.GONE);
            mLlPassportLyt.setVisibility(View.GONE);
            findViewById(R.id.layout_destination).setVisibility(View.GONE);
            findViewById(R.id.layout_budget).setVisibility(View.GONE);
            findViewById(R.id.layout_night).setVisibility(View.GONE);
            findViewById(R.id.layout_booking).setVisibility(View.GONE);
        } else {
            // Outside get-deal mode the adult and child row is forced visible.
            mLlAdultChild.setVisibility(View.VISIBLE);
        }

        // HTML sentence with three links, rendered as link spans below.
        String termsNCondition = "By proceeding, you agree to the MiroNex "
        + "<a href=http://www.mironex.com/terms.php>Terms of Use</a>, " +
                "<a href=http://www.mironex.com/policies/privacy-policy.html>Privacy Policy</a>, " +
                 " and <a href=http://www.mironex.com/Disclaimer.php>Disclaimer</a>";

        // fromHtml returns a Spanned, and the cast allows more spans to be added. Each link gets
        // an UnderlineSpan whose updateDrawState turns underlining off over the same range.
        Spannable spanHyperText = (Spannable) Html.fromHtml(termsNCondition);
        for(URLSpan u : spanHyperText.getSpans(0,spanHyperText.length(),URLSpan.class)) {
            spanHyperText.setSpan(new UnderlineSpan() {
                public void updateDrawState(TextPaint tp) {
                    tp.setUnderlineText(false);
                }
            }, spanHyperText.getSpanStart(u), spanHyperText.getSpanEnd(u),0);
        }

        // LinkMovementMethod makes the link spans respond to taps; the link colour is then set to
        // the gray text colour.
        mTvTermAndCond.setMovementMethod(LinkMovementMethod.getInstance());
        mTvTermAndCond.setLinkTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_gray));
        mTvTermAndCond.setText(spanHyperText);

    }

    /**
     * Prefills the name and email and configures the form for the lead type. It also chooses the
     * toolbar title, and for destination leads it supplies or fetches the budget and duration
     * lists.
     */
    private void validateViews() {
        ArrayList<String> emailIds = HIQUtil.getEmailIds();
        FbSharedPrefrences fbinstance = FbSharedPrefrences.getInstance(this);

        // A logged-in Facebook user fills the name, either from first plus last name when both
        // exist or from the single user name, and fills the email.
        if (fbinstance.isLoggedIn()) {

            if (fbinstance.getUserFirstName() != null && fbinstance.getUserLastName() != null) {
                String name = fbinstance.getUserFirstName() + " " + fbinstance.getUserLastName();
                etName.setText(name);
            } else {
                etName.setText(fbinstance.getUserName());
            }

            etEmail.setText(fbinstance.getUserEmail());
        }
        // The first device email from HIQUtil.getEmailIds overrides the Facebook email set above.
        if (emailIds != null && emailIds.size() > 0) {
            etEmail.setText(emailIds.get(0));
        }
        // Shows the minimum adult count only when both bounds came from the intent.
        if (mMinAdults != -1 && mMaxAdults != -1) {
            tvAdult.setText(String.valueOf(mMinAdults));
        }

        // Destination lead: the adult bounds are reset to 1 and 4, and the option lists are read
        // from the intent extras.
        if (m_bDestinationLead) {
            mSpnrSalutation.setVisibility(View.VISIBLE);
            oBudgetList = getIntent().getParcelableArrayListExtra("budgetList");
            oDurationList = getIntent().getParcelableArrayListExtra("durList");
            ((TextView) findViewById(R.id.tv_youChoose)).setText(getResources().getString(R.string.enter_your_holiday_plan));
            findViewById(R.id.layout_normLead).setVisibility(View.GONE);
            mMinAdults = 1;
            mMaxAdults = 4;
            if(getIntent().hasExtra("deepLinkFlow")) {
                isDeepLinking = true;
            }
            mDestinationId = getIntent().getStringExtra(HIQConstant.DESTINATION_ID);
            if (getIntent().getStringExtra("headerPackage") != null) {
                setToolbarTitleNC(getIntent().getStringExtra("headerPackage") + " Packages");
            } else {
                setToolbarTitleNC(getIntent().getStringExtra("package_name") );
            }
            // Only an empty destination id lets the user pick one through SearchScreen. A null or
            // non-empty id hides the row, and the option lists are fetched when the intent carried
            // no budget list.
            if ("".equals(mDestinationId)) {
                findViewById(R.id.layout_destination).setOnClickListener(this);
            } else {
                findViewById(R.id.layout_destination).setVisibility(View.GONE);
                if (oBudgetList == null) getInfoBudgetLength();
            }
        } else {
            mSpnrSalutation.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_destination).setVisibility(View.GONE);
            findViewById(R.id.layout_budget).setVisibility(View.GONE);
            findViewById(R.id.layout_night).setVisibility(View.GONE);
            setToolbarTitleNC(mPackageTitle);
            setToolbarSubTitleNC(mPackageDurationString);
            // Package lead with a price: the price is formatted through HIQUtil.getPackagePrice
            // and the customised heading is hidden. Without a price, the whole price block is
            // hidden.
            if (mSelectedCatPrice != null) {
                ((TextView) findViewById(R.id.tv_price)).setText(HIQUtil.getPackagePrice(true, Float
                        .parseFloat(mSelectedCatPrice)));
                ((TextView) findViewById(R.id.tv_personPerNight)).setText(mSelectedCatPriceName);
                findViewById(R.id.tv_customised_head).setVisibility(View.GONE);
                findViewById(R.id.package_cost_underline).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.layout_normLead).setVisibility(View.GONE);
            }
        }

        // Clears the shared verification flag so that a value left over from an earlier screen
        // does not affect this one.
        Singleton.getInstance().m_bStartVerifying = false;
    }

    /**
     * Reports entry to this screen with the same map through HIQWizRocketLayer and
     * HIQUtil.sendEventToGAFromObject. The Source value is read from the "sourec_type" extra.
     */
    private void sendEvents() {
        HashMap<String, Object> packageList = new HashMap<>();
        packageList.put("Holiday Name", mPackageTitle);
        packageList.put("Holiday Id", mPackageId);
        packageList.put("Holiday Selected Category", mSelectedCatName);
        packageList.put("Source", getIntent().getStringExtra("sourec_type"));
        HIQWizRocketLayer.getInstance().pushEvents("Final Lead Page Entered", packageList);
        HIQUtil.sendEventToGAFromObject("Final Lead Page Entered",
                "Final Lead Page Entered in Android", packageList);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean z = true;
        // The toolbar's up arrow takes the same path as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            z = super.onOptionsItemSelected(item);
        }
        return z;
    }

    @Override
    public void onBackPressed() {

        // After a deep link, the home screen is started with CLEAR_TOP before this screen
        // finishes, so backing out lands on home.
        if(isDeepLinking) {
            Intent oIntent = new Intent(this,HIQHomeScreen.class);
            oIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(oIntent);
        }
        finish();
        overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {
        super.onSupportActionModeStarted(mode);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ivAds:
                // The offer image opens the offer terms page in the in-app web view.
                Intent intent = new Intent(this, HIQWebViewActivity.class);
                intent.putExtra("hoteldetail_url", HIQConstant.PACKAGE_OFFER_TERMS_COND_URL);
                intent.putExtra("headerPackage", "Package Offers T&C");
                intent.putExtra("flow=", "CUSTOM");
                startActivity(intent);
                overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
                break;

            case R.id.layout_destination:
                // The picked destination returns through onActivityResult with request code 100.
                Intent search_intent = new Intent(this, SearchScreen.class);
                search_intent.putExtra("search_for", "destination");
                search_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(search_intent, 100);
                break;

            case R.id.tv_city:
                FragmentManager fm = getSupportFragmentManager();
                // The chosen city comes back through onCitySelected.
                SearchCityFragment alertDialog = new SearchCityFragment();
                alertDialog.show(fm, "Alert Dialog Fragment");
                break;

            case R.id.tv_trip_plan:
                final String[] strTripPlan = {"Just started exploring; Not sure if I am booking",
                        "I am definitely going on holiday, but not sure where",
                        "My Destination is decided; waiting for best quotes",
                        "My Tickets are booked"
                };

                // Index sent as tripStage for each option. The first option maps to 3, which
                // showExploreQuestion treats as a trigger for the explore row; the last two
                // options both map to 1.
                final int[] nIndexPlan = {3,2,1,1};
                selectTripPlanBooking(strTripPlan,"trip_plan",nIndexPlan);
                break;

            // The adult row and the child row open the same combined picker.
            case R.id.layoutAdult:
                displayNumberPickerDialog();
                break;

            case R.id.layout_child:
                displayNumberPickerDialog();
                break;

            case R.id.tv_travel_date:
                // The picked date comes back through onDateSet.
                DialogFragment newFragment = new PackageCalenderDialog();
                newFragment.show(getSupportFragmentManager(), "datePicker");
                break;

            case R.id.tvPassport:

                final String[] strPassport = {"Yes",
                        "No"
                };

                // Passing null for the index array is allowed, because only the trip_plan and
                // trip_booking branches read it.
                selectTripPlanBooking(strPassport,"passport",null);
                break;

            case R.id.tv_trip_length:
                displayNumberOfNights();

                break;

            case R.id.tv_price_range:
                selectBudgetAlert();
                break;

            case R.id.tv_trip_booking:
                    final String[] strTripBooking = {"1 to 3 Days",
                            "This Week",
                            "This Month",
                            "Just Exploring Prices"
                    };

                // Booking stage for each option. "Just Exploring Prices" maps to 4, the other
                // value that reveals the explore row.
                final int[] nIndexPlanBook = {1,2,3,4};
                selectTripPlanBooking(strTripBooking,"trip_booking",nIndexPlanBook);
                break;

            case R.id.tvExploreQue:

                final String[] strExploreQue = {"Yes",
                        "No"
                };

                selectTripPlanBooking(strExploreQue,"Explore",null);

                break;

            case R.id.submit_btn:
                // Verification starts only when the network is available and isEditValid finds no
                // error. isAlreadyVerified is reset so that this attempt's timeout can open the
                // manual code dialog.
                if (HIQUtil.isNetworkAvailable()) {
                    String errMsg = isEditValid();
                    if (errMsg == null) {
                        isAlreadyVerified = false;
                        startOtpScreen();
                    } else {
                        HIQUtil.showErrorPopUp(errMsg, false, getString(R.string.ok), this);
                    }
                } else {
                    HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), this);
                }

                break;
        }
    }

    /**
     * Shared list dialog for the trip plan, booking time, passport and explore questions.
     * isTripPlan selects the title and which field the pick updates; nIndexPlan may be null for
     * kinds that store no index.
     */
    private void selectTripPlanBooking(final String[] strTripPlanBooking, final String isTripPlan, int[] nIndexPlan) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        if(isTripPlan.equalsIgnoreCase("trip_plan")) {
         b.setTitle("Select your Travel Plan");
        } else if(isTripPlan.equalsIgnoreCase("trip_booking")) {
            b.setTitle("When are you travelling");
        } else {
            b.setTitle("Do you have passport?");
        }


                b.setItems(strTripPlanBooking, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if(isTripPlan.equalsIgnoreCase("trip_plan")) {
                            tvPlan.setText(strTripPlanBooking[which]);
                            // Reset first, so that moving away from the tickets option drops
                            // ticketBooked from the destination lead.
                            isTicketBooked=false;
                            if(strTripPlanBooking[which].contains("My Tickets")) {
                                isTicketBooked=true;
                            }

                            // The stored index comes from the parallel array at the same position
                            // as the label, e.g. the second plan option gives 2.
                            mPlanSelectedIndex = nIndexPlan[which];
                            // Copied into the static field so that showExploreQuestion sees both
                            // the plan and the stage.
                            mSelectedPlanIndex = mPlanSelectedIndex;
                            showExploreQuestion(mSelectedPlanIndex, mSelectedStageIndex);

                        } else if(isTripPlan.equalsIgnoreCase("trip_booking")) {
                            tvTripBooking.setText(strTripPlanBooking[which]);
                            mBookingStage = nIndexPlan[which];
                            mSelectedStageIndex = mBookingStage;
                            showExploreQuestion(mSelectedPlanIndex, mSelectedStageIndex);

                        } else if(isTripPlan.equalsIgnoreCase("Explore")) {
                            mTvExploreQue.setText(strTripPlanBooking[which]);
                        } else {
                            mTvPassport.setText(strTripPlanBooking[which]);
                        }
                    }
                });

               b.show();

        }


    /**
     * Shows the explore question when the plan index is 3 or the booking stage is 4. For example,
     * plan 2 with stage 4 shows it, and plan 2 with stage 1 hides it.
     */
    private void showExploreQuestion(int nSelectedPlan, int nSelectedBook) {
        if(nSelectedPlan == 3 || nSelectedBook == 4) {
            mRlExplore.setVisibility(View.VISIBLE);
        } else {
            mRlExplore.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            String name = data.getStringExtra("name");
            mDestinationId = data.getStringExtra("id");
            ((TextView) findViewById(R.id.tv_destination)).setText(name);
            getInfoBudgetLength();
        }
    }

    private void getInfoBudgetLength() {
        // Fetches the package list for the destination flow. The GET_PKG_LIST branch of onSuccess
        // stores the budget and length listings from the response.
        String pkgUrl = HIQConstant.PKG_LIST_URL + "?flow=destination&flow_object_id=" + mDestinationId;
        NetworkManager nwmgr = new NetworkManager(this, pkgUrl, this, RequestId.GET_PKG_LIST);
        nwmgr.executeGet();
    }

    /**
     * Copies the form into a new LeadFormData, which every later step reads, then creates the
     * progress alert and starts verification.
     */
    private void startOtpScreen() {
        // Creating LeadFormData object
        leadFormData = new LeadFormData();
        leadFormData.setName(etName.getText().toString());
        leadFormData.setMobile(etMobile.getText().toString());
        leadFormData.setEmail(etEmail.getText().toString());
        leadFormData.setSelectedCityId(mSelectedCityId);
        leadFormData.setPackageId(mPackageId);
        leadFormData.setDestinationId(mDestinationId);
        leadFormData.setDestinationLead(m_bDestinationLead);
        // Called here for its side effect: it sets the country code from the SIM country, and the
        // verify and submit requests send that code.
        isSimAvailable();
        if (!m_bDestinationLead) {
            // Package leads send numeric counts. The "-" child label, written when zero children
            // were picked, becomes 0; any other label must parse as an integer.
            leadFormData.setAdultCount(Integer.valueOf(tvAdultChild.getText().toString()));
            leadFormData.setChildCount(tvChild.getText().toString().contains("-") ? 0 : Integer.valueOf(tvChild.getText()
                    .toString()));
            leadFormData.setSelectedCatId(mSelectedCatId == null ? 0 : Integer.valueOf(mSelectedCatId));
            leadFormData.setSelectedCatPrice(mSelectedCatPrice == null ? 0 : Float.valueOf(mSelectedCatPrice));
            leadFormData.setSelectedCatName(mSelectedCatName);
            leadFormData.setSelectedBudgetId(mSelectedBudgetId);
            leadFormData.setSelectedLengthId(mSelectedLengthId);
            leadFormData.setDateString(mDateString);
            leadFormData.setPackageTitle(mPackageTitle);
            leadFormData.setDestinationName(getIntent().getStringExtra("headerPackage"));
            leadFormData.setSourceType(getIntent().getStringExtra("sourec_type"));
        } else {
            // Destination leads keep the displayed strings for adults, children, plan and booking
            // time, along with the chosen indices and the nights count.
            leadFormData.setTripStage(mPlanSelectedIndex);
            leadFormData.setTripStageString(tvPlan.getText().toString());
            leadFormData.setDateString(mDateString);
            leadFormData.setDurationString(String.valueOf(mSelectedNights));
            leadFormData.setAdultsString(tvAdult.getText().toString());
            leadFormData.setChildString(tvChild.getText().toString());
            leadFormData.setHotelCategory(mSelectedBudgetId);
            leadFormData.setPassport(mStrPassport);
            leadFormData.setWhenBook(tvTripBooking.getText().toString());
            leadFormData.setBookingStage(mBookingStage);
            leadFormData.setExploreQue(mStrExploreQue);
        }
        // Creating alert box showing the verification progress
        AlertDialog.Builder builder = new AlertDialog.Builder(EnquiryDetailsActivity.this);
        // Not cancelable, so the user cannot dismiss it while verification or submission is
        // pending. It is first shown by startValidationAndVerification.
        builder.setCancelable(false);
        alert = builder.create();
        startValidationAndVerification();
    }

    /**
     * Adult-only picker that shows range labels instead of numbers. The picker value counts from
     * 1, so the label written is oNumTraveller[value - 1].
     */
    private void displayStringPickerDialog() {
        final String oNumTraveller[] = {"2 people", "3 to 5 people", "6 to 9 people", "10 and more people"};
        final Dialog mAdultChildrenDialog = new Dialog(EnquiryDetailsActivity.this);
        mAdultChildrenDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAdultChildrenDialog.setCancelable(true);
        mAdultChildrenDialog.setContentView(R.layout.dialog_choose_number);

        // The children section of the shared layout is hidden for this picker.
        mAdultChildrenDialog.findViewById(R.id.dcn_layout_children).setVisibility(View.GONE);

        mAdultChildrenDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                arg0.dismiss();

            }
        });
        mAdultChildrenDialog.show();

        // Copies the window's current attributes and overrides only the width and height, so the
        // dialog spans the screen width.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = mAdultChildrenDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        NumberPicker np = (NumberPicker) mAdultChildrenDialog.findViewById(R.id.dcn_npicker_adults);

        if (mMinAdults < 0)
            np.setMinValue(1);
        else
            np.setMinValue(mMinAdults);

        if (mMaxAdults < 0)
            np.setMaxValue(4);
        else
            np.setMaxValue(mMaxAdults);

        // setDisplayedValues needs at least max - min + 1 labels. The default range of 1 to 4
        // matches the four labels exactly.
        np.setDisplayedValues(oNumTraveller);
        np.setValue(np.getMinValue());
        np.setWrapSelectorWheel(false);

        // Equal bounds fix the count, so the picker is set to that value and locked.
        if (mMinAdults > 0 && mMaxAdults > 0 && mMinAdults == mMaxAdults) {
            np.setValue(mMinAdults);
            np.setEnabled(false);
        }

        // The children picker is hidden but still configured. Its value stays 0, so pressing OK
        // writes "-" as the child label.
        np = (NumberPicker) mAdultChildrenDialog.findViewById(R.id.dcn_npicker_children);
        np.setVisibility(View.GONE);
        np.setMinValue(0);
        np.setMaxValue(20);
        np.setWrapSelectorWheel(false);

        final Dialog finalMAdultChildrenDialog = mAdultChildrenDialog;
        mAdultChildrenDialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                NumberPicker np = (NumberPicker) finalMAdultChildrenDialog.findViewById(R.id.dcn_npicker_children);
                np.clearFocus();
                int count = np.getValue();
                if (count == 0) {
                    tvChild.setText("-");
                } else {
                    tvChild.setText("" + count);
                }

                np = (NumberPicker) finalMAdultChildrenDialog.findViewById(R.id.dcn_npicker_adults);
                np.clearFocus();
                count = np.getValue();
                // For example, a value of 3 writes "6 to 9 people".
                tvAdult.setText("" + oNumTraveller[count-1]);

                finalMAdultChildrenDialog.dismiss();
            }
        });
        mAdultChildrenDialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finalMAdultChildrenDialog.dismiss();
            }
        });
    }

    /**
     * Nights picker from 1 to 9 whose ninth label reads "9+".
     */
    private void displayNumberOfNights() {
        String oNumberOfNights[] = {"1","2", "3", "4","5","6", "7","8","9+"};
        final Dialog mNumberOfNights = new Dialog(EnquiryDetailsActivity.this);
        mNumberOfNights.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mNumberOfNights.setCancelable(true);
        mNumberOfNights.setContentView(R.layout.dialog_choose_number);
        // Both calls inflate the same layout, and the second replaces the content set by the
        // first.
        mNumberOfNights.setContentView(R.layout.dialog_choose_number);
        mNumberOfNights.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                arg0.dismiss();

            }
        });
        mNumberOfNights.show();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = mNumberOfNights.getWindow();
        lp.copyFrom(window.getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        NumberPicker np = (NumberPicker) mNumberOfNights.findViewById(R.id.dcn_npicker_adults);
        TextView mTextView = (TextView) mNumberOfNights.findViewById(R.id.dcn_textview_adults);
        mTextView.setText("Number of Nights");

        // The nine labels cover the 1 to 9 range exactly, as setDisplayedValues requires.
        np.setMinValue(1);

            np.setMaxValue(9);

        np.setDisplayedValues(oNumberOfNights);

        np.setValue(np.getMinValue());
        np.setWrapSelectorWheel(false);


        final Dialog finalMNumberOfNights = mNumberOfNights;
        mNumberOfNights.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NumberPicker np = (NumberPicker) finalMNumberOfNights.findViewById(R.id.dcn_npicker_adults);
                np.clearFocus();
                int myCount = np.getValue();
                myCount = np.getValue();
                String strNights = String.valueOf(myCount) + " Nights";

                // Builds the label: 1 gives "1 Night", 9 gives "9+ Nights" and 4 gives "4 Nights".
                // The plain count goes to mSelectedNights and is sent as the nights string.
                if(myCount == 1) {
                    strNights = String.valueOf(myCount) + " Night";
                } else if(myCount == 9) {
                    strNights = "9+ Nights";
                } else {
                    strNights = String.valueOf(myCount) + " Nights";
                }

                tvTripLength.setText(strNights);
                mSelectedNights = myCount;

                finalMNumberOfNights.dismiss();
            }
        });
        mNumberOfNights.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalMNumberOfNights.dismiss();
            }
        });
    }

    /**
     * Adult and child picker. The bounds are reset to 1 and 20 on every opening, replacing the
     * values from the intent or validateViews, so the adults range from 1 to 20 and the children
     * from 0 to 20.
     */
    private void displayNumberPickerDialog() {
        mMinAdults = 1;
        mMaxAdults = 20;
        Dialog mAdultChildrenDialog = new Dialog(EnquiryDetailsActivity.this);
        mAdultChildrenDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAdultChildrenDialog.setCancelable(true);
        mAdultChildrenDialog.setContentView(R.layout.dialog_choose_number);

        mAdultChildrenDialog.findViewById(R.id.dcn_layout_children).setVisibility(View.VISIBLE);

        mAdultChildrenDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                arg0.dismiss();

            }
        });
        mAdultChildrenDialog.show();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = mAdultChildrenDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        NumberPicker np = (NumberPicker) mAdultChildrenDialog.findViewById(R.id.dcn_npicker_adults);
        if (mMinAdults < 0)
            np.setMinValue(1);
        else
            np.setMinValue(mMinAdults);

        if (mMaxAdults < 0)
            np.setMaxValue(20);
        else
            np.setMaxValue(mMaxAdults);

        np.setValue(np.getMinValue());
        np.setWrapSelectorWheel(false);

        // Equal bounds fix the count, so the picker is set to that value and locked.
        if (mMinAdults > 0 && mMaxAdults > 0 && mMinAdults == mMaxAdults) {
            np.setValue(mMinAdults);
            np.setEnabled(false);
        }

        np = (NumberPicker) mAdultChildrenDialog.findViewById(R.id.dcn_npicker_children);
        np.setMinValue(0);
        np.setMaxValue(20);
        np.setWrapSelectorWheel(false);

        final Dialog finalMAdultChildrenDialog = mAdultChildrenDialog;
        mAdultChildrenDialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                NumberPicker np = (NumberPicker) finalMAdultChildrenDialog.findViewById(R.id.dcn_npicker_children);
                np.clearFocus();
                int count = np.getValue();
                // Zero children shows "-". startOtpScreen turns that back into 0 for package
                // leads, while destination leads send the "-" string unchanged.
                if (count == 0) {
                    tvChild.setText("-");
                } else {
                    tvChild.setText("" + count);
                }

                np = (NumberPicker) finalMAdultChildrenDialog.findViewById(R.id.dcn_npicker_adults);
                np.clearFocus();

                count = np.getValue();
                // The adult count is written through tvAdultChild, which is the same view as
                // tvAdult.
                tvAdultChild.setText("" + count);
                finalMAdultChildrenDialog.dismiss();
            }
        });
        mAdultChildrenDialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finalMAdultChildrenDialog.dismiss();
            }
        });
    }

    /**
     * Always offers the same four hotel tiers. Picking "Premium (4 stars)" stores 4 in
     * mSelectedBudgetId, which destination leads send as hotelCategory and package leads as
     * budget_id in analytics.
     */
    private void selectBudgetAlert() {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("Select your Budget");
        final String[] types;
        final int[] ids;

        if (oBudgetList != null) {
            // clear() empties the list object itself, so a list taken from the intent or from the
            // package response loses its contents as well.
            oBudgetList.clear();
        } else {

            oBudgetList = new ArrayList<BudgetPackages>();
        }

        int[] intBudget ={5,4,3,2};
        String []strBudget ={"Luxury (5 stars)","Premium (4 stars)","Mid range (3 stars)","Budget (upto 2 stars)"};

        for(int j=0; j<strBudget.length;j++) {
            BudgetPackages oBudgetPackages = new BudgetPackages();
            oBudgetPackages.setId(intBudget[j]);
            oBudgetPackages.setText(strBudget[j]);
            oBudgetList.add(oBudgetPackages);
        }

        // Parallel arrays keep each label's id at the same index, so the click handler can map
        // which to an id.
        types = new String[oBudgetList.size()];
        ids = new int[oBudgetList.size()];

        for (int i = 0; i < oBudgetList.size(); i++) {
            ids[i] = oBudgetList.get(i).getId();
            types[i] = oBudgetList.get(i).getText();
        }

        b.setItems(types, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                final String text = types[which];
                tvPriceRange.setText(text);
                mSelectedBudgetId = ids[which];
            }
        });

        b.show();

    }

    /**
     * Duration dialog. The loop runs over the seven labels, so only the first seven ids are used:
     * "3" gets id 1 and "9+" gets id 7. A pick sets tvTripLength and mSelectedLengthId.
     */
    private void selectLengthAlert() {
        AlertDialog.Builder c = new AlertDialog.Builder(this);
        c.setTitle("Select your Trip Duration");
        if (oDurationList != null) {
            oDurationList.clear();
        } else {

            oDurationList = new ArrayList<LengthPackages>();
        }

        int[] intDuration ={1,2,3,4,5,6,7,8,9};
        String []strDuration ={"3","4","5","6","7","8","9+"};


        for(int j=0; j<strDuration.length;j++) {
            LengthPackages durationList = new LengthPackages();
            durationList.setId(intDuration[j]);
            durationList.setText(strDuration[j]);
            oDurationList.add(durationList);
        }

        final String[] typesStringLength = new String[oDurationList.size()];
        final int[] idsLength = new int[oDurationList.size()];
        for (int i = 0; i < oDurationList.size(); i++) {
            idsLength[i] = oDurationList.get(i).getId();
            typesStringLength[i] = oDurationList.get(i).getText();
        }

        c.setItems(typesStringLength, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                final String text = typesStringLength[which];
                tvTripLength.setText(text);
                mSelectedLengthId = idsLength[which];

            }
        });

        c.show();

    }

    /**
     * Validate all fields on edit text
     *
     * @return:Returns error message of the last invalid field checked, on success returns null
     */
    public String isEditValid() {
        String errMsg = null;

        // Budget and nights are checked only while their rows are visible, so package and get-deal
        // forms skip both checks.
        if (findViewById(R.id.layout_budget).getVisibility() == View.VISIBLE) {
            if (tvPriceRange.getText().toString().length() > 0) {
                tvPriceRange.setBackgroundResource(R.drawable.bottom_border);
            } else {

                tvPriceRange.setBackgroundResource(R.drawable.bottom_red_bg_border);
                errMsg = "Please select the budget";
            }
        }

        if (findViewById(R.id.layout_night).getVisibility() == View.VISIBLE) {
            if (tvTripLength.getText().toString().length() > 0) {
                tvTripLength.setBackgroundResource(R.drawable.bottom_border);
            } else {

                tvTripLength.setBackgroundResource(R.drawable.bottom_red_bg_border);
                errMsg = "Please select the length of the trip";
            }
        }

        // Plan and travel date failures set the message but leave the field's background
        // unchanged.
        if(mLlTripPlan.getVisibility() == View.VISIBLE) {
            if(tvPlan.getText().toString().length() == 0) {
                errMsg = "Please select travel plan";
            }
        }

        if(tvTravelDate.getText().toString().length() == 0 ) {
            errMsg = "Please select travel date";
        }

        if (tvCity.getText().toString().length() > 0) {
            tvCity.setBackgroundResource(R.drawable.bottom_border);
        } else {

            tvCity.setBackgroundResource(R.drawable.bottom_red_bg_border);
            errMsg = "Please enter your city";
        }

        if (etMobile.getText().toString().length() > 0) {
            // Only the length is checked: "12345" fails, while any entry of 10 or more characters
            // passes.
            if (etMobile.getText().toString().length() < 10) {
                etMobile.setBackgroundResource(R.drawable.bottom_red_bg_border);
                errMsg = getString(R.string.enter_mobile_no);
            } else {
                etMobile.setBackgroundResource(R.drawable.bottom_border);
            }
        } else {
            etMobile.setBackgroundResource(R.drawable.bottom_red_bg_border);
            errMsg = "Please enter your mobile number";
        }

        if (etEmail.getText().toString().length() > 0) {
            if (Utils.isValidEmail(etEmail.getText().toString())) {
                etEmail.setBackgroundResource(R.drawable.bottom_border);
            } else {
                etEmail.setBackgroundResource(R.drawable.bottom_red_bg_border);
                errMsg = getString(R.string.chk_email);
            }
        } else {
            etEmail.setBackgroundResource(R.drawable.bottom_red_bg_border);
            errMsg = "Please enter your email id";
        }

        if (etName.getText().toString().length() > 0) {
            etName.setBackgroundResource(R.drawable.bottom_border);
        } else {
            etName.setBackgroundResource(R.drawable.bottom_red_bg_border);
            errMsg = "Please enter your name";
        }

        // Checked last, so a missing destination's message wins over every other error.
        if (m_bDestinationLead && (mDestinationId == null || mDestinationId.equals("")))
            errMsg = "Please select destination";

        return errMsg;

    }

    @Override
    public void onDateSet(String dateDisplay, String dateString) {
        tvTravelDate.setText(dateDisplay);
        if(isGetDeal) {
            mDateString=dateString;
        } else {
            mDateString = HIQUtil.getLeadDate(dateString);
        }
    }

    @Override
    public void onCitySelected(ResultModel resultModel) {
        tvCity.setText(resultModel.getTitle());
        // The city id, not the displayed title, is what both lead bodies send.
        mSelectedCityId = resultModel.getCityId();
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String requestType, String response) {

    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response) {

        // statusCode "4" ends verification with the message-limit popup. "3" skips the code and
        // submits with "-1", which marks the lead verified. Both cases set isAlreadyVerified so
        // the ten-second fallback opens no dialog; any other status, including an unreadable one,
        // leaves that fallback to run.
        if (requestId == RequestId.VERIFY_MOBILE_NUM.getId()) {
            String status = "";

            try {
                JSONObject obj = new JSONObject(response);
                status = obj.getString("statusCode");
            } catch (JSONException e) {
                HIQExceptionHandler.getInstance().sendException(this,e);
            }
            if (status.equals("4")) {
                if (alert != null && alert.isShowing()) alert.dismiss();
                if (smsVerify != null && smsVerify.isShowing()) smsVerify.dismiss();
                isAlreadyVerified = true;
                HIQUtil.showErrorPopUp("Your message limit is reached.. Please try after sometime.", false, getString(R.string
                .ok), this);

            } else if (status.equals("3")) {
                isAlreadyVerified = true;
                submitFormWithCode("-1");


            }

        } else if (requestId == RequestId.GET_PACKAGE_LEADS_SUBMIT.getId()) {
            // Cleared on every submit response, pairing with the set in submitDestinationLead.
            HIQConstant.LEAD_NEW_CRED = false;
            if (response != null) {
                String status = "", message = "";

                try {
                    JSONObject obj = new JSONObject(response);
                    status = obj.getString("statusCode");
                    // The message shown comes from statusMessage when present, otherwise from
                    // error.
                    if (obj.has("statusMessage"))
                        message = obj.getString("statusMessage");
                    else
                        message = obj.getString("error");

                } catch (JSONException e) {
                    HIQExceptionHandler.getInstance().sendException(this,e);
                }
                // A 400 after a code other than "0" resubmits once with "0". That attempt sets
                // mSentCode to "0", so a second 400 reaches the error branch instead of looping; a
                // 422 also shows the server message.
                if (status.equals("400") && !"0".equals(mSentCode)) {
                    alert.setMessage(message);
                    submitFormWithCode("0");
                } else if (status.equals("400") || status.equals("422")) {
                    alert.dismiss();
                    HIQUtil.showErrorPopUp(message, false, getString(R.string.ok), this);
                } else {
                    // Any other status is treated as success: this screen finishes and the
                    // thank-you screen receives the destination id and name.
                    Intent intent = new Intent(this, EnquiryThankyouActivity.class);
                    intent.putExtra("destination_id", leadFormData.getDestinationId());
                    intent.putExtra("dest_name", leadFormData.getDestinationName());
                    finish();
                    startActivity(intent);
                }

            }

        } else if (requestId == RequestId.GET_PKG_LIST.getId()) {
            if (response != null) {
                // The anonymous JSONParser hands the parsed PackageListParent to onJsonSuccess,
                // which replaces both option lists; failures leave them as they were.
                new JSONParser(response, PackageListParent.class) {

                    @Override
                    public void onJsonSuccess(HIQJson parsedData) {
                        if (parsedData != null) {
                            packagesData = (PackageListParent) parsedData;
                            oBudgetList = packagesData.getEmbedded().getBudgetListing();
                            oDurationList = packagesData.getEmbedded().getLengthListing();
                        }
                    }

                    @Override
                    public void onJsonFailure(String message) {

                    }
                };

            }
        } else if (requestId == RequestId.SMS_VALIDATION.getId()) {
            if (response != null) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // Status "200" submits the code returned by the server. Anything else shows
                    // the wrong-code popup, and the Verify button stays disabled until the code
                    // text changes.
                    if (obj.get("status").toString().equals("200")) {
                        submitFormWithCode(obj.get("code").toString());
                    } else {
                        HIQUtil.showErrorPopUp("Verification code entered is wrong.", false, getString(R.string.ok), this);
                    }

                } catch (JSONException e) {
                    HIQExceptionHandler.getInstance().sendException(this,e);
                }
            }
        } else if(requestId == RequestId.PACKAGE_OFFERS.getId()) {

            String objOfferText = "";
            String objOfferValidity = "";
            String objOfferActive = "";
            String [] offerText = null;
            String [] offerTextSplit=null;
            String [] discountTextSplit=null;

            try {
                JSONObject obj = new JSONObject(response);
                // Only the first banner is read. With no banners the texts stay empty and the
                // split below has a single part.
                JSONArray bannerArray = (JSONArray)obj.get("bannersOffer");
                if(bannerArray.length() > 0) {
                    JSONObject arrayItem = (JSONObject)bannerArray.get(0);
                    objOfferText = arrayItem.get("app_right_side_text1").toString();
                    objOfferValidity = arrayItem.get("app_right_side_text2").toString();
                    objOfferActive = arrayItem.get("isOfferActive").toString();
                }
             // Splits the banner text at the comma, then on spaces. For example, "a b c d e, f g h
             // i" gives offerTextSplit [a,b,c,d,e] and discountTextSplit ["",f,g,h,i]; the leading
             // space after the comma produces the empty first token, so the discount uses tokens 1
             // to 4.
             offerText = objOfferText.split(",");
             offerTextSplit = offerText[0].split(" ");
             discountTextSplit = offerText[1].split(" ");

            // The offer panel is shown only when isOfferActive is "1".
            if(objOfferActive.equals("1")) {
                mRlAdLyt.setVisibility(View.VISIBLE);
            } else {
                mRlAdLyt.setVisibility(View.GONE);
            }

            // Tokens 0 and 1 become small text, token 2 large bold text, and tokens 3 and 4 small
            // text on the next line.
            String finalOfferText = "<small>" +offerTextSplit[0] + " "+ offerTextSplit[1] + "</small>" + "<br>"+ "<big><b>"
                    +offerTextSplit[2] +"</b> </big>"+"</br>" +
                    "<br>" + " <small>" + offerTextSplit[3] + " " +  offerTextSplit[4] +"</small>"+"</br>";

           String finalDiscountText = "<small>" +discountTextSplit[1] + " "+ discountTextSplit[2] + "</small>" + "<br>"+ "<big>"
                   +discountTextSplit[3] + " " + discountTextSplit[4] +"</b> </big>"+"</br>" +
                   "<small>" + " Off.*" + "</small>";

            mTvOfferHeading.setText(Html.fromHtml(finalOfferText));
            mTvOfferDiscount.setText(Html.fromHtml(finalDiscountText));
            mTvValidDate.setText(Html.fromHtml(objOfferValidity));
            mTvTNC.setText(Html.fromHtml("<small>"+"<u>"+"*T&C Apply" + "<u>"+"</small>"));
            } catch (Exception e) {
                // Any parse, cast or index error lands here and is reported, leaving the offer
                // views as they were before the call.
                HIQExceptionHandler.getInstance().sendException(this,e);
            }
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
        if (alert != null && alert.isShowing()) alert.dismiss();
        if (requestId == RequestId.SMS_VALIDATION.getId()) {
            HIQUtil.showErrorPopUp("Verification code entered is wrong.", false, getString(R.string.ok), this);
        } else {
            HIQUtil.showErrorPopUp("Something went wrong! Please try again.", false, getString(R.string.ok), this);
        }

        HIQConstant.LEAD_NEW_CRED = false;
    }

    /**
     * Shows the progress alert, asks the server to verify the mobile number and arms a ten-second
     * fallback. The second setMessage replaces the first at once.
     */
    private void startValidationAndVerification() {
        alert.setTitle("Verification");
        alert.setMessage("Verifying your mobile number.Please wait...");
        alert.show();
        alert.setMessage("Waiting for OTP SMS");
        String urlLoad = HIQConstant.VERIFY_USER_URL;

        try {
            // The email is URL-encoded because it goes into the query string. The mobile number
            // and country code are appended as they are.
            NetworkManager nmgr = new NetworkManager(EnquiryDetailsActivity.this, urlLoad + leadFormData.getMobile() +
                    "&country_code=" + leadFormData.getCountryZipCode() + "&email=" + URLEncoder.encode
                    (leadFormData.getEmail(), "UTF-8"), this, RequestId.VERIFY_MOBILE_NUM);
            nmgr.executeGet();
        } catch (UnsupportedEncodingException e) {
            HIQExceptionHandler.getInstance().sendException(this,e);
        }
        // Set after the request is queued. The code receiver clears it so the runnable does
        // nothing; if the runnable finds it still set, it takes the fallback path.
        Singleton.getInstance().m_bStartVerifying = true;

        // Posted on the toolbar's handler, so it runs on the main thread after 10000 ms. It skips
        // the manual dialog when the number was already handled or the activity is finishing.
        mToolbar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Singleton.getInstance().m_bStartVerifying) {
                    Singleton.getInstance().m_bStartVerifying = false;
                    if (alert != null && alert.isShowing()) alert.dismiss();
                    if (!isAlreadyVerified && !isFinishing()) callVerificationDialog();
                }
            }
        }, 10000);

    }

    @Override
    protected void onDestroy() {
        // The progress alert is dismissed so that its window is not left attached to the destroyed
        // activity.
        super.onDestroy();
        if (alert != null && alert.isShowing()) alert.dismiss();
    }

    /**
     * Manual code entry, shown when no code arrived in time. A valid entry posts the mobile number
     * with a "91" prefix together with the code to the SMS validation API; the reply is handled in
     * onSuccess or onFailure.
     */
    private void callVerificationDialog() {
        final AlertDialog.Builder smsVerification = new AlertDialog.Builder(this);

        View dialogView = getLayoutInflater().inflate(R.layout.sms_verification, null);
        smsVerification.setView(dialogView);

        final EditText oEtVerify = (EditText) dialogView.findViewById(R.id.etSmsVerify);
        final Button btnVerify = (Button) dialogView.findViewById(R.id.btnVerify);
        // Starts disabled, and the text watcher enables it only once the code is longer than two
        // characters.
        btnVerify.setEnabled(false);

        smsVerification.setTitle("Enter Verification Code");
        smsVerification.setMessage("");
        smsVerify = smsVerification.create();

        smsVerify.show();

        oEtVerify.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.toString().length() > 2) {
                    btnVerify.setEnabled(true);
                } else {
                    btnVerify.setEnabled(false);
                }
            }
        });

        btnVerify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Needs more than three characters: "123" enables the button but only shows the
                // toast, while "1234" sends the request.
                if (oEtVerify.getText().toString().length() > 3) {
                    // Disabled while the request is pending so repeated taps do not post twice;
                    // typing again re-enables it.
                    btnVerify.setEnabled(false);
                    NetworkManager smsValManager = new NetworkManager(EnquiryDetailsActivity.this, HIQConstant
                            .SMS_VALIDATION_API, EnquiryDetailsActivity.this, RequestId.SMS_VALIDATION);

                    JSONObject smsValObj = new JSONObject();
                    try {
                        smsValObj.put("phoneNumber", "91" + leadFormData.getMobile());
                        smsValObj.put("verificationCode", oEtVerify.getText().toString());
                        StringEntity seSmsVerify = new StringEntity(smsValObj.toString());
                        smsValManager.executePost(seSmsVerify);
                    } catch (Exception e) {
                        HIQExceptionHandler.getInstance().sendException(getApplicationContext(),e);
                        e.printStackTrace();
                    }
                } else {
                    Toast toast = Toast.makeText(EnquiryDetailsActivity.this, "Please Enter the Verification code and " +
                            "submit", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        // Registered only while the screen is resumed. A code broadcast while it is paused is not
        // received, and the ten-second fallback applies instead.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRecieveSmsMessageReciever, new IntentFilter
                ("sms-recieved"));
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Unregistered on pause to balance the registration in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRecieveSmsMessageReciever);
        super.onPause();
    }

    /**
     * Posts the lead with the given code. Destination leads go through submitDestinationLead,
     * package leads are built here, and the Facebook event at the end is sent for both kinds.
     */
    private void submitFormWithCode(String code) {
        // Remembered so the 400 handler in onSuccess can tell whether a retry with "0" has already
        // been made.
        mSentCode = code;
        // alert is created in startOtpScreen; showing it again here reuses the same dialog for
        // submission progress.
        if (alert != null) {
            alert.setMessage("Submitting your details.Please wait..");
            alert.show();
        }

        if (leadFormData.isDestinationLead()) {
            submitDestinationLead(code);

        } else {
            JSONObject jObj = new JSONObject();

            try {
                jObj.put("name", leadFormData.getName());
                jObj.put("email", leadFormData.getEmail());
                jObj.put("mobile", leadFormData.getMobile());
                jObj.put("city", leadFormData.getSelectedCityId());
                jObj.put("no_of_adults", leadFormData.getAdultCount());
                jObj.put("no_of_children", leadFormData.getChildCount());
                jObj.put("price_category", leadFormData.getSelectedCatId());
                jObj.put("category_price", leadFormData.getSelectedCatPrice());
                jObj.put("departure_date", leadFormData.getDateString());
                jObj.put("package_id", leadFormData.getPackageId());
                jObj.put("verification_code", code);
                jObj.put("country_code", leadFormData.getCountryZipCode());

                // "-1" sends is_verified "1" and "-999" sends "0". Any other code, such as "0" or
                // a typed code, omits the key.
                if (code.equals("-1"))
                    jObj.put("is_verified", "1");
                else if (code.equals("-999"))
                    jObj.put("is_verified", "0");

                jObj.put("source_type", "MOBILE_APP_ANDROID");
                StringEntity se = new StringEntity(jObj.toString());
                NetworkManager networkManager = new NetworkManager(this, HIQConstant.PACKAGE_LEAD_SUBMIT_URL, this,
                        RequestId.GET_PACKAGE_LEADS_SUBMIT);

                networkManager.executePost(se);

                HashMap<String, Object> packageList = new HashMap<String, Object>();
                packageList.put("Destination Name", leadFormData.getPackageTitle());
                packageList.put("Holiday Id", leadFormData.getPackageId());
                packageList.put("Holiday Selected Category", leadFormData.getSelectedCatName());
                packageList.put("name", leadFormData.getName());
                packageList.put("email", leadFormData.getEmail());
                packageList.put("mobile", leadFormData.getMobile());
                packageList.put("city", leadFormData.getSelectedCityId());
                packageList.put("no_of_adults", leadFormData.getAdultCount());
                packageList.put("no_of_children", leadFormData.getChildCount());
                packageList.put("price_category", leadFormData.getSelectedCatId());
                packageList.put("category_price", leadFormData.getSelectedCatPrice());
                packageList.put("departure_date", leadFormData.getDateString());
                packageList.put("verification_code", code);
                packageList.put("country_code", leadFormData.getCountryZipCode());
                packageList.put("destination_name",leadFormData.getDestinationName());
                packageList.put("destination_id",leadFormData.getDestinationId());
                packageList.put("type", "Package");

                // Reports the submitted package lead with the same map through HIQWizRocketLayer
                // and HIQUtil, and sends a screen name.
                HIQWizRocketLayer.getInstance().pushEvents("Destination Lead Submitted1", packageList);
                HIQUtil.sendEventToGAFromObject("Destination Lead Submitted1",
                        "Destination Lead Submitted in Android1", packageList);
                HIQUtil.sendScreenNameToGA("Destination Lead Submitted1", false);

            } catch (JSONException | UnsupportedEncodingException e) {
                HIQExceptionHandler.getInstance().sendException(this,e);
            }
        }
        // Runs for both lead kinds once their own request has been started.
        Bundle bundleFb = new Bundle();
        bundleFb.putString("Destination Name", leadFormData.getDestinationName());
        bundleFb.putString("Travel Date",leadFormData.getDateString());

        HIQUtil.sendFacebookEvent(this, "Lead Submitted", bundleFb);
    }

    /**
     * Builds and posts the destination lead JSON from the LeadFormData snapshot and the salutation
     * spinner's current item.
     */
    private void submitDestinationLead(String code) {
        JSONObject jObj = new JSONObject();

        try {
            jObj.put("salutation", mSpnrSalutation.getSelectedItem().toString());
            jObj.put("name", leadFormData.getName());
            jObj.put("email", leadFormData.getEmail());
            jObj.put("phone", leadFormData.getMobile());
            jObj.put("sourceCityId", leadFormData.getSelectedCityId());
            jObj.put("destinationId", leadFormData.getDestinationId());

            jObj.put("adults", leadFormData.getAdultsString());
            jObj.put("children", leadFormData.getChildString());
            jObj.put("tripStage", leadFormData.getTripStage());
            // Added only when the "My Tickets" plan option was the last plan picked.
            if(isTicketBooked) jObj.put("ticketBooked","1");
            jObj.put("hotelCategory", leadFormData.getHotelCategory());

            // Domestic trips send "na"; others send the "Yes" or "No" from the passport switch.
            if(isDomestic) {
                jObj.put("passport", "na");
            } else {
                jObj.put("passport", leadFormData.getPassport());
            }

            jObj.put("request", leadFormData.getExploreQue());
            jObj.put("whenBook", leadFormData.getWhenBook());
            jObj.put("journeyStartDate", leadFormData.getDateString());
            jObj.put("nights", leadFormData.getDurationString());

            jObj.put("otp", code);
            jObj.put("country_code", leadFormData.getCountryZipCode());

            // "-1" or any code with no "-" and at least three characters is sent as verified, e.g.
            // "1234" gives "1". "-999" or "0" gives "0", while a short code such as "12" omits the
            // key.
            if (code.equals("-1") || (!code.contains("-") && code.toString().length() >= 3)) {
                    jObj.put("isMobileVerified", "1");
            } else if (code.equals("-999")||code.equals("0")) {
                    jObj.put("isMobileVerified", "0");
            }
            jObj.put("bookingStage", leadFormData.getBookingStage());
            jObj.put("sourceType", "MOBILE_APP_ANDROID");
            jObj.put("channel", "app");
            jObj.put("subChannel", "android_app");

            StringEntity se = new StringEntity(jObj.toString());
            // Set before the post and cleared by the lead-submit branch of onSuccess or by
            // onFailure.
            HIQConstant.LEAD_NEW_CRED = true;
            NetworkManager networkManager = new NetworkManager(this, HIQConstant.DESTINATION_LEAD, this,
                    RequestId.GET_PACKAGE_LEADS_SUBMIT);
            networkManager.executePost(se);
            // Analytics map for the destination lead, sent through HIQWizRocketLayer and HIQUtil
            // under the same event name as package leads.
            HashMap<String, Object> packageList = new HashMap<String, Object>();
            packageList.put("Destination Name", leadFormData.getDestinationName());
            packageList.put("Destination Id", leadFormData.getDestinationId());
            packageList.put("Holiday Selected Category", leadFormData.getSelectedCatName());
            packageList.put("name", leadFormData.getName());
            packageList.put("email", leadFormData.getEmail());
            packageList.put("mobile", leadFormData.getMobile());
            packageList.put("city", leadFormData.getSelectedCityId());
            packageList.put("no_of_adults", leadFormData.getAdultCount());
            packageList.put("no_of_children", leadFormData.getChildCount());
            packageList.put("Source", leadFormData.getSourceType());
            packageList.put("budget_id", leadFormData.getSelectedBudgetId());
            packageList.put("nights", leadFormData.getSelectedLengthId());
            packageList.put("departure_date", leadFormData.getDateString());
            packageList.put("verification_code", code);
            packageList.put("country_code", leadFormData.getCountryZipCode());
            packageList.put("type", "Destination");
            HIQWizRocketLayer.getInstance().pushEvents("Destination Lead Submitted1", packageList);
            HIQUtil.sendEventToGAFromObject("Destination Lead Submitted1",
                    "Destination Lead Submitted in Android1", packageList);

        } catch (JSONException | UnsupportedEncodingException e) {
            HIQExceptionHandler.getInstance().sendException(this,e);
        }
    }

    /**
     * Sets the lead's country code from the SIM country ISO, then returns true only for
     * SIM_STATE_READY. Every other state, listed or not, returns false.
     */
    private boolean isSimAvailable() {
        boolean isAvail = false;
        TelephonyManager telMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        leadFormData.setCountryZipCode(Utils.getCountryZipCode(this, telMgr.getSimCountryIso()));

        int simState = telMgr.getSimState();
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                break;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                break;
            case TelephonyManager.SIM_STATE_READY:
                isAvail = true;
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                break;
        }
        return isAvail;
    }
}
