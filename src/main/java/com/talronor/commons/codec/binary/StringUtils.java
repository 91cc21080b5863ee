package com.talronor.commons.codec.binary;

import java.nio.charset.Charset;

/**
 * Conversions between strings and UTF-16 big-endian bytes without a byte order mark. Null maps to
 * null both ways.
 */
public class StringUtils
{
   private static final Charset UTF_16BE = Charset.forName( "UTF-16BE" );

   /**
    * Two bytes per char, e.g. "A" gives {0x00, 0x41}.
    */
   public static byte[] getBytesUtf16Be( String string )
   {
      return string == null ? null : string.getBytes( UTF_16BE );
   }

   public static String newStringUtf16Be( byte[] bytes )
   {
      return bytes == null ? null : new String( bytes, UTF_16BE );
   }
}
