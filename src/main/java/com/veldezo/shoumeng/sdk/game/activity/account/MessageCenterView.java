/*
 * Builds a full-size white message screen in code: a 35dip title bar on top and, below it, a
 * column showing the title and message passed to the three-argument constructor. The title bar
 * holds a back button on the left, a service button on the right that is created invisible, and a
 * centered group with a logo and a fixed heading. A back tap is forwarded to the listener set
 * through setOnBackClickListener and is ignored while none is set.
 */
package com.veldezo.shoumeng.sdk.game.activity.account;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.resource.DrawableLoader;
import com.veldezo.shoumeng.sdk.util.DisplayUtil;
import com.veldezo.shoumeng.sdk.ui.widget.BackButton;
import com.veldezo.shoumeng.sdk.ui.widget.ServiceButton;

public class MessageCenterView extends RelativeLayout implements OnClickListener {

	/**
	 * View ids that the relative placement rules in init refer to, so each one must stay distinct.
	 */
	private static final int ID_TITLE_LAYOUT = 1;
	private static final int ID_BACK_BUTTON = 2;
	private static final int ID_TITLE = 3;
	private static final int ID_SERVICE_BUTTON = 4;

	/**
	 * 标题
	 */
	TextView titleText;

	/**
	 * 客服按钮
	 */
	private Button serviceButton;


	/**
	 * 内容区域
	 */
	private LinearLayout contentLayout;

	private ServiceCenterView.BackListener backClickListener;

	/**
	 * init reads these once. Setting them after construction does not change the shown text, and
	 * the constructors that take no strings show empty text, because TextView shows null as empty.
	 */
	String title;
	String msg;
	
	public MessageCenterView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public MessageCenterView(Context context) {
		super(context);

		init(context);
	}
	public MessageCenterView(Context context, String title, String msg) {
		super(context);
		this.title = title;
		this.msg = msg;
		init(context);
	}
	/**
	 * May be called at any time after construction, because the back button reads the field on
	 * each tap.
	 */
	public void setOnBackClickListener(ServiceCenterView.BackListener listener) {
		backClickListener = listener;
	}

	private void init(Context context) {

		int margin = DisplayUtil.getDip(context, 5);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setBackgroundColor(Color.WHITE);

		RelativeLayout titleLayout = new RelativeLayout(context);
		titleLayout.setId(ID_TITLE_LAYOUT);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(
				context, 35));
		titleLayout.setLayoutParams(params);
		titleLayout.setBackgroundDrawable(DrawableLoader
				.getBitmapDrawable("bg_titlebar.png"));

		Button backButton = new BackButton(context);
		backButton.setId(ID_BACK_BUTTON);
		RelativeLayout.LayoutParams backButtonLayoutParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 55),
				DisplayUtil.getDip(context, 30));
		backButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backButtonLayoutParams.setMargins(
				DisplayUtil.getDip(context, 5), 0, 0, 0);
		backButton.setLayoutParams(backButtonLayoutParams);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no listener set, the tap does nothing.
				if (backClickListener != null) {
					backClickListener.onBackClicked();
				}
			}
		});
		titleLayout.addView(backButton);
		
		serviceButton = new ServiceButton(context);
		// INVISIBLE rather than GONE, so the button still takes its 45dip of width and the title
		// group's LEFT_OF rule keeps a sized anchor on the right.
		serviceButton.setVisibility(View.INVISIBLE);
		serviceButton.setId(ID_SERVICE_BUTTON);
		RelativeLayout.LayoutParams serviceButtonLayoutParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 45),
				DisplayUtil.getDip(context, 28));
		serviceButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		serviceButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		serviceButtonLayoutParams.setMargins(
				0, 0, DisplayUtil.getDip(context, 5),0);
		serviceButton.setLayoutParams(serviceButtonLayoutParams);
		titleLayout.addView(serviceButton);

		LinearLayout titleGroup = new LinearLayout(context);
		titleGroup.setId(ID_TITLE);
		RelativeLayout.LayoutParams titleTextLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The group is positioned by id against its two siblings, so the back and service buttons
		// must carry ID_BACK_BUTTON and ID_SERVICE_BUTTON, which they are given above.
		titleTextLayout.addRule(RelativeLayout.RIGHT_OF, ID_BACK_BUTTON);
		titleTextLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleTextLayout.addRule(RelativeLayout.LEFT_OF, ID_SERVICE_BUTTON);
		titleTextLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		titleGroup.setLayoutParams(titleTextLayout);
		titleGroup.setOrientation(LinearLayout.HORIZONTAL);
		titleGroup.setGravity(Gravity.CENTER);
		titleLayout.addView(titleGroup);
		
		ImageView logo = new ImageView(context);
		logo.setLayoutParams(new LayoutParams(DisplayUtil.getDip(context,
				58), DisplayUtil.getDip(context, 20)));
		logo.setImageDrawable(DrawableLoader.getBitmapDrawable("logo.png"));
		titleGroup.addView(logo);
		
		titleText = new TextView(context);
		titleText.setText("消息中心");
		RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleTextParams.setMargins(DisplayUtil.getDip(context, 5), 0, 0, 0);
		titleText.setLayoutParams(titleTextParams);
		titleText.setGravity(Gravity.CENTER);
		titleText.setTextColor(Color.WHITE);
		titleGroup.addView(titleText);

		addView(titleLayout);

		contentLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Needs the title bar, which carries ID_TITLE_LAYOUT, as a sibling in this RelativeLayout;
		// the content then fills the space under the 35dip bar.
		contentLayoutParams.addRule(RelativeLayout.BELOW, ID_TITLE_LAYOUT);
		contentLayout.setLayoutParams(contentLayoutParams);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(contentLayout);

		TextView txtTitle = new TextView(context);
		RelativeLayout.LayoutParams txtTitleLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		txtTitle.setLayoutParams(txtTitleLp);
		txtTitle.setText(this.title);
		txtTitle.setTextColor(Color.BLACK);
		// One-argument setTextSize uses sp, so the title is 16sp and the message below is 12sp.
		txtTitle.setTextSize(16);
		contentLayout.addView(txtTitle);

		TextView txtMsg = new TextView(context);
		RelativeLayout.LayoutParams txtMsgLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// 10dip on every side, which is twice the 5dip base margin.
		txtMsgLp.setMargins(margin * 2, margin * 2, margin * 2, margin * 2);
		txtMsg.setLayoutParams(txtMsgLp);
		txtMsg.setText(msg);
		txtMsg.setTextColor(Color.BLACK);
		txtMsg.setTextSize(12);

		contentLayout.addView(txtMsg);
	}

	@Override
	public void onClick(View v) {
	
	}

}
