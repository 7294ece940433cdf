package unnamed;

/**
 * Base of the collections that are views or sets: contains scans the iterator, and the changing
 * methods are refused unless a subclass supports them.
 */
public abstract class BaseCollection implements ObjectCollection {

   public abstract int size();

   public abstract ObjectIterator iterator();

   public boolean contains(Object obj) {
      ObjectIterator it = iterator();
      while(it.hasNext()) {
         Object next = it.next();
         // Null matches only null. Anything else is compared with equals, so the element's own
         // equality decides.
         if(obj == null ? next == null : obj.equals(next)) {
            return true;
         }
      }
      return false;
   }

   public boolean add(Object obj) {
      // A subclass that does not override add makes addAll throw on the first element. An empty
      // collection still returns false.
      throw new RuntimeException("Not supported");
   }

   public boolean remove(Object obj) {
      throw new RuntimeException("Not supported");
   }

   public void clear() {
      throw new RuntimeException("Not supported");
   }

   /**
    * Adds every object of the given collection; true when any of them changed this one.
    */
   public final boolean addAll(ObjectCollection c) {
      // Stays false for an empty collection.
      boolean changed = false;
      ObjectIterator it = c.iterator();
      while(it.hasNext()) {
         if(add(it.next())) {
            changed = true;
         }
      }
      return changed;
   }
}
