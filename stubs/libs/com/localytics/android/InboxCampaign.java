/* Stand-in for the Localytics SDK (not available here): an inbox message (title, read flag,
 * attributes, creative page). */
package com.localytics.android;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class InboxCampaign implements Parcelable {
    private final String mTitle;
    private final String mCreativeUrl;
    private final HashMap<String, String> mAttributes;
    private boolean mRead;

    public InboxCampaign(String title, String creativeUrl, Map<String, String> attributes) {
        mTitle = title;
        mCreativeUrl = creativeUrl;
        mAttributes = new HashMap<String, String>(attributes);
    }

    public String getTitle() {
        return mTitle;
    }

    public String getCreativeUrl() {
        return mCreativeUrl;
    }

    public boolean hasCreative() {
        return mCreativeUrl != null;
    }

    public Map<String, String> getAttributes() {
        return mAttributes;
    }

    public boolean isRead() {
        return mRead;
    }

    public void setRead(boolean read) {
        mRead = read;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mCreativeUrl);
        dest.writeMap(mAttributes);
        dest.writeInt(mRead ? 1 : 0);
    }

    public static final Creator<InboxCampaign> CREATOR = new Creator<InboxCampaign>() {
        @Override
        @SuppressWarnings("unchecked")
        public InboxCampaign createFromParcel(Parcel in) {
            String title = in.readString();
            String creativeUrl = in.readString();
            InboxCampaign campaign = new InboxCampaign(title, creativeUrl, in.readHashMap(null));
            campaign.mRead = in.readInt() == 1;
            return campaign;
        }

        @Override
        public InboxCampaign[] newArray(int size) {
            return new InboxCampaign[size];
        }
    };
}
