/*
 * Menu-style browser over a tree of HelpTopic nodes. An inner node is listed by the titles of its
 * HelpTopic children; a leaf is shown as lines of text in a nested form. Each shown node is pushed
 * onto the ScreenManager stack. Selecting an entry shows the matching child, and Back shows the
 * parent or, at the root, pops the screen. currentNode tracks the listed node and is not changed
 * by showing a leaf.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

public final class OutlineList extends List implements CommandListener {
    public HelpTopic rootNode;

    public HelpTopic currentNode;

    public TextForm helpForm;

    public Font listFont;

    public OutlineList(HelpTopic root) {
        super("", List.IMPLICIT);

        try {
            rootNode = root;
            listFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
                    Font.SIZE_MEDIUM);
            initCommands(root);
        } catch (Exception e) {
            ScreenManager.popScreen();
        }
    }

    /**
     * Only Back is added. Selecting an entry of the implicit list reaches commandAction as a
     * command of another type.
     */
    private void initCommands(HelpTopic rootNode) throws Exception {
        Command selectCmd = new Command("Select", Command.ITEM, 1);
        Command backCmd = new Command("Back", Command.BACK, 1);
        addCommand(backCmd);
        setCommandListener(this);
        showNode(rootNode);
    }

    /**
     * A single TextForm is reused and cleared each time; only String children become lines, and
     * other children are skipped.
     */
    public void showText(HelpTopic textNode) {
        if (helpForm == null) {
            helpForm = new TextForm();
        }
        helpForm.clearText();
        for (int i = 0; i < textNode.children.size(); i++) {
            Object text = textNode.get(i);
            if (text instanceof String) {
                String lineString = (String) text;
                helpForm.appendText(lineString);
            }
        }
        helpForm.setTitle(textNode.title);
        ScreenManager.pushScreen(helpForm);
    }

    public void showNode(HelpTopic node) {
        if (node == null) {
            return;
        }

        // A leaf opens the text form and leaves currentNode and the list as they were, so Back
        // from the text returns to the same list.
        if (node.leaf) {
            showText(node);

            return;
        }

        currentNode = node;

        deleteAll();

        Vector children = node.children;
        setTitle(node.title);

        // Only HelpTopic children get an entry, so list positions match child positions only while
        // every child is a HelpTopic.
        for (int i = 0; i < children.size(); i++) {
            Object elem = children.elementAt(i);
            if (elem instanceof HelpTopic) {
                HelpTopic htp = (HelpTopic) children.elementAt(i);
                append(htp.title, null);
            }
        }
        ScreenManager.pushScreen(this);
    }

    public void commandAction(Command cmd, Displayable d) {
        // At the root, Back pops this list; elsewhere it shows the parent, which calls pushScreen
        // again.
        if (cmd.getCommandType() == Command.BACK) {
            System.out.println("HelpForm?");
            System.out.println("Text: " + currentNode.title);
            if (currentNode == rootNode) {
                System.out.println("currentNode == rootNode");
                ScreenManager.popScreen();
                return;
            } else {
                // try to go to parent node 
                System.out.println("else");
                System.out.println("Text: " + currentNode.title);
                showNode(currentNode.parent);

                return;
            }
        } else {
            System.out.println("Select mit CKey");
            // The selected list index is passed straight to currentNode.get, so it relies on list
            // positions matching child positions.
            showNode((HelpTopic) currentNode.get(getSelectedIndex()));
        }
    }

    /**
     * Inner class, so each line can use the outer listFont; any of its commands pops it.
     */
    final class TextForm extends Form implements CommandListener {
        public TextForm() {
            super("");
            Command backCmd = new Command(Messages.getString("back.label"), Command.BACK, 1);
            addCommand(backCmd);
            setCommandListener(this);
        }

        public void commandAction(Command c, Displayable d) {
            ScreenManager.popScreen();
        }

        public void clearText() {
            deleteAll();
        }

        public void appendText(String str) {
            StringItem item = new StringItem("", str);
            item.setFont(listFont);
            // The newline-after layout puts every appended string on its own row.
            item.setLayout(Item.LAYOUT_NEWLINE_AFTER);
            append(item);
        }
    }
}
