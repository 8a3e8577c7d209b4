package com.mironex.controller;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.mironex.util.DBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a hotel or sightseeing list URL into the query on the offline tables (hotelList,
 * sightSeeingList): destination, the sightseeing filters, the sort order and the page.
 */
public class OfflineURLParser {

    private OfflineURLParser() {
    }

    /**
     * Returns a model without a selection when the URL names no known destination. The destination
     * and the filter values are parsed as numbers and go to the model's selection arguments.
     */
    public static OfflineModel parseHotelQuery(Context context, String url) {
        Uri uri = Uri.parse(url);
        String destinationId = uri.getQueryParameter("destination_id");
        if (TextUtils.isEmpty(destinationId) && uri.getQueryParameter("destination_name") != null) {
            int id = new DBManager().getDestinationId(uri.getQueryParameter("destination_name"));
            destinationId = id > 0 ? String.valueOf(id) : null;
        }
        String selection = null;
        List<String> args = new ArrayList<String>();
        if (!TextUtils.isEmpty(destinationId)) {
            StringBuilder where = new StringBuilder("destinationId = ?");
            args.add(String.valueOf(Integer.parseInt(destinationId)));
            appendIn(where, args, "lengthOfVisit", uri.getQueryParameter("length_of_visit"));
            appendIn(where, args, "bestTime", uri.getQueryParameter("best_time_to_visit"));
            appendIn(where, args, "sightSeeingTypeId", uri.getQueryParameter("attraction_type_id"));
            selection = where.toString();
        }

        String sortBy = "rank ASC";
        if ("price".equals(uri.getQueryParameter("sort_by"))) {
            sortBy = "d".equals(uri.getQueryParameter("sort_type")) ? "price DESC" : "price ASC";
        }

        String page = uri.getQueryParameter("page");
        int pageNum = TextUtils.isEmpty(page) ? 1 : Integer.parseInt(page);
        OfflineModel model = new OfflineModel(url, selection, sortBy, pageNum);
        model.setSelectionArgs(args.toArray(new String[args.size()]));
        return model;
    }

    /**
     * Adds "AND column IN (?,..)" for a comma-separated list of numbers, and the numbers to args.
     */
    private static void appendIn(StringBuilder where, List<String> args, String column, String values) {
        if (TextUtils.isEmpty(values)) {
            return;
        }
        where.append(" AND ").append(column).append(" IN (");
        String[] parts = values.split(",");
        for (int i = 0; i < parts.length; i++) {
            where.append(i > 0 ? ",?" : "?");
            args.add(String.valueOf(Integer.parseInt(parts[i].trim())));
        }
        where.append(")");
    }
}
