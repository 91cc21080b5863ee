/*
 * Dialog that shows a report's name, author, creation time and sync time, plus a list of the
 * filtered dimension names. Each list entry is preceded by a one-pixel separator. When no
 * dimensions are filtered, a single localized placeholder line is shown instead. The two-argument
 * constructor supplies the report. The no-argument one is what Android uses when it recreates the
 * fragment, and in that case onCreateView pulls the data from the hosting PivotGridActivity. A
 * click on a view dismisses the dialog.
 */
package com.talronor.mobile.bi.pivot;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talronor.mobile.bi.pivot.side.menu.SeparatorView;

import java.util.ArrayList;
import java.util.List;

public class ReportInfoDialog extends DialogFragment implements View.OnClickListener{

	private PivotGridViewInfoData data;
	private ReportInfo reportInfo;
		
	public ReportInfoDialog(PivotGridViewInfoData data, ReportInfo reportInfo) {
		super();
		this.data = data;
		this.reportInfo = reportInfo;
	}

	public ReportInfoDialog() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A dialog that the fragment manager restores takes the report from its screen, which has
		// opened it again.
		if (data == null) {
			// The host activity must be a PivotGridActivity, otherwise the cast throws
			// ClassCastException.
			data = ((PivotGridActivity) getActivity()).getData();
			reportInfo = ((PivotGridActivity) getActivity()).getReportInfo();
		}
		View view = inflater.inflate(R.layout.pivot_info_dialog, container);
		getDialog().setTitle(R.string.menu_info);
		TextView reportNameTextView = (TextView) view.findViewById(R.id.pivot_info_dialog_report_name);
		reportNameTextView.setText(getReportName());
		TextView authorTextView = (TextView) view.findViewById(R.id.pivot_info_dialog_author);
		authorTextView.setText(getAuthor());
		TextView subTimeTextView = (TextView) view.findViewById(R.id.pivot_info_dialog_sub_time);
		// Both times use the long date-and-time format from ReportInfo.
		subTimeTextView.setText(getCreateTimestamp());
		TextView synchroTimeTextView = (TextView) view.findViewById(R.id.pivot_info_dialog_synchro_time);
		synchroTimeTextView.setText(getSynchroTimestamp());
		LinearLayout list = (LinearLayout) view.findViewById(R.id.pivot_info_dialog_dim_list);
		List<String> stringList = data.getFilteredDimsOnReport();
		// Replaces an empty result with the placeholder list, so the dialog never shows a blank
		// list area.
		if (stringList.size() == 0){
			stringList = createEmptyList();
		}
		addListElements(list, stringList);
		// Lets a tap outside the dialog close it, alongside the click listener.
		getDialog().setCanceledOnTouchOutside(true);
		return view;
	}
	
	private String getReportName(){
		return reportInfo.getReportName();
	}
	
	private String getAuthor(){
		return reportInfo.getAuthor();
	}
	
	private String getCreateTimestamp(){
		return reportInfo.getCreatedDateString();
	}
	
	private String getSynchroTimestamp(){
		return reportInfo.getSynchroDateString(); 
	}
	
	private List<String> createEmptyList(){
		List<String> list = new ArrayList<String>();
		list.add(getString(R.string.pivot_info_dialog_no_filtered_dims));
		return list;
	}
	
	private void addListElements(LinearLayout list, List<String> stringList){
		for (String tmp : stringList) {
			// Inflating with a null parent means layout parameters on the item layout's root are
			// not applied.
			TextView tv  = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.pivot_info_dialog_list_item, null);
			tv.setText(tmp);
			// A separator is added before every item, including the first, so one line also sits
			// above the list.
			list.addView(new SeparatorView(getActivity(), 1));
			list.addView(tv);
		}
	}
	
	
	/**
	 * ArrayAdapter that reuses convertView when given and sets the item text only when the row
	 * view is a TextView.
	 */
	class FilterDimsAdapter extends ArrayAdapter<String>{
		
		public FilterDimsAdapter(Context context, int resource,
				int textViewResourceId, List<String> objects) {
			super(context, resource, textViewResourceId, objects);
			
		}
		
		@Override
		public View getView(int position, View convertView, android.view.ViewGroup parent) {
			if (convertView == null){
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.pivot_info_dialog_list_item, null);
			}
			if (convertView instanceof TextView){
				((TextView)convertView).setText(getItem(position));
			}			
			return convertView;
		}

	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

}
