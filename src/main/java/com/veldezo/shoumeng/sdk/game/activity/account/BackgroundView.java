/*
 * A plain View whose entire background is a bitmap that DrawableLoader loads by file name at
 * construction; it draws nothing else.
 */
package com.veldezo.shoumeng.sdk.game.activity.account;

import android.app.Activity;
import android.view.View;

import com.veldezo.shoumeng.sdk.resource.DrawableLoader;

/**
 * 全屏背景：以图片文件名加载背景图
 */
public class BackgroundView extends View {

	public BackgroundView(Activity activity, String imageName) {
		super(activity);
		setBackgroundDrawable(DrawableLoader.getBitmapDrawable(imageName));
	}
}
