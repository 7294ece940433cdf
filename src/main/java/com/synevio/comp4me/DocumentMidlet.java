/*
 * Bootstraps a document viewer MIDlet that opens on a file browser with a PDF handler. Class
 * loading runs the static block, which caches this class in ownClass, registers it with
 * NameInterner and fixes the bundle base name. The first startApp call sets up Messages and
 * ScreenManager, then starts a worker thread. That thread loads the browser icons, builds and
 * starts the FileBrowser, runs the splash screens and then pushes the browser as the current
 * screen. closeApp ends the MIDlet through notifyDestroyed.
 */
package com.synevio.comp4me;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.Bootstrap;
import unnamed.FileBrowser;
import unnamed.DocumentHandler;
import unnamed.Messages;
import unnamed.NameInterner;
import unnamed.Processor;
import unnamed.PdfHandler;
import unnamed.ScreenManager;
import unnamed.Setup;
import unnamed.SplashCanvas;

public class DocumentMidlet extends MIDlet
{
    /**
     * Base name handed to Messages.setBundleName; the static block sets it, so it holds a value
     * before any startApp runs.
     */
    private static String bundleName;
    /**
     * -1 until startApp has done its setup, 0 afterwards; nothing resets it, so later startApp
     * calls, such as a resume after pauseApp, do nothing.
     */
    private int state = -1;
    private Processor pending = null;
    /**
     * Cached Class object; the ternary in the static block calls classForName only while this is
     * still null.
     */
    public static Class ownClass;

    static
    {
        // If the lookup fails, classForName throws NoClassDefFoundError, so class initialization
        // itself fails.
        NameInterner.internClass((DocumentMidlet.ownClass == null) ? (DocumentMidlet.ownClass = classForName("com.synevio.comp4me.DocumentMidlet")) : DocumentMidlet.ownClass);
        bundleName = "com.synevio.pdfviewer.resources.PdfViewer";
    }
    
    public DocumentMidlet()
    {
        // Bootstrap is constructed before Setup and no reference to either is kept, so only their
        // constructors have any effect here.
        new Bootstrap();
        Object handler = null;
        new Setup();
    }
    
    public final void destroyApp(final boolean b) throws MIDletStateChangeException
    {
    }
    
    public final void pauseApp() {
    }
    
    public final void startApp() throws MIDletStateChangeException
    {
        if (this.state == -1) {
            // Messages needs the MIDlet and the bundle name before the getString calls below can
            // resolve keys.
            Messages.init(this);
            Messages.setBundleName(DocumentMidlet.bundleName);
            ScreenManager.setMidlet(this);
            this.state = 0;
            NameInterner.intern("");
            // The splash names are read on the calling thread and handed to the worker as final
            // locals; startApp returns as soon as the worker has been started.
            final String splash1Image = Messages.getString("App-Splash1-Image");
            final String splash2Image = Messages.getString("App-Splash2-Image");
            final String splash3Image = Messages.getString("App-Splash3-Image");
            new Thread(new Runnable() {
                private final String splash1;
                private final String splash2;
                private final String splash3;
                private final MIDlet midlet;
                
                {
                    // The instance initializer copies the captured locals and the outer MIDlet
                    // into fields the worker reads in run().
                    this.splash1 = splash1Image;
                    this.splash2 = splash2Image;
                    this.splash3 = splash3Image;
                    this.midlet = DocumentMidlet.this;
                }
                
                public final void run() {
                    Image driveIcon = null;
                    Image folderIcon = null;
                    Image fileIcon = null;
                    Image cardIcon = null;
                    // All four loads share one try block, so a failure skips every later icon. For
                    // example, if the folder icon fails, driveIcon is kept while folderIcon,
                    // fileIcon and cardIcon stay null and reach the browser as null.
                    try {
                        driveIcon = Image.createImage(Messages.getString("App-Drive-Icon"));
                        folderIcon = Image.createImage(Messages.getString("App-Folder-Icon"));
                        fileIcon = Image.createImage(Messages.getString("App-File-Icon"));
                        cardIcon = Image.createImage(Messages.getString("App-Mmc-Icon"));
                    }
                    catch (Exception ex) {}
                    DocumentHandler[] handlers;
                    (handlers = new DocumentHandler[1])[0] = new PdfHandler();
                    FileBrowser browser;
                    (browser = new FileBrowser(Messages.getStringOrDefault("application.title", "PdfViewer"), Messages.getOptionalString("App-Root-Folder", ""), handlers, true)).driveIcon = driveIcon;
                    browser.folderIcon = folderIcon;
                    browser.fileIcon = fileIcon;
                    browser.cardIcon = cardIcon;
                    // The browser is started before the splash runs and is passed into the splash.
                    browser.start();
                    String[] splashImages = { this.splash1, this.splash2, this.splash3 };
                    // Passes a 1000 ms delay per image and the browser to the splash; run() is
                    // called on this worker thread, not on a new thread.
                    SplashCanvas splash = new SplashCanvas(this.midlet, splashImages, 1000, browser);
                    splash.run();
                    // This runs only once splash.run() has returned on this worker thread.
                    ScreenManager.pushScreen(browser);
                }
            }).start();
        }
    }
    
    public final void closeApp() {
        try {
            if (this.pending != null) {
                this.pending = null;
            }
        }
        catch (Exception ex) {}
        // notifyDestroyed tells the platform that the MIDlet has entered the destroyed state; the
        // platform does not then call destroyApp. Any exception raised before this point is
        // swallowed so that this call is still reached.
        this.notifyDestroyed();
    }
    
    /**
     * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, carrying
     * the same message, so a static initializer can call it.
     */
    public static final Class classForName(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
