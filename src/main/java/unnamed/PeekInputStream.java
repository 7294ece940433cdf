package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Buffered stream whose mark stays valid up to markLimit bytes, growing the buffer when needed so
 * reset can return to the marked byte.
 */
public final class PeekInputStream extends DelegatingInputStream {
   /**
    * Buffer of data
    */
   public byte[] buf;

   /**
    * Sentinel for mark position.  Set to -1 initially.  The mark position
    * is this variable which is either set via the mark value or set via
    * the InputStream fill method.
    */
   public int markPos = -1;

   /**
    * The number of valid data bytes in buffer
    */
   public int count;

   /**
    * Current read position in the buffer
    */
   public int pos;

   /**
    * Maximum buffer size until the mark becomes invalid
    */
   public int markLimit;

   private static int defaultBufferSize = 1024;
   
   /**
    * Check to make sure that the stream has not been closed
    */
   private final void ensureOpen() throws IOException {
      // A null source means close() has run; close also clears buf, so every public read path must
      // check this first.
      if(source == null) {
         throw new IOException("Stream closed");
      }
   }

   public PeekInputStream(InputStream in) {
      this(in, defaultBufferSize);
   }

   public PeekInputStream(InputStream in, int bufferSize) {
      super(in);

      if(bufferSize <= 0) {
         throw new IllegalArgumentException("Buffer size <= 0");
      }

      buf = new byte[bufferSize];
   }

   /**
    * Fills the buffer with more data, compacting it first.
    */
   private final void fill()
      throws IOException {
      
      // First compact the buffer.
      
      if(markPos < 0) {
         // No longer have a mark.
         pos = 0;
      } else if(pos >= buf.length) {
         // Slides the bytes from the mark onward to the front, keeping the mark while freeing
         // room. With markPos 300, pos 1024, 724 bytes move and pos becomes 724.
         if(markPos > 0) {
            int sz = pos - markPos;
            System.arraycopy(buf, markPos, buf, 0, sz);
            pos = sz;
            markPos = 0;
         } else if(buf.length >= markLimit) {
            // buffer has been compacted as much as valid,
            // we'll have to drop our mark.
            markPos = -1;
            // The mark is already at 0 and the buffer has reached markLimit, so the marked bytes
            // are given up to make room.
            pos = 0;
         } else {
            // if we haven't compacted as much a possible,
            // make buffer larger
            int nsz = pos * 2;

            // Growth doubles pos but never goes past markLimit. With pos 1024 and markLimit 1500,
            // the new buffer holds 1500 bytes.
            if(nsz > markLimit) {
               nsz = markLimit;
            }

            byte nbuf[] = new byte[nsz];
            System.arraycopy(buf, 0, nbuf, 0, pos);
            buf = nbuf;
         }
      }
      
      // If the source returns 0 or -1, count stays equal to pos, so the caller sees no new bytes.
      count = pos;
      
      int n = source.read(buf, pos, buf.length - pos);
      
      if(n > 0) {
         count = n + pos;
      }
   }

   public final synchronized int read()
      throws IOException {
      ensureOpen();

      if(pos >= count) {
         fill();

         if(pos >= count) {
            return -1;
         }
      }

      // The mask returns the byte as 0..255, so -1 can only mean end of stream.
      return buf[pos++] & 0xff;
   }

   /**
    * Read bytes into a portion of an array, reading from the underlying
    * stream at most once if necessary.
    */
   private final int read1(byte[] b, int off, int len)
      throws IOException {

      // Are there buffered bytes available?
      int avail = count - pos;

      if(avail <= 0) {
         // If the requested length is at least as large as the buffer, and
         // if there is no marked position, do not bother with
         // intermediate copy

         if(len >= buf.length && markPos < 0) {
            // Reads straight into the caller's array, since no mark needs the bytes kept and
            // buffering would only add a copy.
            return source.read(b, off, len);
         }

         fill();
         avail = count - pos;

         if(avail <= 0) {
            return -1;
         }
      }

      int n = (avail < len) ? avail : len;
      System.arraycopy(buf, pos, b, off, n);
      pos += n;
      return n;
   }

   public final synchronized int read(byte[] b, int off, int len)
      throws IOException {
      ensureOpen();

      // One OR catches a negative off or len, int overflow of off+len, and a range running past
      // b.length, because each of these makes its term negative.
      if(((off | len | (off + len) | (b.length - (off + len))) < 0)) {
         throw new IndexOutOfBoundsException();
      } else if(len == 0) {
         return 0;
      }

      int n = read1(b, off, len);

      if(n <= 0) {
         return n;
      }

      // Keeps reading only while the source reports bytes ready, so the call does not block once
      // it has some data.
      while((n < len) && (source.available() > 0)) {
         int n1 = read1(b, off + n, len - n);

         if(n1 <= 0) {
            break;
         }

         n += n1;
      }

      return n;
   }

   /**
    * Skips bytes.
    */
   public final synchronized long skip(long n)
      throws IOException {
      ensureOpen();

      if(n <= 0) {
         return 0;
      }

      long avail = count - pos;

      if(avail <= 0) {
         // If no mark position set then don't keep in buffer
         if(markPos <0) {
            // With no mark set, skipped bytes need not be kept for reset, so the source skips them
            // directly.
            return source.skip(n);
         }
         
         // Fill in buffer to save bytes for reset
         fill();
         avail = count - pos;

         if(avail <= 0) {
            return 0;
         }
      }

      // Skips only buffered bytes, so one call can return fewer than n.
      long skipped = (avail < n) ? avail : n;
      pos += skipped;
      return skipped;
   }

   public final synchronized int available()
      throws IOException {
      ensureOpen();
      return (count - pos) + source.available();
   }

   public final synchronized void mark(int readAheadLimit) {
      markLimit = readAheadLimit;
      // A later fill may drop this mark once more than readAheadLimit bytes are buffered past it.
      // reset then fails.
      markPos = pos;
   }

   public final synchronized void reset()
      throws IOException {
      ensureOpen();

      if(markPos < 0) {
         throw new IOException("Resetting to invalid mark");
      }

      pos = markPos;
   }

   public final boolean markSupported() {
      return true;
   }

   public final void close()
      throws IOException {
      if(source == null) {
         return;
      }

      source.close();
      source = null;
      buf = null;
   }
}
