package com.mironex.manager.bean.photos;

/**
 * Reply for one photo opened by a deep link: {"id", "url", "caption", "_links"}.
 */
public class SinglePhotoParent {

	private String id;
	private String url;
	private String caption;
	private PhotoLinks _links;

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getCaption() {
		return caption;
	}

	public PhotoLinks get_links() {
		return _links;
	}
}
