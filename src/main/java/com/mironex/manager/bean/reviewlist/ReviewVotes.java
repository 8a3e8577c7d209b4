package com.mironex.manager.bean.reviewlist;

/**
 * Reply of the review vote count: {"totalLikesCount"}, or {"detail"} with the error text.
 */
public class ReviewVotes {

	private String totalLikesCount;
	private String detail;

	public String getTotalLikesCount() {
		return totalLikesCount;
	}

	public String getDetail() {
		return detail;
	}
}
