/*
 * Wraps a file opened through FileSource as an InputStream that can seek by reopening the file. A
 * failure while opening is printed and leaves the inner stream null, after which both read methods
 * return -2 instead of data. seek, skipSpaces and close all work on the same inner stream and
 * connection.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;

public final class ConnectionInputStream extends InputStream {
	private FileSource connection = null;
	private InputStream stream = null;

	public ConnectionInputStream(String url) {
		try {
			this.connection = new FileSource(url);
			if (this.connection.getConnection() != null) {
				this.stream = this.connection.getConnection().openInputStream();
			}

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void close() throws IOException {
		if (this.stream != null) {
			this.stream.close();
		}
		if (this.connection != null) {
			this.connection.getConnection().close();
		}
	}

	/**
	 * Seeks by reopening the file and skipping forward to the offset.
	 */
	public final void seek(int offset) throws IOException {
		// Negative offsets are rejected before the current stream is closed, so the stream stays
		// usable.
		if (offset < 0) {
			throw new IOException();
		} else {
			this.stream.close();

			// reopen the file and skip forward to the offset
			try {
				if (this.connection.getConnection() != null) {
					this.stream = this.connection.getConnection().openInputStream();
					// The offset counts from the start of the file because the stream was just
					// reopened.
					this.stream.skip(offset);
				}

			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	public final int read() throws IOException {
		int value = -2;
		if (this.stream != null) {
			value = this.stream.read();
		}

		return value;
	}

	public final int read(byte[] buffer, int offset, int length) throws IOException {
		int count = -2;
		if (this.stream != null) {
			count = this.stream.read(buffer, offset, length);
		}

		return count;
	}


	/**
	 * Counts consecutive spaces from the current position. The first byte that is not a space, or
	 * -1 at end of stream, is also read and dropped, so the next read starts after it.
	 */
	public final int skipSpaces() {
		int count = 0;
		try {
			for(int ch = this.stream.read(); (char)ch == ' '; ch = this.stream.read()) {
				count++;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return count;
	}
	public static final Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public static Class selfClass;
	static {
		Class cls = selfClass;
		if (cls == null) {
			cls = ConnectionInputStream.class;
			selfClass = cls;
		}
		NameInterner.internClass(cls);
	}
}
