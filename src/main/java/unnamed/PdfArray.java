/*
 * Holds entries in a Vector in order. get returns an entry as stored, possibly an IndirectRef,
 * while getObject resolves one level to the referenced object. That object is null until it has
 * been read.
 */
package unnamed;

import java.util.Vector;

/**
 * A PDF array; get gives the stored entry, getObject follows an indirect reference.
 */
public final class PdfArray extends CosBase {
   private final Vector items = new Vector();

   public final int size() {
      return items.size();
   }

   public final CosBase get(int index) {
      return (CosBase) items.elementAt(index);
   }

   public final CosBase getObject(int index) {
      CosBase obj = get(index);
      return obj instanceof IndirectRef ? ((IndirectRef) obj).object : obj;
   }

   public final void add(CosBase obj) {
      items.addElement(obj);
   }

   public final boolean remove(CosBase obj) {
      return items.removeElement(obj);
   }

   public final void clear() {
      items.removeAllElements();
   }

   /**
    * Returns the entry as stored, without resolving a reference.
    */
   public final CosBase removeAt(int index) {
      CosBase old = get(index);
      items.removeElementAt(index);
      return old;
   }

   public final String toString() {
      return "COSArray{" + items + "}";
   }
}
