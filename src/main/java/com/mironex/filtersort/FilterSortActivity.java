/*
 * Shows hotel filter and sort choices, posts the current selection to the HOTEL_FILTER request and
 * rebuilds per-category checked state from each response. onCreate fires the first request through
 * onSubApply; the parsed reply reaches setResponseData, which builds or refreshes filterCategory
 * and then shows or refreshes the category fragment through switchFragment. Editing a sub-category
 * (Done), resetting or moving the price re-posts so counts stay current. Apply on the category
 * screen stores sort, price and filters in the HotelFilterData singleton and finishes with
 * RESULT_OK. currentFrag, categoryPos, isSubReset and isFirstResponse carry state between these
 * calls and the async network callbacks.
 */
package com.mironex.filtersort;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mironex.HotelBaseActivity;
import com.mironex.R;
import com.mironex.data.Filters;
import com.mironex.data.HIQCalendarData;
import com.mironex.data.HotelFilterResult;
import com.mironex.data.Sub_categories;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.videoflow.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;

@SuppressLint("UseSparseArrays")
public class FilterSortActivity extends HotelBaseActivity implements NetworkResponseHandler, HotelFilterListener {

	public static final int CATEGORY_FRAG = 0, SUB_CATEGORY_FRAG = 1;

	/**
	 * -1 until the first fragment is added; onBackPressed, onReset and onSubmit branch on this
	 * value.
	 */
	private int currentFrag = -1;
	private FrameLayout fullscreenVideoProgressRl;
	private TextView applyFilterBtn;
	private RadioButton[] radioButtons;
	/**
	 * Picks, in setResponseData, whether the first reply copies the saved categories or later
	 * replies only refresh totals.
	 */
	private boolean isFirstResponse = true;

	/**
	 * Null until the first response is handled; the fragments read it through getFilterCategory.
	 */
	private List<CategoryChecked> filterCategory =null;
	private HotelFilterData hotelFilterData;
	private HotelFilterResult hotelFilterResult;
	/**
	 * Index into filterCategory of the open sub-category, or -1 when none is open.
	 */
	private int categoryPos = -1;

	private String filterUrl;
	/**
	 * Set by a sub-category reset so the next response refreshes that sub-category fragment
	 * instead of returning to the category screen.
	 */
	private boolean isSubReset = false;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sort_filter);

		// initValues must run first: it finds the progress overlay that onSubApply shows, then
		// starts the request.
		initValues();
		initViews();
		HIQUtil.sendScreenNameToGA("Filter Screen");
        HashMap<String,Object> filter=new HashMap<>();
        filter.put("source","hotel");
        HIQWizRocketLayer.getInstance().pushEvents("Filter Screen Loaded",filter);
	}

	private void initValues() {
		fullscreenVideoProgressRl = (FrameLayout) findViewById(R.id.fullscreen_video_progress_rl);
		hotelFilterData = HotelFilterData.getInstance();
		// Built once; onSubApply appends the price parameters to it on every request.
		filterUrl = hotelFilterData.getHotelParamResult() + HIQCalendarData.getInstance().getCheckInCheckOutResult();
		// Sends the stored filter JSON so the first reply carries counts for the saved selection;
		// a null value posts with no body.
		onSubApply(hotelFilterData.getFilterJsonResult());
	}

	private void initViews() {
		ProgressBar progressBar = (ProgressBar)findViewById(R.id.progress_bar);
		Utils.tintProgressBar(progressBar);

		initToolbar();
		setToolbarBgColorNC(HIQUtil.getHotelThemeColor());
		setToolbarTitleNC("Filter");
		setToolbarChanges();

		applyFilterBtn = (TextView) findViewById(R.id.apply_filter_btn);
		applyFilterBtn.setOnClickListener(this);
	}


	/**
	 * Adds or refreshes fragments; the category fragment is added once without back stack, and
	 * each sub-category is pushed on top of it.
	 */
	@Override
	public void switchFragment(int switchFrag, int categoryPos) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		if (switchFrag == CATEGORY_FRAG) {
			if (currentFrag == -1) {
				ft.add(R.id.frame_container, FilterCategoryFragment.getInstance(),
						FilterCategoryFragment.class.getName());
			} else {
				// Leaving a sub-category pops the back stack; onBackPressed also restores the
				// title, button text and currentFrag.
				if (currentFrag != CATEGORY_FRAG) onBackPressed();

				FilterCategoryFragment fragment = (FilterCategoryFragment)
						getSupportFragmentManager().findFragmentByTag(FilterCategoryFragment.class.getName());

				// Coming back from a sub-category: refresh the category list so its subtitle and
				// enabled state show, then mark no sub-category open.
				if (this.categoryPos != -1) {
					fragment.notifyDataChanged();
					this.categoryPos = -1;
				}

				if (currentFrag == switchFrag) {
					fragment.notifyDataChanged();
				}
			}
		} else if (switchFrag == SUB_CATEGORY_FRAG) {
			// Added to the back stack so back or a later CATEGORY_FRAG switch pops it and the
			// category fragment shows again.
			ft.add(R.id.frame_container, FilterSubCategoryFragment.getInstance(categoryPos),
					FilterSubCategoryFragment.class.getName()).addToBackStack(FilterSubCategoryFragment.class.getName());

			this.categoryPos = categoryPos;
		}


		// A finishing activity must not commit; in that case the transaction is dropped and the
		// toolbar is left as it is.
		if (!isFinishing()) {
			ft.commit();
			changeOtherUIParams(switchFrag);
		} else {
			HIQLog.d("CrashFix", "Check for occurrences, handling after commit.");
		}
	}

	@Override
	public void onPriceChanged() {
		// Re-posts the current checked state so counts reflect the new price range.
		onSubApply(createJsonResult());
	}

	/**
	 * Keeps the toolbar title, button label and currentFrag in step with the visible fragment.
	 */
	private void changeOtherUIParams(int switchFrag) {
		if (switchFrag == CATEGORY_FRAG) {
			setToolbarTitleNC("Filter");
			applyFilterBtn.setText("Apply Filter");

			currentFrag = CATEGORY_FRAG;
		} else if (switchFrag == SUB_CATEGORY_FRAG) {
			if (categoryPos != -1) {
				setToolbarTitleNC(filterCategory.get(categoryPos).getCategory_name());
			}
			applyFilterBtn.setText("Done");
			currentFrag = SUB_CATEGORY_FRAG;
		}
	}

	/**
	 * Builds filterCategory from the response, marking the sub-categories saved in HotelFilterData
	 * as checked.
	 */
	private void createCheckedFilter() {
		// Keyed by category id: a repeated id replaces the earlier Filters but keeps its first
		// position.
		LinkedHashMap<String, Filters> filterHeaders = new LinkedHashMap<>();
		filterCategory = new ArrayList<>();

		if (hotelFilterResult != null && hotelFilterResult.getFilters() != null) {
			List<Filters> filterNetwork = hotelFilterResult.getFilters();
			for (Filters filter: filterNetwork) {
				filterHeaders.put(filter.getCategory_id(), filter);
			}
		}

		for (Filters filter: filterHeaders.values()) {
			// Ids are parsed as ints; a non-numeric id throws NumberFormatException.
			int parentId = Integer.parseInt(filter.getCategory_id());
			List<SubCategoryChecked> subCategoryCheckedList =
					getSubCategoryCheckedList(filter.getSub_categories(), hotelFilterData.getFilterResults().get(parentId));

			// Star ratings are ordered by name through SubCategoryChecked.compareTo.
			if (parentId == HotelFilterData.SpecialCategory.STAR_RATINGS.getId()) {
				Collections.sort(subCategoryCheckedList);
			}

			// Every category starts enabled; updateCheckedFilter may disable it later.
			filterCategory.add(new CategoryChecked(filter.getCategory_name(), parentId,
					getSubtitle(subCategoryCheckedList), subCategoryCheckedList, true));
		}
	}

	/**
	 * Refreshes totals in the existing filterCategory from a new response, keeping the user's
	 * checks where the category is still returned.
	 */
	private void updateCheckedFilter() {
		HashMap<Integer, HashMap<Integer, Sub_categories>> filterHeaders = new LinkedHashMap<>();

		if (hotelFilterResult != null && hotelFilterResult.getFilters() != null) {
			List<Filters> filterNetwork = hotelFilterResult.getFilters();
			for (Filters filter: filterNetwork) {
				HashMap<Integer, Sub_categories> map = new HashMap<>();
				for (Sub_categories subCategories : filter.getSub_categories()) {
					map.put(Integer.parseInt(subCategories.getId()), subCategories);
				}

				filterHeaders.put(Integer.parseInt(filter.getCategory_id()), map);
			}
		}

		// A category missing from the response gets a null map, so all its totals drop to 0 and
		// its checks are cleared.
		for (CategoryChecked filter: filterCategory) {
			List<SubCategoryChecked> subCategoryCheckedList =
					updateSubCategoryCheckedList(filterHeaders.get(filter.getCategory_id()), filter.getSubCategoryCheckedList());
			filter.setSubCategoryCheckedList(subCategoryCheckedList);

			boolean isEnabled = isCategoryEnabled(subCategoryCheckedList);
			filter.setEnabled(isEnabled);
			// A disabled category shows no subtitle, although checks that still have a 0 total are
			// kept.
			if (!isEnabled) filter.setSubtitle("");
		}
	}

	/**
	 * True as soon as one sub-category has a positive total; an empty list gives false.
	 */
	private boolean isCategoryEnabled(List<SubCategoryChecked> subCategoryCheckedList) {
		for (SubCategoryChecked subCategory: subCategoryCheckedList) {
			if (subCategory.getTotal() > 0)
				return true;
		}

		return false;
	}

	/**
	 * Example: map {5→total "12"} and list ids 5 and 7 give totals 12 and 0, with checks
	 * unchanged. A null or empty map zeroes every total and unchecks all.
	 */
	private List<SubCategoryChecked> updateSubCategoryCheckedList(HashMap<Integer, Sub_categories> filters, List<SubCategoryChecked> subCategoryCheckedList) {
		boolean isChecked = true;
		if ( filters == null || filters.size() == 0 ) {
			isChecked = false;
		}

		for ( SubCategoryChecked subCategoryChecked: subCategoryCheckedList ) {
			if ( isChecked ) {
				if ( filters.get(subCategoryChecked.getId()) != null ) {
					subCategoryChecked.setTotal(Integer.parseInt(filters.get(subCategoryChecked.getId()).getTotal()));
				} else {
					subCategoryChecked.setTotal(0);
				}
			} else {
				subCategoryChecked.setTotal(0);
				subCategoryChecked.setChecked(false);
			}
		}
		return subCategoryCheckedList;
	}

	/**
	 * A null selectedCategory leaves every sub-category unchecked; totals come from the response
	 * strings parsed as ints.
	 */
	private List<SubCategoryChecked> getSubCategoryCheckedList(List<Sub_categories> sub_categories, Set<Integer> selectedCategory) {
		List<SubCategoryChecked> subCategoryCheckedList = new ArrayList<>();

		for (Sub_categories subCategory:sub_categories) {
			boolean z = selectedCategory != null && selectedCategory.contains(Integer.parseInt(subCategory.getId()));
			subCategoryCheckedList.add(new SubCategoryChecked(Integer.parseInt(subCategory.getId()),
					subCategory.getName(), Integer.parseInt(subCategory.getTotal()), z));
		}

		return subCategoryCheckedList;
	}

	/**
	 * Collects the ids of checked sub-categories; the HashSet drops duplicates.
	 */
	private Set<Integer> getSubIntList(List<SubCategoryChecked> subCategoryCheckedList) {
		Set<Integer> set = new HashSet<>();
		for (SubCategoryChecked subCategoryChecked : subCategoryCheckedList) {
			if (subCategoryChecked.isChecked()) {
				set.add(subCategoryChecked.getId());
			}
		}

		return set;
	}


	/**
	 * Joins at most two checked names and counts the rest. Example: checked A, B, C, D gives ", A,
	 * B", then "A, B", then "A, B & 2 more"; none checked gives "".
	 */
	private String getSubtitle(List<SubCategoryChecked> subCategoryCheckedList) {
		List<String> subChecked = new ArrayList<>();
		for (SubCategoryChecked sub: subCategoryCheckedList) {
			if (sub.isChecked()) {
				subChecked.add(sub.getName());
			}
		}

		String subtitle = "";
		for (int i = 0; i < 2 && i < subChecked.size(); i++) {
			String sub = subChecked.get(i);
			subtitle = subtitle + ", " + sub;
		}

		if (subtitle.length() > 0)
            subtitle = subtitle.trim().substring(2);

		if (subChecked.size() > 2) {
			subtitle = subtitle + " & " + (subChecked.size() - 2) + " more";
		}

		return subtitle;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_hotel_filter, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case android.R.id.home:
				// Home goes through onBackPressed so leaving a sub-category also restores the
				// category UI.
				onBackPressed();
				break;

			case R.id.menu_reset:
				onReset();
				break;

			default:
				return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	public void onBackPressed() {
		// From the category screen, or before any fragment exists, this leaves the activity with
		// its own exit animation.
		if (currentFrag == CATEGORY_FRAG || currentFrag == -1) {
			super.onBackPressed();
			overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
		} else if (currentFrag == SUB_CATEGORY_FRAG) {
			// Pops the sub-category fragment, then restores the category title, button text and
			// currentFrag.
			super.onBackPressed();
			changeOtherUIParams(CATEGORY_FRAG);
		}
	}

	@Override
	public void onClick(View view) {
		// The base class handles its own views first; only the apply button is handled here.
		super.onClick(view);
		switch (view.getId()) {
			case R.id.apply_filter_btn:
				onSubmit();
				break;
		}
	}

	/**
	 * Shows the overlay, which setResponseData or onFailure hides again, and posts to filterUrl
	 * plus the price range.
	 */
	private void onSubApply(String jsonResult) {
		fullscreenVideoProgressRl.setVisibility(View.VISIBLE);
		FilterCategoryFragment fragment = (FilterCategoryFragment)
				getSupportFragmentManager().findFragmentByTag(FilterCategoryFragment.class.getName());

		String price = hotelFilterData.getPriceParamResult();
		// The slider's current values win over the stored price params once the category fragment
		// exists.
		if (fragment != null) {
			price = "&min_tariff=" + fragment.getMinPrice() + "&max_tariff=" + fragment.getMaxPrice();
		}

		NetworkManager manager = new NetworkManager(this, filterUrl + price, this,
				RequestId.HOTEL_FILTER);

		// A null body posts with no filters; reset relies on this, as does createJsonResult when
		// it failed.
		if (jsonResult == null) {
			manager.executePost();
		} else {
			try {
				StringEntity se = new StringEntity(jsonResult);
				manager.executePost(se);
			} catch (UnsupportedEncodingException e) {
				// On an encoding failure the error is reported and no request is sent.
				HIQExceptionHandler.getInstance().sendException(this, e);
			}
		}
	}

	/**
	 * Returns null if HotelFilterData cannot build the JSON.
	 */
	private String createJsonResult() {
		String s = null;
		try {
			s = hotelFilterData.createJsonFilterResult(filterCategory);
		} catch (JSONException e) {
			HIQExceptionHandler.getInstance().sendException(this, e);
		}

		return s;
	}


	public void onReset() {
		// Needs setRadioButtons to have run, since radioButtons is read here without a null check.
		if (currentFrag == CATEGORY_FRAG) {
			for (int i = 0, count = radioButtons.length; i < count; i++) {
				RadioButton radioButton = radioButtons[i];
				// The radio whose index equals the RANK sort id becomes the only checked one.
				if (i == HotelFilterData.Sort.RANK.getId()) {
					radioButton.setChecked(true);
				} else {
					radioButton.setChecked(false);
				}
			}

			for (CategoryChecked category: filterCategory) {
				category.setSubtitle("");

				for (SubCategoryChecked subCategoryChecked: category.getSubCategoryCheckedList()) {
					subCategoryChecked.setChecked(false);
				}
			}

			FilterCategoryFragment fragment = (FilterCategoryFragment)
					getSupportFragmentManager().findFragmentByTag(FilterCategoryFragment.class.getName());
			fragment.notifyDataChanged();
			fragment.resetPriceRange();

			// Posts without a body so the counts returned are the unfiltered ones.
			onSubApply(null);
		} else if (currentFrag == SUB_CATEGORY_FRAG) {
			// Clears only the open sub-category, then re-posts with the remaining selection.
			for (SubCategoryChecked sub: filterCategory.get(categoryPos).getSubCategoryCheckedList()) {
				sub.setChecked(false);
			}

			// Makes setResponseData call resetCheck on the sub-category fragment instead of
			// switching back.
			isSubReset = true;
			onSubApply(createJsonResult());
		}
	}

	@Override
	public void onSubmit() {
		if (currentFrag == CATEGORY_FRAG) {
			// The first checked radio gives the sort index; if none is checked, index 0 is used.
			int selectedPos = 0, count = radioButtons.length;
			for (int i = 0; i < count; i++) {
				RadioButton radioButton = radioButtons[i];
				if (radioButton.isChecked()) {
					selectedPos = i;
					break;
				}
			}
			hotelFilterData.setSortParam(selectedPos);

			int id = hotelFilterData.getSortParam().getId();
			// setSortParam may store a different sort than the one asked for; when DISTANCE was
			// picked and replaced, the user is told.
			if (selectedPos != id && selectedPos == HotelFilterData.Sort.DISTANCE.getId()) {
				HIQUtil.showToast(FilterSortActivity.this, "Current Location is not available, set to default.", Toast.LENGTH_SHORT);
			}

			FilterCategoryFragment fragment = (FilterCategoryFragment)
					getSupportFragmentManager().findFragmentByTag(FilterCategoryFragment.class.getName());
			// Price and filter choices are written to HotelFilterData only here, so leaving with
			// back discards edits.
			fragment.setPriceRangeResult();

			try {
				hotelFilterData.setFilterResults(filterCategory);
			} catch (JSONException e) {
				HIQExceptionHandler.getInstance().sendException(this, e);
			}

			setResult(RESULT_OK);
            finish();
		}else if (currentFrag == SUB_CATEGORY_FRAG) {
			FilterSubCategoryFragment fragmentSub = (FilterSubCategoryFragment)
					getSupportFragmentManager().findFragmentByTag(FilterSubCategoryFragment.class.getName());
			List<SubCategoryChecked> subCategoryCheckedList = fragmentSub.getSubCategoryList();

			// Stores the fragment's list for the open category and its new subtitle; the reply
			// then returns to the category screen through setResponseData.
			filterCategory.get(categoryPos).setSubCategoryCheckedList(subCategoryCheckedList);
			filterCategory.get(categoryPos).setSubtitle(getSubtitle(subCategoryCheckedList));

			onSubApply(createJsonResult());
		}
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String requestType, String response) {
		if (requestId == RequestId.HOTEL_FILTER.getId()) {
			onSuccessResponse(response);
		}
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String response) {
		if (requestId == RequestId.HOTEL_FILTER.getId()) {
			onSuccessResponse(response);
		}
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String response, Object object, View view) {

	}

	/**
	 * A null response is ignored. Parsing runs in an anonymous JSONParser whose callbacks both end
	 * in setResponseData; on failure the result is cleared.
	 */
	private void onSuccessResponse(String response) {
		if (response != null) {
			new JSONParser(response, HotelFilterResult.class) {
				@Override
				public void onJsonSuccess(HIQJson parsedData) {
					if (parsedData != null) {
						hotelFilterResult = (HotelFilterResult) parsedData;
					} else {
						hotelFilterResult = null;
					}

					setResponseData();
				}

				@Override
				public void onJsonFailure(String message) {
					hotelFilterResult = null;
					setResponseData();
				}
			};
		}
	}

	/**
	 * Applies a parsed reply: tariff bounds first, then the category state, then the fragment to
	 * show.
	 */
	private void setResponseData() {
		// The tariff bounds are updated only when both are present; each is parsed as an int.
		if (hotelFilterResult != null && hotelFilterResult.getPage_info() != null &&
				hotelFilterResult.getPage_info().getHiqmin() != null &&
				hotelFilterResult.getPage_info().getHiqmax() != null) {
			hotelFilterData.setMinMaxHotelTariff(Integer.parseInt(hotelFilterResult.getPage_info().getHiqmin()),
					Integer.parseInt(hotelFilterResult.getPage_info().getHiqmax()));
		}

		// Three cases: no saved categories builds fresh; the first reply with saved categories
		// works on deep copies so edits stay off the stored list until Apply; later replies only
		// refresh totals.
		if (filterCategory == null && hotelFilterData.getFilterCategory() == null) {
			createCheckedFilter();
			isFirstResponse = false;
		} else if (isFirstResponse) {
			filterCategory = new ArrayList<>();
			for (CategoryChecked categoryChecked: hotelFilterData.getFilterCategory()) {
				filterCategory.add(categoryChecked.copy());
			}
			isFirstResponse = false;
		} else {
			updateCheckedFilter();
		}

		if (isSubReset) {
			FilterSubCategoryFragment fragment = (FilterSubCategoryFragment)
					getSupportFragmentManager().findFragmentByTag(FilterSubCategoryFragment.class.getName());
			fragment.resetCheck();
			isSubReset = false;
		} else {
			// Shows the category fragment, or pops back to it, and refreshes its list.
			switchFragment(CATEGORY_FRAG, -1);
		}
		fullscreenVideoProgressRl.setVisibility(View.GONE);
	}

	@Override
	public void onProgress(int current, int total) {

	}

	@Override
	public void onFailure(int statusCode, int requestId, String requestTag, Exception exception) {
		// Clears isSubReset so a later reply does not touch the sub-category fragment, and hides
		// the overlay so the user can retry.
		if (requestId == RequestId.HOTEL_FILTER.getId()) {
			isSubReset = false;
			fullscreenVideoProgressRl.setVisibility(View.GONE);
			HIQUtil.showToast(FilterSortActivity.this, "Unable to update filters, please try again.", Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void setRadioButtons(RadioButton[] radioButtons) {
		this.radioButtons = radioButtons;
	}

	@Override
	public List<CategoryChecked> getFilterCategory() {
		return filterCategory;
	}


	/**
	 * One filter category row: display name, numeric id, summary subtitle and its sub-categories.
	 * Disabled when no sub-category has a positive total.
	 */
	class CategoryChecked {
		private String category_name;
		private int category_id;
		private String subtitle;
		private List<SubCategoryChecked> subCategoryCheckedList;
		private boolean isEnabled;

		CategoryChecked(String category_name, int category_id, String subtitle,
						List<SubCategoryChecked> subCategoryCheckedList, boolean isEnabled) {
			this.category_name = category_name;
			this.category_id = category_id;
			this.subtitle = subtitle;
			this.subCategoryCheckedList = subCategoryCheckedList;
			this.isEnabled = isEnabled;
		}

		/**
		 * Copies each sub-category too, so checking items on the copy leaves the original list
		 * unchanged.
		 */
		public CategoryChecked copy() {
			List<SubCategoryChecked> filterSub = new ArrayList<>();
			for (SubCategoryChecked sub: this.subCategoryCheckedList) {
				filterSub.add(sub.copy());
			}

			return new CategoryChecked(this.category_name, this.category_id, this.subtitle, filterSub, this.isEnabled);
		}

		String getCategory_name() {
			return category_name;
		}

		int getCategory_id() {
			return category_id;
		}

		public String getSubtitle() {
			return subtitle;
		}

		public void setSubtitle(String subtitle) {
			this.subtitle = subtitle;
		}

		List<SubCategoryChecked> getSubCategoryCheckedList() {
			return subCategoryCheckedList;
		}

		void setSubCategoryCheckedList(List<SubCategoryChecked> subCategoryCheckedList) {
			this.subCategoryCheckedList = subCategoryCheckedList;
		}

		public void setEnabled(boolean enabled) {
			isEnabled = enabled;
		}

		public boolean isEnabled() {
			return isEnabled;
		}
	}


	/**
	 * One selectable sub-category with its result count and checked flag.
	 */
	public static class SubCategoryChecked implements Comparable<SubCategoryChecked> {
		private int id, total;
		private String name;
		private boolean isChecked;

		SubCategoryChecked(int id, String name, int total, boolean isChecked) {
			this.id = id;
			this.name = name;
			this.total = total;
			this.isChecked = isChecked;
		}

		public SubCategoryChecked copy() {
			return new SubCategoryChecked(this.id, this.name, this.total, this.isChecked);
		}

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		/*
		* For star-ratings.
		*/
		@Override
		public int compareTo(@NonNull SubCategoryChecked anotherObj) {
			// Orders by name only, as strings: "3" comes before "4", but "10" comes before "9".
			// The repeated compare gives the same value, so equal names stay 0.
			int last = this.name.compareTo(anotherObj.getName());
			if (last == 0) {
				last = this.name.compareTo(anotherObj.getName());
			}

			return last;
		}

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public void setChecked(boolean checked) {
			isChecked = checked;
		}

		public boolean isChecked() {
			return isChecked;
		}
	}
}
