/*
 * Orders two objects by their encoded forms: each is passed through the StringEncoder, the results
 * are cast to Comparable and compared, and an EncoderException leaves the result at 0, so that
 * pair compares as equal.
 */
package com.talronor.commons.codec;

import java.util.Comparator;

public class StringEncoderComparator implements Comparator
{

   private final StringEncoder stringEncoder;
   
   public StringEncoderComparator()
   {
      stringEncoder = null;
   }
   
   public StringEncoderComparator(StringEncoder stringEncoder)
   {
      this.stringEncoder = stringEncoder;
   }
   
   @Override
   public int compare( Object o1, Object o2 )
   {
      int compareCode = 0;
      try
      {
         Comparable s1 = ( Comparable )stringEncoder.encode( o1 );
         Comparable s2 = ( Comparable )stringEncoder.encode( o2 );
         compareCode = s1.compareTo( s2 );
      }
      catch( EncoderException e )
      {}
      return compareCode;
   }

}
