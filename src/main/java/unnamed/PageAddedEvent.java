package unnamed;

/**
 * Posted by Document when a page is added; it carries the page.
 */
public final class PageAddedEvent extends Event {
	public Element target = null;

	public PageAddedEvent(Element target) {
		this.target = target;
	}
}
