package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.EmulatorContext;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.ButtonName;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.impl.SoftButton;
import org.microemu.device.impl.ui.CommandManager;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceButtonsHelper;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.j2se.J2SEMutableImage;
import org.microemu.device.ui.CommandUI;

/**
 * Runs the MIDlet headless in this JVM on MicroEmulator (see shared/HOST.md): start it once per
 * JVM, press phone keys, fire commands, read the current screen and its pixels.
 * The MIDlet's classes come from the emulator's own class loader (as in the window), so they are
 * not the test's copies: match project screens by class name, not with instanceof or casts.
 */
public final class MidletHarness {
    public static final String MIDLET = "com.synevio.comp4me.DocumentMidlet";
    private static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<String>());
    private static final NoUiDisplayComponent DISPLAY = new NoUiDisplayComponent();
    /**
     * Never reset, so a second start fails even after the MIDlet has ended.
     */
    private static boolean started;

    private MidletHarness() {
    }

    /** Starts the MIDlet with fsRoot as the JSR-75 root folder: its subfolders "0:" and "4:" are the roots 0:/ and 4:/. */
    public static synchronized void start(File fsRoot) {
        if (started) {
            throw new IllegalStateException("the emulator starts one MIDlet per JVM");
        }
        started = true;
        EmulatorContext ctx = Phone.context(DISPLAY, REQUESTS);
        Common emu = new Common(ctx);
        Map<String, String> p = new HashMap<String, String>();
        p.put("fsRoot", fsRoot.getAbsolutePath() + "/");
        emu.registerImplementation("org.microemu.cldc.file.FileSystem", p, true);
        // The MIDlet's class path as run.sh gives it: its classes and the served packages' jars.
        StringBuilder cp = new StringBuilder(new File("target/classes").getAbsolutePath());
        // Only the jzlib and kxml2 jars go from the test class path to the MIDlet; JUnit and the
        // emulator stay out, so the MIDlet's classes load through the emulator's loader.
        for (String e : System.getProperty("java.class.path").split(File.pathSeparator)) {
            String name = new File(e).getName();
            if (name.startsWith("jzlib") || name.startsWith("kxml2")) {
                cp.append(File.pathSeparator).append(e);
            }
        }
        List<String> args = new ArrayList<String>();
        Collections.addAll(args, "--rms", "memory", "--appclasspath", cp.toString(),
                "--propertiesjad", "src/main/jad/PdfViewer.jad", MIDLET);
        emu.initParams(args, new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false),
                J2SEDevice.class);
        emu.initMIDlet(true);
        // On failure the emulator logs the cause and shows its launcher ("[no midlets]") instead.
        Object midlet = MIDletBridge.getCurrentMIDlet();
        // Compared by name, since the MIDlet class comes from another class loader.
        if (midlet == null || !MIDLET.equals(midlet.getClass().getName())) {
            throw new IllegalStateException(MIDLET + " did not start (see the emulator's log above)");
        }
    }

    /** The emulator's view of the running MIDlet's Display. */
    public static DisplayAccess display() {
        MIDletAccess ma = MIDletBridge.getMIDletAccess();
        return ma == null ? null : ma.getDisplayAccess();
    }

    /** The Displayable on screen (the real List, Form, Alert or Canvas object), or null. */
    public static Displayable current() {
        DisplayAccess da = display();
        return da == null ? null : da.getCurrent();
    }

    /** Waits until the event thread has handled every event queued so far (at most 5 s); false on time-out. */
    public static boolean settle() {
        DisplayAccess da = display();
        if (da == null) {
            return false;
        }
        final Object done = new Object();
        // An array because the anonymous Runnable can only capture final variables; the flag is
        // read under the same lock, so a notify that comes before the wait is not lost.
        final boolean[] ran = new boolean[1];
        da.getDisplay().callSerially(new Runnable() {
            public void run() {
                synchronized (done) {
                    ran[0] = true;
                    done.notifyAll();
                }
            }
        });
        long end = System.currentTimeMillis() + 5000;
        synchronized (done) {
            while (!ran[0] && System.currentTimeMillis() < end) {
                try {
                    // Waiting 50 ms at a time re-checks the 5 s deadline even if no notify comes.
                    done.wait(50);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored for the caller, and the wait reports false.
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
            return ran[0];
        }
    }

    /**
     * Presses and releases one phone key, then settles and waits for the repaint it asked for: "SOFT1", "SOFT2", "SELECT", "UP", "DOWN",
     * "LEFT", "RIGHT", "KEY_NUM0".."KEY_NUM9", "KEY_STAR", "KEY_POUND".
     */
    public static void press(String buttonName) {
        J2SEButton b = J2SEDeviceButtonsHelper.getButton(ButtonName.getButtonName(buttonName));
        if (b == null) {
            throw new IllegalArgumentException("no such button: " + buttonName);
        }
        J2SEInputMethod im = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        // '\0': a key press with no character.
        im.buttonPressed(b, '\0');
        im.buttonReleased(b, '\0');
        // Pending events are handled first, then the repaint they asked for is serviced, then the
        // events that the repaint queued.
        settle();
        display().serviceRepaints();
        settle();
    }

    /** Labels of the current Displayable's commands, in the emulator's order (by priority, not as added). */
    public static List<String> commands() {
        List<String> labels = new ArrayList<String>();
        DisplayAccess da = display();
        Vector ui = da == null || da.getCurrentUI() == null ? new Vector() : da.getCurrentUI().getCommandsUI();
        for (int i = 0; i < ui.size(); i++) {
            labels.add(((CommandUI) ui.elementAt(i)).getCommand().getLabel());
        }
        return labels;
    }

    /**
     * Fires the current Displayable's command with this label (short or long) as the window does:
     * one on a soft key on the calling thread, after the queued events are handled; one in the
     * emulator's Menu list by its soft key and Select, which queues setCurrent of the screen and
     * calls commandAction while the list is still shown. Then settles.
     */
    public static void fireCommand(String label) {
        settle();
        DisplayAccess da = display();
        Displayable d = current();
        // With nothing on screen the list is empty, and the AssertionError below reports it.
        Vector ui = d == null ? new Vector() : da.getCurrentUI().getCommandsUI();
        for (int i = 0; i < ui.size(); i++) {
            Command c = ((CommandUI) ui.elementAt(i)).getCommand();
            if (label.equals(c.getLabel()) || label.equals(c.getLongLabel())) {
                String menu = softKey(CommandManager.CMD_MENU);
                // A command that sits on no soft key is reached through the Menu list, which is
                // matched by short label even when the long label found the command.
                if (softKey(c) == null && menu != null) {
                    press(menu);
                    javax.microedition.lcdui.List list = (javax.microedition.lcdui.List) current();
                    for (int j = 0; j < list.size(); j++) {
                        if (list.getString(j).equals(c.getLabel())) {
                            // There is no break, so if labels repeat, the last matching entry is
                            // selected.
                            list.setSelectedIndex(j, true);
                        }
                    }
                    press("SELECT");
                } else {
                    // A command on a soft key, or any command when there is no menu, runs directly
                    // on the calling thread.
                    da.commandAction(c, d);
                }
                settle();
                return;
            }
        }
        throw new AssertionError("no command '" + label + "' on " + d + "; there are " + commands());
    }

    /** The name of the soft key that holds this command, or null. */
    private static String softKey(Command c) {
        Vector buttons = DeviceFactory.getDevice().getSoftButtons();
        for (int i = 0; i < buttons.size(); i++) {
            // Matched by identity, not by label.
            if (((SoftButton) buttons.elementAt(i)).getCommand() == c) {
                return ((SoftButton) buttons.elementAt(i)).getName();
            }
        }
        return null;
    }

    /** Waits (polling, at most ms) until cond holds; AssertionError on time-out. */
    public static void waitFor(BooleanSupplier cond, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!cond.getAsBoolean()) {
            // The condition is tested before the clock, so a condition that holds at the deadline
            // still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + ms + " ms; on screen: " + current());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits until the current Displayable is of this class (or a subclass), compared by name so that
     * project classes work too: a fully qualified or simple name, e.g. "javax.microedition.lcdui.List" or "TextViewer".
     */
    public static Displayable waitFor(final String className, long ms) {
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                Displayable d = current();
                // Walks the superclass chain and accepts a full or a simple name; with no screen
                // shown the result is false.
                for (Class<?> c = d == null ? null : d.getClass(); c != null; c = c.getSuperclass()) {
                    if (c.getName().equals(className) || c.getSimpleName().equals(className)) {
                        return true;
                    }
                }
                return false;
            }
        }, ms);
        // Read again after the wait, so this can be a later screen if one replaced the match in
        // between.
        return current();
    }

    /** Waits (at most ms) until this Displayable is on screen. */
    public static void waitFor(final Displayable screen, long ms) {
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return current() == screen;
            }
        }, ms);
    }

    /** As waitFor(c.getName(), ms). */
    public static Displayable waitFor(Class<?> c, long ms) {
        return waitFor(c.getName(), ms);
    }

    /** Repaints the screen and returns a copy of it (soft key bar included), 176x220 on the default device. */
    public static BufferedImage screenshot() {
        DisplayAccess da = display();
        da.repaint();
        da.serviceRepaints();
        settle();
        java.awt.Image img = ((J2SEMutableImage) DISPLAY.getDisplayImage()).getImage();
        // Copied so that later repaints do not change the returned image.
        BufferedImage copy = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_RGB);
        copy.getGraphics().drawImage(img, 0, 0, null);
        return copy;
    }

    /** Waits until the MIDlet has ended: the emulator marks it destroyed and starts its launcher in its place. */
    public static void waitForEnd(final Object midlet) throws Exception {
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return MIDletBridge.getCurrentMIDlet() != midlet;
            }
        }, 4000);
        // Looked up only on the direct superclass, so the MIDlet must extend the class that
        // declares "destroyed" directly.
        java.lang.reflect.Field destroyed = midlet.getClass().getSuperclass().getDeclaredField("destroyed");
        destroyed.setAccessible(true);
        if (!destroyed.getBoolean(midlet)) {
            throw new AssertionError("the MIDlet was not destroyed");
        }
    }

    /** URLs the MIDlet passed to platformRequest, oldest first. */
    public static List<String> platformRequests() {
        // A snapshot taken under the list's lock while the MIDlet may still be adding URLs.
        synchronized (REQUESTS) {
            return new ArrayList<String>(REQUESTS);
        }
    }
}
