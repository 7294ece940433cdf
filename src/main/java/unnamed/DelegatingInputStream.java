/*
 * Passes every InputStream operation straight to the public source stream, so a subclass can
 * override only the calls it needs to change.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class DelegatingInputStream extends InputStream {
	public InputStream source = null;

	public DelegatingInputStream(InputStream source) {
		// A null source makes every later call throw NullPointerException.
		this.source = source;
	}

	public int read() throws IOException {
		return this.source.read();
	}

	/**
	 * Goes through the three-argument read rather than the source, so an override of that method
	 * also covers this one.
	 */
	public final int read(byte[] buffer) throws IOException {
		return this.read(buffer, 0, buffer.length);
	}

	public int read(byte[] buffer, int offset, int length) throws IOException {
		return this.source.read(buffer, offset, length);
	}

	public long skip(long n) throws IOException {
		return this.source.skip(n);
	}

	public int available() throws IOException {
		return this.source.available();
	}

	public void close() throws IOException {
		this.source.close();
	}

	public synchronized void mark(int readLimit) {
		this.source.mark(readLimit);
	}

	public synchronized void reset() throws IOException {
		this.source.reset();
	}

	public boolean markSupported() {
		return this.source.markSupported();
	}
}
