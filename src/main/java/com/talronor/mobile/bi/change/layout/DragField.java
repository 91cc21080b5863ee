/*
 * Builds a horizontal row view for one pivot field, showing a type icon, a filter icon and a
 * one-line caption. It also keeps the field's name, type, element count, filter and drill flags
 * and drag position. The constructor makes one ITouchInterface the touch, click and long-click
 * listener, so that object drives dragging. getDragCopy makes the see-through blue view that is
 * dragged, and setPos and move track where it is. Child views are transient, so only the plain
 * fields are serialized.
 */
package com.talronor.mobile.bi.change.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talronor.mobile.bi.pivot.R;
import com.talronor.mobile.bi.pivot.core.enums.PivotFieldType;
import com.talronor.mobile.bi.pivot.util.ThemeUtils;

import java.io.Serializable;

/**
 * Drag and drop field in pivot change layout. Holds information about: data field, type and position (only when dragged). 
 */
public class DragField extends LinearLayout implements Serializable {		
	private static final long serialVersionUID = -4010314844787337685L;
	/**
	 * Alpha 150 of 255 keeps a drag copy partly see-through; getDragCopy and DragFieldNew both use
	 * this colour.
	 */
	public static int BLUE_COLOR = Color.argb(150, 40, 140, 240);
	public static int RED_COLOR  = Color.argb(150, 240, 40, 40);
	private transient ITouchInterface listners;
	private transient TextView tv;
	private transient ImageView typeImg;
	private PivotFieldType type;
	private CharSequence fieldName;
	
	private transient ImageView filtersImg;
	private int elementCnt;
	
	private boolean isDrilled   = false;
	private boolean isFiltered  = false;
	
	/**
	 * startX/startY keep the position given to setPos; x/y are recomputed from them on every move.
	 */
	private int startX;
	private int startY;
	private int x;
	private int y;
			
	public DragField(Context context, CharSequence fieldName, CharSequence fieldCaption, PivotFieldType type, int elementCnt, boolean isFiltered, ITouchInterface listners) {
		super(context);			
		this.type = type;
		this.fieldName = fieldName;
		this.elementCnt = elementCnt;
		this.listners = listners;
		
		setOrientation(LinearLayout.HORIZONTAL);
			
		addTypeIco(context);
		addFilterIco(context);
		addText(context, fieldCaption);
		
		setPadding(5, 10, 0, 10);
			
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		param.setMargins(5, 0, 5, 0);
		
		setLayoutParams(param);
		setOnTouchListener(listners);
		setOnClickListener(listners);
		setOnLongClickListener(listners);
		
		setBackgroundResource(ThemeUtils.getResId(context, R.attr.change_layout_drag_field_background));
		
		// Runs after addFilterIco so that filtersImg exists; it shows or hides the filter icon to
		// match the flag.
		setFiltered(isFiltered);		 
	}	
	
	public DragField(Context context, CharSequence fieldName, CharSequence fieldCaption, PivotFieldType type, int elementCnt, boolean isFiltered, boolean isDrilled, ITouchInterface listners) {
		this(context, fieldName, fieldCaption, type, elementCnt, isFiltered, listners);
		// setDrilled always clears the filter flag, so the passed isFiltered is applied again
		// afterwards; a field can therefore be both drilled and shown as filtered.
		setDrilled(isDrilled);				
		setFiltered(isFiltered);
		this.listners = listners;	
	}

	public DragField getDragCopy() {
		DragField copy;
		// A drilled field's drag copy never shows the filter icon; the copy also starts undrilled,
		// since the seven-argument constructor leaves isDrilled false.
		if(isDrilled) {
			copy = new DragField(getContext(), fieldName, tv.getText(), type, elementCnt, false, listners);
		} else {
			copy = new DragField(getContext(), fieldName, tv.getText(), type, elementCnt, isFiltered, listners);
		}
		
		copy.setBackgroundColor(BLUE_COLOR);
		
		return copy;
	}
	
	public DragField getCopy() {
		// Unlike getDragCopy, this keeps both flags and the themed background, but it does not
		// keep the drag position.
		DragField copy = new DragField(getContext(), fieldName, tv.getText(), type, elementCnt, isFiltered, isDrilled, listners);		
		
		return copy;
	}
	
	/**
	 * The DragField parameter makes this an overload of equals(Object), chosen only when the
	 * argument's static type is DragField; caption and element count are ignored.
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
		// tv is transient, so after deserialization the caption reads as null.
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
	 * Offsets count from the setPos start and do not add up: after setPos(100, 50), move(20, -10)
	 * gives 120, 40 and a later move(5, 5) gives 105, 55.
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
		setFiltered(false);
	}	
	
	public boolean isFiltered() {
		return isFiltered;
	}	
	
	public void setFiltered(boolean isFiltered) {
		this.isFiltered = isFiltered;	
		// INVISIBLE keeps the icon's space, so the caption does not shift when filtering is
		// toggled.
		filtersImg.setVisibility(isFiltered ? LinearLayout.VISIBLE : LinearLayout.INVISIBLE);
	}
	
	public int getElementCnt() {
		return elementCnt;
	}
}
