package com.mironex.manager.bean.holidays;

import com.google.gson.annotations.SerializedName;

/**
 * Paging links, all of type HolidaySelf, each read from its quoted key. Any one is null when the
 * response omits its key, so test it before use.
 */
public class HolidayLinks {

	@SerializedName("self")
	private HolidaySelf	self;
	@SerializedName("first")
	private HolidaySelf	first;
	@SerializedName("last")
	private HolidaySelf	last;
	@SerializedName("next")
	private HolidaySelf	next;

	public HolidaySelf getSelf() {
		return self;
	}

	/**
	 * @param self
	 *            the self to set
	 */
	public void setSelf(HolidaySelf self) {
		this.self = self;
	}

	/**
	 * @return the first
	 */
	public HolidaySelf getFirst() {
		return first;
	}

	/**
	 * @param first
	 *            the first to set
	 */
	public void setFirst(HolidaySelf first) {
		this.first = first;
	}

	/**
	 * @return the last
	 */
	public HolidaySelf getLast() {
		return last;
	}

	/**
	 * @param last
	 *            the last to set
	 */
	public void setLast(HolidaySelf last) {
		this.last = last;
	}

	/**
	 * @return the next
	 */
	public HolidaySelf getNext() {
		return next;
	}

	/**
	 * @param next
	 *            the next to set
	 */
	public void setNext(HolidaySelf next) {
		this.next = next;
	}

}
