package unnamed;

/**
 * Base of the events that documents and pages post to their listeners.
 */
public abstract class Event {
}
