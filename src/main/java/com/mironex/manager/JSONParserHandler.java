/*
 * Callbacks for a JSON parse that ends in an object or error text.
 */
package com.mironex.manager;

public interface JSONParserHandler {

	public void onJsonSuccess(HIQJson data);
	public void onJsonFailure(String error);
}
