/* Stand-in for the Localytics SDK (not available here): the customer details are written to the
 * log instead of being sent; push registration has no push service to talk to. */
package com.localytics.android;

import android.app.Application;
import android.util.Log;

public final class Localytics {
    private Localytics() {
    }

    public static void autoIntegrate(Application application) {
    }

    public static void registerPush(String senderId) {
    }

    public static void setIdentifier(String key, String value) {
        Log.d("Localytics", "identifier " + key + "=" + value);
    }

    public static void setCustomerId(String customerId) {
        setIdentifier("customer_id", customerId);
    }

    public static void setCustomerEmail(String email) {
        setIdentifier("email", email);
    }

    public static void setCustomerFirstName(String firstName) {
        setIdentifier("first_name", firstName);
    }

    public static void setCustomerLastName(String lastName) {
        setIdentifier("last_name", lastName);
    }
}
