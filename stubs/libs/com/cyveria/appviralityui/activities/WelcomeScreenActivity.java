/* Stand-in for the referral SDK's UI package (not available here): the referral welcome screen.
 * registerApp keeps the app's AppInterface; the screen shows the welcome message of the
 * "referrer_details" extra and a mobile number field (filled by GetMobileIfExists) whose "Claim"
 * button hands the number to ClaimButton and closes the screen. */
package com.cyveria.appviralityui.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeScreenActivity extends Activity {

    /** What the referral screens ask of the app. */
    public interface AppInterface {
        void ClaimButton(String mobile);

        void SendEvents(String eventName, String attr1, String attr2);

        String GetMobileIfExists();

        void setImageToView(String url, ImageView imageView);
    }

    private static AppInterface sAppInterface;

    public static void registerApp(Context context) {
        if (context instanceof AppInterface) {
            sAppInterface = (AppInterface) context;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView welcome = new TextView(this);
        try {
            welcome.setText(new JSONObject(getIntent().getStringExtra("referrer_details")).optString("welcomeMessage"));
        } catch (JSONException | NullPointerException e) {
            welcome.setText("Welcome");
        }
        final EditText mobile = new EditText(this);
        mobile.setHint("Mobile number");
        mobile.setInputType(InputType.TYPE_CLASS_PHONE);
        mobile.setTag("mobile");
        Button claim = new Button(this);
        claim.setText("Claim");
        claim.setTag("claim");
        claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sAppInterface != null) {
                    sAppInterface.ClaimButton(mobile.getText().toString());
                }
                setResult(RESULT_OK);
                finish();
            }
        });
        layout.addView(welcome);
        layout.addView(mobile);
        layout.addView(claim);
        setContentView(layout);
        if (sAppInterface != null) {
            mobile.setText(sAppInterface.GetMobileIfExists());
            sAppInterface.SendEvents("Referral Landing Page Loaded", "Welcome", "");
        }
    }
}
