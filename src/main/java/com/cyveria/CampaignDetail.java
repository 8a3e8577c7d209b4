package com.cyveria;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One campaign as the SDK shows it: texts and colours, share link and codes, social actions,
 * the share targets found on the device and the targeting rules (kept as the service sends them).
 */
public class CampaignDetail implements Serializable {

    public String campaignId;
    public String campaignName;
    public Constants.GrowthHackType growthHackType;
    public String campaignImgUrl;
    public String campaignTitle;
    public String campaignDescription;
    public String campaignTitleColor;
    public String campaignDescriptionColor;
    public String campaignBgColor;
    public String launchMessage;
    public int launchIconId;
    public String launchBgColor;
    public String launchMsgColor;
    public String launchBtnBgColor;
    public String launchBtnTxt;
    public String launchBtnTxtColor;
    public String remindBtnTxt;
    public boolean userWillChoose;
    public boolean enableMini;
    public boolean enablePopUp;
    public boolean isRewardExists;
    public String customDomain;
    public String lastModifiedDate;
    public String shortCode;
    public String referralCode;
    public String shareUrl;
    public boolean showCustomLink;
    public ArrayList<SocialAction> campaignSocialActions = new ArrayList<SocialAction>();
    public ArrayList<SocialItem> allSocialItems;
    public ArrayList<SocialItem> campaignSocialItems;
    public boolean noSocialActionsFound;
    public String noSocialActionsMessage;
    public String daysAfterLaunch;
    public String noOfLaunches;
    public String forEveryNDays;
    public String onRemindMeLater;
    public String showCampaignFor;
}
