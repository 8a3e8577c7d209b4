package com.cyveria;

/**
 * Fixed values of the referral SDK: the service address and its endpoints, the campaign types,
 * the share targets it knows and a few time spans.
 */
public final class Constants {

    /**
     * Address of the referral service: the app's server setting (system property mironex.server)
     * plus the referral prefix.
     */
    static final String BASE_URL = System.getProperty("mironex.server", "http://127.0.0.1:8080") + "/referral";

    static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

    /**
     * Campaigns fetched less than this long ago are served from the stored copy.
     */
    static final long CAMPAIGN_CHECK_INTERVAL = MILLIS_PER_DAY;

    /**
     * The service's endpoints; path is appended to BASE_URL. RI is the only GET.
     */
    enum Endpoints {
        RI("/ri"),
        Register("/register"),
        UpdateAppUserInfo("/updateuser"),
        ConfirmReferrer("/confirmreferrer"),
        DeviceInfo("/deviceinfo"),
        SetReferrerCode("/setreferrer"),
        GetCampaign("/campaigns"),
        GetCampaignTerms("/campaignterms"),
        CustomizeReferralCode("/customcode"),
        SaveConversionEvent("/conversion"),
        RecordImpressionsClicks("/impressions"),
        RecordSocialActions("/socialactions"),
        RecordProductShares("/productshares"),
        RecordProductAttribution("/productattribution"),
        RecordAppUserStats("/userstats"),
        RecordDevProfile("/devprofile"),
        DebugRegister("/debugregister"),
        GetUserBalance("/balance"),
        GetUserCoupons("/coupons"),
        GetCouponPools("/couponpools"),
        RedeemFromPool("/redeem"),
        RequestGetFriends("/friends");

        final String path;

        Endpoints(String path) {
            this.path = path;
        }
    }

    /**
     * Campaign types, named as the service sends them.
     */
    public enum GrowthHackType {
        Word_of_Mouth, Product_Sharing
    }

    /**
     * Share targets the campaigns can name, with the package that handles each. AppInvite,
     * InviteContacts and CustomLink are no installed apps: their package names only mark them.
     */
    public enum SocialApp {
        Facebook("com.facebook.katana"),
        AppInvite("appinvite"),
        WhatsApp("com.whatsapp"),
        Twitter("com.twitter.android"),
        Pinterest("com.pinterest"),
        Instagram("com.instagram.android"),
        GMail("com.google.android.gm"),
        Mail("com.android.email"),
        InviteContacts("invitecontacts"),
        CustomLink("customlink");

        public final String packageName;

        SocialApp(String packageName) {
            this.packageName = packageName;
        }

        /**
         * The app whose name matches, ignoring case, or null.
         */
        static SocialApp fromName(String name) {
            for (SocialApp app : values()) {
                if (app.name().equalsIgnoreCase(name)) {
                    return app;
                }
            }
            return null;
        }

        /**
         * The app with this package name, or null.
         */
        static SocialApp fromPackageName(String packageName) {
            for (SocialApp app : values()) {
                if (app.packageName.equals(packageName)) {
                    return app;
                }
            }
            return null;
        }
    }
}
