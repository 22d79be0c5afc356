/*
 * Builds one list row in code: a time at the top left, a status at the top right, content text
 * under the time, and a small 10x10dip blue square under the status. Callers reach the four child
 * views through the getters to replace the initial texts.
 */
package com.veldezo.shoumeng.sdk.game.activity.account;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.util.DisplayUtil;

public class MessageItemView extends RelativeLayout {

	/**
	 * Ids that the BELOW rules in init refer to; they only need to be distinct within this row.
	 */
	private final int ID_UPDATE_TIME = 1;
	private final int ID_STATUS = 2;
	private final int ID_CONTENT = 3;
	private final int ID_DETAIL = 4;

	private TextView updateTimeText;
	private TextView statusText;
	private TextView contentText;
	private ImageView detailImage;
	
	/**
	 * Each constructor runs init, so the child views exist as soon as construction returns.
	 */
	public MessageItemView(Context context) {
		super(context);
		
		init(context);
	}

	public MessageItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public MessageItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}

	public void init(Context context) {
		int margin = DisplayUtil.getDip(context, 5);

		// AbsListView.LayoutParams is the type an AbsListView expects for its item views, so the
		// row can be returned as a list item.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
		setLayoutParams(layoutParams);
		// 10dip padding on every side, added to each child's own 5dip margins.
		setPadding(margin * 2, margin * 2, margin * 2, margin * 2);

		// 更新时间信息
		updateTimeText = new TextView(context);
		RelativeLayout.LayoutParams updateTimeTextViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		updateTimeTextViewParams.addRule(ALIGN_PARENT_LEFT);
		updateTimeTextViewParams.setMargins(margin, margin, 0, 0);
		updateTimeText.setLayoutParams(updateTimeTextViewParams);
		updateTimeText.setText("时间时间时间");
		// The id is set here, before contentText's rule reads it with getId; moving this after
		// that rule would leave the rule pointing at no view.
		updateTimeText.setId(ID_UPDATE_TIME);
		addView(updateTimeText);

		// 阅读状态信息
		statusText = new TextView(context);
		RelativeLayout.LayoutParams statusTextViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		statusTextViewParams.addRule(ALIGN_PARENT_RIGHT);
		statusTextViewParams.setMargins(0, margin, margin, 0);
		statusText.setLayoutParams(statusTextViewParams);
		statusText.setText("未回复");
		statusText.setId(ID_STATUS);
		addView(statusText);

		// 内容信息
		contentText = new TextView(context);
		RelativeLayout.LayoutParams contentTextViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		contentTextViewParams.addRule(RelativeLayout.BELOW, updateTimeText.getId());
		contentTextViewParams.addRule(ALIGN_PARENT_LEFT);
		contentTextViewParams.setMargins(margin, margin, 0, margin);
		contentText.setLayoutParams(contentTextViewParams);
		contentText.setText("contentcontent");
		contentText.setTextColor(Color.BLACK);
		contentText.setId(ID_CONTENT);
		addView(contentText);

		// 详细按钮
		detailImage = new ImageView(context);
		RelativeLayout.LayoutParams detailImageParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 10), DisplayUtil.getDip(context, 10));
		// statusText received its id earlier in init, so getId here gives ID_STATUS and the square
		// sits below the status text.
		detailImageParams.addRule(RelativeLayout.BELOW, statusText.getId());
		detailImageParams.addRule(ALIGN_PARENT_RIGHT);
		detailImageParams.setMargins(0, margin, margin, margin);
		detailImage.setLayoutParams(detailImageParams);
		// A plain blue fill; no image is set, so the square shows only its background color.
		detailImage.setBackgroundColor(Color.BLUE);
		detailImage.setId(ID_DETAIL);
		addView(detailImage);
	}

	public TextView getUpdateTimeText() {
		return updateTimeText;
	}

	public TextView getStatusText() {
		return statusText;
	}

	public TextView getContentText() {
		return contentText;
	}

	public ImageView getDetailImage() {
		return detailImage;
	}

}
