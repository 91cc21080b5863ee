package com.talronor.commons.codec;

/**
 * Encoder for raw byte arrays. The byte[] overload sits beside the Object overload inherited from
 * Encoder.
 */
public interface BinaryEncoder extends Encoder
{
   /**
    * Encodes the given byte array and returns the result.
    * 
    * @param source the byte array to encode
    * @return the encoded byte array
    * @throws EncoderException if the parameter supplied is not of type byte[]
    */
   byte[] encode( byte[] source ) throws EncoderException;
}
