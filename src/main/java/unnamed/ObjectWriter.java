package unnamed;

/**
 * Writer of COS objects; the viewer only reads files, so it writes nothing.
 */
public final class ObjectWriter {
}
