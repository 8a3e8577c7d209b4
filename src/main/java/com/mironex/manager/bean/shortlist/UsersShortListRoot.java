package com.mironex.manager.bean.shortlist;

/**
 * The user's shortlists reply, declared by the login screens. The app reads none of its members.
 */
public class UsersShortListRoot {
}
