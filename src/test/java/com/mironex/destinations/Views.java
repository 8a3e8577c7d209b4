package com.mironex.destinations;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mironex.server.Store;

/** What a user would tap on a screen (the clickable view around a shown text), and what the server kept. */
final class Views {

	private Views() {
	}

	static View withText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the nearest clickable view holding the text. */
	static void tap(Activity screen, String text) {
		View view = withText(screen.getWindow().getDecorView(), text);
		if (view == null) {
			throw new AssertionError("no \"" + text + "\" on " + screen.getClass().getSimpleName());
		}
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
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
