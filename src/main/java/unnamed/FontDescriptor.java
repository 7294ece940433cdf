package unnamed;

/**
 * Metrics of a standard font. Nothing is loaded: the font is described by the standard
 * encoding alone.
 */
public final class FontDescriptor {

   /**
    * Load the descriptor of a standard font.
    *
    * @return An empty descriptor.
    */
   public static final FontDescriptor load() {
      // A new, empty instance on every call; nothing is read.
      return new FontDescriptor();
   }
}
