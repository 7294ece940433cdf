package unnamed;

/**
 * A ligature entry (L) of a font-metrics line; FontCharMetrics keeps no data of it.
 */
public final class Ligature {
}
