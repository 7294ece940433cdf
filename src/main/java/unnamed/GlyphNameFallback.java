package unnamed;

/**
 * Derives the text of a glyph name missing from GlyphList: uniXXXX[XXXX...] and uXXXX[XX]
 * names, and names with a dot suffix such as "a.sc".
 */
public final class GlyphNameFallback {

   private GlyphNameFallback() {
   }

   /**
    * Get the text of a glyph name by its form.
    *
    * @param glyphName The glyph name.
    * @return The text, or null when the name has none of the known forms.
    */
   static String lookup( PdfName glyphName ) {
      String name = glyphName.name;
      // dot>0 leaves names that start with a dot, such as ".notdef", unsplit; they then match no
      // form and give null.
      int dot = name.indexOf( '.' );
      if( dot>0 ){
         // The base has no dot, so GlyphList's fallback for it cannot come back here with a
         // suffix; "\u007F" is GlyphList's answer for an unknown name.
         String text = GlyphList.toUnicode( PdfName.of( name.substring( 0, dot ) ) );
         return "\u007F".equals( text )? null : text;
      }
      // uni0041 has 4 digits and gives one unit, and uni00410042 gives two. uni004, with 3 digits,
      // fails here and falls through to the u form.
      int digits = name.length() - 3;
      if( name.startsWith( "uni" ) && digits>0 && digits%4==0 ){
         // Each group of four hex digits is one UTF-16 unit.
         StringBuffer text = new StringBuffer();
         for( int i = 3; i<name.length(); i += 4 ){
            // Only upper-case hex is read, so uni00e9 gives null.
            int unit = hexValue( name, i, i + 4 );
            if( unit<0 ){
               return null;
            }
            text.append( (char)unit );
         }
         return text.toString();
      }
      digits = name.length() - 1;
      if( name.startsWith( "u" ) && digits>=4 && digits<=6 ){
         int code = hexValue( name, 1, name.length() );
         if( code<0 || code>0x10FFFF ){
            return null;
         }
         if( code<=0xFFFF ){
            return String.valueOf( (char)code );
         }
         // A code point above the BMP becomes a surrogate pair.
         code -= 0x10000;
         // For u1F600: 0x1F600 - 0x10000 = 0xF600, giving 0xD800 + 0x3D = 0xD83D and 0xDC00 +
         // 0x200 = 0xDE00.
         char[] pair = { (char)(0xD800 + (code>>10)), (char)(0xDC00 + (code & 0x3FF)) };
         return new String( pair );
      }
      return null;
   }

   /**
    * Read upper-case hex digits.
    *
    * @return The value of name[start..end), or -1 if a character is not an upper-case hex digit.
    */
   private static int hexValue( String name, int start, int end ) {
      // At most six digits reach here, so the value fits in an int.
      int value = 0;
      for( int i = start; i<end; i++ ){
         char c = name.charAt( i );
         if( c>='0' && c<='9' ){
            value = value*16 + (c - '0');
         }
         else if( c>='A' && c<='F' ){
            value = value*16 + (c - 'A' + 10);
         }
         else {
            return -1;
         }
      }
      return value;
   }
}
