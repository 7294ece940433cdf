package unnamed;

/**
 * Callback receiving an event together with the source that raised it.
 */
public interface Visitor {

	public void process(EventSource driver, Event evt);
}
