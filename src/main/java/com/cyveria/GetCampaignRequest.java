/*
 * Fetches the user's current campaigns and brings local storage in line with the answer. The
 * request body carries the user key, the stored campaign list and the ids of saved remind-later
 * campaigns. onSuccess stores per-campaign data, invalidates cached images whose campaign image or
 * share images changed, drops expired remind-later entries, deletes data for campaigns no longer
 * returned and saves the new list before the in-memory campaign details are rebuilt. The static
 * fetching flag is shared by every instance and is cleared on construction, on error and at the
 * end of onSuccess.
 */
package com.cyveria;

import android.content.Context;

import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GetCampaignRequest extends ApiRequest {

    /**
     * Static, so one value is shared by every instance; within this class it is only ever set to
     * false: in the constructor, in onError and after onSuccess finishes.
     */
    protected static boolean fetching = false;

    /**
     * This class handles getting the details of all the current campaigns for a particular user
     */
    GetCampaignRequest(Context context) {
        super(context, Constants.Endpoints.GetCampaign);
        // Parameters are built once here from the stored user key, campaign list and remind-later
        // list, so later changes to those preferences are not reflected in this request.
        params = buildParams();

        fetching = false;
    }

    /**
     * This method builds a json parameters required for the api.
     * @return JSONObject with the required parameters.
     */
    private JSONObject buildParams() {
        JSONObject params = new JSONObject();
        // Any exception while building is swallowed and leaves the keys already put. A non-numeric
        // remind-later id thrown from buildRemindLaterArray, for example, leaves only userkey and
        // currentcampaigns.
        try {
            params.put("userkey", prefs.getUserKey());
            //send the stored current campaigns
            String currentCampsString = prefs.getCampaignsList();
            if (currentCampsString != null) {
                // The stored list is a JSON array string, parsed back so that it is sent as an
                // array rather than as quoted text.
                params.put("currentcampaigns", new JSONArray(currentCampsString));
            }
            // Putting a null value into an org.json JSONObject removes the key, so a null array
            // means the request has no remindlatercampaigns entry.
            params.put("remindlatercampaigns", this.buildRemindLaterArray());
        } catch (Exception ex) {
        }
        return params;
    }

    /**
     * This method formats the list of remind later campaigns into a JSONArray.
     * @return JSONArray which has a list of remind later campaigns.
     */
    private JSONArray buildRemindLaterArray() {
        JSONArray array = new JSONArray();

        // Saved remind-later data is one string of entries joined by colons, each entry being
        // ampersand-separated fields with the campaign id first. For example "12&3&...:0&5&..."
        // yields ["12"], since id 0 is not positive.
        String savedCampaigns = prefs.getRemindLaterCampaigns();
        if (savedCampaigns != null) {
            String[] campaigns = savedCampaigns.split(":");
            for (int i = 0; i < campaigns.length; i++) {
                String[] params = campaigns[i].split("&");
                //only positive campaign ids are sent
                if (params[0] != null && Integer.parseInt(params[0]) > 0) {
                    array.put(params[0]);
                }
            }
        } else {
            // An absent list yields null rather than an empty array, so the caller omits the key
            // instead of sending [].
            array = null;
        }
        return array;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onError(int errorCode, String errorString, CyveRia cyveRiaInstance) {
        // The flag is cleared before the listener is notified, and a null errorString falls back
        // to the message for the error code.
        fetching = false;
        String errorDetail = errorString == null ? ErrorMessages.forCode(errorCode) : errorString;
        cyveRiaInstance.notifyCampaignDetails(errorDetail);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onSuccess(ApiResponse response, CyveRia cyveRiaInstance) {
        // The time is stamped before any parsing, so the check is recorded even when the body is
        // null or fails to parse.
        prefs.putLong("last_campaign_checked_date", SdkUtils.getCurrentTimeMillis());
        try {
            // A null body skips all reconciliation but still reaches refreshUserStats and
            // syncPendingEvents below.
            if (response.json != null) {
                // A body without currentCampaigns throws here and jumps to the outer catch, which
                // also skips the stats refresh and the event sync.
                JSONArray currCamp = response.json.getJSONArray("currentCampaigns");

                // The previous list is captured before it is overwritten further down, so stale
                // campaigns can still be found by comparing the two lists.
                String oldCampaignsStr = prefs.getCampaignsList();

                if (currCamp.length() > 0) {

                    // Storing per-campaign data, checking images and expiring remind-later entries
                    // all happen only when the response includes campaignData.
                    if (response.json.has("campaignData")) {
                        JSONArray campaignDataArray = response.json.getJSONArray("campaignData");
                        //check the stored images of each campaign
                        for (int i = 0; i < currCamp.length(); i++) {
                            //check if there is any campaign data available for the current campaigns
                            String campaignId = currCamp.getJSONObject(i).getString("campaignId");
                            //find the corresponding campaign data for the campaign
                            int found = -1;
                            // Linear search matching on campaignId. found stays -1 when the
                            // response has no data for this campaign, and then nothing is stored
                            // or invalidated for it.
                            if (campaignDataArray != null) {
                                for (int j = 0; j < campaignDataArray.length(); j++) {
                                    String localCampaignId = campaignDataArray.getJSONObject(j).getString("campaignId");
                                    if (campaignId.equals(localCampaignId)) {
                                        found = j;
                                        break;
                                    }
                                }
                            }
                            if (found != -1) {
                                JSONObject dataModel = campaignDataArray.getJSONObject(found);
                                // The fresh data replaces the stored copy before the images are
                                // compared, whatever the comparison decides.
                                prefs.putCampaignData(currCamp.getJSONObject(i).getString("campaignId"), dataModel.toString());
                                Constants.GrowthHackType growthHack = Constants.GrowthHackType.valueOf(currCamp.getJSONObject(i).getString("growthHackType"));
                                // The in-memory detail is looked up by growth-hack type, not by
                                // campaign id. A missing or unknown type makes getString or
                                // valueOf throw, which ends the whole loop in the outer catch.
                                CampaignDetail campaignObj = SdkUtils.findCampaignDetail(growthHack, cyveRiaInstance.campaignDetails);
                                // Cached images are kept only if an in-memory detail exists and
                                // its image URL contains the new campaignImage value; otherwise
                                // they are invalidated in the else branch.
                                if (campaignObj != null && campaignObj.campaignImgUrl.contains(dataModel.optString("campaignImage"))) {
                                    JSONArray socialArray = dataModel.getJSONArray("socialActions");
                                    for (int j = 0; j < socialArray.length(); j++) {
                                        boolean flag = true;
                                        String actionName = socialArray.getJSONObject(j).getString("socialActionName");
                                        // Only these four action names are compared; any other
                                        // name falls through with flag still true and is ignored.
                                        switch (actionName) {
                                            case "WhatsApp":
                                            case "Twitter":
                                            case "Pinterest":
                                            case "Instagram":
                                                // An action missing from the local detail, judged by
                                                // SocialAction equality, marks the cached images as
                                                // stale.
                                                if (!campaignObj.campaignSocialActions.contains(new SocialAction(actionName))) {
                                                    prefs.invalidateCampaignImages(currCamp.getJSONObject(i).getString("campaignId"));
                                                    flag = false;
                                                } else {
                                                    Iterator<SocialAction> iterator = campaignObj.campaignSocialActions.iterator();
                                                    while (iterator.hasNext()) {
                                                        SocialAction s = iterator.next();
                                                        // The first local action whose name matches,
                                                        // ignoring case, decides the outcome. A share image
                                                        // URL that differs from the new one, also ignoring
                                                        // case, invalidates the cache.
                                                        if (s.socialActionName.equalsIgnoreCase(actionName)) {
                                                            if (!s.shareImageUrl.equalsIgnoreCase(socialArray.getJSONObject(j).getString("shareImageUrl"))) {
                                                                prefs.invalidateCampaignImages(currCamp.getJSONObject(i).getString("campaignId"));
                                                                flag = false;
                                                            } else {
                                                                flag = true;
                                                            }
                                                            break;
                                                        }
                                                    }
                                                }
                                                break;
                                        }

                                        // Checking stops at the first invalidation, since one
                                        // invalidation covers the whole campaign.
                                        if (!flag) {
                                            break;
                                        }
                                    }
                                } else {
                                    prefs.invalidateCampaignImages(currCamp.getJSONObject(i).getString("campaignId"));
                                }
                            }
                        }

                        //Remove the remind later campaigns that have expired
                        try {
                            // Expiry has its own try, so a malformed entry skips only this
                            // clean-up and not the rest of onSuccess.
                            String savedCampaignData = prefs.getRemindLaterCampaigns();
                            if (savedCampaignData != null) {
                                String[] savedCampaigns = savedCampaignData.split(":");
                                // The array is sized to the number of entries, so unused slots
                                // stay null; Arrays.asList(...).contains tolerates those nulls.
                                String[] campaignsToRemove = new String[savedCampaigns.length];
                                int index = 0;
                                String validCampaigns = null;
                                for (String s : savedCampaigns) {
                                    String[] params = s.split("&");
                                    // Each entry is id&days&date. An entry with fewer than three
                                    // fields throws here and leaves the stored list unchanged.
                                    String days = params[1]; //days
                                    long then = SdkUtils.parseDateToMillis(params[2]); //time
                                    long diffInMillis = (SdkUtils.getCurrentTimeMillis() - then);
                                    // Integer division floors the age. With days 3, an entry saved
                                    // 3.9 days ago gives 3 and is kept, while one saved 4 days ago
                                    // gives 4 > 3 and is removed.
                                    long diffInDays = diffInMillis / Constants.MILLIS_PER_DAY;
                                    if (diffInDays > Integer.parseInt(days)) {
                                        String campaignId = params[0]; //id
                                        campaignsToRemove[index] = campaignId;
                                        index++;
                                    }
                                }

                                // The second pass rebuilds the colon-joined string from the
                                // surviving entries in their original order. An entry is dropped
                                // whenever its id matches any expired id, so every duplicate of an
                                // expired id goes too.
                                for (int i = 0; i < savedCampaigns.length; i++) {
                                    String[] params = savedCampaigns[i].split("&");
                                    if (!Arrays.asList(campaignsToRemove).contains(params[0])) {
                                        if (validCampaigns == null) {
                                            validCampaigns = savedCampaigns[i];
                                        } else {
                                            validCampaigns = validCampaigns + ":" + savedCampaigns[i];
                                        }
                                    }
                                }

                                // If every entry expired, validCampaigns is still null, and that
                                // null is what gets stored.
                                prefs.putString("remind_later_campaigns", validCampaigns);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // Stale-campaign clean-up is skipped when nothing was stored before or the
                    // stored list was an empty array.
                    if (oldCampaignsStr != null && !oldCampaignsStr.equals("[]")) {
                        removeStaleCampaigns(oldCampaignsStr, currCamp);
                    }
                    prefs.putString("campaigns_list", currCamp.toString());

                    // getString throws when whiteLabel is missing. That skips parseCampaignList,
                    // the ready flag, the stats refresh and the event sync, although the new
                    // campaign list has already been saved.
                    boolean isWhiteLabel = response.json.getString("whiteLabel").equalsIgnoreCase("True");
                    prefs.putBoolean("is_white_label", isWhiteLabel);

                    // parseCampaignList runs after the new list and the white-label flag are
                    // stored, and the ready flag is set only once it returns.
                    cyveRiaInstance.parseCampaignList();
                    prefs.putBoolean("is_campaign_ready", true);
                } else {
                    // An empty currentCampaigns array marks campaigns as not ready. It also clears
                    // the list and removes the data, images, config and state of every previously
                    // stored campaign.
                    prefs.putBoolean("is_campaign_ready", false);
                    //clear existing data if no current campaigns
                    if (oldCampaignsStr != null && !oldCampaignsStr.equals("[]")) {
                        prefs.putString("campaigns_list", null);
                        JSONArray oldCampaignsArray = new JSONArray(oldCampaignsStr);
                        for (int i = 0; i < oldCampaignsArray.length(); i++) {
                            String oldCampaign = oldCampaignsArray.getJSONObject(i).getString("campaignId");
                            prefs.removeCampaignData(oldCampaign);
                            prefs.removeCampaignImages(oldCampaign);
                            prefs.removeCampaignConfig(oldCampaign);
                            prefs.removeCampaignState(oldCampaign);
                        }
                    }

                    // The in-memory details are emptied on this path even when nothing was stored
                    // before.
                    cyveRiaInstance.campaignDetails.clear();
                    cyveRiaInstance.parseCampaignList();
                }
            }
            // This runs after both branches and also when the body was null.
            cyveRiaInstance.refreshUserStats();
            cyveRiaInstance.syncPendingEvents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The reset comes after the catch, so the flag is cleared whether or not parsing threw.
        fetching = false;
    }

    /**
     * Each stored id is checked against every current id, and a stored id missing from the current
     * list loses its data, images, config and state. For example, old [A,B] and current [B,C]
     * removes only A.
     */
    private void removeStaleCampaigns(String oldCampaignsStr, JSONArray currCamp) throws JSONException {
        //check if a campaign has become invalid
        JSONArray oldCampaignsArray = new JSONArray(oldCampaignsStr);
        for (int i = 0; i < oldCampaignsArray.length(); i++) {
            String oldCampaign = oldCampaignsArray.getJSONObject(i).getString("campaignId");

            //check if the old campaign exists in the new list of campaignsArray
            boolean isValid = false;
            for (int j = 0; j < currCamp.length(); j++) {
                String newCampaign = currCamp.getJSONObject(j).getString("campaignId");
                if (oldCampaign.equals(newCampaign)) {
                    isValid = true;
                    break;
                }
            }

            //remove data for campaign if it has become invalid
            if (!isValid) {
                prefs.removeCampaignData(oldCampaign);
                prefs.removeCampaignImages(oldCampaign);
                prefs.removeCampaignConfig(oldCampaign);
                prefs.removeCampaignState(oldCampaign);
            }
        }
    }
}
