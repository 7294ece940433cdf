/*
 * Checks the help loader and the splash canvas directly, without starting the MIDlet. The help
 * test sets the locale and message bundle by hand, parses each shipped help XML file into a topic
 * tree, and checks titles, leaf flags, parent links and paragraph counts. A small inline document
 * checks parsing with a single newline after the XML declaration. The splash test only requires
 * that paint returns normally when its image resource is missing.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.InputStream;

import org.junit.Test;

/** The shell's rules outside the MIDlet: the help file's topic tree. */
public class ShellTest {
    /**
     * The bundle base name that Messages reads its text from.
     */
    static final String BUNDLE = "com.synevio.pdfviewer.resources.PdfViewer";

    @Test
    public void helpLoaderBuildsTheTopicTreeFromEachShippedHelpFile() throws Exception {
        // No MIDlet runs here, so the locale and the bundle name must be set before any lookup.
        LocaleInfo.SYSTEM_LOCALE = new LocaleInfo("en");
        Messages.setBundleName(BUNDLE);
        String[][] files = {
            {"/help/help.xml", "File list", "Viewer menu", "Keys", "Auto Scroll"},
            {"/help/help_en.xml", "File list", "Viewer menu", "Keys", "Auto Scroll"},
            {"/help/help_de.xml", "Dateiliste", "Men\u00fc im Dokument", "Tasten", "Auto Scroll"}};
        // Paragraph counts per topic, which are the same in every language file.
        int[] paragraphs = {4, 6, 5, 3};
        for (String[] file : files) {
            InputStream in = ShellTest.class.getResourceAsStream(file[0]);
            assertNotNull(file[0], in);
            HelpLoader loader = new HelpLoader();
            loader.parseDocument(in);
            HelpTopic root = loader.rootTopic;
            assertEquals("Help", root.title);
            assertFalse(root.leaf);
            // The root has four topics; each is a leaf whose children are its paragraph strings
            // and whose parent is the root.
            assertEquals(file[0], 4, root.children.size());
            for (int i = 0; i < 4; i++) {
                HelpTopic item = (HelpTopic) root.get(i);
                assertEquals(file[1 + i], item.title);
                assertTrue(item.leaf);
                assertSame(root, item.parent);
                assertEquals(file[0] + " " + item.title, paragraphs[i], item.children.size());
                assertTrue(item.get(0) instanceof String);
            }
        }
        HelpLoader loader = new HelpLoader();
        // A single newline between the declaration and the root element must still parse.
        loader.parseDocument(new java.io.ByteArrayInputStream(("<?xml version=\"1.0\"?>\n<items><item name=\"Only\">"
            + "<paragraph>One line.</paragraph></item></items>").getBytes("UTF-8")));
        assertEquals("one line break after the declaration", "Only", ((HelpTopic) loader.rootTopic.get(0)).title);
    }

    @Test
    public void splashPaintsWhenAnImageFailsToLoad() throws Exception {
        Phone.device();
        javax.microedition.lcdui.Image screen = javax.microedition.lcdui.Image.createImage(176, 220);
        // A path with no image behind it; the test passes if paint returns without an exception.
        new SplashCanvas(null, new String[] {"/no-such-image.png"}, 0, null).paint(screen.getGraphics());
    }
}
