package com.veltatia.americanbroker.utils;

import android.graphics.drawable.Drawable;

/**
 * One button of a row's slide menu (see SlideAndDragListView). Direction -1 puts the button on
 * the right of the row, shown by sliding the row to the left; direction 1 puts it on the left,
 * shown by sliding the row to the right.
 */
public class MenuItem {
	int width;
	Drawable background;
	String text;
	int direction;
	int textColor;
	/** Text size in pixels. */
	int textSize;

	private MenuItem(Builder builder) {
		width = builder.width;
		background = builder.background;
		text = builder.text;
		direction = builder.direction;
		textColor = builder.textColor;
		textSize = builder.textSize;
	}

	public static class Builder {
		private int width;
		private Drawable background;
		private String text;
		private int direction;
		private int textColor;
		private int textSize;

		public Builder setWidth(int width) {
			this.width = width;
			return this;
		}

		public Builder setBackground(Drawable background) {
			this.background = background;
			return this;
		}

		public Builder setText(String text) {
			this.text = text;
			return this;
		}

		public Builder setDirection(int direction) {
			this.direction = direction;
			return this;
		}

		public Builder setTextColor(int textColor) {
			this.textColor = textColor;
			return this;
		}

		public Builder setTextSize(int textSize) {
			this.textSize = textSize;
			return this;
		}

		public MenuItem build() {
			return new MenuItem(this);
		}
	}
}
