/* Stand-in for the referral SDK's UI package (not available here): the referral welcome screen.
 * registerApp keeps the app's AppInterface; the screen tells the app it was shown through it. */
package com.cyveria.appviralityui.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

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
        if (sAppInterface != null) {
            sAppInterface.SendEvents("Referral Landing Page Loaded", "Welcome", "");
        }
    }
}
