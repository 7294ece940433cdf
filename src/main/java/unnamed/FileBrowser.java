package unnamed;

import com.siemens.mp.resource.Resource;
import com.synevio.comp4me.DocumentMidlet;

import java.io.IOException;
import java.util.EmptyStackException;
import java.util.Enumeration;
import java.util.Stack;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class FileBrowser extends List implements CommandListener,
   Runnable {

   private String root = null;

   private Stack pathStack = null;

   private FileHandler[] handlers = null;

   public Image fileIcon = null;

   public Image driveIcon = null;

   public Image folderIcon = null;

   public Image cardIcon = null;

   private Command selectCommand = null;

   private Command defaultCommand = null;

   private Command helpCommand = null;

   private Command aboutCommand = null;

   private Command exitCommand = null;

   private Command backCommand = null;

   private Command documentInfoCommand = null;

   private boolean selectable = true;

   public boolean atRoot = true;

   public static Class selfClass;

   static {
      NameInterner.internClass(selfClass == null
         ? (selfClass = FileBrowser.class)
         : selfClass);
   }

   public FileBrowser(String title, String path, FileHandler[] handlers,
      boolean selectable) {
      super(title, List.IMPLICIT);

      pathStack = new Stack();

      // Each token is pushed with '/' appended, so the stack holds one segment per folder level
      // and currentFolder can join them back together; an empty stack starts the browser at the
      // list of roots.
      Tokenizer tk = new Tokenizer(path, "/");

      while(tk.hasMoreTokens()) {
         String token = tk.nextToken();
         pathStack.push(new StringBuffer().append(token).append("/").toString());
      }

      atRoot = pathStack.isEmpty();

      // Assure that he root folder ends with the character '/'
      if(root != null) {
         if(!root.endsWith("/")) {
            root = new StringBuffer().append(root).append("/").toString();
         }
      } else {
         root = "";
      }

      this.handlers = handlers;
      this.selectable = selectable;

      // When not selectable, no commands and no listener are installed, so the list only displays
      // entries.
      if(this.selectable) {
         selectCommand = new Command(Messages.get("select.label"), null, Command.ITEM, 10);

         // Replaces the plain command built just above with the platform command carrying the
         // center-key icon; this instance is the one installed and compared in commandAction.
         selectCommand = new com.siemens.mp.lcdui.Command(
            Messages.get("select.label"), Command.ITEM, 10, Resource.getCenterKeyIcon(1));

         helpCommand = new Command(Messages.get("help.label"), Command.ITEM, 75);

         documentInfoCommand = new Command(Messages.get("documentInfo.label"),
            Command.ITEM, 70);

         aboutCommand = new Command(Messages.get("about.label"), Command.ITEM, 80);

         // Created here but added only by populate, and only while below the root.
         backCommand = new Command(Messages.get("back.label"), Command.BACK, 90);

         exitCommand = new Command(Messages.get("exit.label"), Command.EXIT, 100);

         setSelectCommand(selectCommand);
         addCommand(exitCommand);
         addCommand(documentInfoCommand);
         addCommand(helpCommand);
         addCommand(aboutCommand);

         setCommandListener(this);
      }
   }

   /**
    * Fills the list on the calling thread.
    */
   public final void start() {
      populate();
   }

   /**
    * Clears the list, shows the back command only below the root, then lists either the filesystem
    * roots or the current folder's entries; callers change pathStack and atRoot first and then
    * call this.
    */
   public final void populate() {

      FileConnection fconn = null;

      deleteAll();

      String fName = currentFolder();

      System.out.println(
         new StringBuffer().append("getCurrentFolder = ").append(currentFolder()).toString());

      System.out.println(
         new StringBuffer().append("root = ").append(root).toString());

      System.out.println(
         new StringBuffer().append("stacksize = = ").append(pathStack.size()).toString());

      if(!atRoot) {
         addCommand(backCommand);
      } else {
         removeCommand(backCommand);
      }

      if(atRoot) {

         Enumeration filesystems = FileSystemRegistry.listRoots();
         Image icon = null;

         while(filesystems.hasMoreElements()) {
            String drive = (String) filesystems.nextElement();

            // Only roots whose names start with "0" or "4" are listed, with the drive or card
            // icon; any other root is logged but not shown.
            if(drive.startsWith("0")) {
               append(drive, driveIcon);
            }

            if(drive.startsWith("4")) {
               append(drive, cardIcon);
            }

            System.out.println(
               new StringBuffer().append("drive = ").append(drive).toString());
         }

         return;
      }

      try {

         Enumeration files = null;

         String url = new StringBuffer().append("file:///").append(fName).toString();

         System.out.println(
            new StringBuffer().append("populate:url:").append(url).toString());

         fconn = (FileConnection) Connector.open(url);

         // A missing folder leaves the list empty; the finally block still closes the connection.
         if(!fconn.exists()) {
            System.out.println("populate: fconn does not exist!");
            return;
         }

         if(fconn.isDirectory()) {

            System.out.println("populate: fconn does exist!");

            Image icon = null;

            // Passing false excludes hidden entries, per FileConnection.list.
            files = fconn.list("*", false);

            while(files.hasMoreElements()) {
               String fileName = (String) files.nextElement();
               System.out.println(
                  new StringBuffer().append("fileName: ").append(fileName).toString());

               // Without handlers every entry is shown. With handlers, folders are always shown,
               // and a file is shown only if some handler accepts it, using the icon of the first
               // handler that does.
               if(handlers == null) {

                  if(fileName.endsWith("/")) {
                     append(fileName, folderIcon);
                  } else {
                     append(fileName, fileIcon);
                  }
               } else {
                  if(fileName.endsWith("/")) {
                     append(fileName, folderIcon);
                     continue;
                  }

                  for(int i = 0; i < handlers.length; i++) {
                     if(handlers[i].accepts(fileName)) {
                        append(fileName, handlers[i].icon);
                        break;
                     }
                  }
               }
            }
         }
      } catch(IOException ioe) {

         // When reading under a path starting with "4" fails, the stack is reset to the single
         // segment "4:/" so later navigation starts from that root; the list stays cleared and
         // atRoot is unchanged.
         if(fName.startsWith("4")) {
            pathStack.removeAllElements();
            pathStack.addElement("4:/");
         }

         return;
      } finally {
         try {
            if(fconn != null) {
               fconn.close();
            }
         } catch(IOException ioe) {
            if(fName.startsWith("4")) {
               pathStack.removeAllElements();
               pathStack.addElement("4:/");
            }
         }
      }
   }

   public final void commandAction(Command command, Displayable displayable) {

      // If back command has been selected 
      // then navigates back to the parent folder 

      if(command.getCommandType() == Command.BACK) {
         goUp();
      } else if(command == exitCommand) {

         // An anonymous ConfirmAlert whose onConfirm closes the application through the midlet.
         ConfirmAlert confirmAlert = new ConfirmAlert(
               new StringBuffer().append(Messages.get("exit.label")).append(" ")
                    .append(Messages.get("application.title")).toString(),
               Messages.get("areYouSure.label"), null, AlertType.CONFIRMATION,
               Messages.get("yes.label"), Messages.get("no.label")) {

               public final void onConfirm() {
                  ((DocumentMidlet) ScreenManager.getMidlet()).closeApp();
               }
            };

         ScreenManager.pushScreen(confirmAlert);
      } else if(command == helpCommand) {
         HelpLoader helpLoader = new HelpLoader();
         helpLoader.start();
      } else if((command == selectCommand || command == defaultCommand) && getSelectedIndex() >= 0) {
         Thread selectThread = new Thread(this);
         selectThread.start();
      } else if(command == aboutCommand) {
         AboutForm aboutForm = new AboutForm();
         ScreenManager.pushScreen(aboutForm);
      } else if(command == documentInfoCommand) {
         final String fullFileName = getSelectedIndex() < 0 ? null : selectedName();

         // Folder names end with '/', and document info applies only to files; an empty folder
         // has none selected.
         if(fullFileName == null || fullFileName.endsWith("/")) {
            ScreenManager.showAlert("",
               Messages.get("notAvailable.msg"),
               2000, AlertType.WARNING);
            return;
         }

         final PdfLoader loader = new PdfLoader(currentFolder(),
               fullFileName, true);

         DocumentInfoList list = new DocumentInfoList(loader);

         ScreenManager.pushScreen(list);

         list.startLoading();
      }
   }

   /**
    * name is a list entry for a folder and ends in '/', so appending it keeps the currentFolder
    * path well formed.
    */
   public final void enterFolder(String name) {
      pathStack.push(name);

      atRoot = false;

      populate();
   }

   /**
    * Popping an empty stack is caught and only logged; the list is repopulated either way, and
    * atRoot is set once the last segment is gone.
    */
   public final void goUp() {

      try {
         pathStack.pop();

         if(pathStack.size() == 0) {
            atRoot = true;
         }
      } catch(EmptyStackException ese) {
         System.out.println("EmptyStackException!");
      }

      populate();
   }

   /**
    * Stack enumeration runs from bottom to top, so with root "" and segments "0:/" and "Docs/" the
    * result is "0:/Docs/".
    */
   public final String currentFolder() {

      if(pathStack.empty()) {
         return root;
      }

      StringBuffer buffer = new StringBuffer(root);

      Enumeration elements = pathStack.elements();

      while(elements.hasMoreElements()) {
         String element = (String)elements.nextElement();
         buffer.append(element);
      }

      return buffer.toString();
   }

   public final String selectedName() {
      return getString(getSelectedIndex());
   }

   /**
    * Tries handlers in array order and returns the first that accepts, matching the icon choice in
    * populate; returns null when there are no handlers or none matches.
    */
   public final FileHandler findHandler() {

      if(this.handlers != null) {

         String fileName = selectedName();

         for(int i = 0; i < handlers.length; i++) {
            if(handlers[i].accepts(fileName)) {
               return handlers[i];
            }
         }
      }

      return null;
   }

   /**
    * Entries ending in '/' are folders and are entered. For a file, nothing happens when no
    * handler matches; otherwise it is opened only if isLoadable passes, and an error alert is
    * shown if it does not.
    */
   public final void run() {

      String fileName = selectedName();

      System.out.println();
      System.out.println(
         new StringBuffer().append("commandAction:filename:").append(fileName).toString());

      // If the user tries to open a folder,
      // then we expand the folder

      if(fileName.endsWith("/")) {
         System.out.println("cmSelect:endsWith:/");
         enterFolder(fileName);
         return;
      }

      System.out.println("cmSelect:else");

      FileHandler handler = findHandler();

      if(handler != null) {

         System.out.println("Handler!= null");
         System.out.println(
            new StringBuffer().append("getCurrentFolder:").append(currentFolder()).toString());
         System.out.println(
            new StringBuffer().append("fileName: ").append(fileName).toString());

         if(isLoadable(
                currentFolder() + selectedName())) {
            handler.open(currentFolder(), fileName);
         } else {
            ScreenManager.showAlert(Messages.get("error.label"),
               Messages.get("fileLoadError.msg"),
               3000, AlertType.ERROR);
         }
      }
   }

   /** Determines whether the file can be loadable.
    */

   private final boolean isLoadable(String name) {
      // Starts as true; each failed check, and any IOException while opening, turns it false.
      boolean result = true;
      FileConnection fconn = null;

      try {
         fconn = (FileConnection) Connector.open(
               new StringBuffer().append("file:///").append(name).toString(),
               Connector.READ);

         if(fconn.isDirectory()) {
            result = false;
         }

         // The limit is 500 * 1024 = 512000 bytes, so a 600 KB file is refused.
         if(fconn.fileSize() > 500 * 1024) {
            result = false;
         }
      } catch(IOException ioe) {
         result = false;
      } finally {
         try {
            if(fconn != null) {
               fconn.close();
            }
         } catch(IOException ioe) {
            // A failure to close is ignored and does not change the result.
            ;
         }
      }

      return result;
   }

   /**
    * Maps ClassNotFoundException to NoClassDefFoundError, so callers need no checked-exception
    * handling.
    */
   public static final Class loadClass(String name) {
      try {
         return Class.forName(name);
      } catch(ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
