/* Stand-in for the referral SDK's UI package (not available here): the refer-and-earn screen the
 * app opens with the campaign details and followers as extras. */
package com.cyveria.appviralityui.activities;

import android.app.Activity;

public class GrowthHackActivity extends Activity {
}
