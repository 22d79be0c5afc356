/*
 * Shows the current user's messages in a list below the title bar inherited from TitleBarWithPay.
 * Construction builds the list and immediately calls loadMessages. That method posts the logged-in
 * account and session id to the message center endpoint through a RequestTask with a loading
 * dialog and a MessageListParser. The callback fills the list with a new adapter when the server
 * result is 1 and shows a toast otherwise, and idle is false only while a request is in flight.
 */
package com.veldezo.shoumeng.sdk.game.floatbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.veldezo.shoumeng.sdk.adapter.MessagesListAdapter;
import com.veldezo.shoumeng.sdk.util.StringUtils;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.model.MessageCenterResult;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.view.title.TitleBarWithPay;
import com.veldezo.shoumeng.sdk.game.activity.account.LoadingDialog;
import com.veldezo.shoumeng.sdk.game.response.parser.MessageListParser;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResponseCallback;
import com.veldezo.shoumeng.sdk.resource.DrawableLoader;
import com.veldezo.shoumeng.sdk.util.DisplayUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListView extends TitleBarWithPay{
	
	private ListView listView;
	private MessagesListAdapter adapter;
	private UserInfo userInfo;
	/**
	 * True when no request is in flight; cleared just before a request starts and set again on
	 * both callback paths.
	 */
	private boolean idle = true;
	
	/**
	 * Constructor
	 */
	public MessageListView(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * Constructor
	 */
	public MessageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * Constructor
	 */
	public MessageListView(Context context, String title) {
		super(context, title);
		init(context);
	}
	
	/**
	 * 初始化
	 * @param context
	 */
	private void init(Context context){
		int margin = DisplayUtil.getDip(context, 5);
		this.setLayoutParams( new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ) );
		this.setOrientation(LinearLayout.VERTICAL);
		
		listView = new ListView(context);
		LayoutParams listViewLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		listViewLp.setMargins(margin*2, margin*2, margin*2, margin*2);
		listView.setLayoutParams(listViewLp);
		listView.setBackgroundDrawable(DrawableLoader.getNinePatchDrawable("edit_text.9.png"));
		this.addView(listView);
		
		// Loading starts as soon as the view is built, so the SDK must already hold a logged-in
		// user at construction time.
		loadMessages();
	}

	private void applyAdapter(){
		// Guards against a call made before a successful response has created an adapter.
		if( adapter != null ){
			listView.setAdapter(adapter);
		}
	}
	
	/**
	 * 加载消息
	 */
	public void loadMessages(){
		Context context = getContext();
		final String MESSAGE_CENTER_API = "message_center";
		final String url = String.format( "https://www.sdk-server.example/api/v1/%s", MESSAGE_CENTER_API );
		
		RequestTask<MessageCenterResult> request = new RequestTask<MessageCenterResult>(context, new LoadingDialog( context ), new MessageListParser(), new MessageListCallback());
		try{
			JSONObject requestData = new JSONObject();
			// Both values come from the SDK's current user at call time, not from the userInfo
			// field.
			requestData.put( "login_account", GameSDK.requireInstance().getUserInfo().getLoginAccount() );
			requestData.put( "session_id", GameSDK.requireInstance().getUserInfo().getSessionId() );
			// Cleared only after the body is built, so a JSONException leaves idle true and sends
			// no request.
			idle = false;
			// The task receives the URL first and the JSON body second.
			request.execute( new String[]{ url, requestData.toString() } );
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	private class MessageListCallback implements ResponseCallback<MessageCenterResult>{

		@Override
		public void onSuccess(MessageCenterResult object) {
			idle = true;
			// A result of 1 means success; any other code goes to onFailure with the server's
			// message, so every non-success response ends in the same toast path.
			if( 1 == object.getResult()){
				adapter = new MessagesListAdapter(getContext(), object);
				applyAdapter();
			}else{
				onFailure( object.getResult(), object.getMessage() );
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			idle = true;
			// Falls back to a fixed network-failure text when the server gave an empty message.
			GameSDK.requireInstance().makeToast( StringUtils.isEmpty( errorMessage ) ? "请求列表失败,网络不给力." : errorMessage );
		}
	};
	
}
