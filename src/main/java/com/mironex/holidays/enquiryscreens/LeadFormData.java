/*
 * Holds the values collected across the enquiry screens: contact details, traveller counts, the
 * chosen city, category, budget and length, the package or destination, and trip-planning answers.
 * It is Parcelable so the whole form can travel between screens in an Intent. writeToParcel and
 * the Parcel constructor must handle the same fields in the same order. destinationName,
 * sourceType, bookingStage and childString are not written to the parcel, so a copy rebuilt from a
 * Parcel has them null or 0.
 */
package com.mironex.holidays.enquiryscreens;

import android.os.Parcel;
import android.os.Parcelable;

public class LeadFormData implements Parcelable {
    private String countryZipCode;
    private String mobile;
    private String email;
    private String name;
    /**
     * null marks a value not yet chosen, while dateString starts empty instead.
     */
    private String selectedCityId = null;
    private String dateString = "";
    private String packageId = null;
    private String packageTitle = null;
    private String selectedCatName = null;
    private String destinationId = null;
    private String destinationName;
    private String sourceType;
    private int adultCount;
    private int childCount;
    /**
     * -1 marks no selection for the category, budget and length ids; these values survive a parcel
     * round-trip because the ints are written as they are.
     */
    private int selectedCatId = -1;
    private int selectedBudgetId = -1;
    private int selectedLengthId = -1;
    private float selectedCatPrice;
    /**
     * Written to the parcel as a single byte, 1 for true and 0 for false.
     */
    private boolean destinationLead = false;
    private int bookingStage;
    private int tripStage;

    private String tripStageString;
    private String journeyStartDateFlexible;
    private String durationString;
    private String adultsString;
    private int hotelCategory;
    private String passport;
    private String whenBook;
    /**
     * Defaults to "NO" and is the last value in the parcel.
     */
    private String exploreQue = "NO";

    /**
     * An empty form that the setters fill as each screen collects its answers.
     */
    public LeadFormData() {

    }

    public String getExploreQue() {
        return exploreQue;
    }

    public void setExploreQue(String exploreQue) {
        this.exploreQue = exploreQue;
    }

    /**
     * Field initializers run before these reads, so fields not read here keep their defaults
     * (null, 0, false) and the ones that are read get overwritten. Each read must match the type
     * and position of its write in writeToParcel, because a mismatch shifts every later value.
     */
    protected LeadFormData(Parcel in) {
        countryZipCode = in.readString();
        mobile = in.readString();
        email = in.readString();
        name = in.readString();
        selectedCityId = in.readString();
        dateString = in.readString();
        packageId = in.readString();
        packageTitle = in.readString();
        selectedCatName = in.readString();
        destinationId = in.readString();
        // The ints and the float follow the ten strings, matching the write order.
        adultCount = in.readInt();
        childCount = in.readInt();
        selectedCatId = in.readInt();
        selectedBudgetId = in.readInt();
        selectedLengthId = in.readInt();
        selectedCatPrice = in.readFloat();
        destinationLead = in.readByte() != 0;// true if byte != 0
        // tripStage is the int read directly after the destinationLead byte.
        tripStage = in.readInt();
        tripStageString = in.readString();
        journeyStartDateFlexible = in.readString();
        durationString = in.readString();
        adultsString = in.readString();
        hotelCategory = in.readInt();
        passport = in.readString();
        whenBook = in.readString();
        exploreQue = in.readString();
    }

    public String getChildString() {
        return childString;
    }

    public void setChildString(String childString) {
        this.childString = childString;
    }

    /**
     * Set only through setChildString(), and null until then.
     */
    private String childString;

    public int getBookingStage() {
        return bookingStage;
    }

    /**
     * Returns the value just stored, so a caller can set and use it in one expression.
     */
    public int setBookingStage(int bookingStage) {
        this.bookingStage = bookingStage;
        return bookingStage;
    }

    public String getCountryZipCode() {
        return countryZipCode;
    }

    public void setCountryZipCode(String countryZipCode) {
        this.countryZipCode = countryZipCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSelectedCityId() {
        return selectedCityId;
    }

    public void setSelectedCityId(String selectedCityId) {
        this.selectedCityId = selectedCityId;
    }

    public int getSelectedCatId() {
        return selectedCatId;
    }

    public void setSelectedCatId(int selectedCatId) {
        this.selectedCatId = selectedCatId;
    }

    public float getSelectedCatPrice() {
        return selectedCatPrice;
    }

    public void setSelectedCatPrice(float selectedCatPrice) {
        this.selectedCatPrice = selectedCatPrice;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPackageTitle() {
        return packageTitle;
    }

    public void setPackageTitle(String packageTitle) {
        this.packageTitle = packageTitle;
    }

    public String getSelectedCatName() {
        return selectedCatName;
    }

    public void setSelectedCatName(String selectedCatName) {
        this.selectedCatName = selectedCatName;
    }

    public String getDestinationId() {
        return destinationId;
    }

    public void setDestinationId(String destinationId) {
        this.destinationId = destinationId;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public int getAdultCount() {
        return adultCount;
    }

    public void setAdultCount(int adultCount) {
        this.adultCount = adultCount;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public int getSelectedBudgetId() {
        return selectedBudgetId;
    }

    public void setSelectedBudgetId(int selectedBudgetId) {
        this.selectedBudgetId = selectedBudgetId;
    }

    public int getSelectedLengthId() {
        return selectedLengthId;
    }

    public void setSelectedLengthId(int selectedLengthId) {
        this.selectedLengthId = selectedLengthId;
    }

    public boolean isDestinationLead() {
        return destinationLead;
    }

    public void setDestinationLead(boolean destinationLead) {
        this.destinationLead = destinationLead;
    }

    public int getTripStage() {
        return tripStage;
    }

    public void setTripStage(int tripStage) {
        this.tripStage = tripStage;
    }

    public String getTripStageString() {
        return tripStageString;
    }

    public void setTripStageString(String tripStageString) {
        this.tripStageString = tripStageString;
    }

    public String getJourneyStartDateFlexible() {
        return journeyStartDateFlexible;
    }

    public void setJourneyStartDateFlexible(String journeyStartDateFlexible) {
        this.journeyStartDateFlexible = journeyStartDateFlexible;
    }

    public String getDurationString() {
        return durationString;
    }

    public void setDurationString(String durationString) {
        this.durationString = durationString;
    }

    public String getAdultsString() {
        return adultsString;
    }

    public void setAdultsString(String adultsString) {
        this.adultsString = adultsString;
    }

    public int getHotelCategory() {
        return hotelCategory;
    }

    public void setHotelCategory(int hotelCategory) {
        this.hotelCategory = hotelCategory;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getWhenBook() {
        return whenBook;
    }

    public void setWhenBook(String whenBook) {
        this.whenBook = whenBook;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null here; Parcel.writeString records a null and readString gives it
        // back.
        dest.writeString(countryZipCode);
        dest.writeString(mobile);
        dest.writeString(email);
        dest.writeString(name);
        dest.writeString(selectedCityId);
        dest.writeString(dateString);
        dest.writeString(packageId);
        dest.writeString(packageTitle);
        dest.writeString(selectedCatName);
        dest.writeString(destinationId);
        dest.writeInt(adultCount);
        dest.writeInt(childCount);
        dest.writeInt(selectedCatId);
        dest.writeInt(selectedBudgetId);
        dest.writeInt(selectedLengthId);
        dest.writeFloat(selectedCatPrice);
        dest.writeByte((byte) (destinationLead ? 1 : 0));//if destinationLead == true, byte == 1
        dest.writeInt(tripStage);
        dest.writeString(tripStageString);
        dest.writeString(journeyStartDateFlexible);
        dest.writeString(durationString);
        dest.writeString(adultsString);
        dest.writeInt(hotelCategory);
        dest.writeString(passport);
        dest.writeString(whenBook);
        // exploreQue closes the layout, so a new field written after it must also be read after
        // it.
        dest.writeString(exploreQue);
    }

    /**
     * Android finds this static CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<LeadFormData> CREATOR = new Parcelable.Creator<LeadFormData>() {
        @Override
        public LeadFormData createFromParcel(Parcel in) {
            return new LeadFormData(in);
        }

        @Override
        public LeadFormData[] newArray(int size) {
            // Used when a typed array of this class is unparcelled; every slot starts as null.
            return new LeadFormData[size];
        }
    };
}
