package unnamed;

/**
 * Exception for viewer failures, with or without a message.
 */
public final class ViewerException extends Exception {

  /** Konstruktor mit Fehlermeldung. */
  public ViewerException(String message) {
    super(message);
  }

  /**
   * Konstruktor ohne Fehlermeldung.
   */
  public ViewerException() {
  }
}
