package unnamed;

/**
 * Marker type of a pending task of the MIDlet; it declares no members.
 */
public interface Processor {
}
