/*
 * Singleton holder for the hotel-list filter choices: price bands, star ratings, hotel types, a
 * traveller-group preference and a sort string, plus the last hotel-list response. Screens fill
 * the lists through the add methods. RefreshPrice turns the chosen price bands into min and max
 * tariffs. GetFilterUrl and getSharingFilterURL then turn the current state, plus the check-in and
 * check-out dates read from HIQCalendarData, into query fragments. The list fields may be null
 * until isDataAvailable or an add method creates them, and ClearAll sets them back to null.
 */
package com.mironex.data;

import android.text.TextUtils;

import com.mironex.HIQConstant;
import com.mironex.manager.bean.hotellist.HotelParent;
import com.mironex.manager.bean.hotellist.Hotels;
import com.mironex.util.ExceptionUtils;

import java.util.ArrayList;

public class SighseeingFilterData {
    /**
     * Created lazily by getInstance, so every caller reads and writes the same filter state.
     */
    private static SighseeingFilterData objInstance = null;
    /**
     * Holds price band indices as strings ("0", "1", "2") that RefreshPrice maps to tariffs.
     */
    public ArrayList<String> m_arrPriceRanges;
    private ArrayList<String> m_arrStarRating;
    private ArrayList<String> m_arrHotelTYpe;
    /**
     * An empty string means no tariff bound, and both bounds must be non-empty before the URL
     * builders emit them.
     */
    public String minTariff = "";
    public String maxTariff = "";
    public boolean m_bFilterAdded = false;
    public boolean isAbEnabled = true;
    private String m_strDestId = "";
    private String preferredBy = "";
    /**
     * Sent as the traveller group id, but only when preferredBy is non-empty; -1 after a clear.
     */
    private int m_iPreferredBy = -1;
    /**
     * Default sort fragment, restored by both clear methods.
     */
    private String sortBy = "&sort_by=rank&sort_type=a";
    private HotelParent m_HotelListData = new HotelParent();

    private String m_strDestinationId = "";

    public static SighseeingFilterData getInstance() {
        if (objInstance == null) {
            objInstance = new SighseeingFilterData();
        }
        return objInstance;
    }

    public void setDestinationId(String dest_id) {
        // The stored id is always overwritten with dest_id, whatever the comparison gives.
        if (!m_strDestinationId.equals("")) {
            if (!m_strDestinationId.equals(dest_id)) {
            } else {

            }
        }
        m_strDestinationId = dest_id;
    }

    /**
     * Full reset: the lists become null rather than empty, the filter-added flag is reset, and the
     * shared provider list in HIQConstant is cleared. Callers must recreate the lists
     * (isDataAvailable or an add method) before RefreshPrice.
     */
    public void ClearAll() {
        minTariff = "";
        maxTariff = "";
        preferredBy = "";
        sortBy = "&sort_by=rank&sort_type=a";
        m_arrPriceRanges = null;
        m_arrStarRating = null;
        m_arrHotelTYpe = null;
        m_bFilterAdded = false;
        m_iPreferredBy = -1;
        HIQConstant.provoiderArray.clear();
    }

    public void Clear() {
        ClearAll();
    }

    /**
     * Unlike ClearAll, empties the lists in place, so references handed out by the getters stay
     * valid. It leaves m_bFilterAdded and the provider list untouched. Exceptions are logged, not
     * thrown.
     */
    public void ClearAllExceptDate() {
        try {
            minTariff = "";
            maxTariff = "";
            preferredBy = "";
            sortBy = "&sort_by=rank&sort_type=a";
            if (m_arrPriceRanges != null)
                m_arrPriceRanges.clear();
            if (m_arrStarRating != null)
                m_arrStarRating.clear();
            if (m_arrHotelTYpe != null)
                m_arrHotelTYpe.clear();
            m_iPreferredBy = -1;

        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Returns false straight away for the "-1" id. Otherwise it records the id and makes sure all
     * three lists exist, and it returns false on every path, so its lasting effect is the list
     * creation.
     */
    public boolean isDataAvailable(String dest_id) {
        if (dest_id.equals("-1")) {
            return false;
        }
        if (!m_strDestId.equals(dest_id)) {
            m_strDestId = dest_id;
        } else {
        }
        if (m_arrPriceRanges == null)
            m_arrPriceRanges = new ArrayList<>();
        if (m_arrStarRating == null)
            m_arrStarRating = new ArrayList<>();
        if (m_arrHotelTYpe == null)
            m_arrHotelTYpe = new ArrayList<>();
        return false;
    }

    /**
     * True when at least one hotel in the cached response still has searchCompleted equal to 0. It
     * returns false when the response, its embedded part or the hotel list is missing.
     */
    private boolean isDataLoading() {
        if (m_HotelListData == null) return false;
        if (m_HotelListData.get_embedded() == null || m_HotelListData.get_embedded().getHotels() == null) {
            return false;
        }
        for (Hotels hotel : m_HotelListData.get_embedded().getHotels()) {
            if (hotel.getSearchCompleted() == 0) {
                return true;
            }
        }
        return false;
    }

    public HotelParent getHotelsData() {
        return m_HotelListData;
    }

    public void setHotelsData(HotelParent hotelListData) {
        this.m_HotelListData = hotelListData;
    }


    /**
     * Maps band indices to a tariff range; m_arrPriceRanges must be non-null here or this throws.
     * Example: ["0"] gives 0 to 2500, ["1","2"] gives 2500 to 100000, ["2"] gives 5000 to 100000,
     * and an empty list gives 0 to 100000.
     */
    public void RefreshPrice() {
        minTariff = "5000";
        if (m_arrPriceRanges.indexOf(String.valueOf("1")) != -1) {
            minTariff = "2500";
        }
        if (m_arrPriceRanges.indexOf(String.valueOf("0")) != -1) {
            minTariff = "0";
        }

        maxTariff = "2500";
        if (m_arrPriceRanges.indexOf(String.valueOf("1")) != -1) {
            maxTariff = "5000";
        }
        if (m_arrPriceRanges.indexOf(String.valueOf("2")) != -1) {
            maxTariff = "100000";
        }
        if (m_arrPriceRanges.size() == 0) {
            minTariff = "0";
            maxTariff = "100000";
        }

    }

    /**
     * Replaces the list contents in place rather than swapping the reference, so lists handed out
     * earlier by getPriceData see the new values. A null argument throws at the equals call.
     */
    public void addPriceData(ArrayList<String> m_arrPrice) {
        if (!m_arrPrice.equals(m_arrPriceRanges)) {
            if (m_arrPriceRanges != null) {

            }

        }
        if (m_arrPriceRanges == null)
            m_arrPriceRanges = new ArrayList<>();
        m_arrPriceRanges.clear();
        m_arrPriceRanges.addAll(m_arrPrice);
    }

    public void addStarData(ArrayList<String> m_arrStar) {
        if (!m_arrStar.equals(m_arrStarRating)) {
            if (m_arrStarRating != null) {

            }
        }
        if (m_arrStarRating == null)
            m_arrStarRating = new ArrayList<>();
        m_arrStarRating.clear();
        m_arrStarRating.addAll(m_arrStar);

    }

    public void addHotelTypeData(ArrayList<String> m_arrType) {
        if (!m_arrType.equals(m_arrHotelTYpe)) {
            if (m_arrHotelTYpe != null) {

            }
        }
        if (m_arrHotelTYpe == null)
            m_arrHotelTYpe = new ArrayList<>();
        m_arrHotelTYpe.clear();
        m_arrHotelTYpe.addAll(m_arrType);

    }


    /**
     * Returns the live list when it exists, so changes by the caller change the filter; otherwise
     * it returns a fresh empty list that is not stored.
     */
    public ArrayList<String> getPriceData() {
        ArrayList<String> arr = new ArrayList<>();
        if (m_arrPriceRanges != null) {
            arr = m_arrPriceRanges;
        }

        return arr;
    }

    public ArrayList<String> getStarData() {
        ArrayList<String> arr = new ArrayList<>();
        if (m_arrStarRating != null) {
            arr = m_arrStarRating;
        }

        return arr;
    }

    public ArrayList<String> getHotelTypeData() {
        ArrayList<String> arr = new ArrayList<>();
        if (m_arrHotelTYpe != null) {
            arr = m_arrHotelTYpe;
        }

        return arr;
    }

    public int getPreferredBy() {
        return m_iPreferredBy;
    }

    public void setPreferredBy(int pref) {
        m_iPreferredBy = pref;
    }

    public String getPreferredByString() {
        return preferredBy;
    }

    public void setPreferredByString(String pref) {
        preferredBy = pref;
    }

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sort) {
        sortBy = sort;
    }

    /**
     * Builds "&"-prefixed parameters in a fixed order: stars, hotel types, tariffs, traveller
     * group, then the dates, which are always appended. Each list entry must parse as an integer
     * or Integer.valueOf throws NumberFormatException.
     */
    public String GetFilterUrl() {
        String filterUrl = "";
        if (m_arrStarRating != null) {
            if (m_arrStarRating.size() > 0) {
                ArrayList<String> createStar = new ArrayList<>();
                // Each star index s becomes s+1, and index 1 also contributes "1" first. Example:
                // ["1","3"] becomes "1,2,4".
                for (String star : m_arrStarRating) {
                    int stInt = Integer.valueOf(star);
                    if (stInt == 1) {
                        createStar.add(String.valueOf(stInt));
                    }
                    createStar.add(String.valueOf(stInt + 1));

                }
                String oRating = TextUtils.join(",", createStar.toArray());
                filterUrl = filterUrl.concat("&star_rating=" + oRating);
            }
        }
        if (m_arrHotelTYpe != null) {
            if (m_arrHotelTYpe.size() > 0) {
                ArrayList<String> createStar = new ArrayList<>();
                // Both branches add the same value, so each type id passes through as its integer
                // form; "07" becomes "7".
                for (String star : m_arrHotelTYpe) {
                    int stInt = Integer.valueOf(star);
                    if (stInt == 1) {
                        createStar.add(String.valueOf(stInt));
                        continue;
                    }
                    createStar.add(String.valueOf(stInt));

                }
                String oType = TextUtils.join(",", createStar.toArray());
                filterUrl = filterUrl.concat("&hotel_type_id=" + oType);
            }
        }
        if (!minTariff.equals("") && !maxTariff.equals("")) {
            filterUrl = filterUrl.concat("&min_tariff=" + minTariff + "&max_tariff=" + maxTariff);
        }
        if (!preferredBy.equals("")) {
            filterUrl = filterUrl.concat("&traveller_group_category_id=" + String.valueOf(m_iPreferredBy));
        }

        if (filterUrl.contains("?&")) {
            filterUrl = filterUrl.replace("?&", "?");
        }
        String temp = "&check_in_date=" + HIQCalendarData.getInstance().getCheckInDate() + "&check_out_date=" + HIQCalendarData.getInstance().getCheckOutDate();
        filterUrl = filterUrl.concat(temp);


        return filterUrl;
    }

    /**
     * Same mapping as GetFilterUrl but with short keys, no leading "&" and a trailing "&" after
     * every pair. Example: stars ["2"] with both tariffs set give
     * "s_r=3&min=...&max=...&ci=...&co=...&".
     */
    public String getSharingFilterURL() {
        String filterUrl = "";
        if (m_arrStarRating != null) {
            if (m_arrStarRating.size() > 0) {
                ArrayList<String> createStar = new ArrayList<>();
                for (String star : m_arrStarRating) {
                    int stInt = Integer.valueOf(star);
                    if (stInt == 1) {
                        createStar.add(String.valueOf(stInt));
                    }
                    createStar.add(String.valueOf(stInt + 1));

                }
                String oRating = TextUtils.join(",", createStar.toArray());
                filterUrl = filterUrl.concat("s_r=" + oRating+"&");
            }
        }
        if (m_arrHotelTYpe != null) {
            if (m_arrHotelTYpe.size() > 0) {
                ArrayList<String> createStar = new ArrayList<>();
                for (String star : m_arrHotelTYpe) {
                    int stInt = Integer.valueOf(star);
                    if (stInt == 1) {
                        createStar.add(String.valueOf(stInt));
                        continue;
                    }
                    createStar.add(String.valueOf(stInt));

                }
                String oType = TextUtils.join(",", createStar.toArray());
                filterUrl = filterUrl.concat("h_t=" + oType+"&");
            }
        }
        if (!minTariff.equals("") && !maxTariff.equals("")) {
            filterUrl = filterUrl.concat("min=" + minTariff + "&max=" + maxTariff+"&");
        }
        if (!preferredBy.equals("")) {
            filterUrl = filterUrl.concat("g_c=" + String.valueOf(m_iPreferredBy)+"&");
        }
        String temp = "ci=" + HIQCalendarData.getInstance().getCheckInDate() + "&co=" + HIQCalendarData.getInstance().getCheckOutDate()+"&";
        filterUrl = filterUrl.concat(temp);


        return filterUrl;
    }

    private String getOrdinalForDate(String date) {
        return getOrdinalForDate(Integer.valueOf(date));
    }

    /**
     * Days 11 to 13 take "th". Other days go by their last digit: 1 gives "st", 22 gives "nd", 33
     * gives "rd", 14 gives "th".
     */
    private String getOrdinalForDate(int day) {
        String s;
        if (day >= 11 && day <= 13) {
            s = "th";
        } else {
            switch (day % 10) {
                case 1:
                    s = "st";
                    break;
                case 2:
                    s = "nd";
                    break;
                case 3:
                    s = "rd";
                    break;
                default:
                    s = "th";
                    break;
            }
        }
        return s;
    }
}
