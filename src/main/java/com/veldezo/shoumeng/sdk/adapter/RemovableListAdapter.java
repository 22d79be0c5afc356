/*
 * Shows a list of maps, with each row displaying the map's "name" entry next to a delete icon. A
 * row is built in code once, as a horizontal LinearLayout holding a TextView and an ImageView. The
 * two views are cached in a ViewHolder stored as the row's tag, and the row is then reused.
 * Tapping a row's icon passes its position to the OnRemoveListener. The adapter removes nothing
 * from items itself, so any change to the data and any refresh happen in that listener.
 */
package com.veldezo.shoumeng.sdk.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.resource.DrawableLoader;
import com.veldezo.shoumeng.sdk.util.DisplayUtil;

import java.util.List;
import java.util.Map;

public class RemovableListAdapter extends BaseAdapter {

	Context context;
	List<Map<String, String>> items;
	/**
	 * Set through setOnRemoveListener. The icon click calls it without a null check, so it must be
	 * set before any icon is tapped.
	 */
	private OnRemoveListener removeListener;

	public RemovableListAdapter(Context context, List<Map<String, String>> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The holder keeps direct references to the row's two child views, so a reused row needs
		// no lookup of its children.
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			LinearLayout panel = new LinearLayout(context);
			// The row is full width and 35dp tall.
			AbsListView.LayoutParams pp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 35));
			panel.setLayoutParams(pp);
			panel.setOrientation(LinearLayout.HORIZONTAL);

			holder.nameView = new TextView(context);
			// The name takes 245dp of width, with 35dp of right padding, next to a 35dp square
			// icon, and both match the 35dp row height.
			AbsListView.LayoutParams tp = new AbsListView.LayoutParams(DisplayUtil.getDip(context, 245), DisplayUtil.getDip(context, 35));

			holder.nameView.setLayoutParams(tp);
			holder.nameView.setGravity(Gravity.CENTER_VERTICAL);
			holder.nameView.setPadding(DisplayUtil.getDip(context, 5), 0, DisplayUtil.getDip(context, 35), 0);
			panel.addView(holder.nameView);

			holder.deleteView = new ImageView(context);
			AbsListView.LayoutParams ip = new AbsListView.LayoutParams(DisplayUtil.getDip(context, 35), DisplayUtil.getDip(context, 35));
			holder.deleteView.setLayoutParams(ip);
			// 8dp of padding on each side leaves the close image 19dp square inside its 35dp box
			// (35 - 2 × 8).
			holder.deleteView.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(
					context, 8));
			holder.deleteView.setImageDrawable(DrawableLoader.getBitmapDrawable("close_2.png"));
			panel.addView(holder.deleteView);

			convertView = panel;
			// Storing the holder as the tag lets the else branch get it back from a reused row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each item must have a "name" key. A missing key returns null, and toString then throws.
		holder.nameView.setText(items.get(position).get("name").toString());
		// A new listener is set on each call, so a reused row reports its current position and not
		// the one it was built for.
		holder.deleteView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				removeListener.onItemRemove(position);
			}
		});

		return convertView;
	}

	/**
	 * Holds a row's name text and delete icon so getView can fill them directly.
	 */
	public static class ViewHolder {
		public TextView nameView;
		public ImageView deleteView;
	}

	public void setOnRemoveListener(OnRemoveListener listener) {
		removeListener = listener;
	}

	public static interface OnRemoveListener {
		public void onItemRemove(int position);
	}
}
