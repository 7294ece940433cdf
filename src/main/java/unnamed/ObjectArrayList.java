/*
 * Keeps elements in a Vector in insertion order, taking duplicates and nulls. add always succeeds,
 * remove drops only the first equal element, and get and removeAt take indices from zero.
 */
package unnamed;

import java.util.Vector;

/**
 * List over a Vector.
 */
public final class ObjectArrayList implements ObjectList {
   private final Vector items = new Vector();

   public final int size() {
      return items.size();
   }

   public final boolean contains(Object obj) {
      return items.contains(obj);
   }

   public final ObjectIterator iterator() {
      // hasNext checks the Vector's current size on each call, and reset rewinds to the first
      // element.
      return new ObjectIterator() {
         private int index = 0;

         public boolean hasNext() {
            return index < items.size();
         }

         public Object next() {
            return items.elementAt(index++);
         }

         public void reset() {
            index = 0;
         }
      };
   }

   public final boolean remove(Object obj) {
      return items.removeElement(obj);
   }

   public final boolean add(Object obj) {
      items.addElement(obj);
      return true;
   }

   public final void clear() {
      items.removeAllElements();
   }

   public final Object get(int index) {
      return items.elementAt(index);
   }

   public final Object removeAt(int index) {
      Object old = items.elementAt(index);
      items.removeElementAt(index);
      return old;
   }
}
