/*
 * Prompts for search text and searches the document's TextPages, ignoring case, starting just
 * after the previous match and wrapping around to the first page. The result is left in public
 * fields (state, currentItem, matchOffset, currentMatch) for the screen below once this form is
 * popped. searchText persists between uses: the same text continues from matchOffset + 1, while
 * new text restarts at offset 0 of the current page.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class FindForm extends Form implements CommandListener {
   public int state = STATE_IDLE;

   public String searchText = "";

   private TextField inputField;

   /**
    * Command to carry out searching for specified text
    */
   private Command findCommand = null;

   /**
    * Command to terminate searching
    */
   private Command cancelCommand = null;

   private Document document = null;

   public TextPage currentItem = null;
   public TextSegment currentMatch = null;
   public int matchOffset = 0;

   public static Class selfClass;

   public static int STATE_IDLE;
   public static int STATE_NOT_FOUND;
   public static int STATE_FOUND;

   static {
      NameInterner.internClass(selfClass == null
         ? (selfClass = FindForm.class)
         : selfClass);
      STATE_IDLE = 0;
      STATE_NOT_FOUND = 1;
      STATE_FOUND = 2;
   }

   public FindForm(String title, Document document) {
      super(title);
      this.document = document;
      inputField = new TextField(
         Messages.get("findPrompt.label"), "", 15, TextField.ANY);
      append(inputField);
      findCommand = new Command(Messages.get("find.label"), Command.OK, 90);
      // Has an empty label; commandAction tells the commands apart by type, so BACK cancels
      // regardless of label.
      cancelCommand = new Command("", Command.BACK, 2);
      addCommand(findCommand);
      addCommand(cancelCommand);
      setCommandListener(this);
   }

   public final void commandAction(Command c, Displayable d) {
      if(c.getCommandType() == Command.BACK) {
         state = STATE_IDLE;
         ScreenManager.popScreen();
      } else if(c.getCommandType() == Command.OK) {


         String old = searchText;

         searchText = inputField.getString().toLowerCase();

         if(searchText.equals("")) {
            state = STATE_IDLE;
            ScreenManager.popScreen();
            return;
         }

         // New text sets matchOffset to -1, so findNext starts at offset 0; a missing current
         // page, or one whose closed flag is false, ends the search as idle.
         if(!searchText.equals(old)) {
            currentItem = document.getCurrentItem();
            matchOffset = -1;

            if((currentItem == null) || !currentItem.closed) {
               state = STATE_IDLE;
               ScreenManager.popScreen();
               return;
            }
         }

         if(findNext()) {
            state = STATE_FOUND;
         } else {
            state = STATE_NOT_FOUND;
         }

         ScreenManager.popScreen();
      }
   }

   private final boolean findNext() {

      currentItem = document.getCurrentItem();

      if(currentItem == null) {
         return false;
      }

      TextPage node = currentItem;

      // Resumes one character past the last match: a previous match at 12 restarts the search at
      // 13 on the same page.
      int offset = matchOffset + 1;

      if(searchFrom(node, offset)) {
         return true;
      } else if(searchWrap(node, offset)) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Scans from the starting page to the last sibling. offset applies only to the first page and
    * drops to 0 afterwards, and the scan stops at the first page whose closed flag is false.
    */
   private final boolean searchFrom(TextPage node, int offset) {

      int pos = node.indexInParent(node);

      int count = node.siblingCount();

      for(int n = pos; n < count; n++) {
         TextPage nd = (TextPage) document.childAt(n);

         if(!nd.closed) {
            return false;
         }

         String text = nd.getText().toLowerCase();

         int ix = text.indexOf(searchText, offset);

         if(ix != -1) {
            matchOffset = ix;
            currentItem = nd;
            highlight();
            return true;
         }

         offset = 0;
      }

      return false;
   }

   /**
    * Rescans from the first page through the starting page. On the starting page a match counts
    * only at or before offset; with offset 13, a hit at 5 is accepted and a hit at 20 is rejected.
    */
   private final boolean searchWrap(TextPage node, int offset) {

      int pos = node.indexInParent(node);

      for(int n = 0; n <= pos; n++) {
         TextPage nd = (TextPage) document.childAt(n);

         if(!nd.closed) {
            return false;
         }

         String text = nd.getText().toLowerCase();
            int ix = text.indexOf(searchText, 0);

         if(ix != -1) {
            if((nd == node) && ((ix == -1) || (ix > offset))) {
               return false;
            }

            matchOffset = ix;
            currentItem = nd;
            highlight();
            return true;
         }

         if(nd == node) {
            return false;
         }
      }

      return false;
   }

   private final void highlight() {
      // Stores the segment that currentItem.segmentAt returns for the match position.
      currentMatch = currentItem.segmentAt(matchOffset);
   }

   public static final Class loadClass(String name) {
      try {
         return Class.forName(name);
      } catch(ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
