package unnamed;

/**
 * Map from keys to values.
 */
public interface NamedObjectMap {
   public int size();

   /**
    * Tests the keys.
    */
   public boolean contains(Object key);

   public Object get(Object key);

   /**
    * Returns the value the key had before, or null.
    */
   public Object put(Object key, Object value);

   public Object remove(Object key);

   public void clear();

   /**
    * Gives the keys as a collection. MapKeySet is one such view.
    */
   public ObjectCollection keySet();
}
