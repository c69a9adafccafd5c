/*
 * Converts Chinese text to lowercase pinyin without tone marks through pinyin4j, and keeps every
 * other character as it is. One shared instance holds the output format, which the private
 * constructor sets once and every getSelling call reads.
 */
package com.veltatia.americanbroker.sortlist;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转换成拼音（小写、不带声调），其他字符原样保留
 */
public class CharacterParser {
	private static CharacterParser instance = new CharacterParser();

	private HanyuPinyinOutputFormat format;

	private CharacterParser() {
		format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static CharacterParser getInstance() {
		return instance;
	}

	/**
	 * 把一个词转换成拼音，例如 "李四" 得到 "lisi"；多音字取第一个读音
	 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			String[] pinyins = null;
			try {
				// pinyin4j returns null for a character that is not Chinese, such as a letter or
				// digit, so that character is appended unchanged; for example, "李a" gives "lia".
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (pinyins != null && pinyins.length > 0) {
				buffer.append(pinyins[0]);
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
