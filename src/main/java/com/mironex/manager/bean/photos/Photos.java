/*
 * Holds one photo entry. id and _links can only be set, url and caption can be read and set, and
 * destinationId can only be read.
 */
package com.mironex.manager.bean.photos;

/**
 * One photo of a photo list: {"id", "url", "caption", "destinationId", "_links"}.
 */
public class Photos {

	private String id;
	private String url;
	private String caption;
	private String destinationId;
	/**
	 * This field is write-only here: set_links stores it and no getter returns it.
	 */
	private PhotoLinks _links;

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getDestinationId() {
		return destinationId;
	}

	public void set_links(PhotoLinks _links) {
		this._links = _links;
	}
}
