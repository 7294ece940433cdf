package unnamed;

/**
 * A collection that holds each object at most once.
 */
public interface SetInterface extends ObjectCollection {
}
