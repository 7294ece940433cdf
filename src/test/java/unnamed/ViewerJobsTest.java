/*
 * Drives the document viewer inside one running MIDlet, covering loading and cancelling, moving by
 * lines, screens and pages, find, font size, auto scroll, links and images, and quitting. The
 * @BeforeClass method writes a three-page PDF with links, an image and search words, plus a slow,
 * an oversized and a broken PDF, then starts the MIDlet and enters the 0: drive. Because the
 * MIDlet's classes come from the emulator's loader, the tests read its state by reflecting on
 * fields such as the document's state, the active page and the scroll offset. Each test opens a
 * document from the browser and closes it again, and the last one quits the MIDlet.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The viewer's jobs on one MIDlet start; each test opens a document from the browser. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ViewerJobsTest {
    /**
     * The folder lives for the whole class, so the files stay in place while the MIDlet runs.
     */
    @ClassRule
    public static TemporaryFolder temp = new TemporaryFolder();

    static List browser;

    /**
     * The viewer canvas from the latest open; the reflective helpers read their fields from it.
     */
    static Canvas viewer;

    @BeforeClass
    public static void start() throws Exception {
        Locale.setDefault(Locale.ENGLISH);
        File phone = temp.newFolder("0:");
        temp.newFolder("4:");
        PdfBuilder pdf = new PdfBuilder();
        // A 300 by 200 RGB image in which every pixel is pure red, because the loop sets the first
        // byte of each three-byte pixel.
        byte[] red = new byte[300 * 200 * 3];
        for (int i = 0; i < red.length; i += 3) {
            red[i] = (byte) 255;
        }
        // The image stream's object number is kept for the page's XObject resource reference.
        int image = pdf.stream("/Type /XObject /Subtype /Image /Width 300 /Height 200 /BitsPerComponent 8"
            + " /ColorSpace /DeviceRGB /Filter /FlateDecode", PdfBuilder.deflate(red));
        String[] filler = new String[40];
        Arrays.fill(filler, "Filler text that fills the page.");
        // A copy of the filler with the haystack line at index 12, part way down the first page.
        String[] middle = filler.clone();
        middle[12] = "A haystack line in the middle.";
        // The first page holds a title in font F2, then lines for a link, a web address and a
        // phone number, then the image drawn 150 by 100, then the filler. Each replace swaps the
        // 720 that lines writes for 740 or 540.
        String first = "BT /F2 16 Tf 72 760 Td (Title) Tj ET\n" + PdfBuilder.lines("Open http://example.org/page now",
            "Web www.example.com", "Phone +498912345678 here").replace("720", "740")
            + "q 150 0 0 100 72 560 cm /Im1 Do Q\n" + PdfBuilder.lines(middle).replace("720", "540");
        // The last page holds 30 lines with the second needle on the final one, so reaching that
        // hit needs a scroll.
        String[] last = Arrays.copyOf(filler, 30);
        last[29] = "The needle again on the last page.";
        // Three pages: the first with links and the image, the second with the first needle, the
        // third with the last needle.
        PdfBuilder.save(phone, "doc.pdf", pdf.pages("/XObject <</Im1 " + image + " 0 R>>", first,
            PdfBuilder.lines("Second page with a needle in it."), PdfBuilder.lines(last)));
        // Sixty thousand lines keep loading going long enough to see the loading screen and cancel
        // it.
        String[] many = new String[60000];
        Arrays.fill(many, "Slow text line");
        PdfBuilder.save(phone, "slow.pdf", PdfBuilder.document("", PdfBuilder.lines(many)));
        // A small valid PDF padded with zero bytes to 520000 bytes, which the tests expect the
        // viewer to refuse.
        byte[] big = Arrays.copyOf(PdfBuilder.document("", PdfBuilder.lines("Big")), 520000);
        PdfBuilder.save(phone, "big.pdf", big);
        PdfBuilder.save(phone, "broken.pdf", PdfBuilder.latin1("%PDF-1.4\n1 0 obj <</Type /Catalog"));
        MidletHarness.start(temp.getRoot());
        browser = (List) MidletHarness.waitFor("FileBrowser", 8000);
        // Enters the 0: drive, then waits until doc.pdf is listed.
        select("0:/");
        MidletHarness.waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return index("doc.pdf") >= 0;
            }
        }, 3000);
    }

    /**
     * Returns -1 when no row has the name, and MIDP's setSelectedIndex in select rejects that
     * index.
     */
    static int index(String name) {
        for (int i = 0; i < browser.size(); i++) {
            if (browser.getString(i).equals(name)) {
                return i;
            }
        }
        return -1;
    }

    static void select(String name) {
        // Waits for the browser first, so a closing viewer or alert is gone before a row is
        // chosen.
        MidletHarness.waitFor(browser, 8000);
        browser.setSelectedIndex(index(name), true);
        MidletHarness.press("SELECT");
    }

    /** Opens the file and waits until it has loaded (state 6) and the viewer has its whole menu. */
    static void open(String name) {
        select(name);
        viewer = (Canvas) MidletHarness.waitFor("DocumentViewer", 3000);
        // Both the Quit command and state 6 mark a finished load. Reflection errors are rethrown
        // as assertion errors because getAsBoolean cannot throw checked exceptions.
        MidletHarness.waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                try {
                    return MidletHarness.commands().contains("Quit") && get(document(), "state").equals(6);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        }, 10000);
    }

    /** A field of the MIDlet's object (or class), whose class the emulator's loader holds. */
    static Object get(Object o, String name) throws Exception {
        // Starts at the object's class, or at the class itself when given a Class, and walks up
        // the superclasses until one of them declares the field.
        for (Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                // A Class argument means a static field, so it is read with a null receiver.
                return f.get(o instanceof Class ? null : o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The current page (fields only: the MIDlet's methods cannot be called by reflection for long). */
    static Object page() throws Exception {
        return get(document(), "activeItem");
    }

    /** The text of a segment. */
    static String text(Object segment) throws Exception {
        // A segment is a window onto a larger text: startIndex and length pick out its part.
        int start = (Integer) get(segment, "startIndex");
        return get(segment, "text").toString().substring(start, start + (Integer) get(segment, "length"));
    }

    static Object document() throws Exception {
        return get(viewer, "document");
    }

    static int pageIndex() throws Exception {
        // The page number is the active page's position among the document's children.
        return ((Vector) get(document(), "children")).indexOf(page());
    }

    static int scrollY() throws Exception {
        // The scroll object's y is zero at the top of a page and negative once the page is
        // scrolled down.
        return (Integer) get(get(viewer, "scroll"), "y");
    }

    static Object focus() throws Exception {
        // focused is a static field of Element, loaded through the viewer's loader so the MIDlet's
        // copy is read.
        return get(viewer.getClass().getClassLoader().loadClass("unnamed.Element"), "focused");
    }

    /** Colours seen in the page area of the screen. */
    static Set<Integer> colours(BufferedImage screen) {
        Set<Integer> colours = new HashSet<Integer>();
        // Samples a 150 by 150 area inside the page region, masking off alpha so colours compare
        // as plain RGB.
        for (int y = 30; y < 180; y++) {
            for (int x = 10; x < 160; x++) {
                colours.add(screen.getRGB(x, y) & 0xFFFFFF);
            }
        }
        return colours;
    }

    /**
     * A file that cannot load shows this alert, after which the browser returns.
     */
    static void cantLoad(String name) {
        select(name);
        Alert alert = (Alert) MidletHarness.waitFor(Alert.class, 5000);
        assertEquals("Can't Load Document", alert.getString());
        MidletHarness.waitFor(browser, 8000);
    }

    @Test
    public void job03OpenShowsLoadingThenTheTextAndTheMenu() throws Exception {
        // slow.pdf stays loading long enough to see the loading screen, whose only command is
        // Cancel.
        select("slow.pdf");
        viewer = (Canvas) MidletHarness.waitFor("DocumentViewer", 3000);
        assertEquals(Arrays.asList("Cancel"), MidletHarness.commands());
        MidletHarness.waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                Set<Integer> loading = colours(MidletHarness.screenshot());
                return loading.contains(0xCCCCCC) && loading.size() > 2; // the label on grey
            }
        }, 3000);
        // pulseLevel changes while loading runs; each poll takes a screenshot, and the wait ends
        // once the value differs from this first reading.
        final Object pulse = get(document(), "pulseLevel");
        MidletHarness.waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                try {
                    MidletHarness.screenshot();
                    return !pulse.equals(get(document(), "pulseLevel"));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        }, 3000);
        MidletHarness.fireCommand("Cancel");
        MidletHarness.waitFor(browser, 8000);

        open("doc.pdf");
        // The page text starts with two newlines, then the title, then the first line.
        assertTrue(get(page(), "text").toString().startsWith("\n\nTitle\nOpen http"));
        assertTrue("the text is drawn", colours(MidletHarness.screenshot()).contains(0));
        // The Enlarge font label carries a trailing space that must match exactly.
        assertTrue(MidletHarness.commands().toString(), MidletHarness.commands().containsAll(Arrays.asList("Enlarge font ", "Reduce font", "Auto Scroll",
            "Full-screen (*)", "Go to End (0)", "Go to Top (1)", "Close document", "Quit")));
        MidletHarness.fireCommand("Close document");
        // Both bad files end back at the browser; doc.pdf is opened afterwards to show that the
        // viewer still loads documents.
        cantLoad("big.pdf");
        cantLoad("broken.pdf");
        open("doc.pdf");
        MidletHarness.fireCommand("Close document");
    }

    @Test
    public void job04MoveScrollsPagesTopEndAndFullScreen() throws Exception {
        open("doc.pdf");
        // Presses 9 up to five times, until y leaves zero, in case the first press does not scroll
        // yet.
        for (int i = 0; i < 5 && scrollY() == 0; i++) {
            MidletHarness.press("KEY_NUM9");
        }
        int y = scrollY();
        // One screen step is the viewer height minus 10, so a single 9 leaves y at minus that
        // value.
        int screen = viewer.getHeight() - 10;
        assertEquals(-screen, y);
        // Each pair is a key and the expected offset from y. Starting at y, 8 gives y-12, 2 gives
        // y, Down gives y-12, Up gives y, 9 gives y minus a screen, and 3 returns to y.
        String[][] moves = {{"KEY_NUM8", "-12"}, {"KEY_NUM2", "0"}, {"DOWN", "-12"}, {"UP", "0"},
            {"KEY_NUM9", "" + -screen}, {"KEY_NUM3", "0"}};
        for (String[] move : moves) {
            MidletHarness.press(move[0]);
            assertEquals(move[0], y + Integer.parseInt(move[1]), scrollY());
        }
        int thumb = thumb();
        // Each pair is a key or command and the page index after it. Right stops at the last page
        // (2) and Left goes back; 1 jumps to the first page, where Left stays at 0; 0 jumps to the
        // last page.
        String[][] pages = {{"RIGHT", "1"}, {"RIGHT", "2"}, {"RIGHT", "2"}, {"LEFT", "1"}, {"KEY_NUM1", "0"},
            {"LEFT", "0"}, {"KEY_NUM0", "2"}, {"Go to Top (1)", "0"}, {"Go to End (0)", "2"}};
        for (String[] move : pages) {
            // Entries starting with Go are menu commands rather than keys.
            if (move[0].startsWith("Go")) {
                MidletHarness.fireCommand(move[0]);
            } else {
                MidletHarness.press(move[0]);
            }
            assertEquals(move[0], Integer.parseInt(move[1]), pageIndex());
        }
        assertTrue("End shows the bottom of the last page", scrollY() < 0);
        assertTrue("the scroll bar follows", thumb() > thumb);
        MidletHarness.press("KEY_NUM1");
        assertEquals(0, scrollY());

        int height = viewer.getHeight();
        // * toggles full screen, which makes the canvas taller; the menu command does the same.
        MidletHarness.press("KEY_STAR");
        assertTrue(viewer.getHeight() > height);
        MidletHarness.press("KEY_STAR");
        assertEquals(height, viewer.getHeight());
        MidletHarness.fireCommand("Full-screen (*)");
        assertTrue(viewer.getHeight() > height);
        // Leaves full screen before closing, so the next test starts at the normal height.
        MidletHarness.press("KEY_STAR");
        MidletHarness.fireCommand("Close document");
    }

    /** The top of the scroll bar's thumb, on the viewer's right edge. */
    static int thumb() {
        // Scans the column three pixels in from the right edge for the first black pixel whose
        // pixel four rows lower is also black, so a lone stray pixel is not taken for the thumb.
        // Returns -1 when no such pixel is found.
        BufferedImage screen = MidletHarness.screenshot();
        int x = screen.getWidth() - 3;
        for (int y = 25; y < screen.getHeight() - 25; y++) {
            if ((screen.getRGB(x, y) & 0xFFFFFF) == 0 && (screen.getRGB(x, y + 4) & 0xFFFFFF) == 0) {
                return y;
            }
        }
        return -1;
    }

    static void find(String text) {
        // Find/Go in the viewer opens the find form; firing it again on the form runs the search.
        MidletHarness.fireCommand("Find/Go");
        final Form form = (Form) MidletHarness.waitFor("FindForm", 3000);
        ((TextField) form.get(0)).setString(text);
        MidletHarness.fireCommand("Find/Go");
        // The search has finished once the form is no longer the current screen.
        MidletHarness.waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return MidletHarness.current() != form;
            }
        }, 3000);
        MidletHarness.screenshot();
    }

    @Test
    public void job05FindHighlightsHitsOnLaterPages() throws Exception {
        open("doc.pdf");
        // Scrolls so the haystack line sits on screen: one or more screens down, one more screen,
        // then four small steps back up.
        for (int i = 0; i < 5 && scrollY() == 0; i++) {
            MidletHarness.press("KEY_NUM9");
        }
        MidletHarness.press("KEY_NUM9");
        for (int i = 0; i < 4; i++) {
            MidletHarness.press("KEY_NUM2");
        }
        int y = scrollY();
        // A hit that is already visible must not move the view.
        find("haystack");
        assertEquals("a hit in the middle of the screen stays there", y, scrollY());
        find("needle");
        // The first needle is on the second page (index 1), and black pixels show its text was
        // drawn.
        assertEquals(1, pageIndex());
        BufferedImage hit = MidletHarness.screenshot();
        assertTrue(colours(hit).contains(0));
        // The same word searched again continues to the hit at the bottom of the last page, which
        // scrolls the view.
        find("needle");
        assertEquals(2, pageIndex());
        assertTrue("the hit is scrolled into view", scrollY() < 0);
        find("zebra");
        Alert alert = (Alert) MidletHarness.waitFor(Alert.class, 3000);
        assertEquals("Text Not Found", alert.getString());
        MidletHarness.waitFor(viewer, 8000);
        // An empty search changes nothing and stays on the viewer without an alert.
        find("");
        assertEquals(2, pageIndex());
        assertSame(viewer, MidletHarness.current());
        MidletHarness.fireCommand("Close document");
    }

    static int pageHeight() throws Exception {
        // cachedHeight is the laid-out height of the active page, which grows with the font size.
        return (Integer) get(page(), "cachedHeight");
    }

    @Test
    public void job06FontSizeLaysThePageOutAgain() throws Exception {
        open("doc.pdf");
        int height = pageHeight();
        // Two enlargements reach the largest font and a third is ignored; two reductions then
        // restore the first height.
        MidletHarness.fireCommand("Enlarge font ");
        int larger = pageHeight();
        assertTrue(larger > height);
        MidletHarness.fireCommand("Enlarge font ");
        int largest = pageHeight();
        assertTrue(largest > larger);
        MidletHarness.fireCommand("Enlarge font ");
        assertEquals("no change at the limit", largest, pageHeight());
        MidletHarness.fireCommand("Reduce font");
        MidletHarness.fireCommand("Reduce font");
        assertEquals(height, pageHeight());
        MidletHarness.fireCommand("Close document");
    }

    static int mode() throws Exception {
        return (Integer) get(viewer, "mode");
    }

    static int speed() throws Exception {
        return (Short) get(viewer, "scrollSpeed");
    }

    @Test
    public void job07AutoScrollRunsAndKeysSetItsSpeed() throws Exception {
        open("doc.pdf");
        MidletHarness.fireCommand("Auto Scroll");
        // Firing Auto Scroll sets mode 7, and stopping it returns to mode 6, as the checks below
        // show.
        assertEquals(7, mode());
        // Waits until the page has moved down by more than 24 pixels.
        MidletHarness.waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                try {
                    return scrollY() < -24;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        }, 8000);
        // During auto scroll Down raises the speed by one and Up lowers it. Down gives 3, so the
        // start speed is 2, and three Ups then reach 0.
        int[] speeds = {3, 2, 1, 0};
        String[] keys = {"DOWN", "UP", "UP", "UP"};
        for (int i = 0; i < keys.length; i++) {
            MidletHarness.press(keys[i]);
            assertEquals(keys[i], speeds[i], speed());
        }
        MidletHarness.press("UP");
        assertEquals("Up at the lowest speed stops it", 6, mode());
        MidletHarness.fireCommand("Auto Scroll");
        assertEquals(7, mode());
        MidletHarness.press("SELECT");
        assertEquals("Fire stops it", 6, mode());
        // Once stopped, the offset stays the same across a second.
        int y = scrollY();
        Thread.sleep(1000);
        assertEquals(y, scrollY());
        MidletHarness.fireCommand("Close document");
    }

    static void confirm(final String url) {
        // Fire on a focused link asks first; Yes hands the URL to the platform, and the harness
        // records the request.
        MidletHarness.press("SELECT");
        MidletHarness.waitFor("ConfirmAlert", 3000);
        MidletHarness.fireCommand("Yes");
        MidletHarness.waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return MidletHarness.platformRequests().contains(url);
            }
        }, 3000);
        MidletHarness.waitFor(viewer, 8000);
    }

    @Test
    public void job08LinksAndImagesTakeTheFocusAndFire() throws Exception {
        open("doc.pdf");
        // Link texts in focus order; Down moves the focus one link at a time, and then on to the
        // image.
        String[] focus = {"http://example.org/page", "www.example.com", "+498912345678"};
        for (int i = 0; i < focus.length; i++) {
            assertEquals(focus[i], text(focus()));
            MidletHarness.press("DOWN");
        }
        assertEquals("ImageLayer", focus().getClass().getSimpleName());
        // The focus moves between the visible items before the page scrolls.
        assertEquals("the focus moves before the page", 0, scrollY());
        MidletHarness.press("UP");
        confirm("tel:+498912345678");
        MidletHarness.press("UP");
        confirm("http://www.example.com");
        MidletHarness.press("UP");
        confirm("http://example.org/page");

        // Three Downs move the focus from the first link past the other two to the image, and Fire
        // shows it.
        MidletHarness.press("DOWN");
        MidletHarness.press("DOWN");
        MidletHarness.press("DOWN");
        MidletHarness.press("SELECT");
        Canvas picture = (Canvas) MidletHarness.waitFor("ImageCanvas", 3000);
        BufferedImage shown = MidletHarness.screenshot();
        // The sampled row is 20 plus half the picture canvas height.
        int middle = 20 + picture.getHeight() / 2;
        // Red at both side edges shows the image is scaled to fill the width.
        assertEquals("scaled to the screen's width", 0xFF0000, shown.getRGB(1, middle) & 0xFFFFFF);
        assertEquals(0xFF0000, shown.getRGB(picture.getWidth() - 2, middle) & 0xFFFFFF);
        // White near the top centre shows the wider-than-tall image keeps its proportions, leaving
        // space above it.
        assertEquals("and kept in proportion", 0xFFFFFF, shown.getRGB(88, 25) & 0xFFFFFF);
        // The OK label begins with a space.
        MidletHarness.fireCommand(" OK");
        MidletHarness.waitFor(viewer, 8000);
        MidletHarness.fireCommand("Close document");
    }

    /** Runs last: it ends the MIDlet. */
    @Test
    public void job09CloseCancelAndQuit() throws Exception {
        open("doc.pdf");
        MidletHarness.fireCommand("Close document");
        MidletHarness.waitFor(browser, 8000);
        // Cancel during loading also returns to the browser.
        select("slow.pdf");
        MidletHarness.waitFor("DocumentViewer", 3000);
        MidletHarness.fireCommand("Cancel");
        MidletHarness.waitFor(browser, 8000);
        open("doc.pdf");
        // Quit asks first: No returns to the viewer, while Yes ends the MIDlet.
        MidletHarness.fireCommand("Quit");
        MidletHarness.waitFor("QuitConfirmAlert", 3000);
        MidletHarness.fireCommand("No");
        MidletHarness.waitFor(viewer, 8000);
        MidletHarness.fireCommand("Quit");
        MidletHarness.waitFor("QuitConfirmAlert", 3000);
        // The MIDlet is taken before Yes so that waitForEnd watches the instance being ended.
        final Object midlet = MIDletBridge.getCurrentMIDlet();
        MidletHarness.fireCommand("Yes");
        MidletHarness.waitForEnd(midlet);
    }
}
