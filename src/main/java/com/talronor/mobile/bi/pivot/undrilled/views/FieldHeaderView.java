/*
 * Abstract base for pivot field headers: a single-line text view bound to one field and its pivot
 * data, showing the field caption. A tap opens the context menu, whose title is the caption and
 * whose items subclasses add in createMenuItems. Every item added through the helpers reports its
 * clicks back to onMenuItemClick. It also reads and toggles the grid total settings stored in the
 * chart layout of the hosting PivotGridActivity, and saves the layout afterwards.
 */
package com.talronor.mobile.bi.pivot.undrilled.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.talronor.mobile.bi.chart.layout.ChartLayout;
import com.talronor.mobile.bi.chart.layout.TotalFinalProperties;
import com.talronor.mobile.bi.pivot.PivotGridActivity;
import com.talronor.mobile.bi.pivot.PivotGridField;
import com.talronor.mobile.bi.pivot.PivotToastManager;
import com.talronor.mobile.bi.pivot.core.data.PivotGridData;
import com.talronor.mobile.bi.pivot.core.enums.PivotArea;
import com.talronor.mobile.bi.pivot.core.fields.PivotGridFieldBase;
import com.talronor.mobile.bi.pivot.measurable.views.MeasurableTextView;
import com.talronor.mobile.bi.pivot.util.FontUtils;

public abstract class FieldHeaderView extends MeasurableTextView implements MenuItem.OnMenuItemClickListener {

    private PivotGridField field;

    private PivotGridData data;

    public FieldHeaderView(PivotGridField field, Context context) {
        super(context);
        this.field = field;
        // The data is taken once from the field and cached for the row-field lookups and update
        // brackets used by subclasses.
        this.data = field.getData();
        String name = field.getCaption();
        setEllipsize(TextUtils.TruncateAt.END);
        setText(name);
        setTypeface(FontUtils.getRobotoLight(context));
        setPadding(5, 10, 5, 10);
        setSingleLine(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showContextMenu leads to onCreateContextMenu below, so the menu is rebuilt each
                // time it opens.
                if(getField()!=null)
                showContextMenu();
            }

        });
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press shows the whole caption in a toast, since the single-line text is
                // ellipsized at the end.
                PivotToastManager.getInst().showLongToast(context, getText());
                return true;
            }
        });
    }

    public PivotGridData getData() {
        return data;
    }

    public PivotGridField getField() {
        return field;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns false by default, meaning the click is not handled; subclasses override this for
        // their own ids.
        return false;
    }

    protected MenuItem addCheckableMenuItem(ContextMenu menu, int id, int title, boolean checked) {
        MenuItem menuItem = addMenuItem(menu, id, title);
        menuItem.setCheckable(true);
        menuItem.setChecked(checked);
        return menuItem;
    }

    protected MenuItem addMenuItem(ContextMenu menu, int id, int title) {
        MenuItem menuItem = menu.add(Menu.NONE, id, Menu.NONE, title);
        // Registering this view routes each item click to onMenuItemClick; returning false there
        // lets the click fall through to other handlers.
        menuItem.setOnMenuItemClickListener(this);
        return menuItem;
    }

    protected MenuItem addMenuItem(ContextMenu menu, int id, int title, int icon) {
        MenuItem menuItem = addMenuItem(menu, id, title);
        menuItem.setIcon(icon);
        return menuItem;
    }

    protected void createMenuItems(ContextMenu menu) {
        
    }

    protected PivotGridFieldBase getRowField() {
        // Returns the first field in the row area (index 0), which may be null when no row field
        // exists; callers check for that.
        return data.getFieldByArea(PivotArea.ROW, 0);
    }
    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
        menu.setHeaderTitle(field.getCaption());
        createMenuItems(menu);
    }
    
    /**
     * Outside a PivotGridActivity there is no chart layout, so false is returned; inside one, the
     * stored property is cast to Boolean.
     */
    protected  boolean isShowColumsTF(){
        if(context instanceof PivotGridActivity){
            return (Boolean) getChartLayout().getProperties(TotalFinalProperties.getName(), "showColumnsTotalFinal");
        }
      return false;  
    }
    
    protected  boolean isShowRowsTF(){
        if(context instanceof PivotGridActivity){
            return (Boolean) getChartLayout().getProperties(TotalFinalProperties.getName(), "showRowsTotalFinal");
        }
      return false;  
    }
    
    protected void  showChangeShowTotal(){
        ChartLayout layout= getChartLayout();
        // A column-area field toggles the rows total setting, and any other area toggles the
        // columns total; the layout is then saved.
        if(getField().getArea()==PivotArea.COLUMN){
            layout.setProperties(TotalFinalProperties.getName(), "showRowsTotalFinal", !isShowRowsTF());
        }            
        else{
            layout.setProperties(TotalFinalProperties.getName(), "showColumnsTotalFinal", !isShowColumsTF());
        }
        saveChartLayout();
    }
    
    private ChartLayout getChartLayout(){
        // Casts the context to PivotGridActivity, so this works only for a view created in that
        // activity.
        return ((PivotGridActivity)context).getChartLayout();
    }
    
    private void  saveChartLayout(){
        ((PivotGridActivity)context).saveChartLayoutInDatabase();
    }
}
