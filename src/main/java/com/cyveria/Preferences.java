package com.cyveria;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The SDK's stored state (session, referrer details, campaigns, counters, failed requests) in
 * one SharedPreferences file. Putting a null string removes the key.
 */
final class Preferences {

    private static Preferences instance;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    private Preferences(Context context) {
        sharedPreferences = context.getApplicationContext().getSharedPreferences("cyveria_sdk", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    static synchronized Preferences getInstance(Context context) {
        if (instance == null) {
            instance = new Preferences(context);
        }
        return instance;
    }

    void putString(String key, String value) {
        synchronized (editor) {
            editor.putString(key, value).apply();
        }
    }

    void putBoolean(String key, boolean value) {
        synchronized (editor) {
            editor.putBoolean(key, value).apply();
        }
    }

    void putInt(String key, int value) {
        synchronized (editor) {
            editor.putInt(key, value).apply();
        }
    }

    void putLong(String key, long value) {
        synchronized (editor) {
            editor.putLong(key, value).apply();
        }
    }

    private String get(String key) {
        return sharedPreferences.getString(key, null);
    }

    String getUserKey() {
        return get("user_key");
    }

    /**
     * The version key the service hands out in the x-version-av1.1 header of its campaign check.
     */
    String getXVersion() {
        return get("x_version_key");
    }

    /**
     * Product attribution needs the key of a campaign check first: the stored version key.
     */
    String getAttributionKey() {
        return getXVersion();
    }

    String getAdvertisingId() {
        return get("advertising_id");
    }

    String getAppUserInfo() {
        return get("app_user_info");
    }

    String getAttributionSetting() {
        return get("attribution_setting");
    }

    String getReferrerKey() {
        return get("referrer_key");
    }

    String getReferrerRefCode() {
        return get("referrer_ref_code");
    }

    String getRewardType() {
        return get("reward_type");
    }

    /**
     * The existing-user flag the app gave at registration ("true"), or null.
     */
    String getExistingUserFlag() {
        return get("is_existing_user_by_user");
    }

    String getFailedRequests() {
        return get("failed_requests");
    }

    String getFirstLaunchDate() {
        return get("first_launch_date");
    }

    int getLaunchCount() {
        return sharedPreferences.getInt("launch_count", 0);
    }

    String getPsAttributionList() {
        return get("ps_attribution_list");
    }

    String getRemindLaterCampaigns() {
        return get("remind_later_campaigns");
    }

    boolean isExistingUser() {
        return sharedPreferences.getBoolean("is_existing_user", false);
    }

    boolean hasReferrer() {
        return sharedPreferences.getBoolean("is_referred_user", false);
    }

    boolean isReferrerConfirmed() {
        return sharedPreferences.getBoolean("is_attribution_confirmed", false);
    }

    boolean isProductAttrChecked() {
        return sharedPreferences.getBoolean("prod_attr_check_done", false);
    }

    /**
     * Done once a product attribution has been stored.
     */
    boolean isProductAttributionDone() {
        String list = getPsAttributionList();
        return !TextUtils.isEmpty(list) && !list.equals("[]");
    }

    /**
     * The install counts as tracked once a campaign fetch has answered.
     */
    boolean isInstallTracked() {
        return sharedPreferences.getLong("last_campaign_checked_date", 0) != 0;
    }

    // Campaigns: the summary list, and each campaign's data stored by id

    String getCampaignsList() {
        return get("campaigns_list");
    }

    boolean hasCampaigns() {
        return sharedPreferences.getBoolean("is_campaign_ready", false);
    }

    String getCampaignDetails(String campaignId) {
        return get("campaign_data_" + campaignId);
    }

    void putCampaignData(String campaignId, String data) {
        putString("campaign_data_" + campaignId, data);
    }

    void removeCampaignData(String campaignId) {
        putString("campaign_data_" + campaignId, null);
    }

    /**
     * Marks the campaign's share images as stale; the next campaign notification reports it.
     */
    void invalidateCampaignImages(String campaignId) {
        putBoolean("should_refresh_images_" + campaignId, true);
    }

    void resetRefreshImages(String campaignId) {
        putBoolean("should_refresh_images_" + campaignId, false);
    }

    void removeCampaignImages(String campaignId) {
        synchronized (editor) {
            editor.remove("should_refresh_images_" + campaignId).apply();
        }
    }

    /**
     * Drops the campaign's remind-later entry (entries are ':'-separated, each starting with the
     * campaign id).
     */
    void removeCampaignConfig(String campaignId) {
        String saved = getRemindLaterCampaigns();
        if (saved == null) {
            return;
        }
        StringBuilder kept = new StringBuilder();
        for (String entry : saved.split(":")) {
            if (!entry.split("[-&]")[0].equals(campaignId)) {
                kept.append(kept.length() > 0 ? ":" : "").append(entry);
            }
        }
        putString("remind_later_campaigns", kept.length() > 0 ? kept.toString() : null);
    }

    /**
     * Forgets when and how often the campaign was shown.
     */
    void removeCampaignState(String campaignId) {
        synchronized (editor) {
            editor.remove("popup_last_shown_date_" + campaignId)
                    .remove("popup_shown_count_" + campaignId).apply();
        }
    }

    String getLastShownDate(String campaignId) {
        return get("popup_last_shown_date_" + campaignId);
    }

    int getPopupShownCount(String campaignId) {
        return sharedPreferences.getInt("popup_shown_count_" + campaignId, 0);
    }

    String getImagePath(Constants.SocialApp app) {
        return get("image_path_" + app.name());
    }

    void setImagePath(Constants.SocialApp app, String imagePath) {
        putString("image_path_" + app.name(), imagePath);
    }
}
