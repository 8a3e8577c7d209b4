/*
 * Builds a fixed list of twelve "Mon - Year" rows, starting with the current month and going back
 * month by month into the previous year, and shows it as a single-choice list. Tapping a row
 * writes the choice into the public static fields selected_month_year and modified_month_year, so
 * it can be read after this screen closes. Tapping the same row again clears both fields. The
 * static viewTag keeps the checked position between launches. The "isHolidays" extra only switches
 * the theme colours and the tick drawable. Done, back and the toolbar home button all just finish
 * with the same animation.
 */
package com.mironex;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.mironex.util.HIQUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class ReviewTimeScreen extends HotelBaseActivity {

    /**
     * Indexed by Calendar.MONTH, so index 0 is "Jan" and index 11 is "Dec"; the abbreviations must
     * match the cases in monthNumber.
     */
    public static final String month_Arr_assce[] = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * Text of the tapped row, for example "Jun - 2016", or "" once the row is tapped again;
     * onCreate also treats a value of "Select" as no selection.
     */
    public static String selected_month_year = "";
    /**
     * The same choice as year-month with a "00" day part; "Jun - 2016" becomes "2016-06-00".
     */
    public static String modified_month_year = "";
    private TextView done;
    private ListView timeList;
    private final int listSize = 12;
    private TextAdapter txtAdapter;
    /**
     * Months of the previous year from December backwards, used to top the list up to twelve
     * entries.
     */
    private String[] month_Arr_desce = {"Dec", "Nov", "Oct", "Sep", "Aug", "Jul", "Jun",
            "May", "Apr", "Mar", "Feb", "Jan"};
    private ArrayList<String> monthList = new ArrayList<String>();
    private boolean isHolidays = false;

    /**
     * Position of the checked row, or -1 for none; it is static, so the tick survives a new
     * instance of this screen.
     */
    static int viewTag = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_time);
        initToolbar();
        timeList = (ListView) findViewById(R.id.month_year_list);
        done = (TextView) findViewById(R.id.done);
        // A selection text of "Select" means nothing is chosen, so the remembered tick is dropped;
        // any other value keeps the previous position checked.
        if (null != selected_month_year && selected_month_year.equalsIgnoreCase("Select"))
            viewTag = -1;

        if (getIntent().hasExtra("isHolidays")) {
            isHolidays = getIntent().getBooleanExtra("isHolidays", false);
        }

        if (isHolidays) {
            done.setBackgroundColor(getResources().getColor(R.color.package_theme));
            setToolbarBgColorNC(getResources().getColor(R.color.package_theme));
            setStatusBarColor(getResources().getColor(R.color.dark_green));
        } else {
            setToolbarBgColorNC(HIQUtil.getHotelThemeColor());
            setStatusBarColor(getResources().getColor(R.color.dark_purple));
        }

        HIQUtil.changeFontFace(done, this);
        setToolbarTitleNC(getString(R.string.month_year_of_stay));
        setToolbarChanges();

//        Current MOnth and Year

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);

        // Position 0 is always the current month, so the row positions always mean "months ago"
        // relative to today.
        monthList.add(0, month_Arr_assce[month] + " - " + year);

        // Adds the earlier months of the current year, newest first; when the current month is
        // January (index 0), this loop adds nothing.
        for (int i = (month - 1); i >= 0; i--) {
            if (monthList.size() != 12) {
                monthList.add(month_Arr_assce[i] + " - " + year);
            }
        }
        // Fills the rest from the previous year, starting at December; with the current month at
        // index 2 (Mar), three rows exist, so nine are added, from "Dec" down to "Apr" of year -
        // 1.
        if (monthList.size() != 12) {
            int remainMonth = 12 - monthList.size();
            for (int i = 0; i < remainMonth; i++) {
                monthList.add(month_Arr_desce[i] + " - " + (year - 1));
            }
        }

        txtAdapter = new TextAdapter(this);
        timeList.setAdapter(txtAdapter);

        timeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {

                selected_month_year = monthList.get(position);
                // Splitting on " - " gives the month abbreviation at [0] and the year at [1],
                // matching the format built in onCreate.
                String dates[] = selected_month_year.split(" - "); //Jun - 2016
                modified_month_year = dates[1] + "-" + monthNumber(dates[0]) + "-" + "00";

                // The tag is the row position that getView stores on each recycled view, so it
                // equals position here.
                int tag = Integer.parseInt(String.valueOf(v.getTag()));
                // The strings are filled before this check, so a second tap on the checked row has
                // to blank them again as well as clearing the tick.
                if (viewTag == tag) {
                    viewTag = -1;
                    selected_month_year = "";
                    modified_month_year = "";
                } else
                    viewTag = tag;
                txtAdapter.notifyDataSetChanged();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Back clears only the tick position; the static selection strings keep whatever was last
        // tapped.
        viewTag = -1;
        finish();
        overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
    }

    /**
     * Maps a three-letter English abbreviation to a two-digit month, e.g. "Jun" to "06"; the match
     * is case-sensitive, and any other text returns "0".
     */
    private String monthNumber(String month) {
        String monthNo = "0";
        switch (month) {
            case "Jan":
                monthNo = "01";
                break;
            case "Feb":
                monthNo = "02";
                break;
            case "Mar":
                monthNo = "03";
                break;
            case "Apr":
                monthNo = "04";
                break;
            case "May":
                monthNo = "05";
                break;
            case "Jun":
                monthNo = "06";
                break;
            case "Jul":
                monthNo = "07";
                break;
            case "Aug":
                monthNo = "08";
                break;
            case "Sep":
                monthNo = "09";
                break;
            case "Oct":
                monthNo = "10";
                break;
            case "Nov":
                monthNo = "11";
                break;
            case "Dec":
                monthNo = "12";
                break;
        }
        return monthNo;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads monthList, viewTag and isHolidays straight from the enclosing activity; getItem and
     * getItemId are placeholders because the click handler indexes monthList by position itself.
     */
    public class TextAdapter extends BaseAdapter {
        LayoutInflater inflater;
        Context mContext;

        public TextAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            mContext = context;
        }

        @Override
        public int getCount() {
            return monthList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextHolder holder = null;

            // The holder is kept under a keyed tag so that the plain tag stays free for the row
            // position set below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.review_time_item, parent, false);
                holder = new TextHolder();
                holder.checkedText = (CheckedTextView) convertView.findViewById(R.id.review_time_text);
                HIQUtil.changeFontFace(holder.checkedText, mContext);
                convertView.setTag(R.id.review_time_text, holder);
            } else {
                holder = (TextHolder) convertView.getTag(R.id.review_time_text);
            }

            // Set on every bind, because a recycled view may now show a different position.
            convertView.setTag(position);

            holder.checkedText.setText(monthList.get(position));

            // Every row is explicitly checked or unchecked here, so a recycled view never carries
            // over a stale tick from another position.
            if (viewTag == position) {
                holder.checkedText.setChecked(true);
                if(isHolidays)
                    holder.checkedText.setCheckMarkDrawable(getResources().getDrawable(R.drawable.ic_holiday_tick));
                else
                    holder.checkedText.setCheckMarkDrawable(getResources().getDrawable(R.drawable.checkmark_img));
            } else {
                holder.checkedText.setChecked(false);
                holder.checkedText.setCheckMarkDrawable(null);
            }

            return convertView;
        }

        public class TextHolder {
            private CheckedTextView checkedText;
        }

    }

}
