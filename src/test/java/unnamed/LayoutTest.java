/*
 * Drives PdfLoader through the same calls the page writer makes, lays out the resulting page at a
 * fixed width and checks wrapping, colours, link detection, search highlighting and image scaling,
 * some through reflection on private members.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The page tree that PdfLoader builds from the writer's calls, laid out and painted. */
public class LayoutTest {
    /**
     * Pixel width of the base line every page is laid out to, and of the test screen.
     */
    static final int WIDTH = 176;

    @BeforeClass
    public static void setUp() throws Exception {
        Phone.device();
        // the placeholder that pages show for a picture, which the MIDlet's class path gives it
        Field placeholder = ImageLayer.class.getDeclaredField("largeImage");
        placeholder.setAccessible(true);
        placeholder.set(null, Image.createImage(32, 24));
    }

    /** A loader given one page: a paragraph, a line with a link and a phone number, an image. */
    static PdfLoader document(String paragraph, String links) {
        PdfLoader loader = new PdfLoader("0:/", "built.pdf", false);
        // Builds a page whose children come out as line, line, image, line: a red 14-point
        // paragraph, a white link line, the image, then End.
        loader.newPage();
        loader.newLine();
        loader.setFontSize(14);
        loader.setTextColor(new Color(1, 0, 0));
        loader.appendText(paragraph);
        loader.newLine();
        loader.setTextColor(Color.WHITE);
        loader.appendText(links);
        loader.addImage(ImageSource.create(new PdfStream(new PdfDictionary(), null), null));
        loader.newLine();
        loader.appendText("End");
        // The open line is shown and the text layer closed to finish the page before its base line
        // is set.
        PdfLoader.getLineLayer(loader).show();
        PdfLoader.getTextLayer(loader).close();
        loader.setBaseLines(new Point(0, 0), new Point(WIDTH, 0));
        return loader;
    }

    static TextPage page(PdfLoader loader) {
        TextPage page = loader.getCurrentItem();
        // Layout runs here so that the positions the tests read are current.
        page.resetLayout();
        return page;
    }

    static TextSegment segment(TextPage page, int line, int index) {
        // line is a child index of the page, index a segment within that line.
        return (TextSegment) ((TreeNode) page.childAt(line)).childAt(index);
    }

    @Test(timeout = 20000)
    public void pagesLayOutIntoLinesAtTheWidthAndAgainAfterAFontStep() {
        String words = "one two three four five six seven eight nine ten eleven twelve thirteen fourteen";
        PdfLoader loader = document(words, "x");
        TextPage page = page(loader);
        assertEquals(4, page.children.size());
        assertTrue(page.childAt(2) instanceof ImageLayer);
        TextSegment paragraph = segment(page, 0, 0);
        assertEquals(words, paragraph.getText());
        // Text colours pass through ColorUtils.boostLowSaturation, so only the red channel is
        // compared.
        assertEquals(0xFF0000 & ColorUtils.boostLowSaturation(255, 0, 0), paragraph.textColor & 0xFF0000);
        assertEquals("white text is drawn black", 0, segment(page, 1, 0).textColor);
        // The line count is estimated from the paragraph's vertical span divided by one font
        // height.
        int height = paragraph.endPosition.y - paragraph.startPosition.y;
        int lines = height / paragraph.currentFont().getHeight();
        assertTrue("wraps into several lines: " + lines, lines >= 2);
        assertTrue(paragraph.endPosition.x <= WIDTH);
        TextSegment end = segment(page, 3, 0);
        assertEquals("a line's last segment keeps its end", end.startPosition.y, end.endPosition.y);
        StringBuffer text = end.text;
        // Appends three blanks to the shared text buffer and measures a segment over only them,
        // started where End starts; paint with null graphics only computes positions.
        text.append("   ");
        TextSegment blanks = new TextSegment(end.owner, end.fontId, text, text.length() - 3, 3, 0);
        blanks.startPosition = Point.copy(end.startPosition);
        blanks.paint(null);
        assertEquals("blanks at a line start and the text's end", end.startPosition.y, blanks.endPosition.y);

        int pageHeight = page.getCachedHeight();
        // Two font steps up and a relayout must give a taller paragraph and page; the two steps
        // down restore the shared FontManager size.
        assertTrue(FontManager.getInstance().stepUp());
        assertTrue(FontManager.getInstance().stepUp());
        loader.markDirty();
        page.resetLayout();
        assertTrue(paragraph.endPosition.y - paragraph.startPosition.y > height);
        assertTrue(page.getCachedHeight() > pageHeight);
        FontManager.getInstance().stepDown();
        FontManager.getInstance().stepDown();

        loader.setBaseLines(new Point(0, 0), new Point(4, 0));
        loader.markDirty();
        page.resetLayout();
        assertTrue("a char a line where none fits", paragraph.endPosition.y - paragraph.startPosition.y > height);
    }

    @Test
    public void linksAndPhoneNumbersBecomeLinkSegments() {
        TextPage page = page(document("Go to http://example.org/a?b=1 now",
            "See www.example.com or call +49(89)1234567, not 12345."));
        int[] modes = new int[6];
        String[] texts = new String[6];
        for (int line = 0; line <= 1; line++) {
            TreeNode layer = (TreeNode) page.childAt(line);
            for (int i = 0; i < layer.children.size(); i++) {
                TextSegment s = (TextSegment) layer.childAt(i);
                // modes counts segments by linkType, 0 being plain text; texts keeps the last text
                // seen per link type.
                modes[s.linkType] += 1;
                if (s.linkType != 0) {
                    texts[s.linkType] = s.getText();
                }
            }
        }
        // Type 1 is the www name, 2 the URL with its query, 3 the phone number without the comma
        // after it; 12345 stays plain.
        assertEquals("www.example.com", texts[1]);
        assertEquals("http://example.org/a?b=1", texts[2]);
        assertEquals("+49(89)1234567", texts[3]);
        assertEquals("one segment each", 3, modes[1] + modes[2] + modes[3]);
    }

    @Test
    public void searchHighlightRunsOverTwoSegments() throws Exception {
        // One line of two segments, plain then bold, so "red bold" crosses their boundary.
        PdfLoader loader = new PdfLoader("0:/", "built.pdf", false);
        loader.newPage();
        loader.newLine();
        loader.appendText("plain red");
        loader.setFontStyle(javax.microedition.lcdui.Font.STYLE_BOLD);
        loader.appendText(" bold words");
        PdfLoader.getLineLayer(loader).show();
        PdfLoader.getTextLayer(loader).close();
        loader.setBaseLines(new Point(0, 0), new Point(WIDTH, 0));
        TextPage page = page(loader);
        String text = page.getText();
        int start = text.indexOf("red");
        // start is an index into the page text; segmentAt finds the segment holding it.
        SearchPiece piece = page.segmentAt(start).createPiece();
        piece.highlightStart = start;
        piece.highlightLength = "red bold".length();
        // A paint without graphics first computes highlightY.
        piece.paint(null);
        assertTrue(piece.highlightY >= 0);
        // The screen is filled white, so highlighted pixels read as 0 and others as white.
        Image screen = Image.createImage(WIDTH, 100);
        Graphics g = screen.getGraphics();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, WIDTH, 100);
        piece.paint(g);
        int[] row = new int[WIDTH];
        screen.getRGB(row, 0, WIDTH, 0, piece.highlightY + 1, WIDTH, 1);
        TextSegment bold = segment(page, 0, 1);
        // The x after "plain re" falls on d and after " bo" on l, both highlighted; after " bold
        // wo" it falls on the r of words, past the highlight.
        int redX = segment(page, 0, 0).startPosition.x
            + segment(page, 0, 0).currentFont().stringWidth("plain re");
        int boldX = bold.startPosition.x + bold.currentFont().stringWidth(" bo");
        assertEquals("highlight in the first segment", 0, row[redX] & 0xFFFFFF);
        assertEquals("highlight in the next segment", 0, row[boldX] & 0xFFFFFF);
        int afterX = bold.startPosition.x + bold.currentFont().stringWidth(" bold wo");
        assertEquals("no highlight after it", 0xFFFFFF, row[afterX] & 0xFFFFFF);
        // A piece with no highlight set must still end where its segment ends.
        SearchPiece plain = bold.createPiece();
        plain.paint(null);
        assertEquals("a run without the highlight is measured", bold.endPosition.x, plain.endPosition.x);
    }

    @Test
    public void imagesAreScaledToTheSizeAsked() throws Exception {
        ImageCanvas canvas = new ImageCanvas(null, null);
        // A 40 × 20 image, left half red, right half blue; scaled to 10 × 5, pixels 1 and 8 of
        // middle row 2 fall one in each half.
        int[] argb = new int[40 * 20];
        for (int i = 0; i < argb.length; i++) {
            argb[i] = i % 40 < 20 ? 0xFFFF0000 : 0xFF0000FF;
        }
        Field image = ImageCanvas.class.getDeclaredField("image");
        image.setAccessible(true);
        image.set(canvas, Image.createRGBImage(argb, 40, 20, false));
        Method createScaled = ImageCanvas.class.getDeclaredMethod("createScaled", int.class, int.class);
        createScaled.setAccessible(true);
        Image scaled = (Image) createScaled.invoke(canvas, 10, 5);
        assertEquals(10, scaled.getWidth());
        assertEquals(5, scaled.getHeight());
        int[] row = new int[10];
        scaled.getRGB(row, 0, 10, 0, 2, 10, 1);
        assertEquals(0xFF0000, row[1] & 0xFFFFFF);
        assertEquals(0x0000FF, row[8] & 0xFFFFFF);
    }
}
