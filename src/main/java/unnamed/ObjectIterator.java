package unnamed;

/**
 * A custom iterator over a sequence of objects.
 */
public interface ObjectIterator {
   /**
    * Test whether there are more objects in this iteration.
    * 
    * @return Whether there are additional objects available.
   */
   boolean hasNext();

   /**
    * Get the next object in the container.
    * 
    * @return the next-in-sequence object of this iteration
   */
   Object next();

   /**
    * Reset the iterator.
   */
   void reset();
}
