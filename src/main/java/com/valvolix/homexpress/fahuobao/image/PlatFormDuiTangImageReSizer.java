/*
 * A single shared DefaultImageReSizer, created lazily; it adds nothing to the library default.
 */
package com.valvolix.homexpress.fahuobao.image;

import in.srain.cube.image.impl.DefaultImageReSizer;

/**
 * 应用默认的图片尺寸处理，单例。
 */
public class PlatFormDuiTangImageReSizer extends DefaultImageReSizer {

	private static PlatFormDuiTangImageReSizer sInstance;

	/**
	 * Synchronized so that first calls made at the same time still create one instance.
	 */
	public static synchronized PlatFormDuiTangImageReSizer getInstance() {
		if (sInstance == null) {
			sInstance = new PlatFormDuiTangImageReSizer();
		}
		return sInstance;
	}
}
