package unnamed;

import com.siemens.mp.resource.Resource;

import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * List of the document's properties that shows a wait alert while its Document loads, then lists
 * each property's name and opens its value on select.
 */
public final class DocumentInfoList extends List
    implements CommandListener, EventListener
{
    private ProgressAlert waitAlert;
    private TextViewer textViewer;
    private Vector items;
    private Document document;
    private Command cancelCommand;
    private Command selectCommand;
    private Command closeCommand;
    public static Class loadedClass;

    /**
     * Registers as the document's listener before anything loads, so the load result always
     * reaches process().
     */
    public DocumentInfoList(Document document)
    {
        super("", List.IMPLICIT);
        // loadedClass is filled on the first construction and reused by every later one.
        NameInterner.internClass(loadedClass == null ? (loadedClass = DocumentInfoList.class) : loadedClass);
        waitAlert = null;
        textViewer = null;
        items = null;
        this.document = null;
        cancelCommand = null;
        selectCommand = null;
        closeCommand = null;
        this.document = document;
        document.addListener(this);
        setTitle(document.name);
        cancelCommand = new com.siemens.mp.lcdui.Command(Messages.get("cancel.label"),
                                                         Command.BACK, 1, Resource.getCenterKeyIcon(1));
        selectCommand = new Command(" " + Messages.get("select.label"), Command.OK, 2);
        // An empty label of type BACK, so commandAction treats it exactly like cancelCommand and
        // closes the document.
        closeCommand = new Command("", Command.BACK, 3);
        // Until loading finishes, the centre key cancels; process() swaps in selectCommand once
        // entries are available.
        setSelectCommand(cancelCommand);
        setCommandListener(this);
    }

    /**
     * Shows the wait alert first and only then starts loading, so a load event can dismiss an
     * alert that is already on screen.
     */
    public final void startLoading()
    {
        waitAlert = new ProgressAlert(Messages.get("application.title")) {

        };
        // Commands raised on the wait alert reach commandAction as well, so a BACK there closes
        // the document too.
        waitAlert.setCommandListener(this);
        ScreenManager.pushScreen(waitAlert);
        document.load();
    }

    /**
     * Dispatches by command type: BACK (used by both cancel and close) closes the document, OK
     * opens the selected entry, and others do nothing.
     */
    public final synchronized void commandAction(Command command, Displayable displayable)
    {
        switch(command.getCommandType())
        {
        case Command.BACK:
            // Detaching the listener first keeps a second BACK press from closing the document again.
            setCommandListener(null);
            document.closeDocument();
            break;

        case Command.OK:
            if(document != null)
            {
                items = document.properties;
                if(items != null)
                {
                    // Each entry is a String array holding the name at 0 and the value at 1;
                    // the list index matches the entries index because loadItems appends in order.
                    String[] item = (String[])items.elementAt(getSelectedIndex());
                    // The row text doubles as the viewer title, so the title is the property name.
                    showText(getString(getSelectedIndex()), item[1]);
                }
            }
            break;

        case Command.CANCEL:
        default:
            break;
        }
    }

    /**
     * Appends one list row per property name; with no properties the list stays empty.
     */
    private final void loadItems()
    {
        // Rows are appended without clearing the list, so this must run once per list; a second
        // run would list each name twice.
        items = document.properties;
        if(items != null)
        {
            for(int i = 0; i < items.size(); i++)
            {
                String[] item = (String[])items.elementAt(i);
                append(item[0], null);
            }

        }
    }

    /**
     * Reuses one TextViewer and clears it each time, so earlier text never stays behind.
     */
    public final void showText(String title, String text)
    {
        if(textViewer == null)
            textViewer = new TextViewer();
        textViewer.deleteAll();
        textViewer.setTitle(title);
        textViewer.append(text);
        ScreenManager.pushScreen(textViewer);
    }

    /**
     * Nulling the field makes repeated calls harmless.
     */
    private final void dismissWaitAlert()
    {
        if(waitAlert != null)
        {
            waitAlert.dismiss();
            waitAlert = null;
        }
    }

    /**
     * Any failure while dismissing or disposing is swallowed, so the error and abort paths always
     * reach the screen restore that follows.
     */
    private final void closeDocument(String s)
    {
        try
        {
            dismissWaitAlert();
            document.dispose();
        }
        catch(Throwable ignored)
        {
            return;
        }
    }

    /**
     * Reacts only to events from a Document. A load switches the list from cancel to select and
     * close, then fills it. A parse error or abort disposes the document and clears all screens,
     * and a parse error also shows an alert for 5000 ms.
     */
    public final void process(EventSource eventsource, Event event)
    {
        if(eventsource instanceof Document)
        {
            if(event instanceof DocumentLoadedEvent)
            {
                // Go back only if the wait alert is still the visible screen, so no other screen
                // the user opened is popped.
                if(waitAlert == ScreenManager.peekScreen())
                    ScreenManager.popScreen();
                dismissWaitAlert();
                // From here the centre key opens an entry, and BACK comes from closeCommand
                // because cancelCommand is removed below.
                setSelectCommand(selectCommand);
                addCommand(closeCommand);
                removeCommand(cancelCommand);
                // Restores the listener, which a BACK press in commandAction sets to null.
                setCommandListener(this);
                loadItems();
            } else
            if(event instanceof ParseErrorEvent)
            {
                closeDocument("Parser");
                ScreenManager.clearScreens();
                ScreenManager.showAlert(Messages.get("error.label"), Messages.get("fileLoadError.msg"), 5000, AlertType.ERROR);
            } else
            if(event instanceof AbortEvent)
            {
                closeDocument("Abort");
                ScreenManager.clearScreens();
            }
        }
    }

    /**
     * Turns the checked lookup failure into an Error carrying its message, so callers need no try
     * block.
     */
    public static final Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
