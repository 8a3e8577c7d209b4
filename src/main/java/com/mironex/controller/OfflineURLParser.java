package com.mironex.controller;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.mironex.util.DBManager;

/**
 * Turns a hotel or sightseeing list URL into the query on the offline tables (hotelList,
 * sightSeeingList): destination, the sightseeing filters, the sort order and the page.
 */
public class OfflineURLParser {

    private OfflineURLParser() {
    }

    /**
     * Returns a model without a selection when the URL names no known destination. Filter values
     * are parsed as numbers before they go into the selection.
     */
    public static OfflineModel parseHotelQuery(Context context, String url) {
        Uri uri = Uri.parse(url);
        String destinationId = uri.getQueryParameter("destination_id");
        if (TextUtils.isEmpty(destinationId) && uri.getQueryParameter("destination_name") != null) {
            int id = new DBManager().getDestinationId(uri.getQueryParameter("destination_name"));
            destinationId = id > 0 ? String.valueOf(id) : null;
        }
        String selection = null;
        if (!TextUtils.isEmpty(destinationId)) {
            StringBuilder where = new StringBuilder("destinationId = ").append(Integer.parseInt(destinationId));
            appendIn(where, "lengthOfVisit", uri.getQueryParameter("length_of_visit"), true);
            appendIn(where, "bestTime", uri.getQueryParameter("best_time_to_visit"), true);
            appendIn(where, "sightSeeingTypeId", uri.getQueryParameter("attraction_type_id"), false);
            selection = where.toString();
        }

        String sortBy = "rank ASC";
        if ("price".equals(uri.getQueryParameter("sort_by"))) {
            sortBy = "d".equals(uri.getQueryParameter("sort_type")) ? "price DESC" : "price ASC";
        }

        String page = uri.getQueryParameter("page");
        int pageNum = TextUtils.isEmpty(page) ? 1 : Integer.parseInt(page);
        return new OfflineModel(url, selection, sortBy, pageNum);
    }

    /**
     * Adds "AND column IN (..)" for a comma-separated list of numbers; text columns get quoted
     * values.
     */
    private static void appendIn(StringBuilder where, String column, String values, boolean isText) {
        if (TextUtils.isEmpty(values)) {
            return;
        }
        where.append(" AND ").append(column).append(" IN (");
        String[] parts = values.split(",");
        for (int i = 0; i < parts.length; i++) {
            int value = Integer.parseInt(parts[i].trim());
            where.append(i > 0 ? "," : "").append(isText ? "'" + value + "'" : String.valueOf(value));
        }
        where.append(")");
    }
}
