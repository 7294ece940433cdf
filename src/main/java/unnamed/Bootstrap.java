package unnamed;

/**
 * Helper the MIDlet constructor creates; it holds no state.
 */
public final class Bootstrap {
}
