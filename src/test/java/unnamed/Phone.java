package unnamed;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * The emulator's file system and device for tests of the project's classes without a running
 * MIDlet.
 */
final class Phone {
    /** Serves the folder as the phone's file system; its subfolder "0:" is the drive 0:/. */
    static File mount(File root) {
        Map<String, String> config = new HashMap<String, String>();
        // The trailing slash ends the root path; paths such as 0:/sample.pdf resolve under this
        // folder.
        config.put("fsRoot", root.getAbsolutePath() + "/");
        new org.microemu.cldc.file.FileSystem().registerImplementation(config);
        File drive = new File(root, "0:");
        drive.mkdirs();
        return drive;
    }

    /** A loader over 0:/name, started as the viewer starts it; returns once it has loaded or failed. */
    static PdfLoader load(String name) throws InterruptedException {
        PdfLoader loader = new PdfLoader("0:/", name, false);
        loader.load();
        // Polls every 20 ms, at most 250 times (about 5 s), then returns in whatever state the
        // loader is in, so callers check state.
        for (int i = 0; i < 250 && loader.state != 6 && loader.state != 4; i++) {
            Thread.sleep(20);
        }
        return loader;
    }

    /** The default device, so that fonts and images work. */
    static void device() throws Exception {
        // No visible display and no list of requests.
        DeviceFactory.setDevice(DeviceImpl.create(context(new NoUiDisplayComponent(), null),
            Phone.class.getClassLoader(), DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));
    }

    /**
     * The emulator's view of the phone: resources from the running MIDlet's class (or the tests'),
     * and platformRequest, which records the URL when given a list.
     */
    static EmulatorContext context(final DisplayComponent component, final List<String> requests) {
        return new EmulatorContext() {
            private final InputMethod input = new J2SEInputMethod();
            private final DeviceDisplay display = new J2SEDeviceDisplay(this);
            private final FontManager fonts = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() {
                return component;
            }

            public InputMethod getDeviceInputMethod() {
                return input;
            }

            public DeviceDisplay getDeviceDisplay() {
                return display;
            }

            public FontManager getDeviceFontManager() {
                return fonts;
            }

            public InputStream getResourceAsStream(String name) {
                Object midlet = MIDletBridge.getCurrentMIDlet();
                // Without a running MIDlet, resources come from the tests' class path.
                return (midlet == null ? Phone.class : midlet.getClass()).getResourceAsStream(name);
            }

            public boolean platformRequest(String url) {
                if (requests != null) {
                    requests.add(url);
                }
                // In MIDP, false tells the caller the MIDlet need not exit before the request is
                // handled.
                return false;
            }
        };
    }
}
