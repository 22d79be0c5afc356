/*
 * Feedback form: a free-text problem description, a choice of contact type and the contact text,
 * with a submit button. Input fields sit in a weighted ScrollView so the form can scroll while the
 * button stays fixed below it. On submit, both texts must be non-blank. The contact and the
 * selected type index are then joined into one string and handed to the FormListener, which does
 * the actual sending.
 */
package com.veldezo.shoumeng.sdk.game.activity.account;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.activity.payway.PayButton;
import com.veldezo.shoumeng.sdk.resource.DrawableLoader;
import com.veldezo.shoumeng.sdk.util.DisplayUtil;
import com.veldezo.shoumeng.sdk.util.StringUtils;

/**
 * 问题反馈表单：问题描述、联系方式类型（0-2）和联系方式
 */
public class FeedbackView extends LinearLayout implements View.OnClickListener {

	/**
	 * 联系方式类型，按序号0-2排列
	 */
	private static final String[] CONTACT_TYPES = { "QQ", "手机", "邮箱" };

	private EditText problemInput;
	private RadioGroup contactTypeGroup;
	private EditText contactInput;
	private Button submitButton;

	/**
	 * Receives validated input; while it is null, a valid submit does nothing and shows nothing.
	 */
	private FormListener formListener;

	public FeedbackView(Context context) {
		super(context);
		init(context);
	}

	public void setFormListener(FormListener formListener) {
		this.formListener = formListener;
	}

	private void init(Context context) {
		int margin = DisplayUtil.getDip(context, 5);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		// 10 dip padding on all sides of the whole form.
		setPadding(margin * 2, margin * 2, margin * 2, margin * 2);

		// 横屏时表单比界面高：输入部分放进ScrollView里滚动，提交按钮固定在它下面
		ScrollView scrollView = new ScrollView(context);
		// Height WRAP_CONTENT with weight 1 lets the scroll area take the space left after the
		// submit button, so the button stays on screen and only the fields scroll.
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, 1.0f));
		addView(scrollView);

		LinearLayout contentLayout = new LinearLayout(context);
		// A ScrollView holds a single child, so every input goes into this one vertical layout.
		contentLayout.setLayoutParams(new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(contentLayout);

		TextView problemLabel = new TextView(context);
		problemLabel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		problemLabel.setText("问题描述:");
		problemLabel.setTextColor(Color.BLACK);
		problemLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		contentLayout.addView(problemLabel);

		problemInput = new EditText(context);
		LinearLayout.LayoutParams problemParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 90));
		problemParams.setMargins(0, margin, 0, margin);
		problemInput.setLayoutParams(problemParams);
		problemInput.setBackgroundDrawable(DrawableLoader.getNinePatchDrawable("edit_text.9.png"));
		problemInput.setPadding(margin * 2, margin, margin * 2, margin);
		// Text starts at the top-left, so the 90 dip box behaves as a multi-line text area.
		problemInput.setGravity(Gravity.TOP | Gravity.LEFT);
		problemInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		problemInput.setHint("请详细描述您遇到的问题");
		problemInput.setHintTextColor(Color.argb(0xff, 0xcf, 0xcf, 0xcf));
		contentLayout.addView(problemInput);

		TextView contactLabel = new TextView(context);
		contactLabel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		contactLabel.setText("联系方式:");
		contactLabel.setTextColor(Color.BLACK);
		contactLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		contentLayout.addView(contactLabel);

		// 单选按钮的id即联系方式类型的序号
		contactTypeGroup = new RadioGroup(context);
		contactTypeGroup.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		contactTypeGroup.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < CONTACT_TYPES.length; i++) {
			RadioButton typeButton = new RadioButton(context);
			// Ids are index plus 1: QQ is 1, phone 2 and email 3. getContactType undoes the
			// offset.
			typeButton.setId(i + 1);
			typeButton.setText(CONTACT_TYPES[i]);
			typeButton.setTextColor(Color.BLACK);
			contactTypeGroup.addView(typeButton);
		}
		// Pre-selects id 1, the first type, so a type is checked from the start.
		contactTypeGroup.check(1);
		contentLayout.addView(contactTypeGroup);

		contactInput = new EditText(context);
		LinearLayout.LayoutParams contactParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 40));
		contactParams.setMargins(0, margin, 0, margin);
		contactInput.setLayoutParams(contactParams);
		contactInput.setBackgroundDrawable(DrawableLoader.getNinePatchDrawable("edit_text.9.png"));
		contactInput.setPadding(margin * 2, 0, margin * 2, 0);
		contactInput.setInputType(InputType.TYPE_CLASS_TEXT);
		contactInput.setHint("请输入您的联系方式");
		contactInput.setHintTextColor(Color.argb(0xff, 0xcf, 0xcf, 0xcf));
		contentLayout.addView(contactInput);

		// Added to this view rather than to contentLayout, so it stays outside the scroll area.
		submitButton = new PayButton(context);
		LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 280), DisplayUtil.getDip(context, 40));
		submitParams.setMargins(0, margin * 2, 0, 0);
		submitButton.setLayoutParams(submitParams);
		submitButton.setText("提交");
		submitButton.setOnClickListener(this);
		addView(submitButton);
	}

	/**
	 * 选中的联系方式类型，0-2
	 */
	private int getContactType() {
		// For example, the third button has id 3, which gives 2. With nothing checked, RadioGroup
		// reports -1 and this would return -2. The pre-check in init prevents that, because
		// tapping cannot clear a radio group.
		return contactTypeGroup.getCheckedRadioButtonId() - 1;
	}

	@Override
	public void onClick(View view) {
		if (view == submitButton) {
			// The raw texts are what gets submitted; only the emptiness checks use the trimmed
			// form, so text made only of spaces counts as missing.
			String problem = problemInput.getText().toString();
			String contact = contactInput.getText().toString();
			// Checks run in order, and only the first missing field is reported.
			if (StringUtils.isEmpty(problem.trim())) {
				GameSDK.requireInstance().makeToast("请填写问题描述");
			} else if (StringUtils.isEmpty(contact.trim())) {
				GameSDK.requireInstance().makeToast("请填写联系方式");
			} else if (formListener != null) {
				// 联系方式与类型序号以";"连接，由接收方拆开
				formListener.submitFeedback(problem, contact + ";" + getContactType());
			}
		}
	}

	/**
	 * contact为"联系方式;类型序号"，类型序号为0-2
	 */
	public interface FormListener {
		/**
		 * contact arrives as the text, a ';' and the type index; for example, 12345 with QQ
		 * checked gives "12345;0". The text itself may contain ';', so the index is whatever
		 * follows the last one.
		 */
		void submitFeedback(String problem, String contact);
	}
}
