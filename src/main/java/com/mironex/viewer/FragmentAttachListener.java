/*
 * Callback for a scrollable fragment attaching to or detaching from a page position.
 */
package com.mironex.viewer;

public interface FragmentAttachListener {

	void onFragmentAttached(ScrollableListener scrollableFragment, int position);

	void onFragmentDetached(ScrollableListener scrollableFragment, int position);
	
}
