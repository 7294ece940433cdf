package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a ToUnicode CMap into a CharDecoder: the bfchar and bfrange mappings, with UTF-16BE
 * destinations. Everything else (names, numbers, dictionaries, usecmap) is read over.
 */
public final class CMapParser {

   /**
    * The mappings read by parse().
    */
   public CharDecoder decoder;

   private final InputStream in;

   /**
    * A byte read ahead, or -2 for none.
    */
   private int pending = -2;

   public CMapParser( InputStream in ) {
      this.in = in;
      decoder = new CharDecoder();
   }

   /**
    * Read the whole CMap.
    */
   public final void parse() throws IOException {
      Object token;
      // Tokens outside the three begin keywords are read over. The loop ends when nextToken
      // returns null at end of stream.
      while( (token = nextToken())!=null ){
         if( "begincodespacerange".equals( token ) ){
            // The code lengths come from the mappings themselves, so the ranges are read over.
            while( (token = nextToken())!=null && !"endcodespacerange".equals( token ) ){
            }
         }
         else if( "beginbfchar".equals( token ) ){
            readChars();
         }
         else if( "beginbfrange".equals( token ) ){
            readRanges();
         }
      }
   }

   /**
    * Read "<src> <dst>" pairs up to endbfchar.
    */
   private void readChars() throws IOException {
      Object src;
      Object dst;
      // Two tokens are always taken per entry, so a pair with a non-hex token is dropped without
      // shifting the pairs after it.
      while( (src = nextToken())!=null && !"endbfchar".equals( src ) ){
         dst = nextToken();
         if( src instanceof byte[] && dst instanceof byte[] ){
            byte[] code = (byte[])src;
            // The code length goes in with the value, so <41> and <0041> are separate mappings.
            decoder.addMapping( value( code ), code.length, text( (byte[])dst ) );
         }
      }
   }

   /**
    * Read "<lo> <hi> <dst>" and "<lo> <hi> [<d1> <d2> ...]" entries up to endbfrange.
    */
   private void readRanges() throws IOException {
      Object lo;
      Object hi;
      Object dst;
      while( (lo = nextToken())!=null && !"endbfrange".equals( lo ) ){
         hi = nextToken();
         dst = nextToken();
         // Three tokens are always taken, so an entry with a non-hex bound is dropped without
         // shifting the entries after it.
         if( !(lo instanceof byte[] && hi instanceof byte[]) ){
            continue;
         }
         int length = ((byte[])lo).length;
         long code = value( (byte[])lo );
         long last = value( (byte[])hi );
         if( "[".equals( dst ) ){
            // One destination per code, from lo on.
            while( (dst = nextToken())!=null && !"]".equals( dst ) ){
               // Destinations past hi are still read, so the array is consumed up to "]", but they
               // map nothing.
               if( dst instanceof byte[] && code<=last ){
                  decoder.addMapping( code, length, text( (byte[])dst ) );
               }
               code++;
            }
         }
         else if( dst instanceof byte[] ){
            // The last byte of the destination goes up by one for each code.
            byte[] first = (byte[])dst;
            byte[] next = new byte[first.length];
            // The copy is changed per code while first stays the base.
            System.arraycopy( first, 0, next, 0, first.length );
            // When lo is above hi, nothing is mapped.
            for( int i = 0; code<=last; code++, i++ ){
               // An empty destination <> maps every code in the range to empty text.
               if( next.length>0 ){
                  // Only the last byte changes, and the cast wraps it with no carry: 0xFF plus 1
                  // gives 0x00 and the byte before stays. Example: <20> <22> <0061> maps 0x20,
                  // 0x21 and 0x22 to a, b and c.
                  next[next.length - 1] = (byte)(first[first.length - 1] + i);
               }
               decoder.addMapping( code, length, text( next ) );
            }
         }
      }
   }

   /**
    * The big-endian value of a code.
    */
   private static long value( byte[] code ) {
      // Example: <0102> gives 258. A code longer than 8 bytes loses its high bytes.
      long value = 0;
      for( int i = 0; i<code.length; i++ ){
         value = (value<<8) | (code[i] & 0xFF);
      }
      return value;
   }

   /**
    * Decode UTF-16BE; an odd last byte is taken as a character of its own.
    */
   private static String text( byte[] utf16 ) {
      // Rounded up so an odd last byte gets a slot: 3 bytes give 2 chars.
      char[] chars = new char[(utf16.length + 1)/2];
      for( int i = 0; i<utf16.length; i += 2 ){
         if( i + 1<utf16.length ){
            // Surrogate pairs stay as two separate chars in the string.
            chars[i/2] = (char)(((utf16[i] & 0xFF)<<8) | (utf16[i + 1] & 0xFF));
         }
         else {
            chars[i/2] = (char)(utf16[i] & 0xFF);
         }
      }
      return new String( chars );
   }

   private int read() throws IOException {
      int c = pending;
      // A read-ahead -1 is returned too, so end of stream seen during lookahead is not lost.
      if( c!=-2 ){
         pending = -2;
         return c;
      }
      return in.read();
   }

   private static boolean isSpace( int c ) {
      return c==' ' || c=='\t' || c=='\r' || c=='\n' || c=='\f' || c==0;
   }

   private static boolean isDelimiter( int c ) {
      return "()<>[]{}/%".indexOf( c )>=0;
   }

   /**
    * Read the next token: a byte[] for a hex string, "[", "]", "<<", ">>", "{", "}", "()" for a
    * literal string, "/Name" for a name, or the text of a keyword or number.
    *
    * @return The token, or null at the end of the stream.
    */
   private Object nextToken() throws IOException {
      int c = read();
      while( true ){
         // The loop repeats so white space after a comment and several comments in a row are all
         // skipped.
         while( isSpace( c ) ){
            c = read();
         }
         if( c!='%' ){
            break;
         }
         // A comment ends at a line end or at end of stream.
         while( c!=-1 && c!='\r' && c!='\n' ){
            c = read();
         }
      }
      if( c==-1 ){
         return null;
      }
      if( c=='<' ){
         c = read();
         if( c=='<' ){
            return "<<";
         }
         return hexString( c );
      }
      if( c=='>' ){
         c = read();
         if( c!='>' ){
            // The byte after a single '>' is kept for the next token. A lone '>' is also reported
            // as ">>".
            pending = c;
         }
         return ">>";
      }
      if( c=='(' ){
         literalString();
         return "()";
      }
      // A ')' outside a literal string comes back as a token of its own.
      if( c=='[' || c==']' || c=='{' || c=='}' || c==')' ){
         return String.valueOf( (char)c );
      }
      StringBuffer word = new StringBuffer();
      // The first character is always taken even when it is a delimiter, so a name keeps its
      // leading '/'.
      do {
         word.append( (char)c );
         c = read();
      } while( c!=-1 && !isSpace( c ) && !isDelimiter( c ) );
      // The byte that stopped the word is read again next time. A kept -1 makes the next call
      // return null.
      pending = c;
      return word.toString();
   }

   /**
    * Read a hex string after its '<'; an odd last digit counts as followed by 0.
    *
    * @param c The first character after '<'.
    */
   private byte[] hexString( int c ) throws IOException {
      StringBuffer digits = new StringBuffer();
      // Reading also stops at end of stream, so an unclosed string gives the digits read so far.
      while( c!=-1 && c!='>' ){
         // White space and any other non-hex characters between the digits are ignored.
         if( Character.digit( (char)c, 16 )>=0 ){
            digits.append( (char)c );
         }
         c = read();
      }
      // Example: <414> gives the bytes 0x41 and 0x40.
      if( digits.length()%2!=0 ){
         digits.append( '0' );
      }
      byte[] bytes = new byte[digits.length()/2];
      for( int i = 0; i<bytes.length; i++ ){
         bytes[i] = (byte)(Character.digit( digits.charAt( 2*i ), 16 )*16
            + Character.digit( digits.charAt( 2*i + 1 ), 16 ));
      }
      return bytes;
   }

   /**
    * Read over a literal string after its '(', with nested parentheses and escapes.
    */
   private void literalString() throws IOException {
      int depth = 1;
      int c;
      // End of stream also ends the string, even when parentheses are unbalanced.
      while( depth>0 && (c = read())!=-1 ){
         if( c=='\\' ){
            // The escaped byte is taken here, so \( and \) do not change the depth.
            read();
         }
         else if( c=='(' ){
            depth++;
         }
         else if( c==')' ){
            depth--;
         }
      }
   }
}
