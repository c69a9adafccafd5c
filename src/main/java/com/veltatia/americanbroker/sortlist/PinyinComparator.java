package com.veltatia.americanbroker.sortlist;

import java.util.Comparator;

/**
 * 按字母分组 A-Z 排序，"#" 组排在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel a, SortModel b) {
		boolean aOther = a.getSortLetters().equals("#");
		boolean bOther = b.getSortLetters().equals("#");
		if (aOther != bOther) {
			return aOther ? 1 : -1;
		}
		return a.getSortLetters().compareTo(b.getSortLetters());
	}
}
