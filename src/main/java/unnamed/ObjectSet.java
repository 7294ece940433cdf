/*
 * Stores set elements as keys of a HashObjectMap, each mapped to the shared PRESENT marker, so
 * membership, size and clearing all come from the map.
 */
package unnamed;

public final class ObjectSet extends BaseSet implements SetInterface {

   private transient HashObjectMap map;

   /**
    * We only care about the keys
    */
   private static final Object PRESENT = new Object();

   public ObjectSet() {
      map = new HashObjectMap();
   }

   public ObjectSet(ObjectCollection c) {
      // Sizes the map for a 0.75 load: 30 elements give 30 / 0.75 + 1 = 41, and the minimum is 16.
      map = new HashObjectMap(Math.max((int) (c.size() / .75f) + 1, 16));
      addAll(c);
   }

   public final ObjectIterator iterator() {
      return map.keySet().iterator();
   }

   public final int size() {
      return map.size;
   }

   public final boolean contains(Object o) {
      return map.containsKey(o);
   }

   public final boolean add(Object o) {
      // Returns true only when put gives back null; since every stored value is the non-null
      // PRESENT, a null cannot come from a stored value.
      return map.put(o, PRESENT) == null;
   }

   public final void clear() {
      map.clear();
   }
}
