/*
 * Shows a holiday package's price categories as swipeable tabs and lets the user enquire about the
 * package or share it. onCreate sets up the views and starts a GET for the package's lead data.
 * The network callback parses the response into m_PackagesEnquiry and m_PackageCategories, builds
 * the tab pager, shows the pager and footer, and opens the call dialog after a short delay. Each
 * tab change copies that category's id, name, price, price type and passenger limits into the
 * mSelected fields. The send-enquiry button passes those fields to either the call dialog fragment
 * or EnquiryDetailsActivity, and sharing goes through a custom share dialog or the Facebook share
 * dialog.
 */
package com.mironex.holidays;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.mironex.HotelBaseActivity;
import com.mironex.R;
import com.mironex.dialogs.MiroNexShareDialog;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.packages.PackageCategoryModel;
import com.mironex.manager.bean.packages.PackageEnquiryModel;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQUtil;
import com.mironex.viewer.PagerSlidingTabStrip;

import java.util.List;

public class EnquiryActivity extends HotelBaseActivity implements
		ActionBar.TabListener, View.OnClickListener,
		NetworkResponseHandler {

	/**
	 * Most recent call dialog; each initCallFragment call replaces it with a new instance.
	 */
	private CallADFragment alertdFragment;
	/**
	 * Null until the lead request is parsed, so the pager adapter must not be attached before
	 * then.
	 */
	private List<PackageCategoryModel> m_PackageCategories;
	private PagerSlidingTabStrip mTabs = null;
	private RelativeLayout rl_sendEnquiry = null;
	private ProgressBar mPackagesPbar = null;

	private TabPagerAdapter mTabPagerAdapter;
	private ViewPager mViewPager;
	private TextView m_txtAmount = null;
	private TextView m_txtPersonNight = null;
	private TextView m_txtsendEnquiry = null;
	/**
	 * Null until onSuccess parses the lead response; the click and share paths check it before
	 * use.
	 */
	private PackageEnquiryModel m_PackagesEnquiry = null;
	/**
	 * This field and the selection fields below describe the tab currently shown; setSwippedData
	 * and onTabSelected refresh them.
	 */
	private String mSelectedCatId = null;
	private String mSelectedCatName = null;
	private String mSelectedCatPrice = null;
	private String mPackageId = null;
	private LinearLayout mLlfooterLayout = null;
	private String mSelectedCatPriceName = null;
	/**
	 * These hold the selected category's minimum and maximum passenger counts, and stay -1 until a
	 * category is selected.
	 */
	private Integer mSelectedMinPrice = -1;
	private Integer mSelectedMaxPrice = -1;

	private CallbackManager callbackManager = null;
	private ShareDialog mFbShareDialog = null;

	/**
	 * Supplies one EnquiryTabFragment per category, indexed by tab position.
	 */
	public class TabPagerAdapter extends FragmentPagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Passes the whole list plus this position's price, price type name and currency code;
			// the fragment uses the position to pick its own destinations from the list.
			return EnquiryTabFragment.newInstance(position,
					m_PackageCategories, m_PackageCategories.get(position)
							.getCategoryPrice(), m_PackageCategories
							.get(position).getPriceTypeName(),
					m_PackageCategories.get(position).getCurrencyCode());
		}

		@Override
		public int getCount() {
			// Reads the list directly; loadTabView attaches the adapter only after parsing has set
			// it.
			return m_PackageCategories.size();
		}

		@SuppressLint("DefaultLocale")
		@Override
		public CharSequence getPageTitle(int position) {
			return m_PackageCategories.get(position)
					.getCategoryName().toUpperCase();

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before loadData because it reads the package_id extra that loadData
		// puts in the URL. initFb creates the callback manager that onActivityResult forwards
		// Facebook results to.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enquiry);
		HIQUtil.sendScreenNameToGA("Holidays Leads");
		initToolbar();
		setToolbarBgColor(HIQUtil.getPackageThemeColor());
		initView();
		loadData();
		initFb();
	}

	/**
	 * Packs the package, the selected category and the vendor's IVR and phone details into
	 * arguments for a CallADFragment, then adds it without a container. Needs m_PackagesEnquiry
	 * and its vendor, so both callers reach it only after a successful parse.
	 */
	private void initCallFragment() {
		// Skips when the activity is closing, because the delayed call from onSuccess can fire
		// after the user has left.
		if (!this.isFinishing()) {
			FragmentManager fm = getSupportFragmentManager();
			alertdFragment = new CallADFragment();
			Bundle b = new Bundle();
			b.putString("package_id", mPackageId);
			b.putString("package_name", m_PackagesEnquiry.getTitle());
			b.putString("package_duration_string",
					m_PackagesEnquiry.getDurationString());
			b.putString("selected_pkg_cat_id", mSelectedCatId);
			b.putString("selected_pkg_cat_name", mSelectedCatName);
			b.putString("selected_pkg_cat_price", mSelectedCatPrice);
			b.putString("selected_pkg_cat_price_name", mSelectedCatPriceName);
			b.putInt("min_price", mSelectedMinPrice);
			b.putInt("max_price", mSelectedMaxPrice);
			b.putString("vendor_ivr", m_PackagesEnquiry.getVendor()
					.getVendorIvr());
			b.putBoolean("ivr_avail", m_PackagesEnquiry.getVendor()
					.getIvrAvailable());
			b.putBoolean("ivr_pop", m_PackagesEnquiry.getVendor()
					.getIsPopupEnabled());
			b.putString("package_call", m_PackagesEnquiry.getPhone());
			b.putString("vendorName", m_PackagesEnquiry.getVendor()
					.getVendorName());

			alertdFragment.setArguments(b);
			// commitAllowingStateLoss lets the add go through even if state has already been
			// saved, which the delayed call can run into.
			fm.beginTransaction().add(alertdFragment, "Alert Dialog Fragment")
					.commitAllowingStateLoss();
		}
	}

	private void initView() {
		// The package_id extra is required, and getExtras() must not return null here.
		mPackageId = getIntent().getExtras().getString("package_id");

		mViewPager = (ViewPager) findViewById(R.id.pager);
		mTabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

		rl_sendEnquiry = (RelativeLayout) findViewById(R.id.rl_sendEnquiry);
		m_txtAmount = (TextView) findViewById(R.id.txtAmount);
		m_txtPersonNight = (TextView) findViewById(R.id.txtPersonNight);
		m_txtsendEnquiry = (TextView) findViewById(R.id.txtsendEnquiry);
		mLlfooterLayout = (LinearLayout) findViewById(R.id.ll_footerLayout);

		mPackagesPbar = (ProgressBar) findViewById(R.id.progressBar);
		// The spinner stays up until the lead response is parsed or the request fails.
		mPackagesPbar.setVisibility(View.VISIBLE);
		mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mTabs.initContext(this);
		setFont();
		registerClickListiner();

	}

	private void setFont() {

		HIQUtil.changeFontFaceBold(m_txtAmount);
		HIQUtil.changeFontFace(m_txtPersonNight, this);
		HIQUtil.changeFontFace(m_txtsendEnquiry, this);
	}

	private void registerClickListiner() {
		rl_sendEnquiry.setOnClickListener(this);
	}

	/**
	 * Connects the pager to the tab strip and routes page selections to setSwippedData.
	 * setSwippedData(0) is called directly so the footer and selection fields are filled before
	 * any swipe; an empty category list leaves them unset.
	 */
	private void loadTabView() {

		mTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				HIQLog.d("set", "onPageS");

			}

			@Override
			public void onPageSelected(int position) {
				setSwippedData(position);

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				HIQLog.d("set", "onPageSSC");

			}
		});

		mViewPager.setAdapter(mTabPagerAdapter);
		mTabs.setViewPager(mViewPager);

		if (m_PackageCategories.size() > 0) {
			setSwippedData(0);
		}

	}

	/**
	 * Refreshes the toolbar, the footer price and the selection fields for the category at
	 * position. For a price of 25000, String.valueOf gives "25000"; HIQUtil.getNumberFormatter
	 * formats that, and the rupee symbol and a space are put in front. It also moves the pager, so
	 * it can switch tabs as well as react to a swipe.
	 */
	private void setSwippedData(int position) {
		HIQLog.d("set", " " + position);
		setToolbarTitleNC(m_PackagesEnquiry.getTitle());
		setToolbarSubTitleNC(m_PackagesEnquiry.getDurationString());
		m_txtAmount.setText(getString(R.string.rupee_symbol)
				+ " "
				+ HIQUtil.getNumberFormatter(String.valueOf(m_PackageCategories
						.get(position).getCategoryPrice())));
		m_txtPersonNight.setText(m_PackageCategories.get(position)
				.getPriceTypeName());
		mSelectedCatId = String.valueOf(m_PackageCategories.get(position)
				.getCategoryId());
		mSelectedCatName = m_PackageCategories.get(position).getCategoryName();
		mSelectedCatPrice = String.valueOf(m_PackageCategories.get(position)
				.getCategoryPrice());
		mSelectedCatPriceName = String.valueOf(m_PackageCategories
				.get(position).getPriceTypeName());
		// Passenger limits go into the min/max price fields and are later sent under the min_price
		// and max_price keys.
		mSelectedMinPrice = m_PackageCategories.get(position)
				.getMinNumOfPassengers();
		mSelectedMaxPrice = m_PackageCategories.get(position)
				.getMaxNumOfPassengers();
		mViewPager.setCurrentItem(position);

	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		setToolbarTitleNC(m_PackagesEnquiry.getTitle());
		setToolbarSubTitleNC(m_PackagesEnquiry.getDurationString());
		m_txtAmount.setText(getString(R.string.rupee_symbol)
				+ " "
				+ HIQUtil.getNumberFormatter(String.valueOf(m_PackageCategories
						.get(tab.getPosition()).getCategoryPrice())));
		m_txtPersonNight.setText(m_PackageCategories.get(tab.getPosition())
				.getPriceTypeName());
		mSelectedCatId = String.valueOf(m_PackageCategories.get(
				tab.getPosition()).getCategoryId());
		mSelectedCatName = m_PackageCategories.get(tab.getPosition())
				.getCategoryName();
		mSelectedCatPrice = String.valueOf(m_PackageCategories.get(
				tab.getPosition()).getCategoryPrice());
		mSelectedCatPriceName = String.valueOf(m_PackageCategories.get(
				tab.getPosition()).getPriceTypeName());
		mSelectedMinPrice = m_PackageCategories.get(tab.getPosition())
				.getMinNumOfPassengers();
		mSelectedMaxPrice = m_PackageCategories.get(tab.getPosition())
				.getMaxNumOfPassengers();

		mViewPager.setCurrentItem(tab.getPosition());

	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	/**
	 * Appends the package id to the lead endpoint constant; for example, id 42 gives that constant
	 * followed by "42".
	 */
	private String URLBuider(String packageId) {
		return HIQConstant.PACKAGE_LEAD_URL + packageId;
	}

	/**
	 * With no network it shows the error and sends no request, so the spinner keeps showing.
	 */
	private void loadData() {
		if (HIQUtil.isNetworkAvailable()) {
			// Results come back through this activity's NetworkResponseHandler methods, tagged
			// with GET_PACKAGE_LEADS.
			NetworkManager oNetworkManager = new NetworkManager(this,
					URLBuider(mPackageId), this, RequestId.GET_PACKAGE_LEADS);
			oNetworkManager.executeGet();
		} else {
			HIQUtil.showErrorMessage(this, getString(R.string.no_internet_msg),
					false);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Does nothing until the lead data has loaded. The call dialog opens only when the package
		// has a phone and HIQUtil.isPackageCallTime() holds; otherwise the enquiry form opens with
		// the same selection data.
		case R.id.rl_sendEnquiry:
			if (m_PackagesEnquiry != null) {

				if (m_PackagesEnquiry.getPhoneAvailable()
						&& HIQUtil.isPackageCallTime()) {
				    initCallFragment(); // call fragment
				} else {
					Intent i = new Intent(this, EnquiryDetailsActivity.class);

					i.putExtra("package_id", mPackageId);
					i.putExtra("package_name", m_PackagesEnquiry.getTitle());
					i.putExtra("package_duration_string",
							m_PackagesEnquiry.getDurationString());
					i.putExtra("selected_pkg_cat_id", mSelectedCatId);
					i.putExtra("selected_pkg_cat_name", mSelectedCatName);
					i.putExtra("selected_pkg_cat_price", mSelectedCatPrice);
					i.putExtra("selected_pkg_cat_price_name",
							mSelectedCatPriceName);
					i.putExtra("min_price", mSelectedMinPrice);
					i.putExtra("max_price", mSelectedMaxPrice);

					// Request code 1003 falls into onActivityResult's non-Facebook branch, where
					// RESULT_OK also closes this screen.
					startActivityForResult(i, 1003);
				}
			}
			break;

		case R.id.header_imgCall:
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			// A dial intent only pre-fills the number; the user still places the call.
			callIntent.setData(Uri.parse("tel:" + m_PackagesEnquiry.getPhone()));
			startActivity(callIntent);
			break;

		case R.id.header_imgshare:
			
			startShare();
			break;
		}
	}

	/**
	 * Builds a plain-text ACTION_SEND intent with the package title, duration and overview link
	 * and hands it to MiroNexShareDialog. The share item is disabled, and a runnable posted on the
	 * pager re-enables it after 1000 ms. This needs mMiShare from onCreateOptionsMenu.
	 */
	private synchronized void startShare() {
	    if(m_PackagesEnquiry != null){
	        mMiShare.setEnabled(false);
    		Intent sendIntent = new Intent();
    		sendIntent.setAction(Intent.ACTION_SEND);
    		String link = "http://www.travelsite.example/holiday/overview/" + mPackageId;
    		sendIntent.putExtra(
    				Intent.EXTRA_TEXT,
    				HIQUtil.getHolidayShareText(
    						m_PackagesEnquiry.getTitle(),
    						m_PackagesEnquiry.getDurationString(),
    						link));
    		sendIntent.setType("text/plain");
    		new MiroNexShareDialog(this, sendIntent).setProperties("Holidays Enquiry",
    				mPackageId, m_PackagesEnquiry.getTitle());
    		// re-enable the share item after a short delay to prevent double taps
    		mViewPager.postDelayed(new Runnable() {
    			
    			@Override
    			public void run() {
    				mMiShare.setEnabled(true);
    			}
    		}, 1000);
	    }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 64206 is the Facebook SDK's share request code
		if (requestCode == 64206) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		} else {
			if (resultCode == RESULT_OK) {
				Intent i = new Intent();
				setResult(RESULT_OK, i);
				finish();
				overridePendingTransition(R.anim.open_scale,
						R.anim.close_translate);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Uses the same close animation as the result path.
		finish();
		overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
	}

	// //////////////////Network Response////////////////////////

	@Override
	public void onSuccess(int requestId, String requestUrl, String requestType,
			String response) {

	}

	/**
	 * Handles only the lead request. A null response shows a generic toast and leaves the spinner
	 * up.
	 */
	@Override
	public void onSuccess(int requestId, String requestUrl, String response) {

		if (requestId == RequestId.GET_PACKAGE_LEADS.getId()) {

			if (response != null) {
				// Only the constructor is called here; parse results arrive in the two overrides.
				new JSONParser(response, PackageEnquiryModel.class) {

					@Override
					public void onJsonSuccess(HIQJson parsedData) {

						if (parsedData != null) {
							// Both fields must be set before loadTabView, because the adapter and
							// setSwippedData read them.
							m_PackagesEnquiry = (PackageEnquiryModel) parsedData;
							m_PackageCategories = m_PackagesEnquiry
									.getPackageCategories();

							loadTabView(); // load tab view

							mViewPager.setVisibility(View.VISIBLE);
							mPackagesPbar.setVisibility(View.GONE);
							mLlfooterLayout.setVisibility(View.VISIBLE);
							// Enables sharing once the data exists, since startShare needs
							// m_PackagesEnquiry.
							mMiShare.setEnabled(true);
							// open call fragment automatically
							mLlfooterLayout.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									// Runs 500 ms after the data loads; initCallFragment itself
									// skips if the activity is finishing.
									initCallFragment();
									
								}
							}, 500);
							
						}

					}

					@Override
					public void onJsonFailure(String message) {
						// A parse failure shows the parser's message but leaves the spinner
						// visible.
						Toast.makeText(EnquiryActivity.this, message,
								Toast.LENGTH_SHORT).show();
					}
				};

			} else {
				Toast.makeText(EnquiryActivity.this, "Something went wrong",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String response,
			Object object, View view) {

	}

	@Override
	public void onProgress(int current, int total) {

	}

	@Override
	public void onFailure(int statusCode, int requestId, String requestTag,
			Exception exception) {
		// Hides the spinner; only a successful parse shows the pager and footer.
		if (requestId == RequestId.GET_PACKAGE_LEADS.getId()) {
			mPackagesPbar.setVisibility(View.GONE);
			Toast.makeText(EnquiryActivity.this, "Something went wrong",
					Toast.LENGTH_SHORT).show();
		}
	}

	// /////////////////////Facebook ///////////////////////

	private void initFb() {
		// The SDK is initialised before ShareDialog is created, and the callback manager is kept
		// for onActivityResult; the registered callbacks do nothing.
		FacebookSdk.sdkInitialize(this.getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		mFbShareDialog = new ShareDialog(this);
		mFbShareDialog.registerCallback(callbackManager,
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
	 * Shares the package overview link through the Facebook dialog when it can show link content,
	 * and otherwise does nothing. The title is set only when the share text is longer than one
	 * character, and m_PackagesEnquiry must already be loaded.
	 */
	public void shareToFb() {
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder();
			String link = "http://www.travelsite.example/holiday/overview/" + mPackageId;
			String text = null;
			text = HIQUtil.getHolidayShareText(m_PackagesEnquiry.getTitle(),
					m_PackagesEnquiry.getDurationString(), null);
			if (text.length() > 1) {
				linkBuilder.setContentTitle(text);
			}
			linkBuilder.setContentUrl(Uri.parse(link));
			mFbShareDialog.show(linkBuilder.build());
		}

	}

	/**
	 * Set in onCreateOptionsMenu; null until the menu is inflated.
	 */
	private MenuItem mMiShare = null;
	private MenuItem mMiCall = null;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_holidays_details, menu);
		mMiShare = menu.findItem(R.id.menu_share);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home behaves like back, the share item starts a share, and other items go to the base
		// class.
		boolean handled = true;
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		} else if (item.getItemId() == R.id.menu_share) {
			startShare();
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
}
