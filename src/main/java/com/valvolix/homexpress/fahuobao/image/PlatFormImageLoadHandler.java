/*
 * An image load handler built on the library default with a context; it overrides nothing.
 */
package com.valvolix.homexpress.fahuobao.image;

import android.content.Context;

import in.srain.cube.image.impl.DefaultImageLoadHandler;

/**
 * 应用默认的图片加载处理。
 */
public class PlatFormImageLoadHandler extends DefaultImageLoadHandler {

	public PlatFormImageLoadHandler(Context context) {
		super(context);
	}
}
