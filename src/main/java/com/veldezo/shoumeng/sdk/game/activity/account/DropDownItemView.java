/*
 * Builds one expandable row: a fixed-size icon at the left, an arrow at the right, a bold title
 * stretched between them, and a content text under the icon that starts hidden. Callers fill the
 * texts through setTitle and setContent. Each toggle call flips the content's visibility and swaps
 * the arrow image to match, so the row's open or closed state lives only in that visibility.
 */
package com.veldezo.shoumeng.sdk.game.activity.account;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.resource.DrawableLoader;
import com.veldezo.shoumeng.sdk.util.DisplayUtil;

public class DropDownItemView extends RelativeLayout {

    private LinearLayout contentLayout;
    private TextView titleView;
    private TextView contentView;
    private ImageView arrowView;
    private ImageView iconView;
    /**
     * These small fixed ids let the RelativeLayout rules below refer to sibling views; they only
     * need to differ within this row.
     */
    private final int titleId = 1;
    private final int contentId = 2;
    private final int extraId = 3;
    private final int arrowId = 4;
    private final int iconId = 5;

    public DropDownItemView(Context context) {
		super(context);
		init(context);
    }

    public DropDownItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
    }

    private void init(Context context) {
		int margin = DisplayUtil.getDip(context, 5);
		// AbsListView.LayoutParams suits the row as an item of a list-type parent: width fills the
		// list and height follows the content.
		setLayoutParams(new AbsListView.LayoutParams(
			LayoutParams.MATCH_PARENT, 
			LayoutParams.WRAP_CONTENT));
		// The 5-unit value is doubled, so every side gets 10 units of padding.
		setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
		
		iconView = new ImageView(context);
		RelativeLayout.LayoutParams imgLeftLp = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 20),
				DisplayUtil.getDip(context, 20));
		imgLeftLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		iconView.setLayoutParams(imgLeftLp);
		iconView.setId(iconId);
		iconView.setBackgroundDrawable(DrawableLoader.getBitmapDrawable("sm_rectangle.png"));
		addView(iconView);
		
		arrowView = new ImageView(context);
		RelativeLayout.LayoutParams imgArrowLp = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 20),
				DisplayUtil.getDip(context, 20));
		imgArrowLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		arrowView.setLayoutParams(imgArrowLp);
		arrowView.setId(arrowId);
		arrowView.setBackgroundDrawable(DrawableLoader.getBitmapDrawable("sm_arrow_down.png"));
		addView(arrowView);

		titleView = new TextView(context);
		RelativeLayout.LayoutParams tvTitleLp = new RelativeLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, 
			LayoutParams.WRAP_CONTENT);
		// These rules resolve only because iconView and arrowView already carry iconId and
		// arrowId, which is why both are built first; the MATCH_PARENT width is then bounded by
		// the two rules.
		tvTitleLp.addRule(RelativeLayout.RIGHT_OF, iconId);
		tvTitleLp.addRule(RelativeLayout.LEFT_OF, arrowId);
		titleView.setLayoutParams(tvTitleLp);
		titleView.setId(titleId);
		titleView.setTextColor(Color.BLACK);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		addView(titleView);

		contentView = new TextView(context);
		RelativeLayout.LayoutParams tvContentLp = new RelativeLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, 
			LayoutParams.WRAP_CONTENT);
		// Content is placed under the icon rather than under the title, and while GONE it takes no
		// space.
		tvContentLp.addRule(RelativeLayout.BELOW, iconId);
		contentView.setLayoutParams(tvContentLp);
		contentView.setId(contentId);
		contentView.setTextColor(Color.BLACK);
		addView(contentView);
		// Starting hidden pairs with the down arrow loaded above; toggle relies on the two staying
		// in step.
		contentView.setVisibility(View.GONE);
    }

    public void setTitle(String text) {
		titleView.setText(text);
    }

    public void setContent(String text) {
		contentView.setText(text);
    }

    /**
     * State is read from contentView's visibility: GONE expands it and shows the up arrow, while
     * any other value collapses it and shows the down arrow.
     */
    public void toggle() {
		if (contentView.getVisibility() == View.GONE) {
			arrowView.setBackgroundDrawable(DrawableLoader.getBitmapDrawable("sm_arrow_up.png"));
	    	contentView.setVisibility(View.VISIBLE);
		} else {
			arrowView.setBackgroundDrawable(DrawableLoader.getBitmapDrawable("sm_arrow_down.png"));
	    	contentView.setVisibility(View.GONE);
		}
    }

}
