/*
 * Shows one expandable OrderDetailView for each OrderRecord, in list order. getView builds a new
 * view on every call without reusing convertView. It fills the status, game name, a coloured HTML
 * payment line, the time, the order id and a note from that record. Clicking a row switches it
 * between expanded and collapsed.
 */
package com.veldezo.shoumeng.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veldezo.shoumeng.sdk.game.activity.account.OrderDetailView;
import com.veldezo.shoumeng.sdk.game.model.OrderRecordResult.OrderRecord;

import java.util.ArrayList;

public class PayRecordsAdapter extends BaseAdapter {

	Context context;
	ArrayList<OrderRecord> records;

	public PayRecordsAdapter(Context context, ArrayList<OrderRecord> records) {
		this.context = context;
		this.records = records;
	}

	@Override
	public int getCount() {
		return records != null ? records.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final OrderDetailView item = new OrderDetailView(context);
		// Only a pay result equal to "1" counts as success, and any other value shows as failure.
		// A null pay result throws here.
		item.setStatus(records.get(position).getPayResult().equals("1") ? "成功" : "失败");
		item.setGoodsName(records.get(position).getGameName());
		// For example, payway "A" and amount 6 give black " A支付", then blue " 6", then black " 元".
		String info = "<font color=\"#000000\"> " + records.get(position).getPayway() + "支付</font><font color=\"#428ef7\"> "
				+ records.get(position).getAmount() + "</font><font color=\"#000000\"> 元</font>";
		item.setPayInfo(info);
		item.setPayTime(records.get(position).getOrderTime());
		item.setTradeNumber("订单号:" + records.get(position).getOrderId());
		item.setTradeIntro("说明:" + (records.get(position).getPayResult().equals("1") ? "支付成功" : "支付失败"));
		item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Because item is final, this listener expands or collapses the same row it was
				// attached to.
				if (item.isCollapsed()) {
					item.expand();
				} else {
					item.collapse();
				}
			}
		});

		return item;
	}
}
