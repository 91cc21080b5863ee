/*
 * Builds the 'About' dialog. A layout is inflated, and its version text view is filled by
 * formatting a string resource with the version from the application service. The view is then
 * placed in a cancelable alert dialog with a single OK button.
 */
package com.talronor.mobile.bi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talronor.mobile.bi.core.services.ApplicationService;
import com.talronor.mobile.bi.core.services.ServiceFactory;
import com.talronor.mobile.bi.util.ThemeUtils;

public final class AboutDialog
{
   /**
    * Create dialog 'About'.
    *
    * @param context - context activity
    * @return dialog 'About'
    */
   public static Dialog create( Context context )
   {
      ApplicationService service = ServiceFactory.getInst().getApplicationService();
      View view = LayoutInflater.from( context ).inflate( R.layout.about_dialog_view, null );
      String version = context.getString( R.string.about_dialog_version );
      TextView appVersion = ( TextView ) view.findViewById( R.id.appVersionTextView );
      // The string resource is a format pattern, and the service's version string is substituted
      // into its placeholder.
      appVersion.setText( String.format( version, service.getApplicationVersion() ) );

      AlertDialog.Builder builder = new AlertDialog.Builder( context );
      builder.setCancelable( true );
      // The icon is resolved from a theme attribute, so it follows the theme of the given context.
      builder.setIcon( ThemeUtils.getResId( context, R.attr.menu_about_ico ) );
      // A null listener means OK only dismisses the dialog.
      builder.setNeutralButton( android.R.string.ok, null );
      builder.setTitle( R.string.about_dialog_title );
      builder.setView( view );

      return builder.create();
   }
   }
