package unnamed;

/**
 * Something laid out on a page at x, y, with a width.
 */
public abstract class PlacedElement {
   public float x;

   public float y;

   /**
    * x and y are plain public fields; only the width is computed by subclasses.
    */
   public abstract float getWidth();
}
