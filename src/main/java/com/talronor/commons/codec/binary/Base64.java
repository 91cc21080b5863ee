package com.talronor.commons.codec.binary;

/**
 * Base64 of the standard alphabet (RFC 4648) with '=' padding, in one line without chunking.
 */
public class Base64
{
   /**
    * Encodes the bytes, e.g. {0x7e, 0x42} gives "fkI=".
    */
   public static String encodeBase64String( byte[] binaryData )
   {
      return java.util.Base64.getEncoder().encodeToString( binaryData );
   }
}
