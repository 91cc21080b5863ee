/*
 * Backs a checkable list of one field's distinct values and turns the check states into that
 * field's filter. items holds every value's row, while searchedItems holds the rows now shown;
 * getCount, getItem and getView read only the shown list. The counting and value methods, and
 * therefore applyFilter, read all items, including rows hidden by a search. Check changes from a
 * row, and bulk changes, go to an optional listener; a bulk change passes null as the item.
 */
package com.talronor.mobile.bi.pivot.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;

import com.talronor.mobile.bi.pivot.R;
import com.talronor.mobile.bi.pivot.core.enums.PivotFilterType;
import com.talronor.mobile.bi.pivot.core.fields.PivotGridFieldBase;
import com.talronor.mobile.bi.pivot.core.sort.TimeSorter;
import com.talronor.mobile.bi.pivot.util.StringHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterListAdapter extends ArrayAdapter<FilterListItem> implements Filterable {

    private static class ViewHolder {

        CheckBox check;

    }



    private LayoutInflater inflater;

    /**
     * Every value of the field in the order getFieldValues gives; this array is never re-sorted.
     */
    private FilterListItem[] items;

    private PivotGridFieldBase field;

    /**
     * Shown rows. After loading they are the same objects as in items, so a check made on a shown
     * row also changes the state that applyFilter reads.
     */
    private List<FilterListItem> searchedItems;

    private OnFilterItemCheckedChangeListener onFilterItemCheckedChangeListener;



    public FilterListAdapter(Context context, PivotGridFieldBase field) {

        this(context, field, null);

    }



    public FilterListAdapter(Context context, PivotGridFieldBase field, OnFilterItemCheckedChangeListener onFilterItemCheckedChangeListener) {

        super(context, android.R.id.custom);

        this.field = field;

        this.inflater = LayoutInflater.from(context);

        this.items = new FilterListItem[0];

        this.searchedItems = new ArrayList<FilterListItem>();

        this.onFilterItemCheckedChangeListener = onFilterItemCheckedChangeListener;

        loadFilterItems();

    }



    /**
     * Stores whichever list is shorter. For example, 10 values with 3 checked gives 3 < 5, so the
     * 3 checked values are INCLUDED. With 6 checked, the 4 unchecked values are EXCLUDED. All
     * checked or none checked clears the filter. Because of integer division, 7 values with 3
     * checked gives 3 < 3, which is false, so the 4 unchecked values are excluded.
     */
    public void applyFilter() {

        int count = items.length;

        int checkedCount = getCheckedCount();

        if (checkedCount == count || checkedCount == 0) {

            field.resetFilter();

        } else {

            if (checkedCount < count / 2) {

                field.setFilterValues(getCheckedValues(), PivotFilterType.INCLUDED);

            } else {

                field.setFilterValues(getUncheckedValues(), PivotFilterType.EXCLUDED);

            }

        }

    }



    public int getCheckedCount() {

        int count = 0;

        for (int i = 0; i < this.items.length; i++) {

            if (this.items[i].isChecked())

                count++;

        }

        return count;

    }



    public List<Object> getCheckedValues() {

        List<Object> values = new ArrayList<Object>();

        for (int i = 0; i < this.items.length; i++) {

            if (this.items[i].isChecked())

                values.add(this.items[i].getValue());

        }

        return values;

    }



    public int getCount() {

        return this.searchedItems.size();

    }



    public PivotGridFieldBase getField() {

        return field;

    }



    public FilterListItem[] getFieldFilterItems() {

        return this.items;

    }



    /**
     * A new search filter object is built on each call.
     */
    public Filter getFilter() {

        return new FilterListSearch(this);

    }



    @Override

    public FilterListItem getItem(int position) {

        return this.searchedItems.get(position);

    }



    @Override

    public long getItemId(int position) {

        // The id is the position in the shown list, so it changes when a search changes that list.
        return position;

    }



    public OnFilterItemCheckedChangeListener getOnFilterItemCheckedChangeListener() {

        return onFilterItemCheckedChangeListener;

    }



    public List<Object> getUncheckedValues() {

        List<Object> values = new ArrayList<Object>();

        for (int i = 0; i < this.items.length; i++) {

            if (!this.items[i].isChecked())

                values.add(this.items[i].getValue());

        }

        return values;

    }



    @Override

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        View view = convertView;

        if (view == null) {

            view = this.inflater.inflate(R.layout.filter_list_item, null);

            holder = new ViewHolder();

            holder.check = (CheckBox) view.findViewById(R.id.filterCheckBox);

            view.setTag(holder);

        } else {

            holder = (ViewHolder) view.getTag();

        }

        final FilterListItem item = this.searchedItems.get(position);

        // The old listeners are removed first. Otherwise setChecked would fire the listener left
        // by the item this recycled row showed before and copy the new state onto that wrong item.
        holder.check.setOnCheckedChangeListener(null);

        holder.check.setOnLongClickListener(null);

        holder.check.setChecked(item.isChecked());

        holder.check.setText(item.getText());

        // The listener captures this row's item, so a tap changes the flag on that item alone.
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                item.setChecked(isChecked);

                onFilterItemCheckedChanged(item);

            }

        });

        holder.check.setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View v) {

                // A long press sets every shown row to the opposite of the pressed item's state.
                // Returning true consumes the long press so no click follows it.
                if (item.isChecked())

                    setAllChecked(false);

                else

                    setAllChecked(true);

                return true;

            }

        });

        return view;

    }



    public boolean isAnyChecked() {

        return getCheckedCount() > 0;

    }



    /**
     * The shown list is appended to rather than cleared, and only the shown list is passed to
     * TimeSorter.
     */
    public void loadFilterItems() {

        this.items = createFieldFilterItems();

        this.searchedItems.addAll(Arrays.asList(items));

        TimeSorter.sort(this.searchedItems);

        notifyDataSetChanged();

    }



    /**
     * Only shown rows change, so after a search this affects just the matching values.
     */
    public void setAllChecked(boolean isChecked) {

        for (int i = 0; i < searchedItems.size(); i++)

            searchedItems.get(i).setChecked(isChecked);

        notifyDataSetChanged();

        // null signals a bulk change rather than a single item.
        onFilterItemCheckedChanged(null);

    }



    public void setOnFilterItemCheckedChangeListener(OnFilterItemCheckedChangeListener onFilterItemCheckedChangeListener) {

        this.onFilterItemCheckedChangeListener = onFilterItemCheckedChangeListener;

    }



    public void setSearchedItems(List<FilterListItem> items) {

        this.searchedItems.clear();

        this.searchedItems.addAll(items);

        notifyDataSetChanged();

    }



    private FilterListItem[] createFieldFilterItems() {

        ArrayList<FilterListItem> items = new ArrayList<FilterListItem>();

        for (Object value : field.getFieldValues()) {

            FilterListItem item = createFilterListItem(value);

            items.add(item);

        }

        return items.toArray(new FilterListItem[0]);

    }



    private FilterListItem createFilterListItem(Object value) {

        String text = StringHelper.getStringValue(getContext(), value);

        // The row's starting check state comes from the field's current filter through
        // isObjectFiltered.
        boolean isChecked = this.field.isObjectFiltered(value);

        return new FilterListItem(value, text, isChecked);

    }



    /**
     * With no listener attached, changes are not reported.
     */
    private void onFilterItemCheckedChanged(FilterListItem item) {

        if (onFilterItemCheckedChangeListener != null)

            onFilterItemCheckedChangeListener.onFilterItemCheckedChanged(item);

    }

}
