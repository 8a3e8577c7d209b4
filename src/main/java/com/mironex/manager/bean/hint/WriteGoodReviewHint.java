package com.mironex.manager.bean.hint;

import com.mironex.manager.HIQJson;

/**
 * Reply of the review-hint endpoints: {"_embedded": {"tooltip_contents": [{"content"}]}}.
 */
public class WriteGoodReviewHint extends HIQJson {

	private HintEmbeded _embedded;

	public HintEmbeded get_embedded() {
		return _embedded;
	}
}
