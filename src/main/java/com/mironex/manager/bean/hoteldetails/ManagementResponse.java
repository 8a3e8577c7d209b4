/*
 * Carries a management reply's text and its date string through an Android Parcel. The only
 * constructor takes a Parcel and reads the two strings in the order writeToParcel writes them, and
 * CREATOR calls that constructor. There are no setters, so values come only from a parcel or from
 * reflection-based deserialization.
 */
package com.mironex.manager.bean.hoteldetails;

import android.os.Parcel;
import android.os.Parcelable;

public class ManagementResponse implements Parcelable
{
    /**
     * Either string may be null; a null string is written to the Parcel and read back as null.
     */
    private String response = null;
    private String dateString = null;

    protected ManagementResponse(Parcel in)
    {
        response = in.readString();
        dateString = in.readString();
    }


    public String getResponse()
    {
        return response;
    }

    public String getDateString()
    {
        return dateString;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(response);
        dest.writeString(dateString);
    }

    public static final Creator<ManagementResponse> CREATOR = new Creator<ManagementResponse>()
    {
        @Override
        public ManagementResponse createFromParcel(Parcel in)
        {
            return new ManagementResponse(in);
        }

        @Override
        public ManagementResponse[] newArray(int size)
        {
            return new ManagementResponse[size];
        }
    };
}
