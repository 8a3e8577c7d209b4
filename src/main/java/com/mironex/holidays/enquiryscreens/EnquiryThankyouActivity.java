/*
 * Shows the thank-you screen after an enquiry. Its button opens the destination overview when a
 * destination_id extra is present, and otherwise sends the user home. Back and the toolbar's up
 * arrow both go to a fresh home screen.
 */
package com.mironex.holidays.enquiryscreens;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.mironex.DestinationOverviewNew;
import com.mironex.HIQHomeScreen;
import com.mironex.HotelBaseActivity;
import com.mironex.R;

public class EnquiryThankyouActivity extends HotelBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_thankyou);
        initToolbar();
        initViews();

    }


    @Override
    public void initToolbar(){
        mToolbar = (Toolbar) findViewById(R.id.layout_toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.progresspurple));
            setToolbarTitle("Thank you for request!");
        }
    }

    private void initViews() {
        TextView exploreNowBtn = (TextView) findViewById(R.id.explore_now_btn);
        String dest_name = "";
        // The name is used only when the extra is present, not null, and not the text "null" in
        // any case; otherwise the button reads "EXPLORE  NOW >".
        if (getIntent().hasExtra("dest_name") && getIntent().getStringExtra("dest_name") != null && !getIntent().getStringExtra("dest_name").equalsIgnoreCase("null")) {
            dest_name = getIntent().getStringExtra("dest_name");
        }
        // For example, "Bali" gives "EXPLORE BALI NOW >".
        dest_name = ("Explore " + dest_name + " Now >").toUpperCase();
        exploreNowBtn.setText(dest_name);
        exploreNowBtn.setOnClickListener(this);

        // These three views share the listener, but onClick's switch handles only the explore
        // button, so their clicks reach only super.onClick().
        findViewById(R.id.tv_thank_besttravel).setOnClickListener(this);
        findViewById(R.id.tv_thank_customize).setOnClickListener(this);
        findViewById(R.id.tv_thank_holiday).setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    @Override
    public void onBackPressed() {
        // Back does not call super: it starts the home screen with NEW_TASK and CLEAR_TASK, which
        // removes this screen and everything under it from the task.
        Intent oIntenthome = new Intent(EnquiryThankyouActivity.this, HIQHomeScreen.class);
        oIntenthome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(oIntenthome);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.explore_now_btn:
                if (getIntent().hasExtra("destination_id") && getIntent().getStringExtra("destination_id") != null) {
                    Intent intent = new Intent(EnquiryThankyouActivity.this, DestinationOverviewNew.class);
                    intent.putExtra("destination_id", getIntent().getStringExtra("destination_id"));
                    intent.putExtra("flow=", "Lead Form Thankyou Screen");
                    // Finishing first keeps this screen out of the back stack behind the overview.
                    finish();
                    startActivity(intent);
                } else {
                    // Without a destination id, the button behaves like back and goes home.
                    onBackPressed();
                }
                break;
        }
    }
}
