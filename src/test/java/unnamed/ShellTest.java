package unnamed;

import static org.junit.Assert.*;

import java.io.InputStream;

import org.junit.Test;

/** The shell's rules outside the MIDlet: the help file's topic tree. */
public class ShellTest {
    static final String BUNDLE = "com.synevio.pdfviewer.resources.PdfViewer";

    @Test
    public void helpLoaderBuildsTheTopicTreeFromEachShippedHelpFile() throws Exception {
        LocaleInfo.SYSTEM_LOCALE = new LocaleInfo("en");
        Messages.setBundleName(BUNDLE);
        String[][] files = {
            {"/help/help.xml", "File list", "Viewer menu", "Keys", "Auto Scroll"},
            {"/help/help_en.xml", "File list", "Viewer menu", "Keys", "Auto Scroll"},
            {"/help/help_de.xml", "Dateiliste", "Men\u00fc im Dokument", "Tasten", "Auto Scroll"}};
        int[] paragraphs = {4, 6, 5, 3};
        for (String[] file : files) {
            InputStream in = ShellTest.class.getResourceAsStream(file[0]);
            assertNotNull(file[0], in);
            HelpLoader loader = new HelpLoader();
            loader.parseDocument(in);
            HelpTopic root = loader.rootTopic;
            assertEquals("Help", root.title);
            assertFalse(root.leaf);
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
    }
}
