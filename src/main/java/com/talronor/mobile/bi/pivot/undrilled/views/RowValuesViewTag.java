/*
 * Holder set as a row's tag, keeping its text view, image and group info together.
 */
package com.talronor.mobile.bi.pivot.undrilled.views;

import android.widget.ImageView;
import android.widget.TextView;

import com.talronor.mobile.bi.pivot.core.storage.GroupInfo;

public class RowValuesViewTag {
    public TextView tv;

    public ImageView img;

    public GroupInfo info;
}
