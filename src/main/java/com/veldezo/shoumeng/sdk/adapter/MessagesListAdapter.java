/*
 * Backs a list with the messages of one MessageCenterResult, one row per message. getCount and
 * getView both read messageResult.getMessages(), so the rows follow that list's size and order.
 * Each row is a DropDownItemView that opens or closes itself when clicked; the list reuses a row
 * once it is built, and only its title and content are set again.
 */
package com.veldezo.shoumeng.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veldezo.shoumeng.sdk.game.DebugLog;
import com.veldezo.shoumeng.sdk.game.activity.account.DropDownItemView;
import com.veldezo.shoumeng.sdk.game.model.MessageCenterResult;

/**
 * 消息适配器
 * 
 */
public class MessagesListAdapter extends BaseAdapter {

	final String TAG = "MessagesListAdapter";
	Context context;
	MessageCenterResult messageResult;

	public MessagesListAdapter(Context context, MessageCenterResult messageResult) {
		DebugLog.d(TAG);
		this.context = context;
		this.messageResult = messageResult;
		// messageResult must not be null here, because toString is called on it.
		DebugLog.d(messageResult.toString());

	}

	@Override
	public int getCount() {
		// The row count equals the message list size, and a null result gives zero rows.
		return messageResult != null ? messageResult.getMessages().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return messageResult.getMessages().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DebugLog.d(TAG + " : getView");
		if (convertView == null) {
			// The view is final so the click listener below can call toggle on this same row.
			final DropDownItemView view = new DropDownItemView(context);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 处理点击事件
					view.toggle();
				}
			});
			convertView = view;
		}
		// A recycled row shows this position's message too.
		((DropDownItemView) convertView).setTitle(messageResult.getMessages().get(position).getTitle());
		((DropDownItemView) convertView).setContent(messageResult.getMessages().get(position).getContent());
		return convertView;

	}
}
