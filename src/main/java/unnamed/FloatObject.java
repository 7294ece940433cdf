/*
 * Holds a PDF real number parsed with Float.parseFloat and reports malformed text as an
 * IOException. equals and hashCode compare floatToIntBits patterns, so NaN equals NaN while 0.0
 * and -0.0 differ.
 */
package unnamed;

import java.io.IOException;

public final class FloatObject extends PdfNumber {
   private float value;

   public FloatObject(String s)
      throws IOException {
      try {
         value = Float.parseFloat(s);
      } catch(NumberFormatException e) {
         throw new IOException("Error expected floating point number actual='"
            + s + "'");
      }
   }

   public final float floatValue() {
      return value;
   }

   public final int intValue() {
      // The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
      return (int) value;
   }

   public final boolean equals(Object o) {
      return (o instanceof FloatObject) && (Float.floatToIntBits(((FloatObject)o).value) == Float.floatToIntBits(value));
   }

   public final int hashCode() {
      return (Float.floatToIntBits(value));
   }

   public final String toString() {
      return "COSFloat{" + value + "}";
   }
}
