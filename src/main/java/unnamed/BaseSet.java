package unnamed;

/**
 * Base of the set views and sets.
 */
public abstract class BaseSet extends BaseCollection implements SetInterface {
}
