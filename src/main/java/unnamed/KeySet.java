package unnamed;

/**
 * Base of the set views and sets.
 */
public abstract class KeySet extends ValueCollection implements SetInterface {
}
