package com.mironex.destinations;


import com.google.gson.JsonObject;
import com.mironex.server.Store;

/** What the server kept for the destination tests' user. */
final class Views {

	private Views() {
	}

	/** The signed-in test user's (asha's) shortlist row of the item, or null. */
	static JsonObject shortlisted(Store store, String type, int id) {
		for (JsonObject row : store.where("shortlists", "userId", "1")) {
			if (row.get("objectType").getAsString().equals(type) && row.get("objectId").getAsInt() == id) {
				return row;
			}
		}
		return null;
	}
}
