package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads codes of codeWidth bits, most significant bit first.
 */
public final class BitReader {
   public int codeWidth = 8;

   private final InputStream in;

   private final byte[] buffer = new byte[512];

   private int count = 0;

   private int position = 0;

   private long bits = 0;

   private int bitCount = 0;

   public BitReader(InputStream in) {
      this.in = in;
   }

   /**
    * Returns the next code, or -1 when fewer than codeWidth bits are left.
    */
   public final long readCode() throws IOException {
      while(bitCount < codeWidth) {
         if(position == count) {
            count = in.read(buffer, 0, buffer.length);
            position = 0;
            // Bits left over that do not fill a whole code are dropped. count is reset so a later
            // call tries the stream again.
            if(count <= 0) {
               count = 0;
               return -1;
            }
         }
         // Before this step bitCount is below codeWidth, so at most codeWidth + 7 bits are held. A
         // long fits this up to codeWidth 57.
         bits = (bits << 8) | (buffer[position++] & 0xFF);
         bitCount += 8;
      }
      bitCount -= codeWidth;
      // With codeWidth 9, two bytes give 16 bits. The code is the top 9 bits and 7 stay for the
      // next call.
      long code = (bits >> bitCount) & ((1L << codeWidth) - 1);
      bits &= (1L << bitCount) - 1;
      return code;
   }
}
