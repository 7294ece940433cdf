package unnamed;

/**
 * Event that carries the Element it applies to.
 */
public final class HolderBase extends Event {
	public Element target = null;

	public HolderBase(Element target) {
		this.target = target;
	}
}
