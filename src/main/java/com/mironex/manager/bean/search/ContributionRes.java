package com.mironex.manager.bean.search;

/**
 * Reply of a review post. The app only checks that the reply parses; it reads none of its keys.
 */
public class ContributionRes {
}
