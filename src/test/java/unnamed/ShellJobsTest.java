/*
 * Drives one running MIDlet through its shell screens in a fixed order: the splash, the file
 * browser, document info, help, about, the message lookup, and finally browsing and exit. The
 * @BeforeClass method builds two drive folders in a temporary root, fills one with PDFs, a
 * subfolder and a text file, and starts the MIDlet once for all tests through MidletHarness. The
 * first test stores the browser list in a static field, and later tests compare the current screen
 * against that same object. The tests therefore depend on name-ordered running, and the last name
 * ends the MIDlet. The helpers poll the harness until the screen settles, rather than assuming
 * that each key or command acts at once.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;

/** The shell's jobs on one MIDlet start; each test starts and ends at the file browser, the last one exits. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShellJobsTest {
    /**
     * As a class rule the folder lives across all tests, so the files stay in place while the
     * single MIDlet instance runs.
     */
    @ClassRule
    public static TemporaryFolder temp = new TemporaryFolder();

    /**
     * Kept so the Size row can be checked against the file's real length.
     */
    static File info;

    /**
     * Set by job01 once the browser appears; every later test expects to come back to this same
     * List instance.
     */
    static List browser;

    @BeforeClass
    public static void start() throws Exception {
        Locale.setDefault(Locale.ENGLISH); // the emulator's microedition.locale: the English bundle
        // The folders named with a colon are what the browser lists as 0:/ and 4:/, and 4: is left
        // empty for the empty-folder case.
        File phone = temp.newFolder("0:");
        temp.newFolder("4:");
        File docs = new File(phone, "docs");
        new File(docs, "sub").mkdirs();
        PdfBuilder.save(docs, "a.pdf", PdfBuilder.document("", PdfBuilder.lines("A")));
        PdfBuilder.save(docs, "notes.txt", PdfBuilder.latin1("not a PDF"));
        // Eighty copies of this line push the file past a kilobyte, so the Size row shows a
        // nonzero kB count.
        String[] text = new String[80];
        Arrays.fill(text, "Some text to make the file longer than a kilobyte");
        info = PdfBuilder.save(phone, "info.pdf", PdfBuilder.documentWithInfo("/Title (Shell Jobs) /Author (Ann Example)"
            + " /Subject (Tests) /Keywords (pdf, midlet) /CreationDate (D:20210315143000+01'00')"
            + " /ModDate (D:20220102030405Z) /Creator (PdfBuilder) /Trapped /False", PdfBuilder.lines(text)));
        // The MIDlet is started once for the whole class, so only the test that runs last may exit
        // it.
        MidletHarness.start(temp.getRoot());
    }

    /**
     * Copies the rows into a java.util.List so tests can compare them with equals and search them
     * with indexOf.
     */
    static java.util.List<String> rows(List list) {
        java.util.List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            rows.add(list.getString(i));
        }
        return rows;
    }

    /** Waits until the browser lists exactly these names, in any order. */
    static void lists(final String... names) {
        // The wait succeeds only while the browser itself is on screen, so a lingering alert keeps
        // it waiting. Comparing sets ignores row order and also ignores duplicates.
        MidletHarness.waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return MidletHarness.current() == browser
                    && new HashSet<String>(rows(browser)).equals(new HashSet<String>(Arrays.asList(names)));
            }
        }, 3000);
    }

    /** Selects the row with this name in the browser and waits until it lists these names. */
    static void open(String name, String... shows) {
        highlight(name);
        MidletHarness.press("SELECT");
        lists(shows);
    }

    /**
     * Goes to the parent folder through the Back command, then waits for the parent's rows.
     */
    static void up(String... shows) {
        MidletHarness.fireCommand("Back");
        lists(shows);
    }

    /** Highlights the row with this name in the list on screen. */
    static void highlight(String name) {
        // If the screen is not a List, the cast throws, and that fails the test.
        List list = (List) MidletHarness.current();
        int i = rows(list).indexOf(name);
        assertTrue(name + " in " + rows(list), i >= 0);
        // This only highlights the row; the caller then presses a key or fires a command on it.
        list.setSelectedIndex(i, true);
    }

    @Test
    public void job01StartShowsTheSplashThenTheDrives() {
        // The first screen can take a moment to appear, so the test waits for any current
        // displayable.
        MidletHarness.waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return MidletHarness.current() != null;
            }
        }, 3000);
        Displayable splash = MidletHarness.current();
        assertEquals("SplashCanvas", splash.getClass().getSimpleName());
        // The splash is full-screen: its height equals the device display's full height.
        assertEquals(DeviceFactory.getDevice().getDeviceDisplay().getFullHeight(), ((Canvas) splash).getHeight());
        // Alpha is masked off, so any non-black pixel at this point shows that the splash image
        // was drawn.
        int centre = MidletHarness.screenshot().getRGB(88, 110) & 0xFFFFFF;
        assertNotEquals("the splash image in the middle", 0, centre);

        // The longer wait covers the time the splash stays up before the browser replaces it.
        browser = (List) MidletHarness.waitFor("FileBrowser", 8000);
        assertEquals("PdfViewer", browser.getTitle());
        lists("0:/", "4:/");
        assertNotNull(browser.getImage(0));
        assertNotNull(browser.getImage(1));
        // Two different image objects show that the two drives get distinct icons.
        assertNotSame("drive and card icons", browser.getImage(0), browser.getImage(1));
    }

    @Test
    public void job10DocumentInfoListsTheInfoAndShowsEachValue() {
        open("0:/", "docs/", "info.pdf");
        highlight("info.pdf");
        // Document Info acts on the highlighted row, which here is info.pdf.
        MidletHarness.fireCommand("Document Info");
        final List props = (List) MidletHarness.waitFor("DocumentInfoList", 3000);
        final java.util.List<String> names = Arrays.asList("Title", "Author", "Subject", "Keywords", "Creation Date",
            "Date Last Saved", "Application Name", "Size");
        // The list can appear before it is filled, so the test waits until every expected row is
        // present.
        MidletHarness.waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return MidletHarness.current() == props && props.size() >= names.size();
            }
        }, 4000);
        assertEquals("info.pdf", props.getTitle());
        // Expected values in row order. The PDF date strings come back reformatted as
        // day.month.year time followed by the zone, and a Z zone leaves only a trailing space.
        // Size is the file length divided by 1024 using integer division.
        String[] values = {"Shell Jobs", "Ann Example", "Tests", "pdf, midlet", "15.03.2021 14:30:00 +01'00",
            "02.01.2022 03:04:05 ", "PdfBuilder", info.length() / 1024 + " kB"};
        assertEquals(names, rows(props));
        for (int i = 0; i < values.length; i++) {
            // Each row opens a TextViewer titled with the row's name, and its first item holds the
            // value; SOFT1 returns to the same list object.
            props.setSelectedIndex(i, true);
            MidletHarness.press("SELECT");
            Form value = (Form) MidletHarness.waitFor("TextViewer", 3000);
            assertEquals(names.get(i), value.getTitle());
            assertEquals(values[i], ((StringItem) value.get(0)).getText());
            MidletHarness.press("SOFT1");
            MidletHarness.waitFor(props, 4000);
        }
        // SOFT1 on the info list goes back to the browser, which is still in the same folder.
        MidletHarness.press("SOFT1");
        lists("docs/", "info.pdf");

        // A folder has no document info, so an alert says so and the browser comes back unchanged.
        highlight("docs/");
        MidletHarness.fireCommand("Document Info");
        Alert alert = (Alert) MidletHarness.waitFor(Alert.class, 3000);
        assertEquals("Not Available", alert.getString());
        lists("docs/", "info.pdf");
        up("0:/", "4:/");

        // With no names given, open waits for an empty listing of the empty 4: drive.
        open("4:/");
        // With no row to act on, Document Info answers Not Available here as well.
        MidletHarness.fireCommand("Document Info");
        alert = (Alert) MidletHarness.waitFor(Alert.class, 3000);
        assertEquals("an empty folder", "Not Available", alert.getString());
        lists();
        up("0:/", "4:/");
    }

    @Test
    public void job11HelpShowsTopicsAndATopicsParagraphs() {
        MidletHarness.fireCommand("Help");
        List topics = (List) MidletHarness.waitFor("OutlineList", 3000);
        assertEquals("Help", topics.getTitle());
        assertEquals(Arrays.asList("File list", "Viewer menu", "Keys", "Auto Scroll"), rows(topics));
        // Index 2 is the Keys topic.
        topics.setSelectedIndex(2, true);
        MidletHarness.press("SELECT");
        Form topic = (Form) MidletHarness.waitFor("TextForm", 3000);
        assertEquals("Keys", topic.getTitle());
        // The Keys topic has five paragraphs, and each is a StringItem.
        assertEquals(5, topic.size());
        assertEquals("Up/Down or 2/8: scroll a little.", ((StringItem) topic.get(0)).getText());
        assertEquals("*: full screen. 1: top. 0: end.", ((StringItem) topic.get(4)).getText());
        // SOFT1 backs out twice: from the topic to the topic list, then to the browser.
        MidletHarness.press("SOFT1");
        MidletHarness.waitFor(topics, 4000);
        MidletHarness.press("SOFT1");
        lists("0:/", "4:/");
    }

    @Test
    public void job12AboutShowsIconTitleVersionAndAddress() {
        MidletHarness.fireCommand("About");
        Form about = (Form) MidletHarness.waitFor("AboutForm", 3000);
        assertEquals("About", about.getTitle());
        assertNotNull(((ImageItem) about.get(0)).getImage());
        StringBuilder text = new StringBuilder();
        // Item 0 is the icon; the StringItems after it join into the name, version and contact
        // lines, separated by newlines.
        for (int i = 1; i < about.size(); i++) {
            text.append(((StringItem) about.get(i)).getText());
        }
        assertEquals("PdfViewer\nVersion 1.0\ncontact@mail.example", text.toString());
        MidletHarness.press("SOFT1");
        lists("0:/", "4:/");
    }

    /** Messages: the bundle, then the descriptor (PdfViewer.jad), then the default. */
    @Test
    public void messagesFallBackFromTheBundleToTheDescriptorToTheDefault() throws Exception {
        // Messages is loaded through the running MIDlet's class loader, so the class reached is
        // the one that MIDlet uses.
        Class<?> messages = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader().loadClass("unnamed.Messages");
        Method get = messages.getMethod("getString", String.class);
        Method orDefault = messages.getMethod("getStringOrDefault", String.class, String.class);
        // A key found in the bundle resolves from there.
        assertEquals("Not Available", get.invoke(null, "notAvailable.msg"));
        // A key the bundle lacks is read from the descriptor's attributes.
        assertEquals("/folder.png", get.invoke(null, "App-Folder-Icon"));
        assertEquals("Synevio", orDefault.invoke(null, "MIDlet-Vendor", "none"));
        // For an unknown key, getString gives null while getStringOrDefault gives the supplied
        // default.
        assertNull(get.invoke(null, "no.such.key"));
        assertEquals("none", orDefault.invoke(null, "no.such.key", "none"));
    }

    /** Runs last: it ends the MIDlet. */
    @Test
    public void zJob2BrowseListsFoldersAndPdfsGoesUpAndExits() throws Exception {
        // The z prefix sorts this name after every other test, so it runs last.
        open("0:/", "docs/", "info.pdf");
        open("docs/", "sub/", "a.pdf");
        // Rows in the subfolder have icons too; notes.txt is absent because the listing shows only
        // folders and PDFs.
        assertNotNull(browser.getImage(0));
        assertNotNull(browser.getImage(1));
        up("docs/", "info.pdf");
        up("0:/", "4:/");

        // Exit asks first: No returns to the browser, while Yes ends the MIDlet.
        MidletHarness.fireCommand("Exit");
        Alert ask = (Alert) MidletHarness.waitFor("ConfirmAlert", 3000);
        assertEquals("Exit PdfViewer", ask.getTitle());
        assertEquals("Are You Sure?", ask.getString());
        MidletHarness.fireCommand("No");
        MidletHarness.waitFor(browser, 4000);
        MidletHarness.fireCommand("Exit");
        MidletHarness.waitFor("ConfirmAlert", 3000);
        // The MIDlet is taken before Yes so that waitForEnd watches the instance being ended.
        final Object midlet = MIDletBridge.getCurrentMIDlet();
        MidletHarness.fireCommand("Yes");
        MidletHarness.waitForEnd(midlet);
    }
}
