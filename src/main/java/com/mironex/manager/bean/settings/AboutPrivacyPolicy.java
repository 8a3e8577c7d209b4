package com.mironex.manager.bean.settings;

import com.mironex.manager.HIQJson;

/**
 * The About / privacy-policy page: a title (id) and the HTML text (value).
 */
public class AboutPrivacyPolicy extends HIQJson {

	private String id;
	private String value;

	public String getId() {
		return id;
	}

	public String getValue() {
		return value;
	}
}
