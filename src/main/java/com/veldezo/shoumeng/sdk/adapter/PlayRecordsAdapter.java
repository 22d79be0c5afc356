/*
 * Lists play records under one header row: position 0 holds the column titles, and position n
 * shows record n-1. getCount, getItem and getItemId all apply the same shift of one. Each row is a
 * PaywayButtonGroup that the list reuses, and its three texts are set again on every getView call.
 */
package com.veldezo.shoumeng.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veldezo.shoumeng.sdk.game.DebugLog;
import com.veldezo.shoumeng.sdk.game.activity.account.PaywayButtonGroup;
import com.veldezo.shoumeng.sdk.game.model.PlayRecordResult;

public class PlayRecordsAdapter extends BaseAdapter {

	private String TAG = "PlayRecordsAdapter";
	private Context context;
	private PlayRecordResult playRecords;

	public PlayRecordsAdapter(Context context, PlayRecordResult playRecords) {
		this.context = context;
		this.playRecords = playRecords;
	}

	@Override
	public int getCount() {
		// One extra row holds the header, so 3 records give 4 rows. A null result gives zero rows
		// and no header.
		return playRecords != null ? playRecords.getPlayRecords().size() + 1 : 0;
	}

	@Override
	public Object getItem(int position) {
		// Position 2 returns record 1. Position 0 is the header and has no record, so it maps to
		// index -1.
		return playRecords.getPlayRecords().get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		// The header row gets id -1, and each record gets its own list index.
		return position - 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DebugLog.d(TAG + "getView");
		if (convertView == null) {
			convertView = new PaywayButtonGroup(context);
		}
		// A recycled row is filled again for its new position.
		PaywayButtonGroup view = (PaywayButtonGroup) convertView;

		// Every non-header position reads record position-1, so the texts of a reused row are
		// always replaced.
		if (position != 0) {
			// 设置游戏ID
			view.setFirstText(playRecords.getPlayRecords().get(position -1).getGameId());
			// 设置游戏名称
			view.setSecondText(playRecords.getPlayRecords().get(position -1).getGameName());
			// 设置最后登录时间
			view.setThirdText(playRecords.getPlayRecords().get(position -1).getLastLoginTime());
		} else {
			view.setFirstText("游戏ID");
			view.setSecondText("游戏名称");
			view.setThirdText("登录时间");
		}

		return convertView;
	}

}
