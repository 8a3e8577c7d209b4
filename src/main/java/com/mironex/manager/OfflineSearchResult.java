package com.mironex.manager;

/**
 * One match of the offline search: a downloaded hotel (type 0), sightseeing place (type 1) or
 * destination (type 2), with the stored server response to open it from.
 */
public class OfflineSearchResult {

	private String mId;
	private String mName;
	private String mDestName;
	private int mType;
	private String mResponse;

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		mId = id;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getDestName() {
		return mDestName;
	}

	public void setDestName(String destName) {
		mDestName = destName;
	}

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		mType = type;
	}

	public String getResponse() {
		return mResponse;
	}

	public void setResponse(String response) {
		mResponse = response;
	}
}
