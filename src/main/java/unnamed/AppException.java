/*
 * Unchecked exception that can be built with or without a message.
 */
package unnamed;

final public class AppException extends RuntimeException {

	public AppException() {
		super();
	}
	
	public AppException(String m) {
		super(m);
	}
}
