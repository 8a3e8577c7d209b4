/*
 * Names one liker by numeric userId and displayName, and is serializable so that ObjectLikes lists
 * can be serialized.
 */
package com.mironex.manager.bean.home;

import com.mironex.manager.HIQJson;

import java.io.Serializable;

public class ObjectLikesUsers extends HIQJson implements Serializable {

	public int userId;
	public String displayName;

	public ObjectLikesUsers() {

	}

}
