package com.talronor.commons.codec;

/**
 * Thrown by a Decoder when its input cannot be decoded.
 */
public class DecoderException extends Exception
{
   private static final long serialVersionUID = 1L;

   public DecoderException( String message )
   {
      super( message );
   }
}
