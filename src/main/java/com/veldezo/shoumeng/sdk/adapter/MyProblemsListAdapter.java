/*
 * Fills a list with MessageItemView rows whose texts come from the row position alone. getItem and
 * getItemId both return the position itself. A new row gets its blue detail image once. A reused
 * row keeps that image and has only its texts, tag and background set again on each getView call.
 */
package com.veldezo.shoumeng.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veldezo.shoumeng.sdk.game.DebugLog;
import com.veldezo.shoumeng.sdk.game.activity.account.MessageItemView;

import java.util.HashMap;
import java.util.Map;

/**
 * '我的问题'使用的适配器
 * 
 * 
 */
public class MyProblemsListAdapter extends BaseAdapter {

	Context context;
	Map<String, String> map = new HashMap<String, String>();

	public MyProblemsListAdapter(Context context, Map<String, String> map) {
		DebugLog.d("MyProblemsListAdpater");
		this.context = context;
		this.map = map;
	}

	@Override
	public int getCount() {
		DebugLog.d("MyProblemsListAdpater getCount");

		// The list always has 23 rows, positions 0 through 22.
		return 23;
	}

	@Override
	public Object getItem(int position) {
		DebugLog.d("MyProblemsListAdpater getItem");
		return position;
	}

	@Override
	public long getItemId(int position) {
		DebugLog.d("MyProblemsListAdpater getItemId");
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			MessageItemView itemView = new MessageItemView(context);
			// Only newly built rows set this background, and reused rows keep it from when they
			// were first built.
			itemView.getDetailImage().setBackgroundColor(Color.BLUE);
			convertView = itemView;
		}
		MessageItemView itemView = (MessageItemView) convertView;
		// Rows, recycled ones too, show placeholder text built from the position. For example,
		// row 4 shows "StatusTextView 4".
		itemView.getUpdateTimeText().setText("UpdateTimeTextView " + position);
		itemView.getStatusText().setText("StatusTextView " + position);
		itemView.getContentText().setText("contentTextView " + position);
		// The tag holds the row's current position as a boxed Integer and is replaced each time
		// the row is reused.
		itemView.setTag(position);
		if (position % 2 == 0) {
			convertView.setBackgroundColor(Color.GRAY);
		} else {
			convertView.setBackgroundColor(Color.GRAY);
		}

		DebugLog.d("getView" + position);
		return convertView;
	}
}
