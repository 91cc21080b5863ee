/*
 * Wraps an AlertDialog with OK and Cancel buttons. Callers first set the title, icon and
 * cancelability on the shared builder. show() then asks the subclass for its content view,
 * attaches both buttons with this object as their listener, and creates and displays the dialog.
 * Button presses return through onClick and go to the onAccept or onCancel hooks.
 */
package com.talronor.mobile.bi.pivot.ui.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.talronor.mobile.bi.pivot.R;

public abstract class DialogBoxBase implements DialogInterface.OnClickListener
{
   private Context context;

   private AlertDialog.Builder builder;

   private LayoutInflater inflater;

   private AlertDialog dialog;

   /* methods */
   public DialogBoxBase(Context context)
   {
      this.context = context;
      builder = new AlertDialog.Builder(context);
      inflater = LayoutInflater.from(context);
   }

   public Context getContext()
   {
      return context;
   }

   /**
    * Only the positive button calls onAccept; the negative button and any other button id fall
    * through to onCancel.
    */
   @Override
   public void onClick(DialogInterface dialog, int which)
   {
      switch (which)
      {
         case Dialog.BUTTON_POSITIVE:
            onAccept();
            break;
         case Dialog.BUTTON_NEGATIVE:
         default:
            onCancel();
            break;
      }
   }

   public void setCancelable(boolean cancelable)
   {
      builder.setCancelable(cancelable);
   }

   public void setCustomTitle(View customTitleView)
   {
      builder.setCustomTitle(customTitleView);
   }

   public void setIcon(Drawable icon)
   {
      builder.setIcon(icon);
   }

   public void setIcon(int iconId)
   {
      builder.setIcon(iconId);
   }

   public void setTitle(CharSequence title)
   {
      builder.setTitle(title);
   }

   public void setTitle(int titleId)
   {
      builder.setTitle(titleId);
   }

   /**
    * Setters must run before this, since they only change the builder. Each call builds a new
    * dialog from the same builder and replaces the stored one. A null layout means no custom
    * content.
    */
   public void show()
   {
      View layout = onPerformLayout(inflater);
      builder.setView(layout);
      builder.setNegativeButton(R.string.cancel, this);
      builder.setPositiveButton(android.R.string.ok, this);
      dialog = builder.create();
      dialog.show();
   }

   /**
    * Does nothing before the first show. Cancelling is not a button click, so onCancel is not
    * called from here.
    */
   public void hide()
   {
      if (dialog != null)
      {
         dialog.cancel();
      }
   }

   protected void onAccept()
   {
   }

   protected void onCancel()
   {
   }

   protected View onPerformLayout(LayoutInflater inflater)
   {
      return null;
   }

   protected Dialog getDialog()
   {
      return dialog;
   }

   /**
    * Both button getters return null until show has created the dialog.
    */
   protected Button getNegativeButton()
   {
      return dialog == null ? null : dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
   }

   protected Button getPositiveButton()
   {
      return dialog == null ? null : dialog.getButton(DialogInterface.BUTTON_POSITIVE);
   }
}
