package unnamed;

/**
 * Source that can report start and end positions and be reset.
 */
public interface ObjectSource {
   /**
    * Returns to the beginning.
    */
   public void reset();

   /**    
    * Returns the start position.
    */
   public Point getStart();

   /**
    * Returns the end position.
    */
   public Point getEnd();

}
