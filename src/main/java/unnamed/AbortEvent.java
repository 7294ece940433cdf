/*
 * Marker event that carries no data; DocumentViewer.process reacts to it by aborting.
 */
package unnamed;

public final class AbortEvent extends Event {
}
