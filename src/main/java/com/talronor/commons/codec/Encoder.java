package com.talronor.commons.codec;

/**
 * Common root of the encoders. The result is meant to be a byte array or a String.
 */
public interface Encoder
{ 
   /**
    * Encodes an "Object" and returns the encoded content as an Object. The Object is 
    * Intended to be a binary array or a String.
    * 
    * @param object
    *           An object to encode
    * @return An "encoded" Object
    * @throws EncoderException
    *            An encoder exception is thrown if the encoder experiences a problem encoding the object. 
    */
   Object encode( Object object ) throws EncoderException;
}
