package com.talronor.commons.codec;

/**
 * Encoder whose String overload maps text to text, alongside the Object overload.
 */
public interface StringEncoder extends Encoder
{
   /**
    * Encodes a string into its String representation.
    * 
    * @param string
    *           A String to encode
    * @return A String
    * @throws EncoderException
    *            An encoder exception is thrown if the encoder experiences a problem encoding the String.
    */
   String encode( String string ) throws EncoderException;
}
