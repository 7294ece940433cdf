/*
 * Presents the byte range [start, start+length) of a ConnectionInputStream as an InputStream.
 * Every read seeks the shared source to this stream's own position first, so several ranges can
 * read one source in turn.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class RangeInputStream extends InputStream 
{
    private ConnectionInputStream source;

    private long position;
    
    private long end;

    public RangeInputStream(ConnectionInputStream randomAccessFile, long startPosition, long length) {
        this.source = randomAccessFile;
        this.position = startPosition;
        this.end = (this.position + length);
        System.out.println("RandomAccessFileInputStream - Konstruktor: currentPosition: " + this.position);
        System.out.println("RandomAccessFileInputStream - Konstruktor: endPosition: " + this.end);
    }

    public final int available() {
        // Remaining bytes in the range, narrowed to int.
        return (int) (this.end - this.position);
    }

    /**
     * The shared source is left open.
     */
    public final void close() {
    }

    public final int read() throws IOException {
        int value = -1;
        if (this.position < this.end) {
            // Position is narrowed to int for seek.
            this.source.seek((int) this.position);
            this.position = this.position + 1L;
            value = this.source.read();
        }
        return value;
    }

    public final int read(byte[] b, int off, int len) throws IOException {

        // A request is clamped to the remaining bytes, and -1 is returned once none remain. Only a
        // positive count advances the position.
        if (len > this.available()) {
            len = this.available();
        }
        int count = -1;

        if (this.available() > 0) {
            this.source.seek((int) this.position);
            count = this.source.read(b, off, len);

        }


        if (count > 0) {
            this.position += count;
        }
        return count;
    }

    public final long skip(long n) {
        // A request is clamped to the remaining bytes without touching the source.
        long toSkip = Math.min(n, this.available());
        this.position += toSkip;
        return toSkip;
    }
}
