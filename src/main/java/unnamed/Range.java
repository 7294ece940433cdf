/*
 * Value type constructed from a start and an end position.
 */
package unnamed;

final public class Range {
	public Range(long start, long end) {
		super();
	}
}
