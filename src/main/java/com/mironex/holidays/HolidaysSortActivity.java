/*
 * Lets the user pick one of five package sort orders, marks the choice with a check drawable, and
 * returns it to the caller. The last applied choice is kept in the static CHECKED_SORT_TYPE (0
 * ranking, 1 price ascending, 2 price descending, 3 duration ascending, 4 duration descending), so
 * initViews can pre-check it when the screen reopens. Taps only move selectedSortByItem. onSubmit
 * maps the selection to a sort_by query fragment for the result intent, records it in
 * HIQPkgFilterData and stores its index, while onReset returns to ranking without storing
 * anything.
 */
package com.mironex.holidays;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.mironex.HotelBaseActivity;
import com.mironex.R;
import com.mironex.data.HIQPkgFilterData;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;

import java.util.HashMap;

public class HolidaysSortActivity extends HotelBaseActivity {
    private CheckedTextView HIQranking, priceLowToHigh, priceHighToLow,
            durationLowToHigh, durationHighToLow, selectedSortByItem;
    private TextView sort_desc_title, sort_desc, sort_desc_footer, reset, apply;
    /**
     * Set from selectedSortByItem on submit and compared against the option views to choose the
     * sort.
     */
    public static CheckedTextView mSelectedSortByItem = null;

    /**
     * Index of the last applied sort, from 0 to 4. It is written only by onSubmit.
     */
    public static int CHECKED_SORT_TYPE = 0;

    private View.OnClickListener sortByListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sort_holidays);
        initToolbar();
        setToolbarBgColorNC(HIQUtil.getPackageThemeColor());
        setToolbarTitleNC("Sort");
        setToolbarChanges();
        initViews();

        HIQUtil.sendScreenNameToGA("Sort Screen");
        HashMap<String, Object> props = new HashMap<String, Object>();
        props.put("source", "package");
        HIQWizRocketLayer.getInstance().pushEvents("Sort Screen Loaded", props);
    }

    private void initViews() {
        HIQranking = (CheckedTextView) findViewById(R.id.sortRank);
        priceLowToHigh = (CheckedTextView) findViewById(R.id.sortPriceLowToHigh);
        priceHighToLow = (CheckedTextView) findViewById(R.id.sortPriceHighToLow);
        durationLowToHigh = (CheckedTextView) findViewById(R.id.sortDurationLowToHigh);
        durationHighToLow = (CheckedTextView) findViewById(R.id.sortDurationHighToLow);
        sort_desc_title = (TextView) findViewById(R.id.sort_desc_title);
        sort_desc = (TextView) findViewById(R.id.sort_desc);
        sort_desc_footer = (TextView) findViewById(R.id.sort_desc_footer);
        reset = (TextView) findViewById(R.id.reset);
        apply = (TextView) findViewById(R.id.apply);

        HIQUtil.changeFontFace(HIQranking, HolidaysSortActivity.this);
        HIQUtil.changeFontFace(priceLowToHigh, this);
        HIQUtil.changeFontFace(priceHighToLow, this);
        HIQUtil.changeFontFace(durationLowToHigh, this);
        HIQUtil.changeFontFace(durationHighToLow, this);
        HIQUtil.changeFontFaceBold(sort_desc_title);
        HIQUtil.changeFontFace(sort_desc, this);
        HIQUtil.changeFontFaceBold(sort_desc_footer);
        HIQUtil.changeFontFace(reset, this);
        HIQUtil.changeFontFace(apply, this);

        // Clears every option first so that only the remembered one shows a check. A value outside
        // 0 to 4 leaves nothing checked and selectedSortByItem null.
        unCheckAllSortByItem();
         /*
         * User will see checkbox against selected value in last time
		 */

        if (CHECKED_SORT_TYPE == 0) {
            selectedSortByItem = HIQranking;
            setCheckedView(HIQranking);
        } else if (CHECKED_SORT_TYPE == 1) {
            selectedSortByItem = priceLowToHigh;
            setCheckedView(priceLowToHigh);
        } else if (CHECKED_SORT_TYPE == 2) {
            selectedSortByItem = priceHighToLow;
            setCheckedView(priceHighToLow);
        } else if (CHECKED_SORT_TYPE == 3) {
            selectedSortByItem = durationLowToHigh;
            setCheckedView(durationLowToHigh);
        } else if (CHECKED_SORT_TYPE == 4) {
            selectedSortByItem = durationHighToLow;
            setCheckedView(durationHighToLow);
        }
        sortByListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckedTextView chktv = (CheckedTextView) v;
                // Tapping the option that is already selected changes nothing.
                if (chktv != selectedSortByItem) {
                    unCheckAllSortByItem();
                    setCheckedView(chktv);
                    selectedSortByItem = chktv;
                }
            }
        };
        HIQranking.setOnClickListener(sortByListener);
        priceLowToHigh.setOnClickListener(sortByListener);
        priceHighToLow.setOnClickListener(sortByListener);
        durationLowToHigh.setOnClickListener(sortByListener);
        durationHighToLow.setOnClickListener(sortByListener);
        apply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onSubmit();


            }
        });

        reset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onReset();

            }
        });

    }

    public void onSubmit() {
        String sortUrl = "";

        // get the sorting values

        mSelectedSortByItem = selectedSortByItem;
        // Each option sets the URL fragment, a label in HIQPkgFilterData and its index. For
        // example, price low to high gives "&sort_by=price_asc", the label "LowToHigh" and type 1.
        // If nothing is selected, sortUrl stays empty.
        if (mSelectedSortByItem == HIQranking) {
            sortUrl = "&sort_by=default";
            HIQPkgFilterData.getInstance().setSortBy("&sort_by=default");
            CHECKED_SORT_TYPE = 0;
        } else if (mSelectedSortByItem == priceLowToHigh) {
            sortUrl = "&sort_by=price_asc";
            HIQPkgFilterData.getInstance().setSortBy("LowToHigh");
            CHECKED_SORT_TYPE = 1;
        } else if (mSelectedSortByItem == priceHighToLow) {
            sortUrl = "&sort_by=price_dsc";
            HIQPkgFilterData.getInstance().setSortBy("HighToLow");
            CHECKED_SORT_TYPE = 2;
        } else if (mSelectedSortByItem == durationLowToHigh) {
            sortUrl = "&sort_by=duration_asc";
            HIQPkgFilterData.getInstance().setSortBy("DurLowToHigh");
            CHECKED_SORT_TYPE = 3;
        } else if (mSelectedSortByItem == durationHighToLow) {
            sortUrl = "&sort_by=duration_dsc";
            HIQPkgFilterData.getInstance().setSortBy("DurHighToLow");
            CHECKED_SORT_TYPE = 4;
        }
        // Marked as changed on every apply, even when the same sort is chosen again.
        HIQPkgFilterData.getInstance().setM_bSortChanged(true);
        Intent data = new Intent();
        data.putExtra("sortValue", sortUrl);
        setResult(RESULT_OK, data);

        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Only moves the check back to ranking. CHECKED_SORT_TYPE and the result are untouched until
     * apply.
     */
    public void onReset() {

        selectedSortByItem = null;
        unCheckAllSortByItem();
        selectedSortByItem = HIQranking;
        setCheckedView(HIQranking);

    }

    private void unCheckAllSortByItem() {
        HIQranking.setChecked(false);
        priceLowToHigh.setChecked(false);
        priceHighToLow.setChecked(false);
        durationLowToHigh.setChecked(false);
        durationHighToLow.setChecked(false);

        // The check drawable is removed as well, because setCheckedView shows the mark by adding
        // that drawable.
        HIQranking.setCheckMarkDrawable(null);
        priceLowToHigh.setCheckMarkDrawable(null);
        priceHighToLow.setCheckMarkDrawable(null);
        durationLowToHigh.setCheckMarkDrawable(null);
        durationHighToLow.setCheckMarkDrawable(null);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
    }

    /**
     * Also writes the option's visible text to HIQPkgFilterData as the sort type right away. This
     * happens on the initial pre-check, on every tap and on reset, not only on apply.
     */
    private void setCheckedView(CheckedTextView v) {
        v.setChecked(true);
        v.setCheckMarkDrawable(getResources().getDrawable(
                R.drawable.ic_pkg_selected));

        HIQPkgFilterData.getInstance().setSortType(v.getText().toString());
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response,
                          Object object, View view) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button behaves like back, finishing without setting a result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
