package unnamed;

import java.util.Hashtable;

/**
 * The code to text table of a ToUnicode CMap, kept per code length, filled by CMapParser.
 */
public final class CharDecoder {

   /**
    * Text by code; the key folds the code length into the code value (see key).
    */
   private final Hashtable mappings = new Hashtable();

   /**
    * Map a code to text.
    *
    * @param code The code value.
    * @param length The code length in bytes.
    * @param text The text of the code.
    */
   final void addMapping( long code, int length, String text ) {
      // A later mapping for the same code and length replaces the earlier one.
      mappings.put( key( code, length ), text );
   }

   /**
    * Get the text of a code.
    *
    * @param bytes The string holding the code.
    * @param offset The first byte of the code.
    * @param length The code length in bytes.
    * @return The mapped text, or null when no code of this length maps there.
    */
   public final String decode( byte[] bytes, int offset, int length ) {
      // A code running past the end of the string gives null instead of an index error.
      if( offset + length>bytes.length ){
         return null;
      }
      long code = 0;
      for( int i = 0; i<length; i++ ){
         code = (code<<8) | (bytes[offset + i] & 0xFF);
      }
      return (String)mappings.get( key( code, length ) );
   }

   /**
    * Codes of different lengths with the same value, such as <41> and <0041>, get different
    * keys.
    */
   private static Long key( long code, int length ) {
      // The length sits in the low 4 bits, so it must be at most 15. Example: 0x41 gives 0x411
      // with length 1 and 0x412 with length 2.
      return new Long( (code<<4) | length );
   }
}
