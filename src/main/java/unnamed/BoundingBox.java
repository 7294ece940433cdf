package unnamed;

/**
 * A glyph bounding box (B) of a font-metrics line; FontCharMetrics keeps no data of it.
 */
public final class BoundingBox {
}
