package unnamed;

/**
 * An encoding with no mappings: the base table of an /Encoding dictionary without
 * /BaseEncoding, and the table the built-in encodings are filled into.
 */
public final class PlainEncoding extends Encoding {
}
