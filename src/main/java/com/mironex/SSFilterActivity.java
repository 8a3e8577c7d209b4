/*
 * Runs a sightseeing filter screen with three groups: attraction-type chips built from the
 * "attraction_types_details" parcelable list, four best-time options and four length-of-visit
 * options. Saved choices live in the HIQSSFilterData singleton. When its m_FilterAdded flag is
 * set, the screen reopens with those choices shown. Apply either writes the current choices into
 * the singleton or, if reset was the last action, clears it, then finishes with RESULT_OK. Reset
 * only changes the views and local state, so backing out discards it. The isResetClicked flag
 * decides which path apply takes and is cleared by any later toggle.
 */
package com.mironex;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mironex.data.HIQSSFilterData;
import com.mironex.manager.bean.sightseeing.SightSeeingType;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;

import java.util.ArrayList;
import java.util.HashMap;

public class SSFilterActivity extends HotelBaseActivity implements OnClickListener {
    
	private LinearLayout llayout;
	private TextView reset, apply, _tv,ssTypeHeaderText,ssTimeToVisit,tvVisitTime;
	
	private LinearLayout ll_SSType;
	private CheckedTextView tvSunrise,tvDaytime,tvSunset,tvNighttime,tvBelowOnehr,tvOneToTwo,tvOneTwoTOThree,tvMoreThan3hr;
	/**
	 * The list order here and in ssBestTime sets the order of the tag strings written to the
	 * singleton on apply.
	 */
	private ArrayList<CheckedTextView> ssLengthVist = new ArrayList<>();
	private ArrayList<CheckedTextView> ssBestTime = new ArrayList<>();

	/**
	 * Ids of the attraction types switched on in this session, seeded from the singleton, and the
	 * only source for the type filter on apply.
	 */
	private ArrayList<String> arrClickedSSTypes = new ArrayList<>();
	private int deviceWidth;
	private ArrayList<SightSeeingType> ssTypeList = new ArrayList<>();
	private ArrayList<Parcelable> ssParcelableObjList;
	private int textTotalSize =0;
    /**
     * True from a reset until the next toggle; while true, apply clears all stored filters instead
     * of saving the views' state.
     */
    private boolean isResetClicked = false;
    private HIQSSFilterData m_SSFilterData;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ss_filter_layout);

		ssBestTime = new ArrayList<>();
		ssLengthVist = new ArrayList<>();

		initToolbar();
        // initView has to run first, because it assigns m_SSFilterData and arrClickedSSTypes,
        // which createAttractionTypeViews (called from loadAttractionTypes) reads.
        initView();
		loadAttractionTypes();
		setToolbarTitleNC("Filter");
		apply.setBackgroundColor(getResources().getColor(R.color.sightseeing_theme_color));
		setToolbarBgColorNC(getResources().getColor(R.color.sightseeing_theme_color));
		setToolbarChanges();
		HIQUtil.sendScreenNameToGA("Filter Screen");
    }

    private void initView() {
        ll_SSType = (LinearLayout) findViewById(R.id.ll_ssType);
        apply = (TextView) findViewById(R.id.apply);
		reset = (TextView) findViewById(R.id.reset);
		ssTypeHeaderText=(TextView)findViewById(R.id.ssType);
		ssTimeToVisit=(TextView)findViewById(R.id.ssTimeToVisit);
		tvVisitTime=(TextView)findViewById(R.id.tvVisitTime);
		tvSunrise = (CheckedTextView) findViewById(R.id.tvSunrise);
		tvDaytime = (CheckedTextView) findViewById(R.id.tvDaytime);
		tvSunset = (CheckedTextView) findViewById(R.id.tvSunset);
		tvNighttime = (CheckedTextView) findViewById(R.id.tvNighttime);
		tvBelowOnehr = (CheckedTextView) findViewById(R.id.tvBelowOnehr);
		tvOneToTwo = (CheckedTextView) findViewById(R.id.tvOneToTwo);
		tvOneTwoTOThree = (CheckedTextView) findViewById(R.id.tvOneTwoTOThree);
		tvMoreThan3hr = (CheckedTextView) findViewById(R.id.tvMoreThan3hr);

		apply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onSubmit();
				// finish() inside onSubmit does not stop this handler, so the flag is set after
				// every apply, including one that cleared all filters.
				m_SSFilterData.m_FilterAdded = true;
			}
		});

		reset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onReset();
			}
		});

		tvSunrise.setOnClickListener(this);
		tvDaytime.setOnClickListener(this);
		tvSunset.setOnClickListener(this);
		tvNighttime.setOnClickListener(this);
		tvBelowOnehr.setOnClickListener(this);
		tvOneToTwo.setOnClickListener(this);
		tvOneTwoTOThree.setOnClickListener(this);
		tvMoreThan3hr.setOnClickListener(this);

		ssBestTime.add(tvSunrise);
		ssBestTime.add(tvDaytime);
		ssBestTime.add(tvSunset);
		ssBestTime.add(tvNighttime);

		ssLengthVist.add(tvBelowOnehr);
		ssLengthVist.add(tvOneToTwo);
		ssLengthVist.add(tvOneTwoTOThree);
		ssLengthVist.add(tvMoreThan3hr);

        m_SSFilterData =  HIQSSFilterData.getInstance();
        if(m_SSFilterData.m_FilterAdded){
			// A separate list, so toggling chips does not change the stored data until apply
			// writes a new copy.
			arrClickedSSTypes = new ArrayList<>(m_SSFilterData.getSSTypeData());
			for(int i=0; i<ssBestTime.size(); i++){
				for(int j=0; j<m_SSFilterData.getBestTimeData().size(); j++){
					// Each option view's tag string is its filter key, compared case-insensitively
					// with the saved keys; a match restores both the checked state and the tick
					// drawable.
					if(((String) ssBestTime.get(i).getTag()).equalsIgnoreCase(m_SSFilterData.getBestTimeData().get(j))) {
						CheckedTextView chktv = ssBestTime.get(i);
						chktv.setChecked(true);
						chktv.setCheckMarkDrawable(getResources().getDrawable(R.drawable.checkmark_img));
					}
				}
			}
			for(int i=0; i<ssLengthVist.size(); i++){
				for(int j=0; j<m_SSFilterData.getLengthOfVisitData().size(); j++){
					if(((String) ssLengthVist.get(i).getTag()).equalsIgnoreCase(m_SSFilterData.getLengthOfVisitData().get(j))) {
						CheckedTextView chktv = ssLengthVist.get(i);
						chktv.setChecked(true);
						chktv.setCheckMarkDrawable(getResources().getDrawable(R.drawable.checkmark_img));
					}
				}
			}
		}
		else{
		 arrClickedSSTypes= new ArrayList<>();		 
	}
		
    HIQUtil.changeFontFace(tvSunrise,this);
    HIQUtil.changeFontFace(tvDaytime,this);
    HIQUtil.changeFontFace(tvSunset,this);
    HIQUtil.changeFontFace(tvNighttime,this);
    HIQUtil.changeFontFace(tvBelowOnehr,this);
    HIQUtil.changeFontFace(tvOneToTwo,this);
    HIQUtil.changeFontFace(tvOneTwoTOThree,this);
    HIQUtil.changeFontFace(tvMoreThan3hr,this);
    HIQUtil.changeFontFace(ssTypeHeaderText,this);
    HIQUtil.changeFontFace(ssTimeToVisit,this);
    HIQUtil.changeFontFace(tvVisitTime,this);
 }
    
	@SuppressWarnings({ "deprecation"})
	private void onSubmit() {
        // Reset was the last action, so the stored filters are wiped and the views are set to the
        // unselected state again.
        if(isResetClicked){
            m_SSFilterData.ClearAll();
            arrClickedSSTypes.clear();
            createAttractionTypeViews();
            resetCheckedTextView();
            }
        else{
        // Otherwise each group's current state replaces what the singleton held.
        PopulateBestTime();
        PopulateLengthOfVisit();
        PopulateSSTypes();}
		// The result carries no extras; the caller only learns that filters may have changed and
		// must read the singleton.
		Intent data = new Intent();
		setResult(RESULT_OK, data);
		finish();
		overridePendingTransition(R.anim.open_scale, R.anim.close_translate);

	}

	/**
	 * Touches only local state and views, so leaving by back afterwards keeps the previously
	 * applied filters.
	 */
	private void onReset(){
        isResetClicked = true;
        arrClickedSSTypes.clear();
        createAttractionTypeViews();
		resetCheckedTextView();
	}

	private void loadAttractionTypes(){
		ssParcelableObjList = getIntent().getParcelableArrayListExtra("attraction_types_details");
        // A missing extra or an empty list hides the whole attraction-type section; the analytics
        // event is pushed whenever the extra is present, even if it is empty.
        if (ssParcelableObjList == null) {
            ll_SSType.setVisibility(View.GONE);
            ssTypeHeaderText.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < ssParcelableObjList.size(); i++) {
                ssTypeList.add((SightSeeingType) ssParcelableObjList.get(i));
            }
            if (ssTypeList.size() == 0) {
                ll_SSType.setVisibility(View.GONE);
                ssTypeHeaderText.setVisibility(View.GONE);
            } else {
                ll_SSType.setVisibility(View.VISIBLE);
                ssTypeHeaderText.setVisibility(View.VISIBLE);
                createAttractionTypeViews();
            }
			HashMap<String, Object> filter = new HashMap<>();
			filter.put("source","sightseeing");
			HIQWizRocketLayer.getInstance().pushEvents("Filter Screen Loaded",filter);
        }

    }

	/**
	 * Each view is first forced to checked, and the toggle then flips it, so all eight end up
	 * unchecked with no tick drawable.
	 */
	private void resetCheckedTextView(){
		tvSunrise.setChecked(true);
		tvDaytime.setChecked(true);
		tvSunset.setChecked(true);
		tvNighttime.setChecked(true);
		tvBelowOnehr.setChecked(true);
		tvOneToTwo.setChecked(true);
		tvOneTwoTOThree.setChecked(true);
		tvMoreThan3hr.setChecked(true);
		setCheckedTextView(tvSunrise);
		setCheckedTextView(tvDaytime);
		setCheckedTextView(tvSunset);
		setCheckedTextView(tvNighttime);
		setCheckedTextView(tvBelowOnehr);
		setCheckedTextView(tvOneToTwo);
		setCheckedTextView(tvOneTwoTOThree);
		setCheckedTextView(tvMoreThan3hr);
}
    /**
     * Lays the chips out like wrapped text: each horizontal LinearLayout is one row, and a new row
     * starts when the estimated width would reach the screen width.
     */
    private void createAttractionTypeViews() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        deviceWidth = size.x;
        // Earlier rows are removed, so a rebuild after reset does not duplicate chips.
        if(ll_SSType.getChildCount() > 0)
			ll_SSType.removeAllViews();
        llayout = new LinearLayout(this);
        textTotalSize = 0;
        for (int i = 0; i < ssTypeList.size(); i++) {
            _tv = new TextView(this);
            _tv.setText(ssTypeList.get(i).getDisplayName() + " (" + ssTypeList.get(i).getAttractionsCount() + ")");
            _tv.setSingleLine(true);
            // A chip is highlighted from the singleton's saved ids, not from arrClickedSSTypes;
            // the loop breaks on a match, so any match leaves the blue style in place, while
            // during reset every chip is drawn gray.
            if(!isResetClicked && m_SSFilterData.getSSTypeData().size() > 0) {
				for(int j=0; j<m_SSFilterData.getSSTypeData().size(); j++){
					if(ssTypeList.get(i).getId().equalsIgnoreCase(m_SSFilterData.getSSTypeData().get(j))) {
						_tv.setBackgroundResource(R.drawable.ss_blue_box);
						_tv.setTextColor(getResources().getColor(R.color.white));
						_tv.setTextAppearance(this,R.style.Text15);
						break;
					}
					else {
						_tv.setBackgroundResource(R.drawable.gray_stroke_box);
						_tv.setTextColor(getResources().getColor(R.color.custom_black));
						_tv.setTextAppearance(this,R.style.Text15Black);
					}

				}
			}
			else
					_tv.setBackgroundResource(R.drawable.gray_stroke_box);

			_tv.setPadding(20, 20, 20, 20);
            // The view id is the attraction id parsed as an int, so ids must be numeric strings;
            // the click handler finds the chip again through this id, and the tag keeps its index
            // in ssTypeList.
            _tv.setId(Integer.parseInt(ssTypeList.get(i).getId()));
            _tv.setTag(i);
            HIQUtil.changeFontFace(_tv,this);
            _tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any chip tap cancels a pending reset, so the next apply saves the selection.
                    isResetClicked = false;
                    TextView dummyTextView = (TextView) findViewById(v.getId());
                    String currentId = (ssTypeList.get((Integer)v.getTag())).getId();
					if(!arrClickedSSTypes.contains(currentId)) {
						dummyTextView.setBackgroundResource(R.drawable.ss_blue_box);
						dummyTextView.setTextAppearance(SSFilterActivity.this,R.style.Text15);
						arrClickedSSTypes.add(currentId);
					}
					else {
						dummyTextView.setBackgroundResource(R.drawable.gray_stroke_box);
						dummyTextView.setTextAppearance(SSFilterActivity.this,R.style.Text15Black);
						// Removes by String value, not by index, so the id itself is dropped from
						// the list.
						arrClickedSSTypes.remove(ssTypeList.get((Integer)v.getTag()).getId());
					}

					// Padding is set again because changing the background drawable can replace
					// the view's padding.
					dummyTextView.setPadding(20, 20, 20, 20);
					HIQUtil.changeFontFace(dummyTextView,SSFilterActivity.this);
				}
            });

            //Define layout parameters to set margin for each view
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llp.setMargins(10, 7, 10, 7);
            _tv.setLayoutParams(llp);

            Rect bounds = new Rect();
            //Measure the text width to decide when to start a new row
            Paint textPaint = _tv.getPaint();
            // Only the display name is measured, so the " (count)" suffix and the margins are left
            // out of the estimate, beyond the fixed allowance added below.
            textPaint.getTextBounds(ssTypeList.get(i).getDisplayName(), 0, ssTypeList.get(i).getDisplayName().length(), bounds);
            int textWidth = bounds.width();
            // Each chip adds its text width plus 40 of padding plus 100; on a 1080-wide screen,
            // three 300-wide names give 440, 880, then 1320, so the third chip starts a new row.
            textTotalSize = (textTotalSize + textWidth) + _tv.getPaddingLeft() + _tv.getPaddingRight() + 100;
			// The filled row is committed, and the total restarts from this chip alone, which
			// becomes the first child of the new row.
			if (textTotalSize >= deviceWidth) {
				ll_SSType.addView(llayout);
				llayout = new LinearLayout(this);
				llayout.addView(_tv);
				textTotalSize = (_tv.getPaddingLeft() + textWidth + _tv.getPaddingRight() + 100);
			} else
				llayout.addView(_tv);
         }
        // The last row is added even if it holds one chip, or none when ssTypeList is empty.
        ll_SSType.addView(llayout);
    }

	@Override
	public void onSuccess(int RequestId, String requestPath,String response, Object parsedObject, View v) {
		
	}

	@Override
	public void onClick(View v) {
		// Clearing the flag here means a reset followed by any checkbox change makes apply save
		// the visible state.
		isResetClicked = false;
		CheckedTextView chk = (CheckedTextView)v;
		switch (v.getId()) {
		
		case R.id.tvSunrise:
				setCheckedTextView(chk);
				break;
			case R.id.tvDaytime:
				setCheckedTextView(chk);
				break;
			case R.id.tvSunset:
			setCheckedTextView(chk);
			break;
			case R.id.tvNighttime:
					setCheckedTextView(chk);
					break;
			case R.id.tvBelowOnehr:
						setCheckedTextView(chk);
						break;
			case R.id.tvOneToTwo:
							setCheckedTextView(chk);
							break;
			case R.id.tvOneTwoTOThree:
								setCheckedTextView(chk);
								break;
			case R.id.tvMoreThan3hr:
									setCheckedTextView(chk);
									break;
			default:
				break;

		}

	}
    
	/**
	 * Collects the tag strings of the checked best-time views; an empty list is stored when none
	 * are checked.
	 */
	private void PopulateBestTime() {
		ArrayList<String> arrBestTime = new ArrayList<>();
		for (int i = 0; i < ssBestTime.size(); i++) {
			if (ssBestTime.get(i).isChecked()) {
				arrBestTime.add(String.valueOf(ssBestTime.get(i).getTag()));
			}
		}
        m_SSFilterData.addBestTimeData(arrBestTime);
	}

	private void PopulateLengthOfVisit() {
		ArrayList<String> arrLengthOfVisit= new ArrayList<>();
		for (int i = 0; i < ssLengthVist.size(); i++) {
			if (ssLengthVist.get(i).isChecked()) {
				arrLengthOfVisit.add(String.valueOf(ssLengthVist.get(i).getTag()));
			}

		}
        m_SSFilterData.addLengthOfVisitData(arrLengthOfVisit);
	}

	/**
	 * Hands the singleton a new list, so later changes to arrClickedSSTypes on this screen do not
	 * alter the saved data.
	 */
	private void PopulateSSTypes() {
		ArrayList<String> arrSSTypes = new ArrayList<>();
		for (int i = 0; i < arrClickedSSTypes.size(); i++) {
			arrSSTypes.add(arrClickedSSTypes.get(i));
		}
        m_SSFilterData.addSSTypeData(arrSSTypes);
	}
	
	
	/*
	 * set drawable accordingly Check or uncheck
	 */
	private void setCheckedTextView(CheckedTextView chk) {
		// The checked state and the tick drawable always change together, because the restore
		// loops and getView-style checks rely on isChecked matching what is shown.
		if (chk.isChecked()) {
			chk.setChecked(false);
			chk.setCheckMarkDrawable(null);
		}
		else {
			chk.setChecked(true);
			chk.setCheckMarkDrawable(getResources().getDrawable(R.drawable.checkmark_img));
		}
	}
	
	@Override
	public void onBackPressed() {
		// No setResult call is made, so the caller gets the default RESULT_CANCELED and the
		// singleton is unchanged.
		finish();
		overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
