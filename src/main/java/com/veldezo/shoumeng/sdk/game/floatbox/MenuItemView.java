/*
 * Builds one 50dip row of a list menu: an icon at the left, a title beside it, an optional phone
 * text centered, and a right arrow, over a background that turns orange while pressed or focused.
 * The five-argument constructor stores the title, icon name, top margin and phone before calling
 * init, because init reads those fields. The other constructors reach init with them null or 0.
 * setPhone changes the displayed text only, after init has created phoneText.
 */
package com.veldezo.shoumeng.sdk.game.floatbox;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.resource.DrawableLoader;
import com.veldezo.shoumeng.sdk.util.DisplayUtil;

public class MenuItemView extends RelativeLayout {
	protected String title;
	protected String iconName;
	protected int topMargin;
	private String phone;
	private TextView titleText;
	private TextView phoneText;

	/**
	 * Ids are local to this row and exist so the RelativeLayout rules can anchor children to each
	 * other.
	 */
	private final int idTitle = 1;
	private final int idIcon = 2;

	private final int idArrow = 3;

	public MenuItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MenuItemView(Context context) {
		super(context);
		init(context);
	}

	public MenuItemView(Context context, String txt, String icon, int topMargin, String phone) {
		super(context);
		this.title = txt;
		this.iconName = icon;
		this.topMargin = topMargin;
		this.phone = phone;
		init(context);
	}

	public void setPhone(String phone) {
		if (phoneText != null) {
			phoneText.setText(phone);
		}
	}

	private void init(Context context) {
		int margin = DisplayUtil.getDip(context, 5);
		// LinearLayout params, so the row is meant to sit in a LinearLayout. topMargin is applied
		// as raw pixels, unlike the dip-converted height.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 50));
		lp.setMargins(0, topMargin, 0, 0);
		setLayoutParams(lp);
		setGravity(Gravity.CENTER_VERTICAL);
		// With margin at 5dip this gives 10dip left and right padding and 5dip top and bottom.
		setPadding(margin * 2, margin, margin * 2, margin);

		ColorDrawable colorPressed = new ColorDrawable(0xFFFF7C00);
		ColorDrawable colorNormal = new ColorDrawable(0xFFFFFFFF);

		// StateListDrawable uses the first entry whose states all match, so order matters. Pressed
		// or focused while enabled shows orange, plain enabled shows white, focused while disabled
		// shows orange, and anything else is white. If the plain enabled entry came first, pressed
		// would never show.
		StateListDrawable sld = new StateListDrawable();
		sld.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, colorPressed);
		sld.addState(new int[] { android.R.attr.state_focused, android.R.attr.state_enabled }, colorPressed);
		sld.addState(new int[] { android.R.attr.state_enabled }, colorNormal);
		sld.addState(new int[] { android.R.attr.state_focused }, colorPressed);
		sld.addState(new int[] {}, colorNormal);

		setBackgroundDrawable(sld);

		ImageView imgIcon = new ImageView(context);
		RelativeLayout.LayoutParams imgIconLp = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 25), DisplayUtil.getDip(context, 25));
		imgIconLp.addRule(ALIGN_PARENT_LEFT);
		imgIconLp.addRule(CENTER_VERTICAL);

		imgIcon.setLayoutParams(imgIconLp);
		// The title is anchored RIGHT_OF this id, so the icon must keep idIcon.
		imgIcon.setId(idIcon);
		imgIcon.setBackgroundColor(0xff0000ff);
		imgIcon.setBackgroundDrawable(DrawableLoader.getBitmapDrawable(iconName));
		addView(imgIcon);

		titleText = new TextView(context);
		RelativeLayout.LayoutParams txtMenuLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtMenuLp.addRule(RelativeLayout.RIGHT_OF, idIcon);
		txtMenuLp.addRule(RelativeLayout.CENTER_VERTICAL);
		// 5dip gap between the icon and the title.
		txtMenuLp.setMargins(margin, 0, 0, 0);
		titleText.setLayoutParams(txtMenuLp);
		titleText.setId(idTitle);

		titleText.setText(title);
		titleText.setTextColor(0xff000000);

		addView(titleText);

		phoneText = new TextView(context);
		RelativeLayout.LayoutParams phoneTextLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The phone text is centered in the whole row, independent of where the title ends.
		phoneTextLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		phoneText.setLayoutParams(phoneTextLp);
		phoneText.setId(idTitle);

		phoneText.setText(phone);
		phoneText.setTextColor(0xff000000);

		addView(phoneText);

		View view = new View(context);
		RelativeLayout.LayoutParams txtMenuL = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		view.setLayoutParams(txtMenuL);
		addView(view);

		ImageView imgNext = new ImageView(context);
		RelativeLayout.LayoutParams imgNextLp = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 15), DisplayUtil.getDip(context, 15));
		imgNextLp.addRule(ALIGN_PARENT_RIGHT);
		imgNextLp.addRule(RelativeLayout.CENTER_VERTICAL);
		// The 10dip right margin adds to the 10dip row padding, so the arrow sits about 20dip from
		// the right edge.
		imgNextLp.setMargins(0, 0, margin * 2, 0);
		imgNext.setLayoutParams(imgNextLp);
		imgNext.setId(idArrow);
		imgNext.setBackgroundDrawable(DrawableLoader.getBitmapDrawable("sm_arrow_right.png"));
		addView(imgNext);

	}

}
