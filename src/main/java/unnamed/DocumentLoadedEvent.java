/*
 * Field-less event; DocumentInfoList reacts to its type by listing the loaded properties.
 */
package unnamed;

public final class DocumentLoadedEvent extends Event
{
}
