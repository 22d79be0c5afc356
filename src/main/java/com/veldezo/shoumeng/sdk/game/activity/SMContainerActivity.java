/*
 * Hosts one SDK screen, chosen by the "intent_type" extra, and fills the window with a title-bar
 * panel whose back button finishes the activity. onCreate sets the orientation from GameSDK and
 * picks the panel; web-page types are forced to portrait. It then registers an SMS broadcast
 * receiver that stays registered until onDestroy. SMS from one fixed sender are searched with two
 * SDK-supplied regexes through extractCode, and the code found is handed to the user center panel
 * if one exists. Back presses go to the bind-phone dialog first, then to the user center panel or
 * else the generic panel.
 */
package com.veldezo.shoumeng.sdk.game.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.view.ViewGroup;

import com.veldezo.shoumeng.sdk.util.StringUtils;
import com.veldezo.shoumeng.sdk.game.DebugLog;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.MenuKeys;
import com.veldezo.shoumeng.sdk.game.activity.account.PhoneBindView;
import com.veldezo.shoumeng.sdk.game.view.title.TitleBar;
import com.veldezo.shoumeng.sdk.game.view.title.TitleBarWithPay;
import com.veldezo.shoumeng.sdk.game.floatbox.AccountPanel;
import com.veldezo.shoumeng.sdk.game.floatbox.ServiceCenterPanel;
import com.veldezo.shoumeng.sdk.game.floatbox.SdkContentView;
import com.veldezo.shoumeng.sdk.game.floatbox.UserCenterView;
import com.veldezo.shoumeng.sdk.game.floatbox.MessageListView;
import com.veldezo.shoumeng.sdk.game.floatbox.RecordTabView;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMContainerActivity extends Activity{

	private GameSDK sdkCore;

	/**
	 * Set only for the user-center type; when non-null, onBackPressed and the SMS receiver use it
	 * instead of contentView.
	 */
	UserCenterView userCenterView;
	private TitleBarWithPay.BackButtonClickListener closeListener;
	/**
	 * Holds the panel for every title-bar type except user center and bind-phone; stays null for
	 * those two types and for an unmatched type.
	 */
	TitleBarWithPay contentView =null;
	/**
	 * Non-null only while the bind-phone screen is up; onBackPressed asks it to finish the
	 * activity and then clears it.
	 */
	TitleBar bindPhoneDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sdkCore = GameSDK.requireInstance();
		if (GameSDK.isLandscape())
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// One listener is shared by every panel, so each panel's back button closes this activity.
		closeListener = new TitleBarWithPay.BackButtonClickListener() {
			@Override
			public void onBackButtonClick() {
				System.out.println("关闭Activity");
				finish();
			}
		};
		Intent intent = getIntent();
		String type = intent.getStringExtra("intent_type");
		String title = intent.getStringExtra("intent_tittle");
		// There is no default branch, so an unmatched type leaves the window empty but still
		// registers the SMS receiver. If the "intent_type" extra is absent, type is null and this
		// call throws NullPointerException.
		if (type.equals(MenuKeys.accountSecurityKey)) {
			contentView = new AccountPanel(this, title);
			contentView.setBackButtonClickListener(closeListener);
			contentView.setTitle(title);
			addContentView(contentView, lp);
		} else if (type.equals(MenuKeys.clientCenterKey)) {
			contentView = new ServiceCenterPanel(this);
			contentView.setBackButtonClickListener(closeListener);
			contentView.setTitle(title);
			addContentView(contentView, lp);
		} else if (type.equals(MenuKeys.consumeRecordKey)) {
			UserInfo userInfo = GameSDK.requireInstance().getUserInfo();
			contentView = new RecordTabView(this, userInfo);
			contentView.setBackButtonClickListener(closeListener);
			contentView.setTitle(title);
			addContentView(contentView, lp);
		} else if (type.equals(MenuKeys.messageCenterKey)) {
			contentView = new MessageListView(this);
			contentView.setBackButtonClickListener(closeListener);
			contentView.setTitle(title);
			addContentView(contentView, lp);
		} else if (type.equals(MenuKeys.gameForumKey)) {
			// Web-page screens always use portrait, overriding the orientation chosen above.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			String strUrl = intent.getStringExtra("intent_url");
			contentView = new SdkContentView(this);
			contentView.setBackButtonClickListener(closeListener);
			contentView.setTitle(title);
			addContentView(contentView, lp);
			// The URL is loaded only after the view is added, and only when it is non-empty.
			if(!StringUtils.isEmpty(strUrl))
				(((SdkContentView) contentView).contentView).loadUrl(strUrl);
		} else if (type.equals(MenuKeys.gameAreaKey)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			String strUrl = intent.getStringExtra("intent_url");
			contentView = new SdkContentView(this);
			contentView.setBackButtonClickListener(closeListener);
			contentView.setTitle(title);
			addContentView(contentView, lp);
			if(!StringUtils.isEmpty(strUrl))
				(((SdkContentView) contentView).contentView).loadUrl(strUrl);
		} else if (type.equals(MenuKeys.userCenterKey)) {
			// A fresh onCreate always finds this null, so a new panel is built each time the
			// activity is created.
			if(userCenterView == null)
			{
				UserInfo userInfo = GameSDK.requireInstance().getUserInfo();
				userCenterView = new UserCenterView(this, userInfo);
			}
			userCenterView.setBackButtonClickListener(closeListener);
			userCenterView.setTitle(title);
			addContentView(userCenterView, lp);
		} else if (type.equals(MenuKeys.bindPhoneKey)) {
			// This screen gets no back listener; it is closed from onBackPressed instead.
			bindPhoneDialog = new TitleBar(this, "绑定手机");

			UserInfo userInfo = GameSDK.requireInstance().getUserInfo();
			PhoneBindView phoneBindView = new PhoneBindView(this, userInfo, true);
			phoneBindView.setBound(false);

			bindPhoneDialog.addView(phoneBindView);
			addContentView(bindPhoneDialog, lp);
		} else if (type.equals(MenuKeys.recommendKey)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			String strUrl = intent.getStringExtra("intent_url");
			contentView = new SdkContentView(this);
			contentView.setBackButtonClickListener(closeListener);
			contentView.setTitle(title);
			addContentView(contentView, lp);
			if(!StringUtils.isEmpty(strUrl))
				(((SdkContentView) contentView).contentView).loadUrl(strUrl);
		}

		// Registered for every screen type, not only the phone-related ones.
		smsReceiver = new BindPhoneReceiver();
		IntentFilter filter = new IntentFilter(smsReceiver.smsAction);
		registerReceiver(smsReceiver, filter);
		
	}
	private BindPhoneReceiver smsReceiver;
	@Override
	protected void onDestroy() {
		// Skips unregistering if onCreate threw before the receiver was created.
		if(smsReceiver !=null){
			unregisterReceiver(smsReceiver);
		}
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		// The bind-phone dialog is closed first, and the call then falls through to whichever
		// panel exists. When only bind-phone was shown, neither panel is called.
		if(bindPhoneDialog != null)
		{
			bindPhoneDialog.finishActivity(this);
			bindPhoneDialog = null;
		}
		if(userCenterView!=null)
			userCenterView.onBackClicked();
		else if(contentView != null){
			contentView.onBackClicked();
		}
	}

	public class BindPhoneReceiver extends  BroadcastReceiver{
		final String TAG = "BindPhoneReceiver";
		final String smsAction = "android.provider.Telephony.SMS_RECEIVED" ;

		@Override
		public void onReceive(Context context, Intent intent) {
			DebugLog.d("receiver   . .. . . .. . ");
			// Only the action the filter was registered for is handled.
			if(intent.getAction().equals(smsAction)){
				StringBuffer sb = new StringBuffer();
				String content =null;
				String sender =null;
				//接收由SMS传過来的数据
				Bundle bundle = intent.getExtras();
				//判斷是否有数据
				if (bundle != null){
					//透过pdu这个intent来取得短信内容
					Object[] pdus = (Object[]) bundle.get("pdus");   //構成短信的byte array
					// A long SMS arrives as several PDUs; every part is decoded before any of them
					// is read.
					SmsMessage[] messages = new SmsMessage[pdus.length];
					for (int i = 0; i < pdus.length; i++) {
						messages[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
					}
					// sender and content keep only the last part's values, while sb collects every
					// part for the debug log.
					for (SmsMessage currentMessage : messages) {
						sb.append("短信来自：" + currentMessage.getDisplayOriginatingAddress() + "\n");
						sb.append("短信内容：" + currentMessage.getMessageBody());
						sender = currentMessage.getDisplayOriginatingAddress();
						content = currentMessage.getMessageBody();
					}

					// A code is looked for only in a message from the fixed sender address. code
					// may be null when either pattern fails to match, and it is still passed to
					// dispatchCode.
					if(sender!=null && "10690000000000".equals(sender) && content != null){
						String code = extractCode(GameSDK.requireInstance().verifyCodePattern1,GameSDK.requireInstance().verifyCodePattern2,content);
						if(userCenterView != null)
							userCenterView.dispatchCode(code);
					}

					DebugLog.d(sb.toString());
				}
			}

		}

	}

	// Finds the first match of patternStr1 in content, then returns the first match of patternStr2 inside it.
	public String extractCode(String patternStr1, String patternStr2, String content) {
		// Both patterns are compiled on every call. For example, if patternStr1 matched "code:
		// 4821." and patternStr2 were \d+, the result would be "4821". A miss at either stage
		// returns null.
		Pattern pattern1 = Pattern.compile(patternStr1);
		Pattern pattern2 = Pattern.compile(patternStr2);

		String ret = null;
		Matcher m1 = pattern1.matcher(content);
		if (m1.find()) {
			DebugLog.d(m1.group());
			Matcher m2 = pattern2.matcher(m1.group());
			if (m2.find()) {
				DebugLog.d(m2.group());
				ret = m2.group();
			}
		}

		return ret;
	}
}
