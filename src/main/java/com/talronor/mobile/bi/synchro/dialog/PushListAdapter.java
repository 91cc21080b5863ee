/*
 * Supplies the rows of the sync-choice dialog: each row is a non-clickable checkbox followed by
 * the report name, built in code and recycled through a tag holder. Tapping anywhere on a row
 * flips the checkbox and writes the new state into that row's SynchroReport. Those are the same
 * objects held in the list passed in, so the dialog later reads the choices straight from it.
 */
package com.talronor.mobile.bi.synchro.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class PushListAdapter extends BaseAdapter {
	
	private Context context;
	private List<SynchroReport> list;
	
	/**
	 * Holder kept as the row view's tag, so recycled rows skip rebuilding their views and the
	 * click handler can reach the current report.
	 */
	class ListRowTag {
		SynchroReport report;
		CheckBox check;
		TextView tv;
	}

	public PushListAdapter(Context context, List<SynchroReport> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout linLayout;
		if (convertView == null) {
			ListRowTag tag = new ListRowTag();
			linLayout = new LinearLayout(context);
			linLayout.setOrientation(LinearLayout.HORIZONTAL);
				
			CheckBox check = new CheckBox(context);
			// Taps are handled by the whole row instead; the checkbox only displays the state.
			check.setClickable(false);
			tag.check = check;
				
			TextView tv = new TextView(context);
			tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setPadding(15, 0, 0, 0);
			tag.tv = tv;
				
			linLayout.addView(check);
			linLayout.addView(tv);
				
			linLayout.setTag(tag);
			convertView = linLayout;
		}
			
		ListRowTag tag = (ListRowTag) convertView.getTag();
		SynchroReport synchroReport = list.get(position);
		// Rebound on every call because a recycled row may previously have shown another report.
		tag.report = synchroReport;
		tag.check.setChecked(synchroReport.isSync());
		tag.tv.setText(synchroReport.getReport().getName());
		// A fresh listener is set each time; it reads the report from the tag, so it always acts
		// on the report the row currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				ListRowTag tag = (ListRowTag)v.getTag();
				tag.check.setChecked(!tag.check.isChecked());
				tag.report.setSync(tag.check.isChecked());
			}
		});
		return convertView;
	}
	

}
