package com.talronor.commons.codec;

/**
 * Decoder for raw byte arrays. The byte[] overload sits beside the Object overload inherited from
 * Decoder.
 */
public interface BinaryDecoder extends Decoder
{
   /**
    * Decodes the given byte array and returns the result.
    * 
    * @param source the byte array to decode
    * @return the decoded byte array
    * @throws DecoderException if the parameter supplied is not of type byte[]
    */
   byte[] decode( byte[] source ) throws DecoderException;
   
}
