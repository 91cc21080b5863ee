/*
 * Supplies a picture for each report by picking one of nine drawables from the report's id. Each
 * drawable is decoded at most once per provider, then kept in the images array and returned from
 * there on later calls.
 */
package com.talronor.mobile.bi;

import android.content.Context;
import android.graphics.Bitmap;

import com.talronor.mobile.bi.core.services.ReportService;
import com.talronor.mobile.bi.core.util.ImageDecoder;
import com.talronor.mobile.bi.service.report.Report;

/**
 * Report image provider. 
 */
public class BiReportImageProvider implements ReportService.ReportImageProvider
{
   private Context context;   
   /**
    * One cache slot per drawable, indexed 0 to 8 to match the switch cases. Its length has to
    * equal the modulus used in getReportImage.
    */
   private Bitmap[] images;
   
   /**
    * Constructor. 
    * 
    * @param context - context activity
    */
   public BiReportImageProvider( Context context )
   {
      this.context = context;
      images = new Bitmap[9];
   }

   /* (non-Javadoc)
    * @see com.talronor.mobile.bi.core.services.ReportService.ReportImageProvider#getReportImage(com.talronor.mobile.bi.service.report.Report)
    */
   @Override
   public Bitmap getReportImage( Report report )
   {
      Bitmap bmp = null;
      // Example: id 23 gives 23 % 9 = 5 and picks raport_6, and id -4 gives 4 and picks raport_5.
      // If Math.abs stays negative for the minimum value of the id's type, the remainder is
      // negative, no case matches and null is returned.
      switch( Math.abs( report.getId() )%9 )
      {
         case 0:
            bmp = getBitmap( 0, R.drawable.raport_1 );
            break;
         case 1:
            bmp = getBitmap( 1, R.drawable.raport_2 );
            break;
         case 2:
            bmp = getBitmap( 2, R.drawable.raport_3 );
            break;
         case 3:
            bmp = getBitmap( 3, R.drawable.raport_4 );
            break;
         case 4:
            bmp = getBitmap( 4, R.drawable.raport_5 );
            break;
         case 5:
            bmp = getBitmap( 5, R.drawable.raport_6 );
            break;
         case 6:
            bmp = getBitmap( 6, R.drawable.raport_7 );
            break;
         case 7:
            bmp = getBitmap( 7, R.drawable.raport_8 );
            break;
         case 8:
            bmp = getBitmap( 8, R.drawable.raport_9 );
            break;
      }
      return bmp;
   }
   
   private Bitmap getBitmap( int i, int resId )
   {
      // Decoding happens on first use only; later calls for the same slot return the same Bitmap
      // instance.
      if( images[i] == null )
      {
         images[i] = ImageDecoder.decodeBitmapFromResource( context, resId );
      }
      
      return images[i];
   }
}
