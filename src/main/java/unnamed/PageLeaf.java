/*
 * Wraps a PDF page dictionary together with its stream and reads page attributes. For Resources
 * and Rotate it falls back through the Parent chain of PageNode objects.
 */
package unnamed;

public final class PageLeaf implements PdfResource {
  public PdfDictionary dictionary;
  public ConnectionInputStream context;

  public PageLeaf(PdfDictionary dictionary, ConnectionInputStream context) {
    this.dictionary = dictionary;
    this.context = context;
  }

  public final CosBase getDictionary() {
    return dictionary;
  }

  /**
   * Builds a new PageNode from the Parent dictionary on each call; returns null when the page has
   * no Parent.
   */
  public final PageNode getParentNode() {
    PageNode parentNode = null;
    PdfDictionary parentDict = (PdfDictionary) this.dictionary.get(PdfName.PARENT);

    if (parentDict != null) {
      parentNode = new PageNode(parentDict, this.context);
    }

    return parentNode;
  }

  public final ResourceReader getResources() {
    ResourceReader reader = null;
    PdfDictionary dictionary = (PdfDictionary) this.dictionary.get(PdfName.RESOURCES);

    if (dictionary != null) {
      reader = new ResourceReader(dictionary, this.context);
    }

    return reader;
  }

  /**
   * The page's own Resources win; otherwise the nearest ancestor with Resources supplies them, and
   * the result is null if no node in the chain has any.
   */
  public final ResourceReader getInheritedResources() {
    ResourceReader reader = getResources();
    PageNode node = getParentNode();

    if ((reader == null) && (node != null)) {
      reader = node.getInheritedResources();
    }

    return reader;
  }

  /**
   * Boxed, so that a missing Rotate (null) can be told apart from an explicit 0.
   */
  public final Integer getRotate() {
    Integer result = null;
    PdfNumber rotate = (PdfNumber) dictionary.get(PdfName.of("Rotate"));
    if (rotate != null) {
      result = new Integer(rotate.intValue());
    }
    return result;
  }

  /**
   * A page without Rotate under a node with Rotate 90 yields 90; if no Rotate is found up to the
   * root, the result is 0.
   */
  public final int getInheritedRotate() {
    Integer rotate = getRotate();
    PageNode node;
    int result = 0;
    if (rotate != null) {
      result = rotate.intValue();
    } else {
      node = getParentNode();
      if (node != null) {
        result = node.getInheritedRotate();
      }
    }
    return result;
  }
}
