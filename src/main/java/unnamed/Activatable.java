package unnamed;

/**
 * A link or image that can take the focus: it reports its start and end positions and can be
 * activated.
 */
public interface Activatable {
   /**
    * Opens what the element stands for.
    */
   public void activate();

   /**    
    * Returns the start position.
    */
   public Point getStart();

   /**
    * Returns the end position.
    */
   public Point getEnd();

}
