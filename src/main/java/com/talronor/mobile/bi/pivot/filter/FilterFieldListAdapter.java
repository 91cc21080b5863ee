/*
 * Fills a list with only the fields that can be filtered and shows each one's caption with an
 * image beside it. The construction order is fixed: the data's caption-sorted fields are filtered
 * by canFilter, then sort() is applied. getView keeps one ViewHolder per recycled row so the child
 * views are looked up only when a row is first inflated.
 */
package com.talronor.mobile.bi.pivot.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talronor.mobile.bi.pivot.R;
import com.talronor.mobile.bi.pivot.core.data.PivotGridData;
import com.talronor.mobile.bi.pivot.core.fields.PivotGridFieldBase;
import com.talronor.mobile.bi.pivot.ui.common.FieldsAdapter;

public class FilterFieldListAdapter extends FieldsAdapter {



    private static class ViewHolder {

        ImageView image;

        TextView text;

    }



    public FilterFieldListAdapter(Context context, PivotGridData data) {

        super(context, android.R.id.custom, data);

        // Fields whose canFilter is false are skipped, so an empty list results when none can be
        // filtered.
        for (PivotGridFieldBase field : data.getSortedByCaptionFields()) {

            if (field.canFilter())

                add(field);

        }

        sort();

    }



    @Override

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        View view = convertView;

        if (view == null) {

            view = this.getLayoutInflater().inflate(R.layout.filter_field_list_item, null);

            holder = new ViewHolder();

            holder.text = (TextView) view.findViewById(R.id.filterFieldListTextView);

            holder.image = (ImageView) view.findViewById(R.id.filterFieldListImageView);

            view.setTag(holder);

        } else {

            // A recycled row already carries the holder set when it was inflated.
            holder = (ViewHolder) view.getTag();

        }



        PivotGridFieldBase field = getItem(position);

        holder.text.setText(field.getCaption());

        if (field.isFiltered()) {

            holder.image.setVisibility(View.VISIBLE);

        } else {

            // INVISIBLE rather than GONE keeps the image's space, so captions line up whether or
            // not a field is filtered.
            holder.image.setVisibility(View.INVISIBLE);

        }

        return view;

    }

}
