/*
 * Collects written bytes in a separate inner ByteArrayOutputStream instead of the inherited buffer
 * and keeps its own running total of bytes written. Both write overloads add to that total and
 * forward the bytes to the inner stream. toByteArray and toString then read that many bytes back
 * from the inner stream. The static block passes the class object to NameInterner.internClass,
 * caching it in selfClass.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public final class CountingByteStream extends ByteArrayOutputStream {

   private ByteArrayOutputStream extraBuffer = null;

   /**
    * Used by toByteArray and toString as the output length, so each write must add exactly the
    * number of bytes it forwards.
    */
   private long totalWritten = 0;

   public static Class selfClass;

   static {
      NameInterner.internClass(selfClass == null 
         ? (selfClass = CountingByteStream.class) 
         : selfClass);
   }

   public CountingByteStream() {

      // The field initializer has already set extraBuffer to null, so this test always passes and
      // every instance gets its own inner stream.
      if(null == extraBuffer) {
         extraBuffer = new ByteArrayOutputStream();
      }
   }

   public final void write(byte[] b, int off, int len) {
      totalWritten += len;
      extraBuffer.write(b, off, len);
   }

   public final void write(int b) {
      totalWritten++;
      extraBuffer.write(b);
   }

   public final byte[] toByteArray() {
      // Copies totalWritten bytes from a snapshot of the inner stream; after write(b, 0, 3) and
      // write(7), the result is 4 bytes long.
      byte[] arr = new byte[(int) totalWritten];

      System.arraycopy(extraBuffer.toByteArray(), 0, arr, 0,
         (int) totalWritten);

      return arr;
   }

   public final String toString() {
      StringBuffer bbuf = new StringBuffer();

      // This first loop appends what the inherited buffer holds, which is never written, so none.
      for(int i = 0; i < count; i++) {
         bbuf.append((char) buf[i]);
      }

      for(int i = 0; i < totalWritten; i++) {
         bbuf.append((char) extraBuffer.toByteArray()[i]);
      }

      return bbuf.toString();
   }

   /**
    * Looks up a class by name, mapping ClassNotFoundException to
    * NoClassDefFoundError.
    */
   public static final Class loadClass(String name) {
      try {
         return Class.forName(name);
      } catch(ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
