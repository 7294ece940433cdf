/*
 * Translates between character codes, glyph names and text. Each instance holds a pair of maps,
 * filled by subclasses through addMapping, that link a code to a glyph name and back. nameForCode
 * reads the first map and substitutes the space name for a code with no entry, and unicodeForCode
 * hands that name on to GlyphList. Separately, a static initializer registers the class with
 * NameInterner, fills a private shared table from glyph name to text, and then walks its keys to
 * build the reverse table from text to name.
 */
package unnamed;

import java.io.IOException;

/**
 A hashtable based translation map between character codes and glyph names,
 backed by a static table of glyph names and their text equivalents.
*/
public abstract class Encoding {
   /**
    Map from character code to glyph name.
   */
   public NamedObjectMap codeToName;

   /**
    Map from glyph name to character code.
   */
   public NamedObjectMap nameToCode;

   /// Static resolver reference
   public static Class classRef;

   /**
    Create a hashtable based glyph-name based translation map.
   */
   public Encoding()
   {
      // Each instance starts with its own empty maps; the class is abstract, so entries come from
      // a subclass calling addMapping, and until then every code resolves to the space name.
      codeToName = new HashObjectMap();
      nameToCode = new HashObjectMap();
   }

   /**
    * Add a code/name mapping
    *
    * @param code Character code for a glyph
    * @param name Name associated with a glyph
   */
   public final void addMapping( int code, PdfName name )
   {
      // The code is boxed because the maps take object keys; nameForCode builds a new Integer for
      // its lookup, so the two only meet if the map compares keys by value rather than by
      // identity.
      Integer iCode = new Integer( code );
      // Both directions are written on every call; adding a second code for a name already mapped
      // leaves both codes in codeToName, while nameToCode can hold only one code under that name,
      // so the maps need not be exact inverses.
      codeToName.put( iCode, name );
      nameToCode.put( name, iCode );
   }

   /**
    Get the name for a given character code.
    @param code A character code for a glyph
    @return The PdfName associated with the glyph.  This
    will be the "space" name for undefined codes.
   */
   public final PdfName nameForCode( int code )
      throws IOException
   {
      // A fresh Integer is built for the key, matching the boxing in addMapping; a code that was
      // never added, such as 200 in an encoding that only maps 32 to 126, gives null here.
      PdfName name = (PdfName)codeToName.get( new Integer(code) );
      // Undefined codes fall back to the space glyph name instead of null, so this method never
      // returns null and unicodeForCode always has a name to pass on.
      if( name==null ){
         name = PdfName.of("space");
      }
      return name;
   }

   /**
    Get the text associated with a character code.
    @param code A character code for a glyph.
    @return The text for the glyph name of the given code.
   */
   public final String unicodeForCode( int code )
      throws IOException
   {
      // Resolves in two steps: code to glyph name through this instance's map, with the space
      // fallback, then name to text through GlyphList rather than through the static nameToUnicode
      // table of this class.
      PdfName name = nameForCode( code );
      return GlyphList.toUnicode( name );
   }

   /**
    Load a class by name.
    @param className The name of the class to load
    @return The loaded class
   */
   public static Class classForName( String className ) {
      // Turns the checked ClassNotFoundException into a NoClassDefFoundError, an Error, so callers
      // need no throws clause or catch; the message is kept but the original exception is not
      // attached as a cause.
      try {
         return Class.forName(className);
      }
      catch( ClassNotFoundException e ){
         throw new NoClassDefFoundError( e.getMessage() );
      }
   }

   /**
    Cached hashtable of glyph char-name to text map.
   */
   private static final NamedObjectMap nameToUnicode =
      new HashObjectMap();

   /**
    Cached hashtable of text to glyph char-name map.
   */
   private static final NamedObjectMap unicodeToName =
      new HashObjectMap();

   /**
    Registers the class and fills the glyph name tables.
   */
   static {

      // classRef is set to Encoding.class if it is still null and then passed to
      // NameInterner.internClass; this happens before any table entry is put.
      NameInterner.internClass( classRef==null? classRef=Encoding.class : classRef );

      nameToUnicode.put(PdfName.of(".notdef"),"");
      // Each entry maps a PdfName built from the glyph name to the text it stands for; most values
      // are one character, as with A giving "A" or comma giving ",".
      nameToUnicode.put(PdfName.of("A"),"A");
      nameToUnicode.put(PdfName.of("AE"),"Æ");
      nameToUnicode.put(PdfName.of("Aacute"),"Á");
      nameToUnicode.put(PdfName.of("Acircumflex"),"Â");
      nameToUnicode.put(PdfName.of("Adieresis"),"Ä");
      nameToUnicode.put(PdfName.of("Agrave"),"À");
      nameToUnicode.put(PdfName.of("Alpha"),"?");
      nameToUnicode.put(PdfName.of("Aring"),"Å");
      nameToUnicode.put(PdfName.of("Atilde"),"Ã");
      nameToUnicode.put(PdfName.of("B"),"B");
      nameToUnicode.put(PdfName.of("Beta"),"?");
      nameToUnicode.put(PdfName.of("C"),"C");
      nameToUnicode.put(PdfName.of("Ccedilla"),"Ç");
      nameToUnicode.put(PdfName.of("Chi"),"?");
      nameToUnicode.put(PdfName.of("D"),"D");
      nameToUnicode.put(PdfName.of("Delta"),"delta");
      nameToUnicode.put(PdfName.of("E"),"E");
      nameToUnicode.put(PdfName.of("Eacute"),"É");
      nameToUnicode.put(PdfName.of("Ecircumflex"),"Ê");
      nameToUnicode.put(PdfName.of("Edieresis"),"Ë");
      nameToUnicode.put(PdfName.of("Egrave"),"È");
      nameToUnicode.put(PdfName.of("Epsilon"),"E");
      nameToUnicode.put(PdfName.of("Eta"),"H");
      nameToUnicode.put(PdfName.of("Euro"),"\200");
      nameToUnicode.put(PdfName.of("Eth"),"Ð");
      nameToUnicode.put(PdfName.of("Euro"),"\200");
      nameToUnicode.put(PdfName.of("F"),"F");
      nameToUnicode.put(PdfName.of("G"),"G");
      nameToUnicode.put(PdfName.of("Gamma"),"G");
      nameToUnicode.put(PdfName.of("H"),"H");
      nameToUnicode.put(PdfName.of("I"),"I");
      nameToUnicode.put(PdfName.of("Iacute"),"Í");
      nameToUnicode.put(PdfName.of("Icircumflex"),"Î");
      nameToUnicode.put(PdfName.of("Idieresis"),"Ï");
      nameToUnicode.put(PdfName.of("Ifraktur"),"I");
      nameToUnicode.put(PdfName.of("Igrave"),"Ì");
      nameToUnicode.put(PdfName.of("Iota"),"I");
      nameToUnicode.put(PdfName.of("J"),"J");
      nameToUnicode.put(PdfName.of("K"),"K");
      nameToUnicode.put(PdfName.of("Kappa"),"K");
      nameToUnicode.put(PdfName.of("L"),"L");
      nameToUnicode.put(PdfName.of("Lambda"),"?");
      nameToUnicode.put(PdfName.of("Lslash"),"L");
      nameToUnicode.put(PdfName.of("M"),"M");
      nameToUnicode.put(PdfName.of("N"),"N");
      nameToUnicode.put(PdfName.of("Ntilde"),"Ñ");
      nameToUnicode.put(PdfName.of("O"),"O");
      nameToUnicode.put(PdfName.of("OE"),"\214");
      nameToUnicode.put(PdfName.of("Oacute"),"Ó");
      nameToUnicode.put(PdfName.of("Ocircumflex"),"Ô");
      nameToUnicode.put(PdfName.of("Odieresis"),"Ö");
      nameToUnicode.put(PdfName.of("Ograve"),"Ò");
      nameToUnicode.put(PdfName.of("Oslash"),"Ø");
      nameToUnicode.put(PdfName.of("Otilde"),"Õ");
      nameToUnicode.put(PdfName.of("P"),"P");
      nameToUnicode.put(PdfName.of("Q"),"Q");
      nameToUnicode.put(PdfName.of("R"),"R");
      nameToUnicode.put(PdfName.of("S"),"S");
      // Values written with a backslash and digits are Java octal escapes, so each one is a single
      // char in the string, not the backslash and digits themselves.
      nameToUnicode.put(PdfName.of("Scaron"),"\212");
      nameToUnicode.put(PdfName.of("Sigma"),"?");
      nameToUnicode.put(PdfName.of("T"),"T");
      nameToUnicode.put(PdfName.of("Thorn"),"Þ");
      nameToUnicode.put(PdfName.of("U"),"U");
      nameToUnicode.put(PdfName.of("Uacute"),"Ú");
      nameToUnicode.put(PdfName.of("Ucircumflex"),"Û");
      nameToUnicode.put(PdfName.of("Udieresis"),"Ü");
      nameToUnicode.put(PdfName.of("Ugrave"),"Ù");
      nameToUnicode.put(PdfName.of("V"),"V");
      nameToUnicode.put(PdfName.of("W"),"W");
      nameToUnicode.put(PdfName.of("X"),"X");
      nameToUnicode.put(PdfName.of("Y"),"Y");
      nameToUnicode.put(PdfName.of("Yacute"),"Ý");
      nameToUnicode.put(PdfName.of("Ydieresis"),"\237");
      nameToUnicode.put(PdfName.of("Z"),"Z");
      nameToUnicode.put(PdfName.of("Zcaron"),"\216");
      nameToUnicode.put(PdfName.of("a"),"a");
      nameToUnicode.put(PdfName.of("aacute"),"á");
      nameToUnicode.put(PdfName.of("acircumflex"),"â");
      nameToUnicode.put(PdfName.of("acute"),"´");
      nameToUnicode.put(PdfName.of("adieresis"),"ä");
      nameToUnicode.put(PdfName.of("ae"),"æ");
      nameToUnicode.put(PdfName.of("agrave"),"à");
      nameToUnicode.put(PdfName.of("ampersand"),"&");
      nameToUnicode.put(PdfName.of("aring"),"å");
      nameToUnicode.put(PdfName.of("arrowhorizex"),"-");
      nameToUnicode.put(PdfName.of("asciicircum"),"^");
      nameToUnicode.put(PdfName.of("asciitilde"),"~");
      nameToUnicode.put(PdfName.of("asterisk"),"*");
      nameToUnicode.put(PdfName.of("at"),"@");
      nameToUnicode.put(PdfName.of("atilde"),"ã");
      nameToUnicode.put(PdfName.of("b"),"b");
      // The value is one backslash character; the doubled backslash is the Java escape for it.
      nameToUnicode.put(PdfName.of("backslash"),"\\");
      nameToUnicode.put(PdfName.of("bar"),"|");
      nameToUnicode.put(PdfName.of("braceleft"),"{");
      nameToUnicode.put(PdfName.of("braceright"),"}");
      nameToUnicode.put(PdfName.of("bracketleft"),"[");
      nameToUnicode.put(PdfName.of("bracketright"),"]");
      nameToUnicode.put(PdfName.of("breve"),"Æ");
      nameToUnicode.put(PdfName.of("brokenbar"),"¦");
      nameToUnicode.put(PdfName.of("bullet"),"\225");
      nameToUnicode.put(PdfName.of("c"),"c");
      nameToUnicode.put(PdfName.of("caron"),"Ï");
      nameToUnicode.put(PdfName.of("ccedilla"),"ç");
      nameToUnicode.put(PdfName.of("cedilla"),"¸");
      nameToUnicode.put(PdfName.of("cent"),"¢");
      nameToUnicode.put(PdfName.of("circumflex"),"\210");
      nameToUnicode.put(PdfName.of("colon"),":");
      nameToUnicode.put(PdfName.of("comma"),",");
      nameToUnicode.put(PdfName.of("copyright"),"©");
      nameToUnicode.put(PdfName.of("currency"),"¤");
      nameToUnicode.put(PdfName.of("d"),"d");
      nameToUnicode.put(PdfName.of("dagger"),"\206");
      nameToUnicode.put(PdfName.of("daggerdbl"),"\207");
      nameToUnicode.put(PdfName.of("degree"),"°");
      nameToUnicode.put(PdfName.of("dieresis"),"¨");
      nameToUnicode.put(PdfName.of("divide"),"÷");
      nameToUnicode.put(PdfName.of("dollar"),"$");
      nameToUnicode.put(PdfName.of("dotaccent"),"ú");
      nameToUnicode.put(PdfName.of("dotlessi"),"õ");
      nameToUnicode.put(PdfName.of("e"),"e");
      nameToUnicode.put(PdfName.of("eacute"),"é");
      nameToUnicode.put(PdfName.of("ecircumflex"),"ê");
      nameToUnicode.put(PdfName.of("edieresis"),"ë");
      nameToUnicode.put(PdfName.of("egrave"),"è");
      nameToUnicode.put(PdfName.of("eight"),"8");
      nameToUnicode.put(PdfName.of("ellipsis"),"\205");
      nameToUnicode.put(PdfName.of("emdash"),"\227");
      nameToUnicode.put(PdfName.of("endash"),"\226");
      nameToUnicode.put(PdfName.of("equal"),"=");
      nameToUnicode.put(PdfName.of("eth"),"ð");
      nameToUnicode.put(PdfName.of("exclam"),"!");
      nameToUnicode.put(PdfName.of("exclamdown"),"¡");
      nameToUnicode.put(PdfName.of("f"),"f");
      // Ligature names map to strings of more than one character, so one glyph name can stand for
      // several characters of text, as fi gives f followed by i.
      nameToUnicode.put(PdfName.of("fi"),"fi");
      nameToUnicode.put(PdfName.of("five"),"5");
      nameToUnicode.put(PdfName.of("fl"),"fl");
      nameToUnicode.put(PdfName.of("florin"),"\203");
      nameToUnicode.put(PdfName.of("four"),"4");
      nameToUnicode.put(PdfName.of("fraction"),"/");
      nameToUnicode.put(PdfName.of("g"),"g");
      nameToUnicode.put(PdfName.of("germandbls"),"ß");
      nameToUnicode.put(PdfName.of("grave"),"`");
      nameToUnicode.put(PdfName.of("greater"),">");
      nameToUnicode.put(PdfName.of("guillemotleft"),"«");
      nameToUnicode.put(PdfName.of("guillemotright"),"»");
      nameToUnicode.put(PdfName.of("guilsinglleft"),"\213");
      nameToUnicode.put(PdfName.of("guilsinglright"),"\233");
      nameToUnicode.put(PdfName.of("h"),"h");
      nameToUnicode.put(PdfName.of("hungarumlaut"),"Í");
      nameToUnicode.put(PdfName.of("hyphen"),"-");
      nameToUnicode.put(PdfName.of("i"),"i");
      nameToUnicode.put(PdfName.of("iacute"),"í");
      nameToUnicode.put(PdfName.of("icircumflex"),"î");
      nameToUnicode.put(PdfName.of("idieresis"),"ï");
      nameToUnicode.put(PdfName.of("igrave"),"ì");
      nameToUnicode.put(PdfName.of("j"),"j");
      nameToUnicode.put(PdfName.of("k"),"k");
      nameToUnicode.put(PdfName.of("l"),"l");
      nameToUnicode.put(PdfName.of("less"),"<");
      nameToUnicode.put(PdfName.of("lessequal"),"<=<");
      nameToUnicode.put(PdfName.of("logicalnot"),"¬");
      nameToUnicode.put(PdfName.of("lslash"),"l");
      nameToUnicode.put(PdfName.of("m"),"m");
      nameToUnicode.put(PdfName.of("macron"),"¯");
      nameToUnicode.put(PdfName.of("minus"),"-");
      nameToUnicode.put(PdfName.of("mu"),"µ");
      nameToUnicode.put(PdfName.of("multiply"),"×");
      nameToUnicode.put(PdfName.of("n"),"n");
      nameToUnicode.put(PdfName.of("nine"),"9");
      nameToUnicode.put(PdfName.of("ntilde"),"ñ");
      nameToUnicode.put(PdfName.of("numbersign"),"#");
      nameToUnicode.put(PdfName.of("o"),"o");
      nameToUnicode.put(PdfName.of("oacute"),"ó");
      nameToUnicode.put(PdfName.of("ocircumflex"),"ô");
      nameToUnicode.put(PdfName.of("odieresis"),"ö");
      nameToUnicode.put(PdfName.of("oe"),"\234");
      nameToUnicode.put(PdfName.of("ogonek"),"Î");
      nameToUnicode.put(PdfName.of("ograve"),"ò");
      nameToUnicode.put(PdfName.of("one"),"1");
      nameToUnicode.put(PdfName.of("onehalf"),"½");
      nameToUnicode.put(PdfName.of("onequarter"),"¼");
      nameToUnicode.put(PdfName.of("onesuperior"),"¹");
      nameToUnicode.put(PdfName.of("ordfeminine"),"ª");
      nameToUnicode.put(PdfName.of("ordmasculine"),"º");
      nameToUnicode.put(PdfName.of("oslash"),"ø");
      nameToUnicode.put(PdfName.of("otilde"),"õ");
      nameToUnicode.put(PdfName.of("p"),"p");
      nameToUnicode.put(PdfName.of("paragraph"),"¶");
      nameToUnicode.put(PdfName.of("parenleft"),"(");
      nameToUnicode.put(PdfName.of("parenright"),")");
      nameToUnicode.put(PdfName.of("percent"),"%");
      nameToUnicode.put(PdfName.of("period"),".");
      nameToUnicode.put(PdfName.of("periodcentered"),"·");
      nameToUnicode.put(PdfName.of("perthousand"),"\211");
      nameToUnicode.put(PdfName.of("plus"),"+");
      nameToUnicode.put(PdfName.of("plusminus"),"±");
      nameToUnicode.put(PdfName.of("q"),"q");
      nameToUnicode.put(PdfName.of("question"),"?");
      nameToUnicode.put(PdfName.of("questiondown"),"¿");
      nameToUnicode.put(PdfName.of("quotedbl"),"\"");
      nameToUnicode.put(PdfName.of("quotedblbase"),"\204");
      nameToUnicode.put(PdfName.of("quotedblleft"),"\223");
      nameToUnicode.put(PdfName.of("quotedblright"),"\224");
      nameToUnicode.put(PdfName.of("quoteleft"),"\221");
      nameToUnicode.put(PdfName.of("quoteright"),"\222");
      nameToUnicode.put(PdfName.of("quotesinglbase"),"\202");
      nameToUnicode.put(PdfName.of("quotesingle"),"'");
      nameToUnicode.put(PdfName.of("r"),"r");
      // registered, registersans and registerserif share one value, as do the three trademark
      // names further down, so these names meet on the same key when the table is inverted below.
      nameToUnicode.put(PdfName.of("registered"),"®");
      nameToUnicode.put(PdfName.of("registersans"),"®");
      nameToUnicode.put(PdfName.of("registerserif"),"®");
      nameToUnicode.put(PdfName.of("ring"),"Ê");
      nameToUnicode.put(PdfName.of("s"),"s");
      nameToUnicode.put(PdfName.of("scaron"),"\232");
      nameToUnicode.put(PdfName.of("section"),"§");
      nameToUnicode.put(PdfName.of("semicolon"),";");
      nameToUnicode.put(PdfName.of("seven"),"7");
      nameToUnicode.put(PdfName.of("six"),"6");
      nameToUnicode.put(PdfName.of("slash"),"/");
      // space is the glyph name that nameForCode falls back to for codes with no mapping.
      nameToUnicode.put(PdfName.of("space"), " ");
      nameToUnicode.put(PdfName.of("sterling"),"£");
      nameToUnicode.put(PdfName.of("t"),"t");
      nameToUnicode.put(PdfName.of("thorn"),"þ");
      nameToUnicode.put(PdfName.of("three"),"3");
      nameToUnicode.put(PdfName.of("threequarters"),"¾");
      nameToUnicode.put(PdfName.of("threesuperior"),"³");
      nameToUnicode.put(PdfName.of("tilde"),"\230");
      nameToUnicode.put(PdfName.of("trademark"),"\231");
      nameToUnicode.put(PdfName.of("trademarksans"),"\231");
      nameToUnicode.put(PdfName.of("trademarkserif"),"\231");
      nameToUnicode.put(PdfName.of("two"),"2");
      nameToUnicode.put(PdfName.of("twosuperior"),"²");
      nameToUnicode.put(PdfName.of("u"),"u");
      nameToUnicode.put(PdfName.of("uacute"),"ú");
      nameToUnicode.put(PdfName.of("ucircumflex"),"û");
      nameToUnicode.put(PdfName.of("udieresis"),"ü");
      nameToUnicode.put(PdfName.of("ugrave"),"ù");
      nameToUnicode.put(PdfName.of("underscore"),"_");
      nameToUnicode.put(PdfName.of("v"),"v");
      nameToUnicode.put(PdfName.of("w"),"w");
      nameToUnicode.put(PdfName.of("x"),"x");
      nameToUnicode.put(PdfName.of("y"),"y");
      nameToUnicode.put(PdfName.of("yacute"),"ý");
      nameToUnicode.put(PdfName.of("ydieresis"),"ÿ");
      nameToUnicode.put(PdfName.of("yen"),"¥");
      nameToUnicode.put(PdfName.of("z"),"z");
      nameToUnicode.put(PdfName.of("zcaron"),"\236");
      nameToUnicode.put(PdfName.of("zero"),"0");

      // Builds the reverse table by visiting every glyph name and storing it under its text; where
      // several names share one text, only one name can stay under that key, and which one depends
      // on the order in which the key set is iterated.
      Object glyph;
      Object unicode;
      // The key set is walked with the project's ObjectIterator through hasNext and next;
      // nameToUnicode is not changed during the walk.
      ObjectIterator glyphs = nameToUnicode.keySet().iterator();
      while( glyphs.hasNext() ){
         glyph = glyphs.next();
         // The value is fetched with the key just returned, so every lookup finds its entry.
         unicode = nameToUnicode.get( glyph );
         // Key and value swap places here: the text becomes the key and the PdfName the value.
         unicodeToName.put( unicode, glyph );
      }
   }
}
