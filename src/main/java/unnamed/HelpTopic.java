package unnamed;

import java.util.Vector;

/**
 * Node of the help tree: a title and children, which are sub-topics or paragraph Strings. A leaf
 * topic shows its paragraphs as text.
 */
public final class HelpTopic {

    public String title;

    public HelpTopic parent = null;

    /**
     * Holds HelpTopic and String items mixed, so callers of get must check the type.
     */
    public Vector children = new Vector();

    public boolean leaf = false;

    public HelpTopic(String title) {
        this.title = title;
    }

    public final void addChild(HelpTopic child) {
        // A child added to two topics keeps the last one as its parent.
        child.parent = this;
        children.addElement(child);
    }

    public final void addParagraph(String text) {
        children.addElement(text);
    }

    public final Object get(int index) {
        return children.elementAt(index);
    }
}
