/*
 * Turns a glyph name into the text it stands for. A static table, filled once when the class
 * loads, maps 229 names onto strings: letters, accented letters, digits, punctuation and marks.
 * toUnicode reads that table first, then asks GlyphNameFallback, and gives the single character
 * U+007F when both come back empty. A value may hold more than one character, and several names
 * share the same value, so the mapping cannot be run backwards from text to name. loadClass is a
 * separate helper that turns a missing class into an error.
 */
package unnamed;

import java.util.Hashtable;

/**Maps glyph names to their Unicode text.
 * */
public final class GlyphList
{
	/**
	 * Keys are PdfName objects and values are Strings. A lookup hits only for a key equal to one
	 * built below under PdfName's equals and hashCode. The table is written only in the static
	 * block, so after class loading the shown code only reads it.
	 */
	private static Hashtable glyphNames;
	/**
	 * The static block sets this to GlyphList.class while it is still null, then passes it to
	 * NameInterner.internClass.
	 */
	public static Class classRef;
	static{NameInterner.internClass(classRef == null ? (classRef = GlyphList.class) : classRef);}
	
	static{
		// Capacity 230 is just above the 229 entries put below. Hashtable still rehashes once its
		// count passes capacity times its load factor (0.75 by default), so the table grows once
		// while being filled.
		glyphNames = new Hashtable(230);
		// Plain letters map to themselves. Some values are literals and others are new String
		// copies; these compare equal with equals but not with ==.
		glyphNames.put(PdfName.of("A"), "A");
		// Accented and special capitals each map to one precomposed character, for example Aacute
		// to Á.
		glyphNames.put(PdfName.of("AE"), new String("Æ"));
		glyphNames.put(PdfName.of("Aacute"), new String("Á"));
		glyphNames.put(PdfName.of("Acircumflex"), new String("Â"));
		glyphNames.put(PdfName.of("Adieresis"), new String("Ä"));
		glyphNames.put(PdfName.of("Agrave"), new String("À"));
		glyphNames.put(PdfName.of("Aring"), new String("Å"));
		glyphNames.put(PdfName.of("Atilde"), new String("Ã"));
		glyphNames.put(PdfName.of("B"), "B");
		glyphNames.put(PdfName.of("C"), "C");
		glyphNames.put(PdfName.of("Ccedilla"), new String("Ç"));
		glyphNames.put(PdfName.of("D"), "D");
		glyphNames.put(PdfName.of("E"), "E");
		glyphNames.put(PdfName.of("Eacute"), new String("É"));
		glyphNames.put(PdfName.of("Ecircumflex"), new String("Ê"));
		glyphNames.put(PdfName.of("Edieresis"), new String("Ë"));
		glyphNames.put(PdfName.of("Egrave"), new String("È"));
		glyphNames.put(PdfName.of("Eth"), new String("Ð"));
		// Euro gives the euro sign, a character outside Latin-1.
		glyphNames.put(PdfName.of("Euro"), new String("€"));
		glyphNames.put(PdfName.of("F"), "F");
		glyphNames.put(PdfName.of("G"), "G");
		glyphNames.put(PdfName.of("H"), "H");
		glyphNames.put(PdfName.of("I"), "I");
		glyphNames.put(PdfName.of("Iacute"), new String("Í"));
		glyphNames.put(PdfName.of("Icircumflex"), new String("Î"));
		glyphNames.put(PdfName.of("Idieresis"), new String("Ï"));
		glyphNames.put(PdfName.of("Igrave"), new String("Ì"));
		glyphNames.put(PdfName.of("J"), "J");
		glyphNames.put(PdfName.of("K"), "K");
		glyphNames.put(PdfName.of("L"), "L");
		glyphNames.put(PdfName.of("M"), "M");
		glyphNames.put(PdfName.of("N"), "N");
		glyphNames.put(PdfName.of("Ntilde"), new String("Ñ"));
		glyphNames.put(PdfName.of("O"), "O");
		// OE gives U+0152, the capital form of the ligature that oe gives in small form.
		glyphNames.put(PdfName.of("OE"), new String("\u0152"));
		glyphNames.put(PdfName.of("Oacute"), new String("Ó"));
		glyphNames.put(PdfName.of("Ocircumflex"), new String("Ô"));
		glyphNames.put(PdfName.of("Odieresis"), new String("Ö"));
		glyphNames.put(PdfName.of("Ograve"), new String("Ò"));
		glyphNames.put(PdfName.of("Oslash"), new String("Ø"));
		glyphNames.put(PdfName.of("Otilde"), new String("Õ"));
		glyphNames.put(PdfName.of("P"), new String("P"));
		glyphNames.put(PdfName.of("Q"), new String("Q"));
		glyphNames.put(PdfName.of("R"), new String("R"));
		glyphNames.put(PdfName.of("S"), new String("S"));
		glyphNames.put(PdfName.of("Scaron"), new String("Š"));
		glyphNames.put(PdfName.of("T"), "T");
		glyphNames.put(PdfName.of("Thorn"), new String("Þ"));
		glyphNames.put(PdfName.of("U"), "U");
		glyphNames.put(PdfName.of("Uacute"), new String("Ú"));
		glyphNames.put(PdfName.of("Ucircumflex"), new String("Û"));
		glyphNames.put(PdfName.of("Udieresis"), new String("Ü"));
		glyphNames.put(PdfName.of("Ugrave"), new String("Ù"));
		glyphNames.put(PdfName.of("V"), "V");
		glyphNames.put(PdfName.of("W"), "W");
		glyphNames.put(PdfName.of("X"), "X");
		glyphNames.put(PdfName.of("Y"), "Y");
		glyphNames.put(PdfName.of("Yacute"), new String("Ý"));
		// Ydieresis gives U+0178, outside Latin-1, while ydieresis gives U+00FF.
		glyphNames.put(PdfName.of("Ydieresis"), new String("Ÿ"));
		glyphNames.put(PdfName.of("Z"), new String("Z"));
		glyphNames.put(PdfName.of("Zcaron"), new String("Ž"));
		glyphNames.put(PdfName.of("a"), "a");
		glyphNames.put(PdfName.of("aacute"), new String("á"));
		glyphNames.put(PdfName.of("acircumflex"), new String("â"));
		// acute gives the ASCII apostrophe, the same text as quotesingle, not a separate accent
		// character.
		glyphNames.put(PdfName.of("acute"), new String("'"));
		glyphNames.put(PdfName.of("adieresis"), new String("ä"));
		glyphNames.put(PdfName.of("ae"), new String("æ"));
		glyphNames.put(PdfName.of("agrave"), new String("à"));
		glyphNames.put(PdfName.of("ampersand"), new String("&"));
		glyphNames.put(PdfName.of("aring"), new String("å"));
		// asciicircum and circumflex both give ^, so the text alone cannot tell these glyphs
		// apart.
		glyphNames.put(PdfName.of("asciicircum"), new String("^"));
		// asciitilde and tilde both give the ASCII tilde.
		glyphNames.put(PdfName.of("asciitilde"), new String("~"));
		glyphNames.put(PdfName.of("asterisk"), new String("*"));
		glyphNames.put(PdfName.of("at"), new String("@"));
		glyphNames.put(PdfName.of("atilde"), new String("ã"));
		glyphNames.put(PdfName.of("b"), new String("b"));
		// The value is one backslash character, escaped inside the literal.
		glyphNames.put(PdfName.of("backslash"), new String("\\"));
		glyphNames.put(PdfName.of("bar"), new String("|"));
		glyphNames.put(PdfName.of("braceleft"), new String("{"));
		glyphNames.put(PdfName.of("braceright"), new String("}"));
		glyphNames.put(PdfName.of("bracketleft"), new String("["));
		glyphNames.put(PdfName.of("bracketright"), new String("]"));
		glyphNames.put(PdfName.of("brokenbar"), new String("¦"));
		// bullet, dagger, daggerdbl, florin, trademark and the curly quotes give characters above
		// U+00FF; the accented letters stay within Latin-1.
		glyphNames.put(PdfName.of("bullet"), new String("\u2022"));
		glyphNames.put(PdfName.of("c"), new String("c"));
		glyphNames.put(PdfName.of("ccedilla"), new String("ç"));
		glyphNames.put(PdfName.of("cedilla"), new String("\u00b8"));
		glyphNames.put(PdfName.of("cent"), new String("\u00a2"));
		glyphNames.put(PdfName.of("circumflex"), new String("^"));
		glyphNames.put(PdfName.of("colon"), new String(":"));
		glyphNames.put(PdfName.of("comma"), new String(","));
		glyphNames.put(PdfName.of("copyright"), new String("©"));
		// currency1 gives the generic currency sign ¤.
		glyphNames.put(PdfName.of("currency1"), new String("¤"));
		glyphNames.put(PdfName.of("d"), new String("d"));
		glyphNames.put(PdfName.of("dagger"), new String("\u2020"));
		glyphNames.put(PdfName.of("daggerdbl"), new String("\u2021"));
		glyphNames.put(PdfName.of("degree"), new String("°"));
		glyphNames.put(PdfName.of("dieresis"), new String("¨"));
		glyphNames.put(PdfName.of("divide"), new String("÷"));
		glyphNames.put(PdfName.of("dollar"), new String("$"));
		glyphNames.put(PdfName.of("e"), new String("e"));
		glyphNames.put(PdfName.of("eacute"), new String("é"));
		glyphNames.put(PdfName.of("ecircumflex"), new String("ê"));
		glyphNames.put(PdfName.of("edieresis"), new String("ë"));
		glyphNames.put(PdfName.of("egrave"), new String("è"));
		glyphNames.put(PdfName.of("eight"), new String("8"));
		// ellipsis gives three periods, so one glyph can yield three characters of text; callers
		// of toUnicode must not assume a single character.
		glyphNames.put(PdfName.of("ellipsis"), new String("..."));
		// emdash, endash, hyphen and minus all give the same ASCII hyphen-minus.
		glyphNames.put(PdfName.of("emdash"), new String("-"));
		glyphNames.put(PdfName.of("endash"), new String("-"));
		glyphNames.put(PdfName.of("equal"), new String("="));
		glyphNames.put(PdfName.of("eth"), new String("ð"));
		glyphNames.put(PdfName.of("exclam"), new String("!"));
		glyphNames.put(PdfName.of("exclamdown"), new String("\u00a1"));
		glyphNames.put(PdfName.of("f"), new String("f"));
		glyphNames.put(PdfName.of("five"), new String("5"));
		glyphNames.put(PdfName.of("florin"), new String("\u0192"));
		glyphNames.put(PdfName.of("four"), new String("4"));
		glyphNames.put(PdfName.of("g"), new String("g"));
		glyphNames.put(PdfName.of("germandbls"), new String("ß"));
		glyphNames.put(PdfName.of("grave"), new String("`"));
		glyphNames.put(PdfName.of("greater"), new String(">"));
		glyphNames.put(PdfName.of("guillemotleft"), new String("«"));
		glyphNames.put(PdfName.of("guillemotright"), new String("»"));
		// The single guillemets give the ASCII less-than and greater-than signs, the same text as
		// less and greater.
		glyphNames.put(PdfName.of("guilsinglleft"), new String("<"));
		glyphNames.put(PdfName.of("guilsinglright"), new String(">"));
		glyphNames.put(PdfName.of("h"), new String("h"));
		glyphNames.put(PdfName.of("hyphen"), new String("-"));
		glyphNames.put(PdfName.of("i"), new String("i"));
		glyphNames.put(PdfName.of("iacute"), new String("í"));
		glyphNames.put(PdfName.of("icircumflex"), new String("î"));
		glyphNames.put(PdfName.of("idieresis"), new String("ï"));
		glyphNames.put(PdfName.of("igrave"), new String("ì"));
		glyphNames.put(PdfName.of("j"), new String("j"));
		glyphNames.put(PdfName.of("k"), new String("k"));
		glyphNames.put(PdfName.of("l"), new String("l"));
		glyphNames.put(PdfName.of("less"), new String("<"));
		glyphNames.put(PdfName.of("logicalnot"), new String("¬"));
		glyphNames.put(PdfName.of("m"), new String("m"));
		glyphNames.put(PdfName.of("macron"), new String("\u00af"));
		glyphNames.put(PdfName.of("mu"), new String("µ"));
		glyphNames.put(PdfName.of("multiply"), new String("×"));
		glyphNames.put(PdfName.of("n"), "n");
		glyphNames.put(PdfName.of("nine"), new String("9"));
		glyphNames.put(PdfName.of("ntilde"), new String("ñ"));
		glyphNames.put(PdfName.of("numbersign"), new String("#"));
		glyphNames.put(PdfName.of("o"), new String("o"));
		glyphNames.put(PdfName.of("oacute"), new String("ó"));
		glyphNames.put(PdfName.of("ocircumflex"), new String("ô"));
		glyphNames.put(PdfName.of("odieresis"), new String("ö"));
		glyphNames.put(PdfName.of("oe"), new String("œ"));
		glyphNames.put(PdfName.of("ograve"), new String("ò"));
		glyphNames.put(PdfName.of("one"), new String("1"));
		// Fractions and superior digits give single Latin-1 characters, for example onehalf gives
		// U+00BD.
		glyphNames.put(PdfName.of("onehalf"), new String("\u00bd"));
		glyphNames.put(PdfName.of("onequarter"), new String("\u00bc"));
		glyphNames.put(PdfName.of("onesuperior"), new String("\u00b9"));
		glyphNames.put(PdfName.of("ordfeminine"), new String("\u00aa"));
		glyphNames.put(PdfName.of("ordmasculine"), new String("\u00ba"));
		glyphNames.put(PdfName.of("oslash"), new String("\u00f8"));
		glyphNames.put(PdfName.of("otilde"), new String("\u00f5"));
		glyphNames.put(PdfName.of("p"), new String("p"));
		glyphNames.put(PdfName.of("paragraph"), new String("¶"));
		glyphNames.put(PdfName.of("parenleft"), new String("("));
		glyphNames.put(PdfName.of("parenright"), new String(")"));
		glyphNames.put(PdfName.of("percent"), new String("%"));
		glyphNames.put(PdfName.of("period"), new String("."));
		glyphNames.put(PdfName.of("periodcentered"), new String("·"));
		// perthousand gives the four characters 0/oo, not a single sign.
		glyphNames.put(PdfName.of("perthousand"), new String("0/oo"));
		glyphNames.put(PdfName.of("plus"), new String("+"));
		glyphNames.put(PdfName.of("plusminus"), new String("±"));
		glyphNames.put(PdfName.of("q"), new String("q"));
		glyphNames.put(PdfName.of("question"), new String("?"));
		glyphNames.put(PdfName.of("questiondown"), new String("\u00bf"));
		glyphNames.put(PdfName.of("quotedbl"), new String("\""));
		// The curly quote names give typographic characters in the range U+2018 to U+201E.
		glyphNames.put(PdfName.of("quotedblbase"), new String("\u201e"));
		glyphNames.put(PdfName.of("quotedblleft"), new String("\u201c"));
		glyphNames.put(PdfName.of("quotedblright"), new String("\u201d"));
		glyphNames.put(PdfName.of("quoteleft"), new String("\u2018"));
		glyphNames.put(PdfName.of("quoteright"), new String("\u2019"));
		// quotesinglbase gives a plain comma, the same text as comma.
		glyphNames.put(PdfName.of("quotesinglbase"), new String(","));
		glyphNames.put(PdfName.of("quotesingle"), new String("'"));
		glyphNames.put(PdfName.of("r"), new String("r"));
		glyphNames.put(PdfName.of("registered"), new String("®"));
		glyphNames.put(PdfName.of("s"), new String("s"));
		glyphNames.put(PdfName.of("scaron"), new String("\u0161"));
		glyphNames.put(PdfName.of("section"), new String("§"));
		glyphNames.put(PdfName.of("semicolon"), new String(";"));
		glyphNames.put(PdfName.of("seven"), new String("7"));
		glyphNames.put(PdfName.of("six"), new String("6"));
		glyphNames.put(PdfName.of("slash"), new String("/"));
		// space gives one U+0020 character.
		glyphNames.put(PdfName.of("space"), " ");
		glyphNames.put(PdfName.of("sterling"), new String("\u00a3"));
		glyphNames.put(PdfName.of("t"), new String("t"));
		glyphNames.put(PdfName.of("thorn"), new String("\u00fe"));
		glyphNames.put(PdfName.of("three"), new String("3"));
		glyphNames.put(PdfName.of("threequarters"), new String("\u00be"));
		glyphNames.put(PdfName.of("threesuperior"), new String("\u00b3"));
		glyphNames.put(PdfName.of("tilde"), new String("~"));
		glyphNames.put(PdfName.of("trademark"), new String("\u2122"));
		glyphNames.put(PdfName.of("two"), new String("2"));
		glyphNames.put(PdfName.of("twosuperior"), new String("\u00b2"));
		glyphNames.put(PdfName.of("u"), new String("u"));
		glyphNames.put(PdfName.of("uacute"), new String("\u00fa"));
		glyphNames.put(PdfName.of("ucircumflex"), new String("\u00fb"));
		glyphNames.put(PdfName.of("udieresis"), new String("\u00fc"));
		glyphNames.put(PdfName.of("ugrave"), new String("\u00f9"));
		glyphNames.put(PdfName.of("underscore"), new String("_"));
		glyphNames.put(PdfName.of("v"), new String("v"));
		glyphNames.put(PdfName.of("w"), new String("w"));
		glyphNames.put(PdfName.of("x"), new String("x"));
		glyphNames.put(PdfName.of("y"), new String("y"));
		glyphNames.put(PdfName.of("yacute"), new String("\u00fd"));
		glyphNames.put(PdfName.of("ydieresis"), new String("\u00ff"));
		glyphNames.put(PdfName.of("yen"), new String("\u00a5"));
		glyphNames.put(PdfName.of("z"), new String("z"));
		glyphNames.put(PdfName.of("zcaron"), new String("\u017e"));
		glyphNames.put(PdfName.of("zero"), new String("0"));
		// Entries from here on are not in alphabetical order; order has no effect in a Hashtable.
		glyphNames.put(PdfName.of("Lslash"), new String("Ł"));
		// breve, caron and dotaccent give combining marks (U+0306, U+030C, U+0307), which attach
		// to the character before them when the text is shown.
		glyphNames.put(PdfName.of("breve"), new String("\u0306"));
		glyphNames.put(PdfName.of("caron"), new String("\u030c"));
		glyphNames.put(PdfName.of("dotaccent"), new String("\u0307"));
		// dotlessi gives U+0131.
		glyphNames.put(PdfName.of("dotlessi"), new String("\u0131"));
		// fi and fl each give two separate letters, not a ligature character.
		glyphNames.put(PdfName.of("fi"), new String("fi"));
		glyphNames.put(PdfName.of("fl"), new String("fl"));
		// fraction gives the ASCII slash, the same text as slash.
		glyphNames.put(PdfName.of("fraction"), new String("/"));
		// hungarumlaut gives the ASCII double quote, the same text as quotedbl.
		glyphNames.put(PdfName.of("hungarumlaut"), new String("\""));
		glyphNames.put(PdfName.of("lslash"), new String("ł")); 
		glyphNames.put(PdfName.of("minus"), new String("-")); 
		glyphNames.put(PdfName.of("ogonek"), new String("\u0322")); 
		// ring gives U+02DA, a spacing mark, unlike the combining marks above.
		glyphNames.put(PdfName.of("ring"), new String("\u02da"));
	};
	
	/**
	 * Private, so no instance is made; callers reach everything through the static members.
	 */
	private GlyphList(){}

	/**Return the Unicode name that tied to the given glyph name.
	 * @param glyphName inner glyph name.
	 * @return Unicode name.
	 * */
	public final static String toUnicode(PdfName glyphName){
		// look for well known glyph name for which unicode value is well defined
		String unicode = (String)glyphNames.get(glyphName);
		// A Hashtable cannot hold null values, so null here means the name is not in the table.
		if (unicode == null) {
			// fall back to deriving Unicode from the glyph name
			if ( (unicode = GlyphNameFallback.lookup(glyphName)) == null) {
				// The glyph name cannot be represented in Unicode 
				// Return Unicode value for missing glyph.
				unicode = "\u007F";
			}
		}
		// The result is never null: it is a table hit, a fallback hit, or U+007F, the ASCII delete
		// control character.
		return unicode;
	}

	/**
	 * Class.forName is called with the name as given, so the name must include its package.
	 */
	public final static Class loadClass(String name) {
		// Class.forName with one argument loads and initializes the class through the caller's
		// class loader.
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			// The checked exception becomes an unchecked Error that carries only the message; the
			// original exception is not attached as its cause.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
