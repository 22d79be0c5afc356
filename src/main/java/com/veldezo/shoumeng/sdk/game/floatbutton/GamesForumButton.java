/*
 * A plain Button that passes its normal, pressed and disabled games-forum images to
 * ViewUtil.setStateImage in that order and draws the label 专区 in white.
 */
package com.veldezo.shoumeng.sdk.game.floatbutton;

import android.content.Context;
import android.widget.Button;

import com.veldezo.shoumeng.sdk.resource.DrawableLoader;
import com.veldezo.shoumeng.sdk.util.ViewUtil;

/**
 * 浮动菜单中的游戏专区按钮
 */
public class GamesForumButton extends Button {

	public GamesForumButton(Context context) {
		super(context);
		ViewUtil.setStateImage(this, DrawableLoader
				.getBitmapDrawable("float_games_forum_normal.png"), DrawableLoader
				.getBitmapDrawable("float_games_forum_pressed.png"), DrawableLoader
				.getBitmapDrawable("float_games_forum_disabled.png"));
		setText("专区");
		setTextColor(0xFFFFFFFF);
	}

}
