/*
 * Builds small PDFs, saves them to a temporary drive and loads them as the viewer does, checking
 * the Unicode text each page yields.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Text out of content streams, through the interpreter and PageTextWriter into a PdfLoader. */
public class FontsTest {
    @ClassRule
    public static TemporaryFolder temp = new TemporaryFolder();

    static File drive;

    @BeforeClass
    public static void setUp() throws Exception {
        Phone.device();
        drive = Phone.mount(temp.getRoot());
    }

    /** Loads the file as the viewer does; each page's text lines, without empty ones. */
    static String[][] load(String name, byte[] pdf) throws Exception {
        PdfBuilder.save(drive, name, pdf);
        PdfLoader loader = Phone.load(name);
        assertEquals(6, loader.state);
        String[][] pages = new String[loader.children.size()][];
        for (int i = 0; i < pages.length; i++) {
            // trim drops leading and trailing newlines so no empty first or last entry appears;
            // splitting on runs of newlines drops blank lines inside.
            pages[i] = ((TextPage) loader.children.elementAt(i)).getText().trim().split("\n+");
        }
        return pages;
    }

    /** One page showing the content with font F3, given by its dictionary and extra objects. */
    static String[] page(String font, String content, String... objects) throws Exception {
        PdfBuilder pdf = new PdfBuilder();
        for (String object : objects) {
            // Extras are added in the order given, a leading "stream " marking a stream body; the
            // Type0 test refers to them as 1 0 R and 2 0 R.
            if (object.startsWith("stream ")) {
                pdf.stream("", PdfBuilder.latin1(object.substring(7)));
            } else {
                pdf.add(object);
            }
        }
        int f3 = pdf.add(font);
        return load("font" + content.hashCode() + ".pdf", pdf.pages("/Font <</F3 " + f3 + " 0 R>>", content))[0];
    }

    @Test
    public void simpleFontsDecodeThroughTheirEncodings() throws Exception {
        // With no /Encoding the apostrophe byte decodes to U+2019, the quoteright of the standard
        // encoding.
        assertArrayEquals(new String[] {"It\u2019s"},
            page("<</Type /Font /Subtype /Type1 /BaseFont /Times-Roman>>", "BT /F3 12 Tf 72 700 Td (It's) Tj ET"));
        // Under WinAnsi the octal bytes 351 and 222 give é and a right single quote.
        assertArrayEquals(new String[] {"caf\u00e9 \u2019"},
            page("<</Type /Font /Subtype /TrueType /BaseFont /Arial /Encoding /WinAnsiEncoding>>",
                "BT /F3 12 Tf 72 700 Td (caf\\351 \\222) Tj ET"));
        // Differences rename codes from 65: A to Euro, B to germandbls, C keeps WinAnsi's C, and
        // from 68 D to G take the four quote names.
        assertArrayEquals(new String[] {"\u20ac\u00dfC\u201c\u201d\u201e\u2018"},
            page("<</Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding <</Type /Encoding /BaseEncoding"
                + " /WinAnsiEncoding /Differences [65 /Euro /germandbls 68 /quotedblleft /quotedblright /quotedblbase"
                + " /quoteleft]>>>>", "BT /F3 12 Tf 72 700 Td (ABCDEFG) Tj ET"));
    }

    @Test
    public void type0FontDecodesThroughItsToUnicodeCMap() throws Exception {
        // bfchar maps 0001 to H; the first bfrange maps 000A to 000C onto a, b, c, and the array
        // range maps 0010 to ! and 0011 to the two letters fi.
        String cmap = "stream /CIDInit /ProcSet findresource begin 12 dict begin begincmap\n"
            + "1 begincodespacerange <0000> <FFFF> endcodespacerange\n"
            + "1 beginbfchar <0001> <0048> endbfchar\n"
            + "2 beginbfrange <000A> <000C> <0061> <0010> <0011> [<0021> <00660069>] endbfrange\n"
            + "endcmap CMapName currentdict /CMap defineresource pop end end";
        // Widths sum to 500 + 3 × 600 + 2 × 1000 = 4300 units, which is 51.6 points at size 12, so
        // the run ends at 123.6.
        String descendant = "<</Type /Font /Subtype /CIDFontType2 /BaseFont /Sans /W [1 [500] 10 12 600] /DW 1000>>";
        // 0010 and 0011 take DW: the run ends at 72 + 4300 / 1000 * 12, where the next one starts
        assertArrayEquals(new String[] {"Habc!fiH"},
            page("<</Type /Font /Subtype /Type0 /BaseFont /Sans /Encoding /Identity-H /DescendantFonts [2 0 R]"
                + " /ToUnicode 1 0 R>>", "BT /F3 12 Tf 72 700 Td <0001000A000B000C00100011> Tj"
                + " 1 0 0 1 123.6 700 Tm <0001> Tj ET", cmap, descendant));
    }

    @Test
    public void runsJoinOnTheirBaselineAndTextOperatorsPlaceThem() throws Exception {
        // Td 40 0 leaves a gap read as a space, -40 -14 Td starts a new baseline at x 72, TD sets
        // the leading that T* uses, and in TJ 20 joins Fi and fth while -1000 splits off line.
        assertArrayEquals(new String[] {"Hello World", "Next line", "Third", "Fourth", "Fifth line", "Sixth"},
            page("<</Type /Font /Subtype /Type1 /BaseFont /Helvetica>>",
                "BT /F3 12 Tf 1 0 0 1 72 700 Tm (Hello) Tj 40 0 Td (World) Tj\n"
                + "-40 -14 Td (Next) Tj ( line) Tj\n"
                + "0 -14 TD (Third) Tj T* (Fourth) Tj T* [(Fi) 20 (fth) -1000 (line)] TJ\n"
                + "1 0 0 1 72 600 Tm (Sixth) Tj ET"));
    }
}
