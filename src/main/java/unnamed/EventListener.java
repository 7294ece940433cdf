/*
 * Callback that receives an event together with the source raising it.
 */
package unnamed;

public interface EventListener {

	public void process(EventSource source, Event event);
}
