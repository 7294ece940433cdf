/*
 * Unchecked exception with an optional message, so throwing it needs no throws clause.
 */
package unnamed;

public final class FilterException extends RuntimeException {

	public FilterException() { super(); }
	public FilterException(String msg) { super(msg); }
}
