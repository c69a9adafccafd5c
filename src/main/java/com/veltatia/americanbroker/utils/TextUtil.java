package com.veltatia.americanbroker.utils;

import java.util.Collection;

/**
 * Null/empty tests used throughout the screens.
 */
public class TextUtil {

	/**
	 * True for a null or empty string.
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * True when there is a bean or an array to use, that is when the object is not null.
	 */
	public static boolean isPresent(Object o) {
		return o != null;
	}

	/**
	 * True only for a non-null, non-empty string.
	 */
	public static boolean isValidate(String s) {
		return s != null && s.length() > 0;
	}

	/**
	 * True only for a non-null, non-empty list.
	 */
	public static boolean isValidate(Collection<?> c) {
		return c != null && !c.isEmpty();
	}
}
