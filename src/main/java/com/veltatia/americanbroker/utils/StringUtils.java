package com.veltatia.americanbroker.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import com.veltatia.americanbroker.sortlist.CharacterParser;

/**
 * String helpers: number formatting for prices and areas, pinyin, unicode escapes.
 */
public class StringUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * Groups thousands with commas and keeps at most two decimals, e.g. 1234567.891 gives
	 * "1,234,567.89" and 500000 gives "500,000".
	 */
	public static String bigDecimal2String(BigDecimal b) {
		DecimalFormat format = new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.US));
		return format.format(b);
	}

	public static String bigDouble2String(double d) {
		return bigDecimal2String(new BigDecimal(d));
	}

	/**
	 * Pinyin of a Chinese text.
	 */
	public static String getPinYin(String s) {
		return CharacterParser.getInstance().getSelling(s);
	}

	/**
	 * Replaces every "\\uXXXX" escape in the text by the character it stands for.
	 */
	public static String convertUnicode(String s) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			if (c == '\\' && i + 5 < s.length() && s.charAt(i + 1) == 'u' && isHex(s, i + 2)) {
				sb.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
				i += 6;
			} else {
				sb.append(c);
				i++;
			}
		}
		return sb.toString();
	}

	private static boolean isHex(String s, int start) {
		for (int k = start; k < start + 4; k++) {
			if (Character.digit(s.charAt(k), 16) < 0) {
				return false;
			}
		}
		return true;
	}
}
