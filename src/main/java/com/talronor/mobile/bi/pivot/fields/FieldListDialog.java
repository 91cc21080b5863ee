/*
 * Shows a list dialog of pivot fields drawn from the owner field's data and replaces the owner
 * with whichever field is tapped. The static show builds an instance and displays it at once. The
 * constructor creates the adapter and the AlertDialog a single time and registers this object as
 * the row click listener.
 */
package com.talronor.mobile.bi.pivot.fields;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.talronor.mobile.bi.pivot.R;
import com.talronor.mobile.bi.pivot.core.fields.PivotGridFieldBase;

public class FieldListDialog implements DialogInterface.OnClickListener {

    private FieldListAdapter adapter;

    private PivotGridFieldBase owner;

    private Dialog dialog;



    public static void show(Context context, PivotGridFieldBase owner) {

        FieldListDialog dialog = new FieldListDialog(context, owner);

        dialog.show();

    }



    public FieldListDialog(final Context context, PivotGridFieldBase owner) {

        this.owner = owner;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        this.adapter = new FieldListAdapter(context, owner.getData(), owner);

        builder.setAdapter(this.adapter, this);

        builder.setTitle(R.string.field_list);

        this.dialog = builder.create();

    }



    @Override

    public void onClick(DialogInterface dialog, int which) {

        // The tapped row index maps straight to the adapter's field at that position.
        PivotGridFieldBase newField = adapter.getItem(which);

        // The swap runs through the tapped field's own data object, with the owner as the field
        // being replaced.
        newField.getData().changeField(owner, newField);

    }



    public void show() {

        dialog.show();

    }

}
