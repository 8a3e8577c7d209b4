package com.mironex.holidays.enquiryscreens;

import android.content.Context;
import android.text.TextUtils;

import com.mironex.util.HIQUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Checks for the enquiry form: e-mail format and the dialing code of the user's country.
 */
public class Utils {

    /** Dialing codes (without "+") by ISO country code, for the countries the app's users call from. */
    private static final Map<String, String> DIALING_CODES = new HashMap<String, String>();

    static {
        String[] codes = {"IN", "91", "US", "1", "CA", "1", "GB", "44", "AE", "971", "SA", "966", "QA", "974",
                "OM", "968", "KW", "965", "BH", "973", "SG", "65", "MY", "60", "TH", "66", "ID", "62", "AU", "61",
                "NZ", "64", "NP", "977", "LK", "94", "BD", "880", "BT", "975", "MV", "960", "HK", "852",
                "DE", "49", "FR", "33", "ZA", "27"};
        for (int i = 0; i < codes.length; i += 2) {
            DIALING_CODES.put(codes[i], codes[i + 1]);
        }
    }

    /**
     * The sign-in form's check, HIQUtil.isEmailValid.
     */
    public static boolean isValidEmail(String email) {
        return HIQUtil.isEmailValid(email);
    }

    /**
     * The dialing code (e.g. "91") of the SIM's country (ISO code such as "in"); without a SIM
     * country, of the device locale's country. An unknown country gives "".
     */
    public static String getCountryZipCode(Context context, String simCountryIso) {
        String iso = TextUtils.isEmpty(simCountryIso)
                ? context.getResources().getConfiguration().locale.getCountry() : simCountryIso;
        String code = DIALING_CODES.get(iso.toUpperCase(Locale.US));
        return code == null ? "" : code;
    }
}
