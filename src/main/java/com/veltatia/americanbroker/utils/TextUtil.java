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
	 * For a bean or an array the callers read a true result as "there is something to use"
	 * (they dereference the object right after it), so this is true when the object is not null.
	 */
	public static boolean isEmpty(Object o) {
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
