/*
 * Models one day of an itinerary: a title, a day number, day and food descriptions, and a list of
 * BlockData content blocks. It is parsed by Gson and is Parcelable. writeToParcel and
 * createFromParcel keep the order title, dayNum, dayString, foodString, objects. The block list
 * goes through BlockData.CREATOR, so each nested block follows BlockData's own write and read
 * sequence inside this one.
 */
package com.mironex.manager.bean.packages;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Day implements Parcelable {

    @SerializedName("title")
    private String title;
    /**
     * Boxed Integer, so Gson leaves it null when the key is absent. writeToParcel unboxes it for
     * writeInt, so it must be set before the object is parcelled.
     */
    @SerializedName("dayNum")
    private Integer dayNum;
    @SerializedName("dayString")
    private String dayString;
    @SerializedName("foodString")
    private String foodString;
    /**
     * Kept non-null so createFromParcel can pass it straight to readTypedList to be filled.
     */
    @SerializedName("objects")
    private ArrayList<BlockData> objects = new ArrayList<>();

    public String getFoodString() {
        return foodString;
    }

    public void setFoodString(String foodString) {
        this.foodString = foodString;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getDayNum() {
        return dayNum;
    }

    public void setDayNum(Integer dayNum) {
        this.dayNum = dayNum;
    }

    public String getDayString() {
        return dayString;
    }

    public void setDayString(String dayString) {
        this.dayString = dayString;
    }

    public ArrayList<BlockData> getObjects() {
        return objects;
    }

    public void setObjects(ArrayList<BlockData> objects) {
        this.objects = objects;
    }

    public static final Parcelable.Creator<Day> CREATOR = new Parcelable.Creator<Day>() {
        @Override
        public Day createFromParcel(Parcel source) {
            Day object = new Day();
            object.title = source.readString();
            object.dayNum = source.readInt();
            object.dayString = source.readString();
            object.foodString = source.readString();
            source.readTypedList(object.objects, BlockData.CREATOR);
            return object;
        }

        @Override
        public Day[] newArray(int size) {
            return new Day[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        out.writeString(title);
        out.writeInt(dayNum);
        out.writeString(dayString);
        out.writeString(foodString);
        out.writeTypedList(objects);
    }

}
