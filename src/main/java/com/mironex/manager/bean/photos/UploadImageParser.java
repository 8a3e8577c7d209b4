package com.mironex.manager.bean.photos;

import java.util.ArrayList;

/**
 * The stored photo-upload draft: {"ObjectName", "ObjectId", "photos": [file paths]}.
 */
public class UploadImageParser {

	private String ObjectName;
	private String ObjectId;
	private ArrayList<String> photos;

	public String getObjectName() {
		return ObjectName;
	}

	public ArrayList<String> getPhotos() {
		return photos;
	}

	public String getUploadObjId() {
		return ObjectId;
	}
}
