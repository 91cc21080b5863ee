/*
 * Dialog that edits a field's top values: a mode, a count and the data field they are based on.
 * onPerformLayout builds the view, loads the field's current settings into it and stores the
 * widgets that getCount, getSelectedMode and getSelectedField later read. Accepting applies the
 * values with true as the last argument, while the reset button applies them with false and hides
 * the dialog. The accept button's state follows the count text: set in show, then kept by the text
 * watcher.
 */
package com.talronor.mobile.bi.pivot.top;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.talronor.mobile.bi.pivot.R;
import com.talronor.mobile.bi.pivot.core.data.PivotGridData;
import com.talronor.mobile.bi.pivot.core.enums.PivotTopValuesMode;
import com.talronor.mobile.bi.pivot.core.fields.PivotGridFieldBase;
import com.talronor.mobile.bi.pivot.ui.common.DialogBoxBase;
import com.talronor.mobile.bi.pivot.util.StringHelper;
import com.talronor.mobile.bi.pivot.util.ThemeUtils;

/**
 * A simple box with data elements related with Top in PivotGrid.
 * It contains a spinner with the fields to determine an item's group in PivotGrid and spinner with
 * determine options related with grouping.
 */
public class TopValuesDialogBox extends DialogBoxBase implements AdapterView.OnItemSelectedListener, View.OnKeyListener {
	private PivotGridFieldBase field;
	private TopValuesModeSpinnerAdapter modeAdapter;
	private TopDataFieldsSpinnerAdapter dataFieldsAdapter;
	private Spinner fieldTopValuesModeSpinner;
	private EditText fieldTopValuesCountEditText;
	private Spinner fieldTopValuesBasedOnSpinner;
	private Button fieldTopValuesButton;
	
	/**
	 * Builds the dialog for the field and shows it at once.
	 */
	public static void show(Context context, PivotGridFieldBase field, PivotGridData data) {
		TopValuesDialogBox dialog = new TopValuesDialogBox(context, field, data);
		dialog.show();
	}
	
	public TopValuesDialogBox(Context context, PivotGridFieldBase field, PivotGridData data) {
		super(context);
		this.field = field;
		// Both adapters exist before onPerformLayout attaches them to the spinners.
		this.dataFieldsAdapter = new TopDataFieldsSpinnerAdapter(context, data);
		this.modeAdapter = new TopValuesModeSpinnerAdapter(context);
		this.setCancelable(true);
		this.setIcon(null);
		this.setTitle(R.string.top_show);
	}
	
	/**
	 * Calls when item is switched.
	 * Enables EditText and Spinner only when the selected mode is other than NONE.
	 * @see AdapterView.OnItemSelectedListener
	 */
	@Override
	public void onItemSelected(AdapterView<?> adapter, View view, int position,
			long id) {
		// Count and base field matter only for a mode other than NONE, so they are disabled for
		// NONE.
		boolean enabled = modeAdapter.getValue(position) != PivotTopValuesMode.NONE;
		fieldTopValuesCountEditText.setEnabled(enabled);
		fieldTopValuesBasedOnSpinner.setEnabled(enabled);
	}

	/**
	 * Calls when key is pressed. Enables positive button depending the quantity of entered value.
	 * @see View.OnKeyListener
	 */
	@Override
	public boolean onKey(View view, int code, KeyEvent e) {
		Editable edit = fieldTopValuesCountEditText.getText();
		getPositiveButton().setEnabled(edit.length() > 0);
		// Returning true reports the key event as consumed.
		return true;
	}
	
	/**
	 * @see AdapterView.OnItemSelectedListener
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
	
	/**
	 * @see DialogBoxBase#onAccept() 
	 */
	@Override
	protected void onAccept() {
		applyTopValues();
	}

	/**
	 * Construct layout.
	 */
	@Override
	protected View onPerformLayout(LayoutInflater inflater) {
		View layout = inflater.inflate(R.layout.field_top_values_view, null);
		
		this.fieldTopValuesModeSpinner = (Spinner)layout.findViewById(R.id.topValuesModeSpinner);
		this.fieldTopValuesModeSpinner.setAdapter(modeAdapter);
		this.fieldTopValuesModeSpinner.setSelection(modeAdapter.getValuePosition(field.getTopValuesMode()));
		this.fieldTopValuesModeSpinner.setOnItemSelectedListener(this);
		
		this.fieldTopValuesCountEditText = (EditText)layout.findViewById(R.id.topValuesCountEditText);
		// A count of 0 is shown as empty text, which leaves the accept button disabled in show.
		if(field.getTopValuesCount() == 0){
			this.fieldTopValuesCountEditText.setText("");
		} else {
			this.fieldTopValuesCountEditText.setText(String.valueOf(field.getTopValuesCount()));
		}
		this.fieldTopValuesCountEditText.addTextChangedListener(new TopCountTextWatcher());
		
		this.fieldTopValuesBasedOnSpinner = (Spinner)layout.findViewById(R.id.topValuesBasedOnSpinner);
		this.fieldTopValuesBasedOnSpinner.setAdapter(dataFieldsAdapter);
		// Selects the current base field by its position in the sorted adapter.
		this.fieldTopValuesBasedOnSpinner.setSelection(dataFieldsAdapter.getPosition(field.getTopValuesBy()));
		
		this.fieldTopValuesButton = (Button)layout.findViewById(R.id.topValuesResetButton);
		// Reset is enabled only when the field already has top values set.
		this.fieldTopValuesButton.setEnabled(field.isTopValueSet());
		this.fieldTopValuesButton.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
		        // Highlights the button while pressed and restores the dialog background on
		        // release.
		        if(event.getAction() == MotionEvent.ACTION_DOWN){
		        	fieldTopValuesButton.setBackgroundColor(ThemeUtils.getColor(getContext(),
		        			R.attr.pivot_top_value_reset_button_color_sel));
		        }
		        else if(event.getAction() == MotionEvent.ACTION_UP){
		        	fieldTopValuesButton.setBackgroundColor(ThemeUtils.getColor(getContext(),
		        			R.attr.dialog_background));
		        }
				// Returning false leaves the event unconsumed, so the click listener still runs.
				return false;
			}
		});
		this.fieldTopValuesButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				showAll();
			}
		});
		
		return layout;
	}
	
	@Override
	public void show() {
		super.show();
		// Initial state of the accept button; the text watcher updates it afterwards.
		if(getCount() == 0) {
			getPositiveButton().setEnabled(false);
		} else {
			getPositiveButton().setEnabled(true);
		}
	}
	
	public void showAll() {
		// Same values as applyTopValues, but with false as the last argument, then the dialog is
		// hidden.
		field.setTopValues(getCount(), getSelectedMode(), getSelectedField(), false);
		this.hide();
	}
	
	private void applyTopValues() {
		field.setTopValues(getCount(), getSelectedMode(), getSelectedField(), true);
	}
	
	private int getCount() {
		Editable edit = fieldTopValuesCountEditText.getText();
		// Empty text counts as 0; any other text goes through StringHelper.toInteger.
		return edit.toString().length() == 0 ? 0 : StringHelper.toInteger(edit.toString());
	}
	
	private PivotGridFieldBase getSelectedField() {
		// The field is looked up by spinner position, so it depends on the adapter's sorted order.
		// Without data fields there is none.
		final int position = fieldTopValuesBasedOnSpinner.getSelectedItemPosition();
		return position < 0 ? null : dataFieldsAdapter.getItem(position);
	}
	
	private PivotTopValuesMode getSelectedMode() {
		final int position = fieldTopValuesModeSpinner.getSelectedItemPosition();
		return modeAdapter.getValue(position);
	}
	
	/**
	 * Keeps the accept button enabled exactly while the count text is not empty.
	 */
	private class TopCountTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable e) {
			getPositiveButton().setEnabled(e.length() > 0);
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
}
