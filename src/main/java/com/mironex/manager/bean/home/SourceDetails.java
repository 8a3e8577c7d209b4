/*
 * Keeps a title-end string with its direction, a time string and an ActorUser, each read and
 * written through a getter and setter pair. The fields are declared after the methods, which Java
 * allows. timeString starts null explicitly and the others start null by default.
 */
package com.mironex.manager.bean.home;

import com.mironex.manager.HIQJson;

import java.io.Serializable;

public class SourceDetails extends HIQJson implements Serializable{

	public String getTitleEndString() {
		return titleEndString;
	}

	public void setTitleEndString(String titleEndString) {
		this.titleEndString = titleEndString;
	}

	public String getTitleEndStringDirection() {
		return titleEndStringDirection;
	}

	public void setTitleEndStringDirection(String titleEndStringDirection) {
		this.titleEndStringDirection = titleEndStringDirection;
	}

	public ActorUser getActorUser() {
		return actorUser;
	}

	public void setActorUser(ActorUser actorUser) {
		this.actorUser = actorUser;
	}

	public String getTimeString() {
		return timeString;
	}

	public void setTimeString(String timeString) {
		this.timeString = timeString;
	}

	private String titleEndString;
	private String titleEndStringDirection;
	/**
	 * Because this class is Serializable, a non-null actorUser whose type is not serializable
	 * makes serialization fail.
	 */
	private ActorUser actorUser;
	private String timeString=null;


}
