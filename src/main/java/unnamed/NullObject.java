package unnamed;

/**
 * Has no members of its own.
 */
public final class NullObject extends Event {
}
