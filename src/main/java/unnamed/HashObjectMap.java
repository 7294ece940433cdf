/*
 * Keeps entries in a java.util.Hashtable made on demand and swaps a null value for a private
 * marker on the way in and back to null on the way out. get, put, remove and the value walker all
 * report null for it. The public size field is copied from the table after each put and remove,
 * and zeroed by clear.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Hash map over a Hashtable that also takes null values; the table is made on the first put.
 */
public final class HashObjectMap implements NamedObjectMap {
   /**
    * Hashtable refuses null values, so put stores this marker instead, and containsValue(null)
    * searches for it.
    */
   private static final Object NULL = new Object();

   private Hashtable table;

   /**
    * Used only as the initial capacity when the table is first made; the default constructor gives
    * 11.
    */
   private int capacity;

   /**
    * Number of keys, kept current by every change.
    */
   public int size = 0;

   public HashObjectMap() {
      this(11);
   }

   public HashObjectMap(int capacity) {
      this.capacity = capacity;
   }

   public final int size() {
      return size;
   }

   public final boolean contains(Object key) {
      return containsKey(key);
   }

   public final boolean containsKey(Object key) {
      return table != null && table.containsKey(key);
   }

   public final boolean containsValue(Object value) {
      return table != null && table.contains(value == null ? NULL : value);
   }

   public final Object get(Object key) {
      // Before the first put every key reads as absent; a key mapped to null also gives null, so
      // only containsKey tells the two apart.
      Object value = table == null ? null : table.get(key);
      return value == NULL ? null : value;
   }

   public final Object put(Object key, Object value) {
      if(table == null) {
         table = new Hashtable(capacity);
      }
      Object old = table.put(key, value == null ? NULL : value);
      // Read back from the table rather than incremented, so replacing an existing key's value
      // leaves the count unchanged.
      size = table.size();
      return old == NULL ? null : old;
   }

   public final Object remove(Object key) {
      if(table == null) {
         return null;
      }
      Object old = table.remove(key);
      size = table.size();
      return old == NULL ? null : old;
   }

   public final void clear() {
      if(table != null) {
         table.clear();
      }
      size = 0;
   }

   public final ObjectCollection keySet() {
      return new MapKeySet(this);
   }

   public final ObjectCollection values() {
      return new MapValues(this);
   }

   public final ObjectIterator keys() {
      return newKeyIterator();
   }

   public final ObjectIterator newKeyIterator() {
      return new Walker(true);
   }

   public final ObjectIterator newValueIterator() {
      return new Walker(false);
   }

   public final String toString() {
      return String.valueOf(table);
   }

   /** Walks the keys or the values of the table as it is when the walk starts. */
   private final class Walker implements ObjectIterator {
      private final boolean keys;
      private Enumeration items;

      Walker(boolean keys) {
         this.keys = keys;
         reset();
      }

      public boolean hasNext() {
         return items != null && items.hasMoreElements();
      }

      public Object next() {
         Object value = items.nextElement();
         return value == NULL ? null : value;
      }

      public void reset() {
         // Taken afresh on each reset, so a walker made before the first put finds nothing until
         // it is reset after that put.
         items = table == null ? null : (keys ? table.keys() : table.elements());
      }
   }
}
