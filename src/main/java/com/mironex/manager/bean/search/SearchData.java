package com.mironex.manager.bean.search;

/**
 * One search result or suggestion row, also stored as a recent search. Keys: objectId, id, type,
 * group, name, value, label, title, title1, title2, titleOrder, destination, flow, flowObjectId,
 * resultType, filterName, distance, isState. timeDiff and dateTime are local (recent searches).
 */
public class SearchData {

	private String objectId;
	private String id;
	private String type;
	private String group;
	private String name;
	private String value;
	private String label;
	private String title;
	private String title1;
	private String title2;
	private int titleOrder;
	private String destination;
	private String flow;
	private String flowObjectId;
	private String resultType;
	private String filterName;
	private String distance;
	private boolean isState;
	private String timeDiff;
	private String dateTime;

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public String getTitle() {
		return title;
	}

	public String getTitle1() {
		return title1;
	}

	public void setTitle1(String title1) {
		this.title1 = title1;
	}

	public String getTitle2() {
		return title2;
	}

	public void setTitle2(String title2) {
		this.title2 = title2;
	}

	public int getTitleOrder() {
		return titleOrder;
	}

	public void setTitleOrder(int titleOrder) {
		this.titleOrder = titleOrder;
	}

	public String getDestination() {
		return destination;
	}

	public String getFlow() {
		return flow;
	}

	public String getFlowObjectId() {
		return flowObjectId;
	}

	public String getResultType() {
		return resultType;
	}

	public String getFilterName() {
		return filterName;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getTimeDiff() {
		return timeDiff;
	}

	public void setTimeDiff(String timeDiff) {
		this.timeDiff = timeDiff;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public boolean isState() {
		return isState;
	}

	public void setState(boolean isState) {
		this.isState = isState;
	}
}
