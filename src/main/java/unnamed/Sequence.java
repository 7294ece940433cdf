/*
 * Marker subtype of ObjectIterator that adds no methods.
 */
package unnamed;

public interface Sequence extends ObjectIterator {

}
