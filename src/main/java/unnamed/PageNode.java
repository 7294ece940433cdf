/*
 * Intermediate node of a PDF page tree. It lists its Kids as PageLeaf or PageNode wrappers that
 * share the same stream. It answers inheritable Resources and Rotate by walking up Parent links,
 * as PageLeaf does.
 */
package unnamed;

public final class PageNode implements PdfResource {
  private PdfDictionary dictionary;
  private ConnectionInputStream context;

  public PageNode(PdfDictionary kid, ConnectionInputStream context) {
    dictionary = kid;
    this.context = context;
  }

  /**
   * Each call wraps the Parent dictionary anew, so two calls return different objects for the same
   * parent.
   */
  public final PageNode getParentNode() {
    PageNode parentNode = null;
    PdfDictionary parentDict = (PdfDictionary) dictionary.get(PdfName.PARENT);
    if (parentDict != null) {
      parentNode = new PageNode(parentDict, context);
    }
    return parentNode;
  }

  public final CosBase getDictionary() {
    return dictionary;
  }

  /**
   * A kid whose Type equals Page becomes a leaf, anything else a node; a missing Kids entry
   * fails here.
   */
  public final ObjectList getKids() {
    // Kids are wrapped in their array order, and the list is returned inside an ObservedCollection
    // together with the raw Kids array.
    ObjectList kids = new ObjectArrayList();
    PdfArray kidList = (PdfArray) dictionary.get(PdfName.KIDS);
    PdfDictionary kid;
    for (int i = 0; i < kidList.size(); i++) {
      kid = (PdfDictionary) kidList.getObject(i);
      if (PdfName.PAGE.equals(kid.get(PdfName.TYPE))) {
        kids.add(new PageLeaf(kid, context));
      } else {
        kids.add(new PageNode(kid, context));
      }
    }
    return new ObservedCollection(kids, kidList);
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
   * The recursion climbs one level per call and stops at the first Resources found or at a node
   * without Parent.
   */
  public final ResourceReader getInheritedResources() {
    ResourceReader reader = getResources();
    PageNode node = getParentNode();
    if (reader == null && node != null) {
      reader = node.getInheritedResources();
    }
    return reader;
  }

  /**
   * Null means this node has no Rotate of its own, which makes getInheritedRotate ask the parent.
   */
  public final Integer getRotate() {
    Integer rotate = null;
    PdfNumber rotateObject = (PdfNumber) dictionary.get(PdfName.of("Rotate"));
    if (rotateObject != null) {
      rotate = new Integer(rotateObject.intValue());
    }
    return rotate;
  }

  /**
   * A root without Rotate gives 0, so rotation is 0 when no node in the chain sets it.
   */
  public final int getInheritedRotate() {
    Integer rotate = getRotate();
    PageNode parentNode;
    int degrees = 0;
    if (rotate != null) {
      degrees = rotate.intValue();
    } else if ((parentNode = getParentNode()) != null) {
      degrees = parentNode.getInheritedRotate();
    }
    return degrees;
  }
}
