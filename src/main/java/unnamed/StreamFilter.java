/*
 * Contract for reading an input stream, transforming it under a parameter dictionary, and writing
 * the result out.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface StreamFilter {
	public void transform(InputStream in, OutputStream out, PdfDictionary params) throws IOException;
}
