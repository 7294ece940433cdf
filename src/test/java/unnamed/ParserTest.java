/*
 * Tests ContentParser on PDF bytes built in memory by PdfBuilder. A three-page sample exercises a
 * two-level page tree, a forward /Length reference, a deflated stream and an incremental update
 * whose second trailer replaces /Info. The tests check the parsed trailer, pages, decoded contents
 * and info entries, that a file without /Info gives null, and that truncated files throw
 * IOException. mount runs once before any test and serves the temporary folder as the emulator's
 * file system, so files saved to drive are read back as "0:/name".
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ParserTest {
    /**
     * One temporary folder is shared by every test in the class and removed after the last one.
     */
    @ClassRule
    public static TemporaryFolder temp = new TemporaryFolder();

    static File drive;

    @BeforeClass
    public static void mount() throws Exception {
        Phone.device();
        // drive is the folder's "0:" subfolder, so a file saved there opens as "0:/file".
        drive = Phone.mount(temp.getRoot());
    }

    /**
     * The second constructor argument is null here, as in every parser this class builds; tests
     * use this helper where only success or an IOException matters.
     */
    static CosDocument parse(byte[] pdf) throws IOException {
        ContentParser parser = new ContentParser(new PeekInputStream(new ByteArrayInputStream(pdf)), null);
        parser.parse();
        return parser.getDocument();
    }

    /**
     * Drains the stream one byte at a time until -1, so a decoded stream can be compared whole.
     */
    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            out.write(c);
        }
        return out.toByteArray();
    }

    /** Three pages in a two-level tree, a forward /Length, and an update with a second trailer. */
    static byte[] sample() {
        PdfBuilder pdf = new PdfBuilder();
        // Root, top and middle are numbered 1, 2 and 3 before their bodies exist, because those
        // bodies refer to pages added later.
        int root = pdf.reserve();
        int top = pdf.reserve();
        int middle = pdf.reserve();
        int c1 = pdf.stream("", PdfBuilder.latin1("BT (one) Tj ET"));
        int c2 = pdf.stream("/Filter /FlateDecode", PdfBuilder.deflate(PdfBuilder.latin1("BT (two) Tj ET")));
        // Object 6 is referenced by stream 7's /Length before its value is set, so the parser must
        // resolve an indirect length to find where the data ends.
        int length = pdf.reserve();
        int c3 = pdf.add("<</Length " + length + " 0 R>>\nstream\r\nBT (three) Tj ET\r\nendstream");
        // 16 is the byte count of "BT (three) Tj ET"; the \r\n around the data are not counted.
        pdf.set(length, "16");
        int p1 = pdf.add("<</Type /Page /Parent " + middle + " 0 R /Contents " + c1 + " 0 R>>");
        int p2 = pdf.add("<</Type /Page /Parent " + middle + " 0 R /Contents " + c2 + " 0 R>>");
        // p3 hangs directly under top while p1 and p2 sit under middle, so the tree is uneven and
        // the expected page order is one, two, three.
        int p3 = pdf.add("<</Type /Page /Parent " + top + " 0 R /Contents " + c3 + " 0 R>>");
        pdf.set(middle, "<</Type /Pages /Parent " + top + " 0 R /Kids [" + p1 + " 0 R " + p2 + " 0 R] /Count 2>>");
        pdf.set(top, "<</Type /Pages /Kids [" + middle + " 0 R " + p3 + " 0 R] /Count 3>>");
        pdf.set(root, "<</Type /Catalog /Pages " + top + " 0 R>>");
        int info = pdf.add("<</Title (Old) /Author (Ann)>>");
        // Writes objects 1 to 11 with their xref and first trailer; the builder keeps its output,
        // so what follows is appended as an update.
        pdf.finish("/Root " + root + " 0 R /Info " + info + " 0 R");
        // newInfo is 12, the only object in the update section.
        int newInfo = pdf.reserve();
        // Title is UTF-16BE hex with a FEFF byte-order mark, Author uses an octal escape, and
        // Producer is a name rather than a string.
        pdf.set(newInfo, "<</Title <FEFF00DC006E0069> /Author (J\\366rg) /Producer /NotAString"
            + " /CreationDate (D:20210315143000)>>");
        return pdf.finish("/Root " + root + " 0 R /Info " + newInfo + " 0 R /Prev 0");
    }

    @Test
    public void readsTheTrailerPagesContentsAndInfo() throws Exception {
        byte[] bytes = sample();
        // Saved so that the stream contents can later be read through a connection to the same
        // bytes.
        PdfBuilder.save(drive, "sample.pdf", bytes);
        ContentParser parser = new ContentParser(new PeekInputStream(new ByteArrayInputStream(bytes)), null);
        parser.parse();
        CosDocument document = parser.getDocument();
        assertTrue(document.trailer.get(PdfName.ROOT) instanceof PdfDictionary);

        ConnectionInputStream file = new ConnectionInputStream("0:/sample.pdf");
        ObjectList pages = new PdfDocument(document, file).getCatalog().getAllPages();
        assertEquals(3, pages.size());
        String[] texts = {"BT (one) Tj ET", "BT (two) Tj ET", "BT (three) Tj ET"};
        for (int i = 0; i < 3; i++) {
            assertSame(file, ((PageLeaf) pages.get(i)).context);
            PdfStream content = (PdfStream) ((PageLeaf) pages.get(i)).dictionary.get(PdfName.CONTENTS);
            content.context = file;
            assertEquals(texts[i], new String(read(content.getInputStream()), "ISO-8859-1"));
        }

        // Three entries come from object 12: Title is "Üni" rather than "Old", and the name-valued
        // Producer is left out.
        Vector info = parser.getDocumentInfo();
        assertEquals(3, info.size());
        assertArrayEquals(new String[] {"Title", "\u00dcni"}, (String[]) info.elementAt(0));
        assertArrayEquals(new String[] {"Author", "J\u00f6rg"}, (String[]) info.elementAt(1));
        assertArrayEquals(new String[] {"CreationDate", "D:20210315143000"}, (String[]) info.elementAt(2));
    }

    @Test
    public void noInfoGivesNull() throws Exception {
        // Empty extra resources and a single page; PdfBuilder.pages writes a trailer with /Root
        // only.
        ContentParser parser = new ContentParser(new PeekInputStream(new ByteArrayInputStream(
            PdfBuilder.document("", PdfBuilder.lines("x")))), null);
        parser.parse();
        assertNull(parser.getDocumentInfo());
    }

    @Test
    public void fileCutShortFails() throws Exception {
        byte[] whole = sample();
        // Cuts at a third, a half, and 20 bytes, which falls inside the header's first object;
        // each must throw IOException rather than return a document.
        for (int cut : new int[] {whole.length / 3, whole.length / 2, 20}) {
            byte[] part = new byte[cut];
            System.arraycopy(whole, 0, part, 0, cut);
            try {
                parse(part);
                fail("parsed a file cut at " + cut);
            } catch (IOException expected) {
            }
        }
        byte[] part = new byte[whole.length / 2];
        System.arraycopy(whole, 0, part, 0, part.length);
        PdfBuilder.save(drive, "cut.pdf", part);
        // The loader must end in state 4 rather than 6 within Phone.load's polling window.
        assertEquals("the loader's error state", 4, Phone.load("cut.pdf").state);
    }
}
