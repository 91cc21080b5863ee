package com.talronor.commons.codec;

/**
 * Decoder whose String overload takes and returns text.
 */
public interface StringDecoder extends Decoder
{
   /**
    * Decodes a String and returns a String.
    * 
    * @param string the String to decode
    * @return the decoded String
    * @throws DecoderException if the String cannot be decoded
    */
   String decode( String string ) throws DecoderException;
   
}
