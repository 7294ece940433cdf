/*
 * Decompresses zlib data with jzlib's InflaterInputStream, copying the inflated bytes from the
 * input stream to the output stream in chunks of up to 2048 bytes and then flushing the output.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.jcraft.jzlib.InflaterInputStream;

public final class FlateFilter implements StreamFilter {
  public FlateFilter() {}

  public final void transform(InputStream in, OutputStream out, PdfDictionary parameters) throws IOException {
    InflaterInputStream inflater = null;
    boolean success = false;

    System.out.println("FlateFilter - decode(..)");

    try {

      System.out.println("new InflaterInputStream(RandomAccessFileInputStream)");

      inflater = new InflaterInputStream(in);

      byte[] buffer = new byte[2048];

      int read;
      // read returns -1 at end of stream, and each write copies only the bytes actually read into
      // the buffer.
      while ((read = inflater.read(buffer, 0, 2048)) != -1) {
        out.write(buffer, 0, read);
      }

      out.flush();

      success = true;

    } finally {
      // On failure the inflater is closed here before the exception propagates; on success it is
      // closed after the try block instead.
      if (success == false) {
        if (inflater != null) {
          inflater.close();
        }
      }
    }

    inflater.close();
  }

  public static Class selfClass;
  static {
	    // Registers the class with NameInterner once, caching it in selfClass.
	    NameInterner.internClass(selfClass == null ? (selfClass = FlateFilter.class) : selfClass);
  }
  
  /**
   * Reports a missing class as the unchecked NoClassDefFoundError rather than a checked exception.
   */
  public static final Class classForName(String className) {
	    try {
	        return Class.forName(className);
	    } catch (ClassNotFoundException e) {
	      throw new NoClassDefFoundError(e.getMessage());
	    }
  }
}
