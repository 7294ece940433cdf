package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class Element extends EventSource {

  /**
   * Id of the font used to draw this element
   */
  public int fontId;

  public TreeNode parent = null;

  // Currently highlighted element and the area on screen, in document coordinates
  public static Element focused = null;
  public static Rect visibleArea = null;

  /**
   * The parent node is stored as given; it may be null.
   */
  public Element(TreeNode parent) {
    this.parent = parent;
  }

  public final Font currentFont() {
    return FontManager.getInstance().getFont(this.fontId);
  }

  public abstract void paint(Graphics g);

  /**
   * Turns a missing class into a NoClassDefFoundError, so a lookup failure in a static initializer
   * stops class loading.
   */
  public static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public static Class selfClass;

  static {
    NameInterner.internClass(selfClass == null ? (selfClass = Element.class) : selfClass);
  }

}
