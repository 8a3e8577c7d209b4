/*
 * Shows a package's extra details after the itinerary's more-info row is tapped. The screen has
 * section buttons for highlights, inclusions, exclusions, booking policy and image attribution,
 * plus an overlay that displays the chosen section's HTML. Taps swap between the button list and
 * the overlay, and back or the toolbar home button closes the overlay before leaving the screen. A
 * footer opens the enquiry screen, forwarding package details this activity received in its
 * intent.
 */
package com.mironex.holidays;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mironex.HotelBaseActivity;
import com.mironex.R;
import com.mironex.data.HIQPkgFilterData;
import com.mironex.manager.bean.packages.PackageInformation;
import com.mironex.util.HIQUtil;

public class MoreHolidayInfoActivity extends HotelBaseActivity implements View.OnClickListener {

	private TextView mHighlightBtn = null;
	private TextView mExcusionBtn  = null;
	private TextView mInclusionBtn = null;
	private TextView mBookingBtn   = null;
	private TextView mDeatiltext   = null;
	private RelativeLayout overlay_rl = null;
	private RelativeLayout items_rl   = null;
	private ImageView imgOverlay_close =null;
	private PackageInformation pkgInfo =null;
	private String price =null;
	private LinearLayout mLLFotter =null;
	private TextView mTvAttr	= null;
	private View mSepAttr	= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView comes before initView, whose findViewById calls need the inflated layout.
		// initView also sets the toolbar colour and title, so it is kept after initToolbar.
		setContentView(R.layout.activity_more_pkg_info);
		HIQUtil.sendScreenNameToGA("Holidays More Info");
		initToolbar();
		initView();
	}

	private void initView() {
		// pkgInfo comes from the "package_info" extra. initView and every section handler
		// dereference it, so the launching intent must supply it.
		pkgInfo = (PackageInformation)getIntent().getParcelableExtra("package_info");
		price = getIntent().getStringExtra("price");

		imgOverlay_close =(ImageView)findViewById(R.id.overlay_close);
		overlay_rl = (RelativeLayout)findViewById(R.id.overlay_rl);
		items_rl = (RelativeLayout)findViewById(R.id.items_rl);
		mLLFotter = (LinearLayout)findViewById(R.id.ll_footerLayout);

		mDeatiltext= (TextView)findViewById(R.id.detail_text);
		mHighlightBtn = (TextView)findViewById(R.id.highlight_tv);
		mExcusionBtn = (TextView)findViewById(R.id.exclusion_tv);
		mInclusionBtn = (TextView)findViewById(R.id.inclusion_tv);
		mBookingBtn = (TextView)findViewById(R.id.booking_tv);
		mTvAttr	= (TextView)findViewById(R.id.attr_tv);
		mSepAttr = findViewById(R.id.sep6);

		// The attribution row and its separator appear only for a non-null, non-empty attribution
		// string.
		if(pkgInfo.getImageAttribution() != null && !pkgInfo.getImageAttribution().equals(""))
		{
			mTvAttr.setVisibility(View.VISIBLE);
			mSepAttr.setVisibility(View.VISIBLE);
		}
		else
		{
			mTvAttr.setVisibility(View.GONE);
			mSepAttr.setVisibility(View.GONE);
		}

		setToolbarBgColorNC(HIQUtil.getPackageThemeColor());
		setToolbarTitleNC(getString(R.string.more_holiday_info));
		setToolbarChanges();
		imgOverlay_close.setOnClickListener(this);
		mHighlightBtn.setOnClickListener(this);
		mExcusionBtn.setOnClickListener(this);
		mInclusionBtn.setOnClickListener(this);
		mBookingBtn.setOnClickListener(this);
		mTvAttr.setOnClickListener(this);
		mLLFotter.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())	{
		// Forwards the package id, name, price and price-type name from this activity's own
		// intent. It adds fixed values: an empty duration, category id "1", a single-space
		// category name, -1 for both price bounds and an origin tag.
		case R.id.ll_footerLayout:
			Intent i = new Intent(this, EnquiryDetailsActivity.class);
			i.putExtra("package_id", getIntent().getStringExtra("pkg_id"));
			i.putExtra("package_name", getIntent().getStringExtra("package_name"));
			i.putExtra("package_duration_string", "");
			i.putExtra("selected_pkg_cat_id", "1");
			i.putExtra("selected_pkg_cat_name", " ");
			i.putExtra("selected_pkg_cat_price",getIntent().getStringExtra("price"));
			i.putExtra("selected_pkg_cat_price_name",getIntent().getStringExtra("person"));
			i.putExtra("min_price", -1);
			i.putExtra("max_price", -1);
			i.putExtra("origin_from", "package_itinerary");
			startActivity(i);
			break;

		// Each section button sets the toolbar title and then shows its HTML in the overlay. When
		// the content is null or empty, it shows the no_info string instead.
		case R.id.highlight_tv:		
			setToolbarTitleNC(getString(R.string.highlights));
			if(pkgInfo.getHighlights() != null && !pkgInfo.getHighlights().equals("")) {
				showDeatils(pkgInfo.getHighlights());
			} else {				
				showDeatils(getResources().getString(R.string.no_info));				
			}
			break;

		case R.id.inclusion_tv:
			setToolbarTitleNC(getString(R.string.inclusion));
			if(pkgInfo.getInclusions() != null && !pkgInfo.getInclusions().equals("")) {				
				showDeatils(pkgInfo.getInclusions());
			} else {				
				showDeatils(getResources().getString(R.string.no_info));
			}
			break;

		case R.id.exclusion_tv:
			setToolbarTitleNC(getString(R.string.exclusion));
			if(pkgInfo.getExclusions() != null && !pkgInfo.getExclusions().equals("")) {				
				showDeatils(pkgInfo.getExclusions());
			} else {				
				showDeatils(getResources().getString(R.string.no_info));
			}
			break;

		case R.id.booking_tv:
			setToolbarTitleNC(getString(R.string.booking_policy));
			if(pkgInfo.getBookingPolicy() != null && !pkgInfo.getBookingPolicy().equals("")) {				
				showDeatils(pkgInfo.getBookingPolicy());
			} else {				
				showDeatils(getResources().getString(R.string.no_info));
			}
			break;

		case R.id.overlay_close:
			overlay_rl.setVisibility(View.GONE);
			items_rl.setVisibility(View.VISIBLE);
			setToolbarTitleNC(getString(R.string.more_holiday_info));
			break;

		// The attribution entry opens the overlay but leaves the toolbar title unchanged.
		case R.id.attr_tv:
			if(pkgInfo.getImageAttribution() != null && !pkgInfo.getImageAttribution().equals("")) {
				showDeatils(pkgInfo.getImageAttribution());
			} else {
				showDeatils(getResources().getString(R.string.no_info));
			}
			break;

			} }

	/**
	 * Hides the button list and shows the overlay with the text parsed as HTML. The overlay_close
	 * handler and onBackPressed reverse this.
	 */
	private void showDeatils(String detailText) {
		overlay_rl.setVisibility(View.VISIBLE);
		items_rl.setVisibility(View.GONE);
		mDeatiltext.setText(Html.fromHtml(detailText));
	}

	@Override
	public void onBackPressed() {
		// While the overlay is up, back only returns to the list and restores the default title.
		// Otherwise it clears the shared package filter data, finishes, and plays the reverse of
		// the transition the itinerary used to open this screen.
		if(overlay_rl.getVisibility()== View.VISIBLE){
			overlay_rl.setVisibility(View.GONE);
			items_rl.setVisibility(View.VISIBLE);
			setToolbarTitleNC(getString(R.string.more_holiday_info));
		} else {
			HIQPkgFilterData.getInstance().ClearAll();
			finish();
			overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bRetVal = true;
		switch (item.getItemId()) {
			// The toolbar home button goes through onBackPressed, so it also closes an open
			// overlay before leaving.
			case android.R.id.home:
				onBackPressed();
				break;
			default:
				bRetVal = super.onOptionsItemSelected(item);
				break;
		}
		return bRetVal;
	}


}
