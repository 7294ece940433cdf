package unnamed;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CosTest {
    @ClassRule
    public static TemporaryFolder temp = new TemporaryFolder();

    static File drive;

    @BeforeClass
    public static void mount() throws Exception {
        Phone.device();
        drive = Phone.mount(temp.getRoot());
    }

    /** Parses the file, saved as 0:/name, and gives the trailer's /Objects array. */
    static PdfArray objects(PdfBuilder pdf, String refs, String name) throws Exception {
        byte[] bytes = pdf.finish("/Objects [" + refs + "]");
        PdfBuilder.save(drive, name, bytes);
        return (PdfArray) ParserTest.parse(bytes).trailer.get(PdfName.of("Objects"));
    }

    static ObjectList tokens(String content) throws Exception {
        PdfStream stream = new PdfStream(new PdfDictionary(), null);
        stream.getOutputStream().write(PdfBuilder.latin1(content));
        return stream.getTokens();
    }

    @Test
    public void streamsAreDecodedByTheirFilters() throws Exception {
        byte[] plain = PdfBuilder.latin1("BT (Hello, filters) Tj ET 0123456789 the quick brown fox jumps over the lazy dog");
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 900; i++) {
            longText.append(i * 7919 % 1000).append(i % 3 == 0 ? ' ' : ',');
        }
        byte[] many = PdfBuilder.latin1(longText.toString());
        PdfBuilder pdf = new PdfBuilder();
        int flate = pdf.stream("/Filter /FlateDecode", PdfBuilder.deflate(plain));
        int lzw = pdf.stream("/Filter /LZWDecode", PdfBuilder.lzw(many));
        int both = pdf.stream("/Filter [/FlateDecode /LZWDecode]", PdfBuilder.deflate(PdfBuilder.lzw(plain)));
        int other = pdf.stream("/Filter /RunLengthDecode", plain);
        PdfArray streams = objects(pdf, flate + " 0 R " + lzw + " 0 R " + both + " 0 R " + other + " 0 R", "filters.pdf");
        ConnectionInputStream file = new ConnectionInputStream("0:/filters.pdf");
        byte[][] expected = {plain, many, plain};
        for (int i = 0; i < 3; i++) {
            PdfStream stream = (PdfStream) streams.getObject(i);
            stream.context = file;
            assertArrayEquals(expected[i], ParserTest.read(stream.getInputStream()));
        }
        PdfStream unsupported = (PdfStream) streams.getObject(3);
        unsupported.context = file;
        try {
            unsupported.getInputStream();
            fail();
        } catch (FilterException expectedFailure) {
        }
    }

    @Test
    public void contentTokensOfEveryKind() throws Exception {
        ObjectList list = tokens("% a comment\n12 -3.5 .5 (a\\(b\\)\\n\\101\\\ncd) <48 65 6c6C6F> /Na#20me true"
            + " [1 (x) /y] <</K 2 /L [3]>> Tj\nBI /W 2 /H 1 ID \u0001EI\u00ff\nEI Q");
        Object[] expected = {new CosInteger(12), null, null, "a(b)\nAcd", "Hello", PdfName.of("Na me"),
            PdfName.of("true"), null, null, PdfOperator.intern("Tj"), PdfOperator.intern("BI"),
            PdfName.of("W"), new CosInteger(2), PdfName.of("H"), new CosInteger(1), null, PdfOperator.intern("Q")};
        assertEquals(expected.length, list.size());
        for (int i = 0; i < expected.length; i++) {
            Object token = list.get(i);
            if (expected[i] instanceof String) {
                assertEquals(expected[i], new String(((CosString) token).getBytes(), "ISO-8859-1"));
            } else if (expected[i] != null) {
                assertEquals(expected[i], token);
            }
        }
        assertEquals(-3.5f, ((PdfNumber) list.get(1)).floatValue(), 0);
        assertEquals(0.5f, ((PdfNumber) list.get(2)).floatValue(), 0);
        PdfArray array = (PdfArray) list.get(7);
        assertEquals(3, array.size());
        assertEquals(PdfName.of("y"), array.get(2));
        PdfDictionary dictionary = (PdfDictionary) list.get(8);
        assertEquals(new CosInteger(2), dictionary.get(PdfName.of("K")));
        assertEquals("ID", ((PdfOperator) list.get(15)).name);
        assertNotEquals(new CosInteger(0), tokens("4294967296").get(0));
    }

    @Test
    public void referencesResolveThroughDictionariesAndArrays() throws Exception {
        PdfBuilder pdf = new PdfBuilder();
        int dict = pdf.reserve();
        int target = pdf.add("(target)");
        pdf.set(dict, "<</Ref " + target + " 0 R /List [" + target + " 0 R 7]>>");
        PdfArray objects = objects(pdf, dict + " 0 R", "refs.pdf");
        PdfDictionary d = (PdfDictionary) objects.getObject(0);
        PdfArray list = (PdfArray) d.get(PdfName.of("List"));
        assertTrue(d.getRaw(PdfName.of("Ref")) instanceof IndirectRef);
        assertSame(d.getRaw(PdfName.of("Ref")), list.get(0));
        assertEquals(new CosString("target"), d.get(PdfName.of("Ref")));
        assertEquals(new CosString("target"), list.getObject(0));
        assertEquals(new CosInteger(7), list.getObject(1));
    }

    @Test
    public void matrixMultiplyAndCopy() {
        Matrix a = new Matrix();
        a.setValue(0, 0, 2);
        a.setValue(2, 0, 10);
        Matrix b = new Matrix();
        b.setValue(1, 1, 3);
        b.setValue(2, 1, 5);
        Matrix c = a.multiply(b);
        assertEquals(2, c.getValue(0, 0), 0);
        assertEquals(3, c.getValue(1, 1), 0);
        assertEquals(10, c.getValue(2, 0), 0);
        assertEquals(5, c.getValue(2, 1), 0);
        assertEquals(2, a.getValue(0, 0), 0);
        assertEquals(0, a.getValue(2, 1), 0);
        Matrix copy = c.copy();
        c.setValue(0, 0, 9);
        assertEquals(2, copy.getValue(0, 0), 0);
    }

    static void assertRgb(float r, float g, float b, Color c) {
        assertEquals(r, c.red, 0.01);
        assertEquals(g, c.green, 0.01);
        assertEquals(b, c.blue, 0.01);
    }

    @Test
    public void colourSpacesGiveRgb() throws Exception {
        assertRgb(0.25f, 0.25f, 0.25f, ColorSpace.create(PdfName.of("DeviceGray")).toRgb(new float[] {0.25f}));
        PdfBuilder pdf = new PdfBuilder();
        int icc = pdf.stream("/N 3", new byte[] {1, 2, 3});
        int iccGray = pdf.stream("/N 1", new byte[] {1});
        int indexed = pdf.add("[/Indexed /DeviceRGB 1 <FF000000FF00>]");
        String white = "/WhitePoint [0.9505 1 1.089]";
        int lab = pdf.add("[/Indexed [/Lab <<" + white + ">>] 1 <FF8080 FFFF80>]");
        int shortTable = pdf.add("[/Indexed /DeviceRGB 1 " + pdf.stream("", new byte[] {-1, 0}) + " 0 R]");
        int labRange = pdf.add("[/Indexed [/Lab <<" + white + " /Range [0 100 0 100]>>] 0 <FF0000>]");
        PdfArray objects = objects(pdf, icc + " 0 R " + iccGray + " 0 R " + indexed + " 0 R " + lab + " 0 R "
            + shortTable + " 0 R " + labRange + " 0 R", "spaces.pdf");
        PdfArray iccSpace = new PdfArray();
        iccSpace.add(PdfName.of("ICCBased"));
        iccSpace.add(objects.get(0));
        assertRgb(0, 0.5f, 1, ColorSpace.create(iccSpace).toRgb(new float[] {0, 0.5f, 1}));
        iccSpace.removeAt(1);
        iccSpace.add(objects.get(1));
        assertRgb(0.5f, 0.5f, 0.5f, ColorSpace.create(iccSpace).toRgb(new float[] {0.5f}));
        ColorSpace space = ColorSpace.create(objects.get(2));
        assertRgb(1, 0, 0, space.toRgb(new float[] {0}));
        assertRgb(0, 1, 0, space.toRgb(new float[] {1}));
        assertRgb(0, 1, 0, space.toRgb(new float[] {5}));
        assertRgb(1, 0, 0, space.toRgb(new float[] {-3}));
        ColorSpace labSpace = ColorSpace.create(objects.get(3));
        assertRgb(1, 1, 1, labSpace.toRgb(new float[] {0}));
        Color red = labSpace.toRgb(new float[] {1});
        assertTrue("a = 100 is red", red.red - red.green > 0.3);
        assertRgb(1, 1, 1, ColorSpace.create(objects.get(5)).toRgb(new float[] {0}));
        try {
            ColorSpace.createFrom(objects.get(4), new ConnectionInputStream("0:/spaces.pdf"));
            fail("a lookup stream shorter than the table");
        } catch (PdfFormatException expected) {
        }
    }

    @Test
    public void fileStreamsReadTheirOwnFileAndReleaseItOnClose() throws Exception {
        PdfBuilder.save(drive, "a.txt", PdfBuilder.latin1("AAAA"));
        PdfBuilder.save(drive, "b.txt", PdfBuilder.latin1("BBBB"));
        ConnectionInputStream a = new ConnectionInputStream("0:/a.txt");
        ConnectionInputStream b = new ConnectionInputStream("0:/b.txt");
        a.seek(1);
        assertEquals('A', a.read());
        assertEquals('B', b.read());
        assertTrue(new File(drive, "b.txt").delete());
        try {
            b.seek(0);
            fail("the file is gone");
        } catch (java.io.IOException expected) {
        }
        a.close();
        try {
            a.seek(0);
            fail("the file is released");
        } catch (RuntimeException expected) { // the connection is closed
        }
        new ConnectionInputStream("0:/missing.txt").close();
    }

    static int[] pixels(ImageSource source, int width, int height) {
        javax.microedition.lcdui.Image image = source.getImage();
        assertEquals(width, image.getWidth());
        assertEquals(height, image.getHeight());
        int[] argb = new int[width * height];
        image.getRGB(argb, 0, width, 0, 0, width, height);
        for (int i = 0; i < argb.length; i++) {
            argb[i] &= 0xFFFFFF;
        }
        return argb;
    }

    @Test
    public void imageXObjectsBecomeImages() throws Exception {
        java.awt.image.BufferedImage green = new java.awt.image.BufferedImage(16, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 16 * 8; i++) {
            green.setRGB(i % 16, i / 16, 0x00C000);
        }
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(green, "jpg", jpeg);
        PdfBuilder pdf = new PdfBuilder();
        String image = "/Type /XObject /Subtype /Image ";
        int rgb = pdf.stream(image + "/Width 2 /Height 2 /BitsPerComponent 8 /ColorSpace /DeviceRGB /Filter /FlateDecode",
            PdfBuilder.deflate(new byte[] {(byte) 255, 0, 0, 0, (byte) 255, 0, 0, 0, (byte) 255, 1, 2, 3}));
        int indexed = pdf.stream(image + "/Width 3 /Height 2 /BitsPerComponent 1 /Filter /FlateDecode"
            + " /ColorSpace [/Indexed /DeviceRGB 1 <FFFF00 0000FF>]", PdfBuilder.deflate(new byte[] {(byte) 0xA0, 0x40}));
        int dct = pdf.stream(image + "/Width 16 /Height 8 /BitsPerComponent 8 /ColorSpace /DeviceRGB /Filter /DCTDecode",
            jpeg.toByteArray());
        PdfArray images = objects(pdf, rgb + " 0 R " + indexed + " 0 R " + dct + " 0 R", "images.pdf");
        ConnectionInputStream file = new ConnectionInputStream("0:/images.pdf");
        assertArrayEquals(new int[] {0xFF0000, 0x00FF00, 0x0000FF, 0x010203},
            pixels(ImageSource.create(images.get(0), file), 2, 2));
        assertArrayEquals(new int[] {0x0000FF, 0xFFFF00, 0x0000FF, 0xFFFF00, 0x0000FF, 0xFFFF00},
            pixels(ImageSource.create(images.get(1), file), 3, 2));
        int[] photo = pixels(ImageSource.create(images.get(2), file), 16, 8);
        assertTrue(Integer.toHexString(photo[40]), (photo[40] >> 8 & 0xFF) > 0xA0 && (photo[40] >> 16) < 0x30);
    }
}
