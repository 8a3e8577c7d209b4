/*
 * Holds the hotel search's filter and sort state in one shared object and turns it into request
 * parameters, a filter JSON body, a filter count and a shareable link. Callers reach it through
 * getInstance, which creates it lazily; getNewInstance replaces it, and clear drops it so the next
 * getInstance starts over. Selecting price bands derives the tariff bounds, and setting bounds by
 * hand reselects the bands they overlap. The sort choice maps to query strings through Sort,
 * falling back to rank when distance sorting has no user location.
 */
package com.mironex.filtersort;

import com.amazon.insights.core.util.StringUtil;
import com.mironex.HIQConstant;
import com.mironex.SplashActivity;
import com.mironex.data.Filters;
import com.mironex.data.HIQCalendarData;
import com.mironex.data.Sub_categories;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelFilterData {
    private static HotelFilterData objInstance = null;
    private String flowType, destId, destName;
    /**
     * Ordered from cheapest to most expensive band; the tariff methods scan it from both ends and
     * rely on that order.
     */
    private Price[] priceRange = new Price[3];
    private HotelFilterData.Sort sortParam = HotelFilterData.Sort.RANK;
    private List<FilterSortActivity.CategoryChecked> filterCategory = null;
    /**
     * Per category id, a set of subcategory ids. clearFilterSort nulls each value but keeps the
     * keys.
     */
    private LinkedHashMap<Integer, Set<Integer>> filterResults = new LinkedHashMap<>();
    /**
     * Built by setFilterResults. Null until then and after clearFilterSort.
     */
    private String filterJsonResult = null;
    public static final String DEFAULT_SORT_VALUE = "&sort_by=rank&sort_type=a";
    /**
     * Full price range. maxPriceHotel becomes the upper tariff when no band, or the top band, is
     * selected.
     */
    private int minPriceHotel = 0;
    private int maxPriceHotel = 100000;
    private int minTariff;
    private int maxTariff;

    public HotelFilterData() {
        priceRange[0] = Price.UPTO_R25;
        priceRange[1] = Price.R25TOR50;
        priceRange[2] = Price.ABOVE_R50;
        for (Price aPriceRange : priceRange)
            aPriceRange.setSelected(false);

        minTariff = 0;
        maxTariff = 100000;

        minPriceHotel = 0;
        maxPriceHotel = 100000;
    }

    public static HotelFilterData getInstance() {
        if (objInstance == null)
            objInstance = new HotelFilterData();

        return objInstance;
    }

    public static HotelFilterData getNewInstance() {
        objInstance = new HotelFilterData();

        return objInstance;
    }

    public String getFlowType() {
        return flowType;
    }

    public void setFlowType(String flowType) {
        this.flowType = flowType;
    }

    public String getDestId() {
        return destId;
    }

    public void setDestId(String destId) {
        this.destId = destId;
    }

    public String getDestName() {
        return destName;
    }

    public void setDestName(String destName) {
        this.destName = destName;
    }

    public int getMinTariff() {
        return minTariff;
    }

    public int getMaxTariff() {
        return maxTariff;
    }

    /**
     * The lowest selected band gives the minimum and the highest gives the maximum, with the top
     * band using maxPriceHotel instead of its own cap. With R25TOR50 and ABOVE_R50 selected and
     * maxPriceHotel 8000, the range is 2500 to 8000; with none selected it is 0 to maxPriceHotel.
     */
    public void setMinMaxTariff() {
        minTariff = 0;
        maxTariff = maxPriceHotel;
        for (Price aPriceRange : priceRange) {
            if (aPriceRange.isSelected()) {
                minTariff = aPriceRange.getMinTariff();
                break;
            }
        }
        for (int i = priceRange.length - 1; i >= 0; i--) {
            Price aPriceRange = priceRange[i];
            if (aPriceRange.isSelected()) {
                if (aPriceRange == Price.ABOVE_R50)
                    maxTariff = maxPriceHotel;
                else
                    maxTariff = aPriceRange.getMaxTariff();
                break;
            }
        }
    }

    public void setMinMaxHotelTariff(int minHotel, int maxHotel) {
        minPriceHotel = minHotel;

        // Any maximum of 5000 or less is raised to 5000; 8000 is kept as is.
        if (maxHotel < 5001)
            maxPriceHotel = 5000;
        else
            maxPriceHotel = maxHotel;

        // A current maximum of 5000 or more, including the default 100000, is replaced by maxHotel
        // itself rather than maxPriceHotel. For maxHotel 3000, maxTariff becomes 3000 while
        // maxPriceHotel is 5000.
        if (maxHotel > 0 && maxTariff > 4999) {
            maxTariff = maxHotel;
        }
    }

    public int getMinPriceHotel() {
        return minPriceHotel;
    }

    public int getMaxPriceHotel() {
        return maxPriceHotel;
    }

    /**
     * Sets the bounds directly and reselects the bands they overlap. The full range, 0 to
     * maxPriceHotel, clears every band.
     */
    public void setMinMaxTariff(int min, int max) {
        minTariff = min;
        maxTariff = max;

        if (min == 0 && max == maxPriceHotel) {
            for (Price aPriceRange : priceRange)
                aPriceRange.setSelected(false);
        } else // if user manually set range, range price should be selected
        {
            int i;
            // From the top, bands whose minimum is not below max are deselected until one starts
            // below it. For min 3000 and max 6000 the scan stops at ABOVE_R50, since 5000 is below
            // 6000.
            for (i = priceRange.length - 1; i >= 0; i--) {
                Price aPriceRange = priceRange[i];
                if (aPriceRange.getMinTariff() < max) {
                    break;
                } else {
                    aPriceRange.setSelected(false);
                }
            }
            // That band and every cheaper one are selected when their maximum reaches min. In the
            // example, ABOVE_R50 and R25TOR50 are selected and UPTO_R25, capped at 2499, is
            // cleared. If max is 0 or less, every band was cleared above and this loop does not
            // run.
            while (i >= 0) {
                Price aPriceRange = priceRange[i];
                if (aPriceRange.getMaxTariff() >= min) {
                    aPriceRange.setSelected(true);
                } else
                    aPriceRange.setSelected(false);
                i--;
            }
        }
    }

    public Price[] getPriceRange() {
        return priceRange;
    }

    /**
     * An unknown id leaves the current sort unchanged; distance without a location becomes rank.
     */
    public void setSortParam(int position) {
        for (Sort sortVal : Sort.values()) {
            if (sortVal.getId() == position) {
                this.sortParam = sortVal;
                getSortParamResult();
                break;
            }
        }
    }

    /**
     * No location check here. The fallback to rank happens on the next getSortParamResult or
     * getSharingFilterURL.
     */
    public void setSortParam(Sort sort) {
        this.sortParam = sort;
    }

    public Sort getSortParam() {
        return sortParam;
    }

    /**
     * Side effect: a distance sort with no user location is switched to RANK before its string is
     * returned.
     */
    public String getSortParamResult() {
        if (sortParam.getParamResult().equals("ERROR"))
            sortParam = Sort.RANK;
        return sortParam.getParamResult();
    }

    /**
     * With the defaults this gives "&min_tariff=0&max_tariff=100000".
     */
    public String getPriceParamResult() {
        String param = "";

        param += "&min_tariff=" + minTariff;
        param += "&max_tariff=" + maxTariff;

        return param;
    }

    /**
     * Builds the all-hotels request from HOTEL_FILTER_URL. destId is appended as it is, so it
     * should be set first.
     */
    public String getHotelParamResult() {
        StringBuffer filterUrl = new StringBuffer(HIQConstant.HOTEL_FILTER_URL);
        filterUrl.append("?destination_id=").append(destId);
        filterUrl.append("&get_all_hotel=1");
        filterUrl.append("&channel=android_app");

        return filterUrl.toString();
    }

    public LinkedHashMap<Integer, Set<Integer>> getFilterResults() {
        return filterResults;
    }

    public List<FilterSortActivity.CategoryChecked> getFilterCategory() {
        return filterCategory;
    }

    public String getFilterJsonResult() {
        return filterJsonResult;
    }

    /**
     * Keeps the category list by reference and builds the JSON from it once. Later check changes
     * show up only after another call.
     */
    public void setFilterResults(List<FilterSortActivity.CategoryChecked> filterCategory) throws JSONException {
        this.filterCategory = filterCategory;
        this.filterJsonResult = createJsonFilterResult(filterCategory);
    }

    /**
     * Only checked subcategories are written, and categories with none are left out. For category
     * 11 with subcategories 3 and 4 checked, the filters array holds one object with category_id
     * 11 and sub_categories 3 and 4. With nothing checked, it is an empty filters array.
     */
    public String createJsonFilterResult(List<FilterSortActivity.CategoryChecked> filterResults) throws JSONException {
        JSONObject filterResultObj = new JSONObject();
        JSONArray filterResultArr = new JSONArray();

        for (FilterSortActivity.CategoryChecked category : filterResults) {
            JSONArray subCategoryArr = new JSONArray();
            for (FilterSortActivity.SubCategoryChecked subCategory : category.getSubCategoryCheckedList()) {
                if (subCategory.isChecked()) // This will also take care empty category
                    subCategoryArr.put(subCategory.getId());
            }
            if (subCategoryArr.length() > 0) {
                JSONObject categoryObj = new JSONObject();
                categoryObj.put("category_id", category.getCategory_id());
                categoryObj.put("sub_categories", subCategoryArr);
                filterResultArr.put(categoryObj);
            }
        }
        filterResultObj.put("filters", filterResultArr);

        return filterResultObj.toString();
    }

    /**
     * A weighted sum rather than a count: 1 if either calendar date is empty, 2 if the tariff
     * range is narrower than 0 to maxPriceHotel, and 3 if a filter JSON string exists. A narrowed
     * range plus built JSON gives 5. createJsonFilterResult never returns an empty string, so the
     * last term applies whenever setFilterResults has run since the last clearFilterSort.
     */
    public int getFilterCount() {
        int count = 0;

        if (HIQCalendarData.getInstance().getCheckInDate().equals("") || HIQCalendarData.getInstance().getCheckOutDate().equals(""))
            count += 1;
        if (minTariff > 0 || maxTariff < maxPriceHotel)
            count += 2;
        if (filterJsonResult != null && filterJsonResult.length() > 0)
            count += 3;

        return count;
    }

    /**
     * Returns a new map in input order and leaves the filterResults field untouched. A later entry
     * with the same category id replaces an earlier one, and duplicate subcategory ids collapse. A
     * non-numeric id throws NumberFormatException.
     */
    public LinkedHashMap<Integer, Set<Integer>> getFilterResults(List<Filters> filterNetwork) {
        LinkedHashMap<Integer, Set<Integer>> filterResults = new LinkedHashMap<>();

        for (Filters filter : filterNetwork) {
            int parentId = Integer.parseInt(filter.getCategory_id());
            Set<Integer> filterResult = new HashSet<>();
            for (Sub_categories sub_categories : filter.getSub_categories())
                filterResult.add(Integer.parseInt(sub_categories.getId()));

            filterResults.put(parentId, filterResult);
        }

        return filterResults;
    }

    /**
     * Falls back to rank when distance has no location, here judged by the share string. destName
     * and destId must be non-null, since getShareableName calls contains on them. Spaces in both
     * become underscores.
     */
    public String getSharingFilterURL(boolean isDeepLinking) {
        String url;

        if (sortParam.getShareResult().equals("ERROR"))
            sortParam = Sort.RANK;

        url = "http://www.travelsite.example/hotels/list/" + getShareableName(destName) + "/" + getShareableName(destId) +
                "?min=" + minTariff + "&max=" + maxTariff + "&ci=" + HIQCalendarData.getInstance().getCheckInDate() + "&co=" + HIQCalendarData.getInstance().getCheckOutDate() + "&" + sortParam.getShareResult();

        return url;
    }

    /**
     * Only drops the static reference. Objects already handed out keep their state until the next
     * getInstance builds a new object, whose constructor deselects the shared bands.
     */
    public void clear() {
        objInstance = null;
    }

    /**
     * Resets the sort, the selected ids, the JSON and the price bands. filterCategory, the hotel
     * price bounds and the destination fields are kept.
     */
    public void clearFilterSort() {
        sortParam = Sort.RANK;

        // Putting a value for an existing key does not change the map's structure, so the
        // iteration is not disturbed.
        for (Map.Entry<Integer, Set<Integer>> category : filterResults.entrySet())
            filterResults.put(category.getKey(), null);

        filterJsonResult = null;

        for (Price priceVal : priceRange)
            priceVal.setSelected(false);
        minTariff = 0;
        maxTariff = maxPriceHotel;
    }

    /**
     * For "New Delhi" this returns "New_Delhi".
     */
    private String getShareableName(String name) {
        if (name.contains(" "))
            return name.replaceAll(" ", "_");

        return name;
    }

    /**
     * Ids double as the positions passed to setSortParam(int). The query and share strings are
     * rebuilt on every call because the distance variant reads the current user location.
     */
    public enum Sort {
        RANK(0), PRICE_LH(1), PRICE_HL(2), DISTANCE(3);

        private int id = 0;
        private String displayStr, paramResult, shareResult;

        Sort(int id) {

            this.id = id;

            switch (id) {
                case 0:
                    displayStr = "HIQ Ranking";
                    break;
                case 1:
                    displayStr = "Price Low to High";
                    break;
                case 2:
                    displayStr = "Price High to Low";
                    break;
                case 3:
                    displayStr = "Distance";
                    break;
            }
        }

        /**
         * Changes the id on the shared constant, and the param and share strings then follow the
         * new id rather than the constant itself.
         */
        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public String getDisplayStr() {
            return displayStr;
        }

        public String getParamResult() {
            switch (id) {
                case 0:
                    paramResult = "&sort_by=rank&sort_type=a";
                    break;
                case 1:
                    paramResult = "&sort_by=price&sort_type=a";
                    break;
                case 2:
                    paramResult = "&sort_by=price&sort_type=d";
                    break;
                case 3:
                    // Without a location the result is the marker "ERROR", which callers check for
                    // before switching to RANK.
                    if (SplashActivity.userLoc != null)
                        paramResult = "&latitude=" + SplashActivity.userLoc.getLatitude() + "&longitude=" + SplashActivity.userLoc.getLongitude();
                    else
                        paramResult = "ERROR";
                    break;
            }
            return paramResult;
        }

        public String getShareResult() {
            switch (id) {
                case 0:
                    shareResult = "s_b=r&s_t=a";
                    break;
                case 1:
                    shareResult = "s_b=price&s_t=a";
                    break;
                case 2:
                    shareResult = "s_b=p&s_t=d";
                    break;
                case 3:
                    if (SplashActivity.userLoc != null)
                        shareResult = "lat=" + SplashActivity.userLoc.getLatitude() + "&lon=" + SplashActivity.userLoc.getLongitude();
                    else
                        shareResult = "ERROR";
                    break;
            }
            return shareResult;
        }
    }

    /**
     * Category ids compared with category_id in the subcategory adapter to choose star or
     * single-choice behaviour.
     */
    public enum SpecialCategory {
        WITH_WHOM(16), STAR_RATINGS(11);

        private int id;

        SpecialCategory(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Selection state is stored on the enum constants, so every HotelFilterData instance shares
     * it; the constructor clears it, so getNewInstance and the next getInstance after clear start
     * with no band selected.
     */
    public enum Price {
        UPTO_R25(0), R25TOR50(1), ABOVE_R50(2);

        int minTariff, maxTariff;
        boolean isSelected = false;
        String displayStr;

        /**
         * Bands are 0 to 2499, 2500 to 4999 and 5000 to 100000. The top band's cap is replaced by
         * maxPriceHotel when tariffs are derived.
         */
        Price(int id) {
            switch (id) {
                case 0:
                    minTariff = 0;
                    maxTariff = 2499;
                    displayStr = "Upto Rs. 2500"; // Rs. 0 - Rs. 2500
                    break;
                case 1:
                    minTariff = 2500;
                    maxTariff = 4999;
                    displayStr = "Rs. 2,500 - Rs. 5000";
                    break;
                case 2:
                    minTariff = 5000;
                    maxTariff = 100000;
                    displayStr = "Above Rs. 5000";
                    break;
                default:
                    minTariff = 5000;
                    maxTariff = 100000;
                    displayStr = "Above Rs. 5000";
            }

        }

        public int getMinTariff() {
            return minTariff;
        }

        public int getMaxTariff() {
            return maxTariff;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getDisplayStr() {
            return displayStr;
        }
    }

    /**
     * Uses the URL-encoded destination name when destId is null or empty, otherwise the id. Then
     * it adds the optional all-hotels flag, the calendar part and the sort part; the sort part may
     * reset a distance sort without a location to RANK.
     */
    public String urlBuilder(boolean isAll) {
        String api = HIQConstant.GET_HOTEL_LIST;
        if (StringUtil.isNullOrEmpty(destId))
            api += "destination_name=" + encodeName(destName);
        else
            api += HIQConstant.DESTINATION_ID + destId;

        if (isAll) {
            api += "&get_all_hotel=1";
        }

        api += HIQCalendarData.getInstance().getCheckInCheckOutResult();
        api += getSortParamResult();

        return api;
    }

    /**
     * UTF-8 form encoding turns spaces into "+", so "New Delhi" becomes "New+Delhi". A null name
     * returns null.
     */
    private static String encodeName(String name) {
        if (name == null)
            return null;
        try {
            return URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return name;
        }
    }
}
