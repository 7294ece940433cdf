package unnamed;

/**
 * A group of objects that can be counted, searched and walked.
 */
public interface ObjectCollection {
   public int size();

   public boolean contains(Object obj);

   public ObjectIterator iterator();

   public boolean add(Object obj);

   public boolean remove(Object obj);

   /**
    * MapKeySet's clear empties its backing map.
    */
   public void clear();
}
