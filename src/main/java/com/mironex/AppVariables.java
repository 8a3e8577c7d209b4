package com.mironex;

/**
 * Values shared across screens through HIQAppVariables.varibales.
 */
public class AppVariables {

	/** "1" once the drafts screen has checked the stored drafts in this run. */
	private String mDraftCheck;

	public void setDraftCheck(String draftCheck) {
		mDraftCheck = draftCheck;
	}
}
