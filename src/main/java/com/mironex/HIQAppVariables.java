package com.mironex;

/**
 * Holds the shared {@link AppVariables} instance.
 */
public class HIQAppVariables {

	/**
	 * One shared instance, created when the class loads; the field is public and reassignable.
	 */
	public static AppVariables varibales = new AppVariables();
	
}
