/*
 * Holds one list of UsersShortList entries in a package-private field that its getter and setter
 * read and replace.
 */
package com.mironex.manager.bean.shortlist;

import java.util.ArrayList;

public class ShortListEmbeded {
 ArrayList<UsersShortList> user_short_lists;

public ArrayList<UsersShortList> getUser_short_lists() {
	return user_short_lists;
}

public void setUser_short_lists(ArrayList<UsersShortList> user_short_lists) {
	this.user_short_lists = user_short_lists;
}
}
