/*
 * Compares two byte arrays by length, then element by element; a null argument throws.
 */
package unnamed;

/**
 * Byte array helpers that CLDC lacks.
 */
public final class ByteArrays {
   public static final boolean equal(byte[] a, byte[] b) {
      if(a.length != b.length) {
         return false;
      }
      for(int i = 0; i < a.length; i++) {
         if(a[i] != b[i]) {
            return false;
         }
      }
      return true;
   }
}
