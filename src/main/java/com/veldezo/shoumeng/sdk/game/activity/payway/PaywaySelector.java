/*
 * Shows a scrolling vertical column of payway buttons, one per supported key in the constructor's
 * array, and reports which one the user taps. Buttons are first built into paywayButtons, then
 * placed in a fixed order by layoutButtons. selectedButton tracks the selection so only one button
 * looks pressed at a time. selectPaywayByName changes the pressed button from code without
 * notifying the listener.
 */
package com.veldezo.shoumeng.sdk.game.activity.payway;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.veldezo.shoumeng.sdk.resource.DrawableLoader;
import com.veldezo.shoumeng.sdk.util.DisplayUtil;
import com.veldezo.shoumeng.sdk.game.DebugLog;
import com.veldezo.shoumeng.sdk.game.GameSDK;

import java.util.HashMap;
import java.util.Map;

public class PaywaySelector extends ScrollView implements View.OnClickListener {
    public interface PaywayChooseListener {
        public void onPaywayChosen(String payway);
    }

    /**
     * The button currently drawn pressed, or null until the first tap or selectPaywayByName call.
     */
    private PaywayButton selectedButton;

    private LinearLayout buttonContainer = null;
    private PaywayChooseListener paywayChooseListener;

    private String[] payways;
    private Map<String, String> paywayNames;
    private Map<String, PaywayButton> paywayButtons;

    public void setPaywayChooseListener(PaywayChooseListener onPaywayChooseListener) {
        this.paywayChooseListener = onPaywayChooseListener;
    }

    /**
     * With an empty payways array the build loop never runs, so paywayNames can stay null here and
     * the column stays empty.
     */
    public PaywaySelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.payways = new String[0];
        paywayButtons = new HashMap<String, PaywayButton>();
        buildButtons(context);
        layoutButtons(context);
    }

    public PaywaySelector(Context context, String payways[]) {
        super(context);
        this.payways = payways;

        // Display labels by payway key. buildButtons looks up the label for every key in payways,
        // so each key passed in needs an entry here.
        paywayNames = new HashMap<String, String>();
        paywayNames.put("creditcard", "信用卡");
        paywayNames.put("unionpay", "储蓄卡");
        paywayNames.put("qrpay", "大额支付");
        paywayNames.put("alipay", "支付宝\n快捷支付");
        paywayNames.put("alipay_wap", "支付宝\n银行卡支付");
        paywayNames.put("china_mobile", "移动卡");
        paywayNames.put("china_telecom", "电信卡");
        paywayNames.put("china_unicom", "联通卡");
        paywayNames.put("jcard", "骏网卡");
        paywayNames.put("tenpay", "财付通");
        paywayNames.put("pp_mobile", "银行卡");
        paywayNames.put("pp_quick", "PP钱包\n快捷支付");
        paywayNames.put("manualpay", "人工支付");
        paywayNames.put("mmpay", "移动MM支付");

        paywayButtons = new HashMap<String, PaywayButton>();

        buildButtons(context);
        layoutButtons(context);
    }

    /**
     * Each button gets a 100dp width and its label at 14dp. The alipay, alipay_wap and creditcard
     * buttons then replace that text with a styled version.
     */
    private void buildButtons(Context context) {

        
        for (String payway : payways) {
            PaywayButton button = new PaywayButton(context);
            /* 设置按钮大小 */
            if (GameSDK.isLandscape()) {
            	button.setLayoutParams(new FrameLayout.LayoutParams(
						DisplayUtil.getDip(context, 100.0F),
						FrameLayout.LayoutParams.WRAP_CONTENT));
			}else {
				button.setLayoutParams(new FrameLayout.LayoutParams(
						DisplayUtil.getDip(context, 100.0F),
						FrameLayout.LayoutParams.WRAP_CONTENT));
			}
            button.setTextColor(0xff000000);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(this);
            // 按钮文字字号
            String str = paywayNames.get(payway);
            SpannableString nameText = new SpannableString(str);
            nameText.setSpan(new AbsoluteSizeSpan(14, true), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            button.setText(nameText);
            // The label splits around the newline at index 3. Indices 0 to 2 get 14dp, and index 4
            // to the end gets 10dp gray, so the newline itself carries no span. alipay_wap applies
            // the same styling to its own label.
            if (payway.equals("alipay")) {
                String ss = paywayNames.get(payway);
				int s1 = 0,s2 = 3;
				int s3 = 3,s4 = ss.length();
				SpannableString span = new SpannableString(ss);
				span.setSpan(new AbsoluteSizeSpan(14, true), s1, s2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				span.setSpan(new AbsoluteSizeSpan(10, true), s3+1, s4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				span.setSpan(new ForegroundColorSpan(Color.GRAY),s3+1, s4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				button.setText(span);        
            } else if (payway.equals("alipay_wap")) {
            	String ss = paywayNames.get(payway);
				int s1 = 0,s2 = 3;
				int s3 = 3,s4 = ss.length();
				SpannableString span = new SpannableString(ss);
				span.setSpan(new AbsoluteSizeSpan(14, true), s1, s2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				span.setSpan(new AbsoluteSizeSpan(10, true), s3+1, s4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				span.setSpan(new ForegroundColorSpan(Color.GRAY),s3+1, s4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				button.setText(span);        
            } else if(payway.equals("creditcard")){
				String promote = "promote.png";
				Drawable d = DrawableLoader
						.getBitmapDrawable(promote);
				// The promote icon is sized to 20dp square before it goes into the span, while the
				// 14dp span covers the three label characters at indices 0 to 2.
				d.setBounds(0, 0, DisplayUtil.getDip(context, 20.0F), DisplayUtil.getDip(context, 20.0F));
				str = paywayNames.get(payway) + "bot";
				SpannableString creditText = new SpannableString(str);
				creditText.setSpan(new AbsoluteSizeSpan(14, true), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// 名称后的 "bot" 被推荐图标替换
				creditText.setSpan(new ImageSpan(d), 3, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				button.setText(creditText);
			}  
            
            // pp_quick gets a button that is never stored, so it is not laid out and cannot be
            // selected by name.
            if(!payway.equals("pp_quick")){
                button.setPayway(payway);
                paywayButtons.put(payway, button);
            }
        }
    }

    /**
     * Fixed order: creditcard first, then the remaining keys in array order with tenpay directly
     * after alipay_wap, then qrpay and manualpay last. For example, {alipay, tenpay, creditcard,
     * alipay_wap, qrpay} gives creditcard, alipay, alipay_wap, tenpay, qrpay. tenpay appears only
     * when alipay_wap is also present.
     */
    private void layoutButtons(Context context) {
        buttonContainer = new LinearLayout(context);
        buttonContainer.setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        buttonContainer.setLayoutParams(layoutParams);
        buttonContainer.setBackgroundColor(0xfff6f3ec);
        addView(buttonContainer);
        if(containsPayway("creditcard",payways) && paywayButtons.containsKey("creditcard")){
			buttonContainer.addView(paywayButtons.get("creditcard"));
		}
        for (int i = 0; i < payways.length; i++) {
			String payway = payways[i];
			if (!payway.equals("tenpay")
					&& !payway.equals("qrpay")
					&& !payway.equals("manualpay")
					&& !payway.equals("creditcard")
					&& paywayButtons.containsKey(payway)) {
				PaywayButton button = paywayButtons.get(payway);
				buttonContainer.addView(button);

				if (payway.equals("alipay_wap")
						&& containsPayway("tenpay", payways)
						&& paywayButtons.containsKey("tenpay")) {
					buttonContainer.addView(paywayButtons.get("tenpay"));
				}
			}
		}
        if(containsPayway("qrpay", payways)&& paywayButtons.containsKey("qrpay") ){
    		buttonContainer.addView(paywayButtons.get("qrpay"));
    	}
    	if(containsPayway("manualpay", payways) && paywayButtons.containsKey("manualpay")){
			buttonContainer.addView(paywayButtons.get("manualpay"));
		}
    }
    /**
	 * 查找数组中是否含有指定的支付方式，返回一个boolean值
	 */
	private boolean containsPayway(String payname, String[] payways){
		// A linear scan that logs the name it searches for and whether it was found; an empty
		// array returns false.
		DebugLog.d(payname);
		for(int i = 0;i < payways.length;i++ ){
			if(payways[i].equals(payname)){
				DebugLog.d("存在" + payname);
				return true ;
			}
		}
		DebugLog.d("不存在" + payname);
		return false;
	}
    

    /**
     * Tapping the already selected button does nothing, so the listener hears a payway only when
     * the selection changes. The new button is pressed before the old one is released.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof PaywayButton) {
            PaywayButton button = (PaywayButton) v;
            if (button != selectedButton) {
                button.applyPressedState(true);
                if (selectedButton != null) {
                    selectedButton.applyPressedState(false);
                }
                selectedButton = button;
                if (paywayChooseListener != null) {
                    paywayChooseListener.onPaywayChosen(button.getPayway());
                }
            }
        }
    }

    /**
     * Unknown keys, including pp_quick, are ignored, and the listener is never called from here.
     */
    public void selectPaywayByName(String payway) {
        PaywayButton button = paywayButtons.get(payway);
        if (button != null && button != selectedButton) {
            button.applyPressedState(true);
            if (selectedButton != null) {
                selectedButton.applyPressedState(false);
            }
            selectedButton = button;
        }
    }
}
