package com.mironex.manager.bean.shortlist;

/**
 * One entry of "user_short_lists". The app reads none of its members.
 */
public class UsersShortList {
}
