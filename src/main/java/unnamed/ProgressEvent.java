package unnamed;

/**
 * Posted when the document starts loading; the viewer then repaints its loading label.
 */
public final class ProgressEvent extends Event {
}
