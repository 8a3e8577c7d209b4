package com.mironex.manager.bean.shortlist;

/**
 * One shortlisted object, as synced from the server ({"objectId", "objectType", "userNotes"})
 * and as stored in the local inspiration table.
 */
public class ShortlistBeenhereData {

	public int objectId;
	public String objectType;
	public String userNotes;

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public void setUserNotes(String userNotes) {
		this.userNotes = userNotes;
	}
}
