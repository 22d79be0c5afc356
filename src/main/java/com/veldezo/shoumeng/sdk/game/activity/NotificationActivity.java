/*
 * Displays a single message. The title and body come from the launching intent and are shown in a
 * full-screen MessageCenterView, whose back button closes the activity.
 */
package com.veldezo.shoumeng.sdk.game.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.veldezo.shoumeng.sdk.game.activity.account.MessageCenterView;
import com.veldezo.shoumeng.sdk.game.activity.account.ServiceCenterView;

public class NotificationActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = this.getIntent();
		// The title extra key is spelled "tittle", so senders must use that exact key. A missing
		// extra arrives as null.
		String title = intent.getStringExtra("tittle");
		String msg = intent.getStringExtra("msg");
		MessageCenterView view = new MessageCenterView(this,title,msg);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		view.setOnBackClickListener(new ServiceCenterView.BackListener() {
			
			@Override
			public void onBackClicked() {
				NotificationActivity.this.finish();
			}
		});
		this.addContentView(view, lp);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
