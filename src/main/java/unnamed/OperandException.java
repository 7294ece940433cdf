package unnamed;

/**
 * The operands of a content-stream operator are missing or of the wrong kind.
 */
public final class OperandException extends Exception {
   /**
    * Checked, so every caller must catch or declare it.
    */
   public OperandException(String message) {
      super(message);
   }
}
