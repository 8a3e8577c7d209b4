/*
 * Listens for incoming SMS while Singleton's m_bStartVerifying flag is set and pulls the
 * verification code out of the first matching message. It then clears the flag and hands the code
 * to the app through a local "sms-recieved" broadcast with the extra "code".
 */
package com.mironex.holidays;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import com.mironex.data.Singleton;

public class IncomingSms extends BroadcastReceiver {

    // Get the object of SmsManager
    final SmsManager sms = SmsManager.getDefault();

    public void onReceive(Context context, Intent intent) {
        if (Singleton.getInstance().m_bStartVerifying) {
            // Retrieves a map of extended data from the intent.
            final Bundle bundle = intent.getExtras();
            String code = "";

            if (bundle != null) {

                // Each element is the raw PDU of one received message part.
                final Object[] pdusObj = (Object[]) bundle.get("pdus");

                for (int i = 0; i < pdusObj.length; i++) {

                    SmsMessage currentMessage = SmsMessage
                            .createFromPdu((byte[]) pdusObj[i]);
                    currentMessage.getDisplayOriginatingAddress();

                    String message = currentMessage.getDisplayMessageBody();

                    if (message.contains("MiroNex")
                            && message.contains("verification code")) {
                        // The code sits between "is " and the following period
                        String mainStr = message.split("is ")[1].split("\\.")[0];

                        // For example, "Your MiroNex verification code is 1234. Thanks" gives
                        // "1234".
                        code=mainStr.trim();
                        Singleton.getInstance().m_bStartVerifying = false;
                        // Stops at the first matching message; clearing the flag makes later SMS
                        // ignored.
                        break;
                    }
                }

            }
            // Sent whenever the flag was set, so the code is empty when no message matched.
            Intent oIntent = new Intent("sms-recieved");
            oIntent.putExtra("code", code);
            LocalBroadcastManager.getInstance(context).sendBroadcast(oIntent);
        }
    }

}
