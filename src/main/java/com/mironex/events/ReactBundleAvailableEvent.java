/*
 * Declares an empty class with no fields or methods, usable as a marker type.
 */
package com.mironex.events;

public class ReactBundleAvailableEvent {
}
