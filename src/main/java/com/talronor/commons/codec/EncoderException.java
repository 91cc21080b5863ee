package com.talronor.commons.codec;

/**
 * Thrown by an Encoder when its input cannot be encoded.
 */
public class EncoderException extends Exception
{
   private static final long serialVersionUID = 1L;

   public EncoderException( String message )
   {
      super( message );
   }
}
