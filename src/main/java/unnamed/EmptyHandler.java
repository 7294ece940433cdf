package unnamed;

/**
 * Handler that does nothing; BaseProcessor creates one.
 */
public final class EmptyHandler {
}
