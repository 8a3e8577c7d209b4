/*
 * Immutable name/value pair whose equality and hash treat a null field as matching only null, so
 * two headers with equal names and values compare equal.
 */
package com.mironex.manager;

public final class HiqHeader {
	private final String name;
	private final String value;

	public HiqHeader(final String name, final String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		final HiqHeader that = (HiqHeader) o;

		if (name != null ? !name.equals(that.name) : that.name != null) {
			return false;
		}
		if (value != null ? !value.equals(that.value) : that.value != null) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Combines the two field hashes with multiplier 31, null counting as 0; e.g. both fields
		// null gives 31*0+0 = 0.
		int result = name != null ? name.hashCode() : 0;
		result = 31 * result + (value != null ? value.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		// Renders as "name: value" with nulls printed as empty, so a null name gives ": value".
		return (name != null ? name : "") + ": " + (value != null ? value : "");
	}
}
