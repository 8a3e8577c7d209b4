package com.mironex.manager.bean.hint;

/**
 * One writing tip: {"content"}.
 */
public class ToolTipContent {

	private String content;

	public String getContent() {
		return content;
	}
}
