/*
 * Shows a package filter screen built from the FilterData passed in the intent: price bands and
 * night ranges as check rows, themes as check rows, and tags and destinations as chips. When
 * HIQPkgFilterData reports an earlier applied filter, its stored lists seed the selection lists,
 * and the rows are drawn 300 ms later with matching entries pre-marked. Clicks on price and night
 * rows go through the activity's shared onClick. Themes, tags and destinations each toggle through
 * their own listener, using a Boolean view tag as the selected flag. Apply copies every selection
 * list into HIQPkgFilterData and finishes with RESULT_OK, Reset clears it and redraws, and back or
 * home finishes without storing anything.
 */
package com.mironex.holidays;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mironex.HotelBaseActivity;
import com.mironex.R;
import com.mironex.data.HIQPkgFilterData;
import com.mironex.manager.bean.packages.FilterData;
import com.mironex.manager.bean.packages.FilterDestination;
import com.mironex.manager.bean.packages.FilterNights;
import com.mironex.manager.bean.packages.FilterPrice;
import com.mironex.manager.bean.packages.Tags;
import com.mironex.manager.bean.packages.Themes;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.viewer.HorizontalFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class PackageFilter extends HotelBaseActivity implements
		View.OnClickListener {

	private TextView reset = null, apply = null;
	private HorizontalFlowLayout activity_container = null;
	private HorizontalFlowLayout dest_container = null;
	private LinearLayout ll_package = null, ll_budget = null, ll_night = null;
	private TextView pkg_types_text_header = null,
			activity_text_header = null,dest_text_header=null;

	private LayoutInflater budgetInflater = null, nightInflater = null,
			pkgInflater = null, activityInflater = null, destInflater = null;

	private View budgetView = null, nightView = null, pkgView = null,
			activityView = null, destinationView = null;

	private FilterData mFilterData = null;
	/**
	 * Selection lists that Apply hands to HIQPkgFilterData: chosen price bands, theme ids, tag
	 * ids, destination ids and night ranges. The ids are held as strings of the view ids assigned
	 * when the rows are built.
	 */
	private ArrayList<FilterPrice> budgetArrList = new ArrayList<FilterPrice>();
	private ArrayList<String> pkgTypeArrList = new ArrayList<String>();
	private ArrayList<String> activityArrList = new ArrayList<String>();
	private ArrayList<String> destArrList = new ArrayList<String>();
	private ArrayList<FilterNights> nightArrList = new ArrayList<FilterNights>();

	/**
	 * Display names kept beside the id lists; each click adds or removes the id and the name
	 * together, so both lists track the same selection.
	 */
	private ArrayList<String> pkgNameArrList = new ArrayList<String>();
	private ArrayList<String> activityNameArrList = new ArrayList<String>();
	private ArrayList<String> activityDestArrList = new ArrayList<String>();

	/**
	 * Price and night rows in build order. The number in each row's tag ("price-2", "night-0") is
	 * its position here and in the FilterData list it came from.
	 */
	private ArrayList<CheckedTextView> mPriceTxtArrList = new ArrayList<CheckedTextView>();
	private ArrayList<CheckedTextView> mNightTxtArrList = new ArrayList<CheckedTextView>();
	int maxNight, minNight, curNight, preNight, nightStep;
	String nightTag = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.package_filter);
		initToolbar();
		setToolbarBgColorNC(HIQUtil.getPackageThemeColor());
		setToolbarTitleNC(getString(R.string.filter));
		setToolbarChanges();
		initViews();

		HIQUtil.sendScreenNameToGA("Filter Screen");
	}

	private void initViews() {
		// Of the init methods, only initBudgetView checks mFilterData for null; the others call it
		// directly.
		mFilterData = getIntent().getParcelableExtra("filter_data");

		budgetInflater = LayoutInflater.from(PackageFilter.this);
		nightInflater = LayoutInflater.from(PackageFilter.this);
		pkgInflater = LayoutInflater.from(PackageFilter.this);
		activityInflater = LayoutInflater.from(PackageFilter.this);
		destInflater = LayoutInflater.from(PackageFilter.this);

		reset = (TextView) findViewById(R.id.reset);
		apply = (TextView) findViewById(R.id.apply);
		pkg_types_text_header = (TextView) findViewById(R.id.pkg_types_text_header);
		activity_text_header = (TextView) findViewById(R.id.activity_text_header);
		dest_text_header=(TextView)findViewById(R.id.destination_text_header);

		activity_container = (HorizontalFlowLayout) findViewById(R.id.pkg_activity_container);
		dest_container=(HorizontalFlowLayout)findViewById(R.id.pkg_destination_container);

		ll_package = (LinearLayout) findViewById(R.id.ll_package);
		ll_budget = (LinearLayout) findViewById(R.id.ll_budget);
		ll_night = (LinearLayout) findViewById(R.id.ll_night);

		// Reset replaces the row lists as well as the selection lists. The init methods append to
		// mPriceTxtArrList and mNightTxtArrList, so keeping the old lists would leave stale rows
		// at the indexes that the new "price-i" and "night-i" tags point to.
		reset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HIQPkgFilterData.getInstance().ClearAll();
				budgetArrList = new ArrayList<FilterPrice>();
				pkgTypeArrList = new ArrayList<String>();
				activityArrList = new ArrayList<String>();
				destArrList = new ArrayList<String>();
				nightArrList = new ArrayList<FilterNights>();
				pkgNameArrList = new ArrayList<String>();
				activityNameArrList = new ArrayList<String>();
				activityDestArrList = new ArrayList<String>();

				mPriceTxtArrList = new ArrayList<CheckedTextView>();
				mNightTxtArrList = new ArrayList<CheckedTextView>();

				// Old views are removed before rebuilding, because every init method inserts at
				// index i and would otherwise add a second copy of each row.
				ll_budget.removeAllViews();
				ll_package.removeAllViews();
				ll_night.removeAllViews();
				activity_container.removeAllViews();
				dest_container.removeAllViews();

				// The selection lists are empty at this point, so the rebuilt theme, tag and
				// destination rows all start unselected.
				initBudgetView();
				initNightView();
				initPackageView();
				initActivityView();
				initDestinationView();
			}
		});

		apply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// With max price set to 0, the next initBudgetView skips its range pre-check. The
				// night bounds become -1, which is not 0, so initNightView still runs its range
				// test against -1.
				HIQPkgFilterData.getInstance().setMinPrice(0);
				HIQPkgFilterData.getInstance().setMaxPrice(0);
				HIQPkgFilterData.getInstance().setMinNight(-1);
				HIQPkgFilterData.getInstance().setMaxNight(-1);

				HIQPkgFilterData.getInstance().setM_FilterAdded(true);
				// Each id list and its matching name list are stored side by side in the
				// singleton.
				HIQPkgFilterData.getInstance().setM_ActivityList(
						activityArrList);
				HIQPkgFilterData.getInstance().setM_DestinationList(destArrList);
				HIQPkgFilterData.getInstance().setM_budgetList(budgetArrList);
				HIQPkgFilterData.getInstance().setM_pkgTypeList(pkgTypeArrList);
				HIQPkgFilterData.getInstance().setM_Nights(nightArrList);
				HIQPkgFilterData.getInstance().setM_ActivityNameList(
						activityNameArrList);
				HIQPkgFilterData.getInstance().setM_DestNameList(
						activityDestArrList);
				HIQPkgFilterData.getInstance().setM_pkgNameList(pkgNameArrList);
				// The result Intent carries no extras; the selections travel only through
				// HIQPkgFilterData.
				Intent data = new Intent();
				setResult(RESULT_OK, data);
				finish();
				overridePendingTransition(R.anim.open_scale,
						R.anim.close_translate);
			}
		});

		// Seeds the selection lists from the last applied filter, so the init methods can pre-mark
		// those entries. Without an applied filter the lists stay empty.
		if (HIQPkgFilterData.getInstance().isM_FilterAdded()) {
			budgetArrList = HIQPkgFilterData.getInstance().getM_budgetList();
			nightArrList = HIQPkgFilterData.getInstance().getM_Nights();
			pkgTypeArrList = HIQPkgFilterData.getInstance().getM_pkgTypeList();
			activityArrList = HIQPkgFilterData.getInstance()
					.getM_ActivityList();
			destArrList = HIQPkgFilterData.getInstance().getM_DestinationList();
			activityNameArrList = HIQPkgFilterData.getInstance()
					.getM_ActivityNameList();
			activityDestArrList = HIQPkgFilterData.getInstance()
					.getM_DestNameList();
			pkgNameArrList = HIQPkgFilterData.getInstance().getM_pkgNameList();
		}
		// The rows are built in a Runnable posted to apply's view 300 ms later, so it runs on the
		// main thread. The progress view stays visible until the rows exist, and only then is
		// filterParent shown and the load event sent.
		apply.postDelayed(new Runnable() {

			@Override
			public void run() {
				initBudgetView();
				initNightView();
				initPackageView();
				initActivityView();
				initDestinationView();

				findViewById(R.id.progress).setVisibility(View.GONE);
				findViewById(R.id.filterParent).setVisibility(View.VISIBLE);

				HashMap<String, Object> params=new HashMap<>();
				params.put("source","package");

				HIQWizRocketLayer.getInstance().pushEvents("Filter Screen Loaded",params);
			}
		}, 300);

	}

	/**
	 * Builds one chip per destination. The chip's view id is the destination id parsed as an int,
	 * and that id, as a string, is what goes into destArrList. A destination id that isn't a plain
	 * integer makes Integer.parseInt throw.
	 */
	private void initDestinationView() {
		if (mFilterData.getDestinations().size() > 0) {
			dest_text_header.setVisibility(View.VISIBLE);
		} else {
			dest_text_header.setVisibility(View.GONE);
		}

		for (int i = 0; i < mFilterData.getDestinations().size(); i++) {
			destinationView = destInflater.inflate(R.layout.attributes, null);
			TextView destText = (TextView) destinationView
					.findViewById(R.id.attrText);
			String destTitle = mFilterData.getDestinations().get(i)
					.getDestinationName();
			String destId = mFilterData.getDestinations().get(i)
					.getDestinationId();
			destText.setText(destTitle);
			// A Boolean tag holds the chip's selected state; the click handler compares it with
			// autoboxed false.
			destText.setTag(false);
			destText.setId(Integer.parseInt(destId));

			destText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Selecting fills the chip with pkg_filter_box and white text; unselecting
					// restores gray_stroke_box and black text. Padding is set again after each
					// background change.
					if (v.getTag().equals(false)) {

						v.setBackgroundResource(R.drawable.pkg_filter_box);
						v.setTag(true);
						((TextView) v).setTextColor(Color.WHITE);
						int margin = (int) getResources().getDimension(
								R.dimen.ten_dp);
						v.setPadding(margin, margin, margin, margin);
						// For example, a chip built from destination id "42" adds "42" to
						// destArrList and its title to activityDestArrList. Unselecting removes
						// the first equal entry from each list.
						destArrList.add(String.valueOf(v.getId()));
						activityDestArrList
								.add(((TextView) v).getText().toString());
					} else {

						v.setBackgroundResource(R.drawable.gray_stroke_box);
						v.setTag(false);

						((TextView) v).setTextColor(Color.BLACK);
						int margin = (int) getResources().getDimension(
								R.dimen.ten_dp);
						v.setPadding(margin, margin, margin, margin);
						destArrList.remove(String.valueOf(v.getId()));
						activityDestArrList
								.remove(((TextView) v).getText().toString());
					}

				}
			});

			// Pre-marks the chip when destArrList already holds its id. Only the look and the tag
			// change here, because the id is already in the list.
			if (destArrList != null && destArrList.size() > 0) {
				for (int j = 0; j < destArrList.size(); j++) {
					if (destArrList.get(j).equals(String.valueOf(destId))) {
						destText.setTag(true);
						destText.setBackgroundResource(R.drawable.pkg_filter_box);
						destText.setTextColor(Color.WHITE);
						int margin = (int) getResources().getDimension(
								R.dimen.ten_dp);
						destText.setPadding(margin, margin, margin, margin);
						break;
					}
				}
			}
			// Chips are inserted at position i, so the flow layout keeps the order of
			// getDestinations().
			dest_container.addView(destinationView, i,
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));

		}
	}

	/**
	 * Builds one check row per price band, tagged "price-i" with its position. A row starts
	 * checked only when HIQPkgFilterData has a non-zero max price and the band lies inside the
	 * stored min–max range. For example, with a stored range of 10000–30000, a 15000–20000 band is
	 * checked and a 25000–35000 band is not. budgetArrList is not read here.
	 */
	private void initBudgetView() {
		if (mFilterData != null) {
			int i = 0;
			for (FilterPrice oPrice : mFilterData.getPrices()) {
				budgetView = budgetInflater.inflate(
						R.layout.inflated_check_textview, null);
				CheckedTextView priceText = (CheckedTextView) budgetView
						.findViewById(R.id.text1);
				priceText.setCheckMarkDrawable(R.drawable.trasparent);
				priceText.setTag("price-" + i);
				priceText.setText(oPrice.getTitle());
				priceText.setChecked(false);

				if (HIQPkgFilterData.getInstance().getMaxPrice() != 0) {
					if ((oPrice.getMinPrice() >= HIQPkgFilterData.getInstance()
							.getMinPrice())
							&& oPrice.getMaxPrice() <= HIQPkgFilterData
									.getInstance().getMaxPrice()) {

						priceText.setChecked(true);
						priceText.setCheckMarkDrawable(R.drawable.ic_pkg_selected);
						priceText.setChecked(true);
						priceText.setCheckMarkDrawable(R.drawable.ic_pkg_selected);
					} else {
						priceText.setChecked(false);
						priceText.setCheckMarkDrawable(R.drawable.trasparent);
					}
				}

				priceText.setOnClickListener(this);

				// The row is added to mPriceTxtArrList before the next row is built, so position i
				// in the list matches the i in its tag.
				mPriceTxtArrList.add(priceText);

				ll_budget.addView(budgetView, i, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

				i++;
			}
		}
	}

	/**
	 * Builds one check row per night range, tagged "night-i". A row is checked if it lies inside
	 * the singleton's stored night range (when max night is not 0) or inside any range in
	 * nightArrList. For example, a saved 3–5 range checks a 4–4 row.
	 */
	private void initNightView() {
		int i = 0;
		for (FilterNights oNights : mFilterData.getNights()) {
			nightView = nightInflater.inflate(R.layout.inflated_check_textview,
					null);
			CheckedTextView nightText = (CheckedTextView) nightView
					.findViewById(R.id.text1);
			nightText.setCheckMarkDrawable(R.drawable.trasparent);
			nightText.setTag("night-" + i);
			nightText.setChecked(false);
			nightText.setText(oNights.getTitle());
			nightText.setOnClickListener(this);

			mNightTxtArrList.add(nightText);

			ll_night.addView(nightView, i, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			if (HIQPkgFilterData.getInstance().getMaxNight() != 0) {
				if ((oNights.getMinNight() >= HIQPkgFilterData.getInstance()
						.getMinNight())
						&& oNights.getMaxNight() <= HIQPkgFilterData
								.getInstance().getMaxNight()) {

					nightText.setChecked(true);
					nightText.setCheckMarkDrawable(R.drawable.ic_pkg_selected);
				} else {
					nightText.setChecked(false);
					nightText.setCheckMarkDrawable(R.drawable.trasparent);
				}
			}

			// This test runs after the singleton check and can only add a check, never remove one.
			if (nightArrList != null) {
				for (FilterNights oSel : nightArrList) {
					if (oNights.getMinNight() >= oSel.getMinNight()
							&& oNights.getMaxNight() <= oSel.getMaxNight()) {
						nightText.setChecked(true);
						nightText.setCheckMarkDrawable(R.drawable.ic_pkg_selected);
						break;
					}
				}
			}

			i++;
		}
	}

	/**
	 * Builds one check row per theme. The view id comes from the theme id, and the Boolean tag is
	 * the selected flag. A click toggles the checkmark and adds or removes the id in
	 * pkgTypeArrList and the title in pkgNameArrList.
	 */
	@SuppressLint("InflateParams")
	private void initPackageView() {

		if (mFilterData.getThemes().size() > 0) {
			pkg_types_text_header.setVisibility(View.VISIBLE);
		} else {
			pkg_types_text_header.setVisibility(View.GONE);
		}

		for (int i = 0; i < mFilterData.getThemes().size(); i++) {

			pkgView = pkgInflater.inflate(R.layout.inflated_check_textview,
					null);
			CheckedTextView pkgText = (CheckedTextView) pkgView
					.findViewById(R.id.text1);
			// A null check mark means an unselected row shows no mark until its first click. After
			// that, deselecting sets the transparent drawable instead.
			pkgText.setCheckMarkDrawable(null);
			String pkgTitle = mFilterData.getThemes().get(i).getTitle();
			final int pkgId = Integer.parseInt(mFilterData.getThemes().get(i)
					.getId());
			pkgText.setId(pkgId);
			pkgText.setText(pkgTitle);
			pkgText.setTag(false);

			ll_package.addView(pkgView, i, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			pkgText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (v.getTag().equals(false)) {
						((CheckedTextView) v)
								.setCheckMarkDrawable(R.drawable.ic_pkg_selected);
						v.setTag(true);
						pkgTypeArrList.add(String.valueOf(v.getId()));
						pkgNameArrList.add(String
								.valueOf(((CheckedTextView) v).getText()
										.toString()));
					} else {
						((CheckedTextView) v)
								.setCheckMarkDrawable(R.drawable.trasparent);
						v.setTag(false);
						pkgTypeArrList.remove(String.valueOf(v.getId()));
						pkgNameArrList.remove(String
								.valueOf(((CheckedTextView) v).getText()
										.toString()));
					}
				}
			});

			// Restores the checkmark and tag for themes whose id is already in pkgTypeArrList, for
			// example after reopening with an applied filter.
			if (pkgTypeArrList != null && pkgTypeArrList.size() > 0) {
				for (int j = 0; j < pkgTypeArrList.size(); j++) {
					if (pkgTypeArrList.get(j).equals(String.valueOf(pkgId))) {
						pkgText.setTag(true);
						pkgText.setCheckMarkDrawable(R.drawable.ic_pkg_selected);
						break;
					}
				}
			}

		}
	}

	/**
	 * Builds one chip per tag in activity_container, styled and toggled the same way as
	 * destinations. The tag id, parsed to an int, is the view id and the key in activityArrList,
	 * and the tag name goes into activityNameArrList.
	 */
	@SuppressLint("InflateParams")
	private void initActivityView() {
		if (mFilterData.getTag().size() > 0) {
			activity_text_header.setVisibility(View.VISIBLE);
		} else {
			activity_text_header.setVisibility(View.GONE);
		}
		for (int i = 0; i < mFilterData.getTag().size(); i++) {
			activityView = activityInflater
					.inflate(R.layout.attributes, null);
			TextView activityText = (TextView) activityView
					.findViewById(R.id.attrText);
			final String activityTitle = mFilterData.getTag().get(i)
					.getTagName();

			final int activityId = Integer.parseInt(mFilterData.getTag()
					.get(i).getTagId());
			activityText.setText(activityTitle);
			activityText.setTag(false);
			activityText.setId(activityId);
			activityText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (v.getTag().equals(false)) {
						v.setBackgroundResource(R.drawable.pkg_filter_box);
						v.setTag(true);
						((TextView) v).setTextColor(Color.WHITE);
						int margin = (int) getResources().getDimension(
								R.dimen.ten_dp);
						v.setPadding(margin, margin, margin, margin);
						activityArrList.add(String.valueOf(v.getId()));
						activityNameArrList.add(((TextView) v).getText().toString());
					} else {
						v.setBackgroundResource(R.drawable.gray_stroke_box);
						v.setTag(false);
						((TextView) v).setTextColor(Color.BLACK);
						int margin = (int) getResources().getDimension(
								R.dimen.ten_dp);
						v.setPadding(margin, margin, margin, margin);
						activityArrList.remove(String.valueOf(v.getId()));
						activityNameArrList.remove(((TextView) v).getText().toString());

					}

				}
			});

			// Marks the chip selected when its id, as a string, is already in the restored
			// activityArrList.
			if (activityArrList != null && activityArrList.size() > 0) {
				for (int j = 0; j < activityArrList.size(); j++) {
					if (activityArrList.get(j)
							.equals(String.valueOf(activityId))) {
						activityText.setTag(true);
						activityText
								.setBackgroundResource(R.drawable.pkg_filter_box);
						activityText.setTextColor(Color.WHITE);
						int margin = (int) getResources().getDimension(
								R.dimen.ten_dp);
						activityText.setPadding(margin, margin, margin, margin);
						break;
					}
				}
			}
			activity_container.addView(activityView, i,
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Nulling the field lists does not touch HIQPkgFilterData, which keeps whatever was applied
	 * before. No result is set, so the caller receives Activity's default RESULT_CANCELED.
	 */
	@Override
	public void onBackPressed() {
		budgetArrList = null;
		pkgTypeArrList = null;
		activityArrList = null;
		destArrList = null;
		nightArrList = null;
		activityNameArrList = null;
		activityDestArrList = null;
		pkgNameArrList = null;

		finish();
		overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
	}

	// Checking an entry also checks every entry between it and the last
	// checked one; unchecking clears it and all entries after it.
	@Override
	public void onClick(View v) {
		// The view's checked state still reflects the state before this click, because
		// CheckedTextView does not toggle itself when clicked; every state change is made below.
		final CheckedTextView chktv = (CheckedTextView) v;
		final String tag = chktv.getTag().toString();

		if (tag.startsWith("price")) {

			// The list is rebuilt from the rows after each click, so it always mirrors the rows
			// currently checked.
			budgetArrList = null;
			budgetArrList = new ArrayList<FilterPrice>();

			// The tag "price-3" gives index 3.
			int index = Integer.valueOf(tag.split("-")[1]);

			if (chktv.isChecked()) {

				// Unchecking row 2 of five clears rows 2, 3 and 4. Rows before the clicked one
				// keep their state.
				for (int i = index; i < mPriceTxtArrList.size(); i++) {
					CheckedTextView chktveach = mPriceTxtArrList.get(i);

					chktveach.setChecked(false);

					chktveach.setCheckMarkDrawable(null);

				}

			} else {

				// The last checked row is read before the clicked row is checked, so the search
				// never finds the clicked row itself.
				int idxLst = GetIndexOfLastChecked(index);

				chktv.setChecked(true);
				chktv.setCheckMarkDrawable(getResources().getDrawable(
						R.drawable.ic_pkg_selected));

				if (idxLst != -1) {
					int strtIndex = idxLst, endIndx = index;

					// The fill runs from the lower index up to, but not including, the higher one.
					// For example, with only row 1 checked, clicking row 4 fills rows 1–3, giving
					// 1–4. With row 3 checked, clicking row 0 fills rows 0–2, and row 3 is already
					// checked.
					if (idxLst > index) {
						strtIndex = index;
						endIndx = idxLst;
					}

					for (int i = strtIndex; i < endIndx; i++) {
						CheckedTextView chktveach = mPriceTxtArrList.get(i);

						chktveach.setChecked(true);

						chktveach.setCheckMarkDrawable(getResources()
								.getDrawable(R.drawable.ic_pkg_selected));
					}
				}

			}

			// Collects the FilterPrice of every checked row in row order, using the index read
			// back from each row's tag.
			for (int i = 0; i < mPriceTxtArrList.size(); i++) {
				CheckedTextView chktveach = mPriceTxtArrList.get(i);

				if (chktveach.isChecked() == true) {

					int indexVal = Integer.valueOf(chktveach.getTag()
							.toString().split("-")[1]);

					budgetArrList.add(mFilterData.getPrices().get(indexVal));

				}
			}

		} else if (tag.startsWith("night")) {

			// Same range logic as for price, applied to mNightTxtArrList and the FilterNights
			// list.
			nightArrList = null;
			nightArrList = new ArrayList<FilterNights>();

			int index = Integer.valueOf(tag.split("-")[1]);

			if (chktv.isChecked()) {

				for (int i = index; i < mNightTxtArrList.size(); i++) {
					CheckedTextView chktveach = mNightTxtArrList.get(i);

					chktveach.setChecked(false);

					chktveach.setCheckMarkDrawable(null);

				}

			} else {

				int idxLst = GetIndexOfLastCheckedNight(index);

				chktv.setChecked(true);
				chktv.setCheckMarkDrawable(getResources().getDrawable(
						R.drawable.ic_pkg_selected));

				if (idxLst != -1) {
					int strtIndex = idxLst, endIndx = index;

					if (idxLst > index) {
						strtIndex = index;
						endIndx = idxLst;
					}

					for (int i = strtIndex; i < endIndx; i++) {
						CheckedTextView chktveach = mNightTxtArrList.get(i);

						chktveach.setChecked(true);

						chktveach.setCheckMarkDrawable(getResources()
								.getDrawable(R.drawable.ic_pkg_selected));
					}
				}

			}

			// nightArrList then holds one FilterNights per checked row, in row order.
			for (int i = 0; i < mNightTxtArrList.size(); i++) {
				CheckedTextView chktveach = mNightTxtArrList.get(i);

				if (chktveach.isChecked() == true) {

					int indexVal = Integer.valueOf(chktveach.getTag()
							.toString().split("-")[1]);

					nightArrList.add(mFilterData.getNights().get(indexVal));

				}
			}
		}

	}

	/**
	 * Scans every price row and returns the highest index that is checked, or -1 when none is, in
	 * which case only the clicked row gets checked.
	 */
	private int GetIndexOfLastChecked(int index) {

		int indexLastChecked = -1;

		for (int i = 0; i < mPriceTxtArrList.size(); i++) {
			CheckedTextView chktveach = mPriceTxtArrList.get(i);

			if (chktveach.isChecked()) {
				indexLastChecked = i;
			}
		}

		return indexLastChecked;

	}

	/**
	 * Same scan over the night rows: returns the highest checked index, or -1 when no night row is
	 * checked.
	 */
	private int GetIndexOfLastCheckedNight(int index) {

		int indexLastChecked = -1;

		for (int i = 0; i < mNightTxtArrList.size(); i++) {
			CheckedTextView chktveach = mNightTxtArrList.get(i);

			if (chktveach.isChecked()) {
				indexLastChecked = i;
			}
		}

		return indexLastChecked;

	}

	/**
	 * The toolbar home button goes through onBackPressed, so it also leaves without storing the
	 * current selections.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			handled = true;
			break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}
}
