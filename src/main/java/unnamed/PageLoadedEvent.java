package unnamed;

/**
 * Fired by a TextPage once it is closed and complete.
 */
public final class PageLoadedEvent extends Event
{
}
