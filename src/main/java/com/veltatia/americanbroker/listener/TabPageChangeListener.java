/*
 * Slides a cursor image under a row of five tabs when a ViewPager changes page. The constructor
 * precomputes the cursor's x offset from tab 0 for each of the other four tabs. onPageSelected
 * then builds a TranslateAnimation from the previous tab's offset to the new tab's offset and
 * records the new page as current. currIndex is the only state that changes after construction, so
 * the value passed in must equal the pager's starting page or the first slide begins from the
 * wrong place.
 */
package com.veltatia.americanbroker.listener;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;
	private ImageView cursor;
	private int one;
	private int two;
	private int three;
	private int four;
	
	
	public TabPageChangeListener(int offset,int bmpW ,int currIndex,ImageView cursor) {
		this.offset = offset;
		this.currIndex = currIndex;
		this.cursor = cursor;
		// One tab step is the image width plus a margin on each side, and the later steps are
		// multiples of it; e.g. offset 10 and bmpW 40 give one = 60, two = 120, three = 180, four
		// = 240.
		one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		two = one * 2;// 页卡1 -> 页卡3 偏移量
		three = one + two;// 页卡1 -> 页卡4 偏移量
		four = one + three;// 页卡1 -> 页卡5 偏移量
	}

	public void onPageScrollStateChanged(int arg0) {

	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	public void onPageSelected(int arg0) {
		Animation animation = null;
		// Animation x values are relative to the cursor's laid-out position, so tab 0 is x = 0 and
		// every other tab uses its precomputed offset; each case picks the start from currIndex
		// and the end from the new page.
		switch (arg0) {
		case 0:
			if (currIndex == 1) {
				animation = new TranslateAnimation(one, 0, 0, 0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(two, 0, 0, 0);
			} else if (currIndex == 3) {
				animation = new TranslateAnimation(three, 0, 0, 0);
			}else if (currIndex == 4) {
				animation = new TranslateAnimation(four, 0, 0, 0);
			}
			break;
		case 1:
			if (currIndex == 0) {
				animation = new TranslateAnimation(0, one, 0, 0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(two, one, 0, 0);
			} else if (currIndex == 3) {
				animation = new TranslateAnimation(three, one, 0, 0);
			}else if (currIndex == 4) {
				animation = new TranslateAnimation(four, one, 0, 0);
			}
			break;
		case 2:
			if (currIndex == 0) {
				animation = new TranslateAnimation(0, two, 0, 0);
			} else if (currIndex == 1) {
				animation = new TranslateAnimation(one, two, 0, 0);
			} else if (currIndex == 3) {
				animation = new TranslateAnimation(three, two, 0, 0);
			}else if (currIndex == 4) {
				animation = new TranslateAnimation(four, two, 0, 0);
			}
			break;
		case 3:
			if (currIndex == 0) {
				animation = new TranslateAnimation(0, three, 0, 0);
			} else if (currIndex == 1) {
				animation = new TranslateAnimation(one, three, 0, 0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(two, three, 0, 0);
			}else if (currIndex == 4) {
				animation = new TranslateAnimation(four, three, 0, 0);
			}
			break;
		case 4:
			if (currIndex == 0) {
				animation = new TranslateAnimation(0, four, 0, 0);
			} else if (currIndex == 1) {
				animation = new TranslateAnimation(one, four, 0, 0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(two, four, 0, 0);
			} else if (currIndex == 3) {
				animation = new TranslateAnimation(three, four, 0, 0);
			}
			break;
		}
		// Stored before the animation starts, so the next selection slides from this tab rather
		// than the older one.
		currIndex = arg0;
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		cursor.startAnimation(animation);
	}
}
