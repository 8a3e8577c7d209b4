/*
 * Inflates its layout into the drawer activity's content view, connects the menu button to the
 * drawer, and fills a ViewPager of package tabs bound to a TabLayout. A screen-load event records
 * where the user came from. Back closes an open drawer first.
 */
package com.mironex.holidays;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mironex.BaseDrawerActivity;
import com.mironex.HIQHomeScreen;
import com.mironex.R;
import com.mironex.adapter.PackagesFragmentAdapter;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;

import java.util.HashMap;

/**
 * Drawer screen "Packages": tabs International, Domestic and Themes, each a PackagesLandingFragment.
 * Extra "holidayFlow" ("international", "domestic", "themes") picks the first tab; "flow_checker"
 * names the entry point; with "deepLinkFlow" back leads to the home screen.
 */
public class DiscoverHolidaysActivity extends BaseDrawerActivity {

    private boolean isDeepLinking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated here before the findViewById calls below can find its
        // views.
        getLayoutInflater().inflate(R.layout.discover_holidays_screen, mContentView);
        setActivityContext(this);
        // Read once here; onBackPressed depends on it.
        isDeepLinking = getIntent().getBooleanExtra("deepLinkFlow", false);

        ((TextView) findViewById(R.id.dsh_title)).setText("Holidays");
        findViewById(R.id.dsh_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDrawer();
            }
        });

        ViewPager pager = (ViewPager) findViewById(R.id.dhs_pager);
        pager.setAdapter(new PackagesFragmentAdapter(this, getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.dhs_tabs)).setupWithViewPager(pager);
        String holidayFlow = getIntent().getStringExtra("holidayFlow");
        // "international", a missing extra or any other value leaves the first tab; the
        // literal-first equalsIgnoreCase also handles null.
        if ("domestic".equalsIgnoreCase(holidayFlow)) {
            pager.setCurrentItem(1);
        } else if ("themes".equalsIgnoreCase(holidayFlow)) {
            pager.setCurrentItem(2);
        }

        HashMap<String, Object> oMap = new HashMap<>();
        // A deep link overrides flow_checker, and the source is null when neither is given.
        oMap.put("Source", isDeepLinking ? "DeepLink" : getIntent().getStringExtra("flow_checker"));
        HIQWizRocketLayer.getInstance().pushEvents("Discover Holidays Screen Loaded", oMap);
        HIQUtil.sendScreenNameToGA("Discover Holidays Screen");
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes the drawer.
        if (isDrawerOpen()) {
            toggleDrawer();
            return;
        }
        if (isDeepLinking) {
            Intent home = new Intent(this, HIQHomeScreen.class);
            // CLEAR_TOP returns to an existing home screen in the task and closes the activities
            // above it.
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(home);
        }
        // The activity finishes in both cases, with its own exit animation.
        finish();
        overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
    }
}
