package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Inflates zlib data through the served jzlib library.
 */
public final class InflaterStream extends com.jcraft.jzlib.InflaterInputStream {
   public InflaterStream(InputStream in) throws IOException {
      super(in);
   }
}
