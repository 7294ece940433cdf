/*
 * Declares an event type that adds no fields of its own.
 */
package unnamed;

public final class ContentAddedEvent extends Event
{
}
