/*
 * Wraps a single list of ToolTipContent items, replaced whole through its setter and null until
 * set.
 */
package com.mironex.manager.bean.hint;

import java.util.ArrayList;

public class HintEmbeded {

	ArrayList<ToolTipContent>	tooltip_contents;

	public ArrayList<ToolTipContent> getTooltip_contents() {
		return tooltip_contents;
	}

	public void setTooltip_contents(ArrayList<ToolTipContent> tooltip_contents) {
		this.tooltip_contents = tooltip_contents;
	}

}
