/*
 * Draws the same row as DragField, with a type icon, a filter icon and a one-line caption, and
 * keeps the same name, type, count, flags and drag position. It differs in that it responds only
 * to long clicks. It can be built from raw values or from an existing DragField; both ways go
 * through init. The long-click listener is stored so copies reuse it, and the protected fields let
 * subclasses reach the state directly.
 */
package com.talronor.mobile.bi.change.layout;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talronor.mobile.bi.pivot.R;
import com.talronor.mobile.bi.pivot.core.enums.PivotFieldType;
import com.talronor.mobile.bi.pivot.util.ThemeUtils;

import java.io.Serializable;

class DragFieldNew extends LinearLayout implements Serializable {
	
	private static final long serialVersionUID = -7118976358692930596L;
	
	protected transient TextView tv;
	protected transient ImageView typeImg;
	protected PivotFieldType type;
	protected CharSequence fieldName;
	protected transient ImageView filtersImg;

	protected int elementCnt;
	
	protected boolean isDrilled   = false;
	protected boolean isFiltered  = false;
	
	protected int startX;
	protected int startY;
	protected int x;
	protected int y;	
	
	/**
	 * Kept so getDragCopy and getCopy can pass the same long-click listener to new views; it is
	 * not serialized.
	 */
	private transient OnLongClickListener listner;
			
	public DragFieldNew(Context context, CharSequence fieldName, CharSequence fieldCaption, PivotFieldType type, int elementCnt, boolean isFiltered, OnLongClickListener listner) {
		super(context);	
		init(context, fieldName, fieldCaption, type, elementCnt, isFiltered);
		
		setOnLongClickListener(listner);
		this.listner = listner;
	}	
		
	/**
	 * Copies name, caption, type, element count and filter flag from the DragField; its drill flag
	 * and drag position are not taken.
	 */
	public DragFieldNew(DragField copy, OnLongClickListener listner) {
		super(copy.getContext());		

		init(copy.getContext(), copy.getFieldName(), copy.getFieldCaption(), copy.getType(), copy.getElementCnt(), copy.isFiltered());		
		
		setOnLongClickListener(listner);		
		this.listner = listner;
	}

	/**
	 * Each constructor calls this before setting the listener; the closing setFiltered needs
	 * filtersImg, which addFilterIco creates earlier.
	 */
	private void init(Context context, CharSequence fieldName, CharSequence fieldCaption, PivotFieldType type, int elementCnt, boolean isFiltered) {
		this.type = type;
		this.fieldName = fieldName;
		this.elementCnt = elementCnt;
		
		setOrientation(LinearLayout.HORIZONTAL);

		addTypeIco(context);
		addFilterIco(context);
		addText(context, fieldCaption);

		setPadding(5, 10, 0, 10);

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		param.setMargins(5, 0, 5, 0);

		setLayoutParams(param);
		
		setBackgroundResource(ThemeUtils.getResId(context, R.attr.change_layout_drag_field_background));

		setFiltered(isFiltered);
	}
	
	public DragFieldNew getDragCopy() {
		DragFieldNew copy;
		if(isDrilled) {
			// A drilled field gives a copy with no filter icon, and the copy itself starts
			// undrilled.
			copy = new DragFieldNew(getContext(), fieldName, tv.getText(), type, elementCnt, false, listner);
		} else {
			copy = new DragFieldNew(getContext(), fieldName, tv.getText(), type, elementCnt, isFiltered, listner);
		}
		
		// Uses DragField's see-through blue so both kinds look alike while dragged.
		copy.setBackgroundColor(DragField.BLUE_COLOR);
		
		return copy;
	}
	
	public DragFieldNew getCopy() {
		// Keeps the filter flag but not the drill flag, because no constructor here takes one.
		DragFieldNew copy = new DragFieldNew(getContext(), fieldName, tv.getText(), type, elementCnt, isFiltered, listner);		
		
		return copy;
	}
	
	/**
	 * Compares against a DragField, not a DragFieldNew, by name and type only.
	 */
	public boolean equals(DragField element) {		
		return element != null && fieldName.equals(element.getFieldName()) && type == element.getType();
	}
		
	public PivotFieldType getType() {	
		return type;
	}
	
	public CharSequence getFieldName() {
		return fieldName;
	}
	
	public CharSequence getFieldCaption() {
		return tv == null ? null : tv.getText();
	}
		
	private void addTypeIco(Context context) {
		typeImg = new ImageView(context);			

		if(type == PivotFieldType.DIM) {
			typeImg.setImageResource(ThemeUtils.getResId(context, R.attr.pivot_dim_ico));			
		} else {
			typeImg.setImageResource(ThemeUtils.getResId(context, R.attr.pivot_measure_ico)); 			
		}		
		addView(typeImg);
	}	
	
	private void addFilterIco(Context context) {
		filtersImg = new ImageView(context);			
		
		filtersImg.setImageResource(ThemeUtils.getResId(context, R.attr.pivot_filter_ico)); 
		
		filtersImg.setPadding(2, 0, 0, 0);		
		
		addView(filtersImg);		
	}	
	
	private void addText(Context context, CharSequence text) {
		tv = new TextView(context);			
			
		tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));		
		
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setText(text);	
		tv.setTextSize(13f);				
		tv.setPadding(5, 0, 0, 0);
		tv.setSingleLine();
		tv.setEllipsize(TextUtils.TruncateAt.END);
		
		addView(tv);
	}	
	
	public void setPos(int x, int y) {
		this.x      = x;
		this.startX = x;
		this.y      = y;
		this.startY = y;		
	}
	
	/**
	 * Adds the offset to the setPos start: setPos(10, 10) then move(3, -4) gives 13, 6.
	 */
	public void move(int x, int y) {
		this.x = startX + x;
		this.y = startY + y;
	}
	
	public int getPosX() {
		return x;
	}
	
	public int getPosY() {
		return y;
	}
	
	public boolean isDrilled() {
		return isDrilled;
	}
	
	public void setDrilled(boolean isDrilled) {
		this.isDrilled = isDrilled;		
		// Setting either drill value also clears isFiltered and hides the filter icon.
		setFiltered(false);
	}	
	
	public boolean isFiltered() {
		return isFiltered;
	}	
	
	public void setFiltered(boolean isFiltered) {
		this.isFiltered = isFiltered;	
		filtersImg.setVisibility(isFiltered ? LinearLayout.VISIBLE : LinearLayout.INVISIBLE);
	}
	
	public int getElementCnt() {
		return elementCnt;
	}	
}
