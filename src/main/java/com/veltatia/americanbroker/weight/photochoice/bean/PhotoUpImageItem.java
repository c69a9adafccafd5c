/*
 * Serializable holder of one local image path, so picked images can travel to another screen
 * inside an Intent.
 */
package com.veltatia.americanbroker.weight.photochoice.bean;

import java.io.Serializable;

/**
 * 相册中选中的一张图片
 *
 */
public class PhotoUpImageItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String imagePath; // 本地文件路径

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

}
