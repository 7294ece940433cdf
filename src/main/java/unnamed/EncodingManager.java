package unnamed;

/**
 * The encoding manager: builds the built-in code to glyph-name tables (StandardEncoding,
 * WinAnsiEncoding, MacRomanEncoding) from the PDF specification's Appendix D.
 */
public final class EncodingManager {

   /**
    * Glyph names of codes 32 to 38, shared by the three encodings.
    */
   private static final String ASCII_32 =
      "space exclam quotedbl numbersign dollar percent ampersand";

   /**
    * Glyph names of codes 40 to 95, shared by the three encodings.
    */
   private static final String ASCII_40 =
      "parenleft parenright asterisk plus comma hyphen period slash"
      + " zero one two three four five six seven eight nine"
      + " colon semicolon less equal greater question at"
      + " A B C D E F G H I J K L M N O P Q R S T U V W X Y Z"
      + " bracketleft backslash bracketright asciicircum underscore";

   /**
    * Glyph names of codes 97 to 127, shared by the three encodings.
    */
   private static final String ASCII_97 =
      "a b c d e f g h i j k l m n o p q r s t u v w x y z"
      + " braceleft bar braceright asciitilde -";

   /**
    * StandardEncoding, codes 32 to 255; "-" marks an undefined code.
    */
   private static final String STANDARD =
      ASCII_32 + " quoteright " + ASCII_40 + " quoteleft " + ASCII_97
      // 128-160
      + " - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -"
      // 161-191
      + " exclamdown cent sterling fraction yen florin section currency quotesingle"
      + " quotedblleft guillemotleft guilsinglleft guilsinglright fi fl -"
      + " endash dagger daggerdbl periodcentered - paragraph bullet quotesinglbase"
      + " quotedblbase quotedblright guillemotright ellipsis perthousand - questiondown"
      // 192-208
      + " - grave acute circumflex tilde macron breve dotaccent dieresis -"
      + " ring cedilla - hungarumlaut ogonek caron emdash"
      // 209-224
      + " - - - - - - - - - - - - - - - -"
      // 225-255
      + " AE - ordfeminine - - - - Lslash Oslash OE ordmasculine - - - - -"
      + " ae - - - dotlessi - - lslash oslash oe germandbls - - - -";

   /**
    * WinAnsiEncoding, codes 32 to 255; "-" marks an undefined code.
    */
   private static final String WIN_ANSI =
      ASCII_32 + " quotesingle " + ASCII_40 + " grave " + ASCII_97
      // 128-159
      + " Euro - quotesinglbase florin quotedblbase ellipsis dagger daggerdbl"
      + " circumflex perthousand Scaron guilsinglleft OE - Zcaron -"
      + " - quoteleft quoteright quotedblleft quotedblright bullet endash emdash"
      + " tilde trademark scaron guilsinglright oe - zcaron Ydieresis"
      // 160-191
      + " space exclamdown cent sterling currency yen brokenbar section"
      + " dieresis copyright ordfeminine guillemotleft logicalnot hyphen registered macron"
      + " degree plusminus twosuperior threesuperior acute mu paragraph periodcentered"
      + " cedilla onesuperior ordmasculine guillemotright onequarter onehalf threequarters"
      + " questiondown"
      // 192-255
      + " Agrave Aacute Acircumflex Atilde Adieresis Aring AE Ccedilla"
      + " Egrave Eacute Ecircumflex Edieresis Igrave Iacute Icircumflex Idieresis"
      + " Eth Ntilde Ograve Oacute Ocircumflex Otilde Odieresis multiply"
      + " Oslash Ugrave Uacute Ucircumflex Udieresis Yacute Thorn germandbls"
      + " agrave aacute acircumflex atilde adieresis aring ae ccedilla"
      + " egrave eacute ecircumflex edieresis igrave iacute icircumflex idieresis"
      + " eth ntilde ograve oacute ocircumflex otilde odieresis divide"
      + " oslash ugrave uacute ucircumflex udieresis yacute thorn ydieresis";

   /**
    * MacRomanEncoding, codes 32 to 255; "-" marks an undefined code.
    */
   private static final String MAC_ROMAN =
      ASCII_32 + " quotesingle " + ASCII_40 + " grave " + ASCII_97
      // 128-159
      + " Adieresis Aring Ccedilla Eacute Ntilde Odieresis Udieresis aacute"
      + " agrave acircumflex adieresis atilde aring ccedilla eacute egrave"
      + " ecircumflex edieresis iacute igrave icircumflex idieresis ntilde oacute"
      + " ograve ocircumflex odieresis otilde uacute ugrave ucircumflex udieresis"
      // 160-191
      + " dagger degree cent sterling section bullet paragraph germandbls"
      + " registered copyright trademark acute dieresis - AE Oslash"
      + " - plusminus - - yen mu - -"
      + " - - - ordfeminine ordmasculine - ae oslash"
      // 192-223
      + " questiondown exclamdown logicalnot - florin - - guillemotleft"
      + " guillemotright ellipsis space Agrave Atilde Otilde OE oe"
      + " endash emdash quotedblleft quotedblright quoteleft quoteright divide -"
      + " ydieresis Ydieresis fraction currency guilsinglleft guilsinglright fi fl"
      // 224-255
      + " daggerdbl periodcentered quotesinglbase quotedblbase perthousand"
      + " Acircumflex Ecircumflex Aacute"
      + " Edieresis Egrave Iacute Icircumflex Idieresis Igrave Oacute Ocircumflex"
      + " - Ograve Uacute Ucircumflex Ugrave dotlessi circumflex tilde"
      + " macron breve dotaccent ring cedilla hungarumlaut ogonek caron";

   /**
    * The tables built so far; each is built once, on first use.
    */
   private static Encoding standardEncoding;
   private static Encoding winAnsiEncoding;
   private static Encoding macRomanEncoding;

   /**
    * Get the default encoding.
    *
    * @return StandardEncoding.
    */
   public final Encoding create() {
      // Built on the first call and then handed to every caller as the same object, so a mapping
      // one caller adds shows up for all.
      if( standardEncoding==null ){
         standardEncoding = build( STANDARD );
      }
      return standardEncoding;
   }

   /**
    * Get a built-in encoding by name.
    *
    * @param name The encoding name, e.g. WinAnsiEncoding.
    * @return The named encoding; StandardEncoding for any name not known here.
    */
   public final Encoding create( PdfName name ) {
      // name itself must not be null. An unknown name, or one whose name field is null, falls
      // through to StandardEncoding.
      if( "WinAnsiEncoding".equals( name.name ) ){
         if( winAnsiEncoding==null ){
            winAnsiEncoding = build( WIN_ANSI );
         }
         return winAnsiEncoding;
      }
      if( "MacRomanEncoding".equals( name.name ) ){
         if( macRomanEncoding==null ){
            macRomanEncoding = build( MAC_ROMAN );
         }
         return macRomanEncoding;
      }
      return create();
   }

   /**
    * Fill a table from a list of glyph names for codes 32 to 255.
    *
    * @param glyphs The glyph names separated by spaces, "-" for an undefined code.
    * @return The filled table.
    */
   private static Encoding build( String glyphs ) {
      Encoding table = new PlainEncoding();
      // The parts of each list are joined with single spaces and split on " ", so each name is one
      // token. The name placed between ASCII_32 and ASCII_40 becomes code 39, and the one before
      // ASCII_97 becomes code 96.
      Tokenizer tokenizer = new Tokenizer( glyphs, " " );
      String glyph;
      // Lists start at code 32, so codes 0 to 31 are never mapped and nameForCode reads them as
      // "space".
      int code = 32;
      // Every token, "-" included, takes one code, so a list must hold exactly 224 tokens to end
      // at 255. In each list "a" lands on 97 and the "-" closing ASCII_97 on 127. A missing or
      // extra token shifts every later code.
      while( tokenizer.hasMoreTokens() ){
         glyph = tokenizer.nextToken();
         // A "-" takes up a code but adds no mapping, so that code also falls back to "space".
         if( !glyph.equals( "-" ) ){
            table.addMapping( code, PdfName.of( glyph ) );
         }
         code++;
      }
      return table;
   }
}
