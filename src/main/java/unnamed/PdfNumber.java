/*
 * Base for PDF numeric objects. parse returns the shared ZERO or ONE for the exact texts "0" and
 * "1", a FloatObject when the text contains '.', and a CosInteger otherwise.
 */
package unnamed;

import java.io.IOException;

public abstract class PdfNumber extends CosBase {

   public static final CosInteger ZERO = new CosInteger(0);

   public static final CosInteger ONE = new CosInteger(1);

   private static final NamedObjectMap sharedNumbers = new HashObjectMap();

   static {
      sharedNumbers.put("0", ZERO);
      sharedNumbers.put("1", ONE);
   }

   public abstract float floatValue();

   public abstract int intValue();

   public static final PdfNumber parse(String s)
      throws IOException {

      PdfNumber number = (PdfNumber) sharedNumbers.get(s);

      if(number == null) {
         // The lookup above uses the exact text, so "1.0" becomes a new FloatObject, "3.5" also
         // gives a FloatObject, and "-7" gives a CosInteger.
         if(s.indexOf('.') >= 0) {
            number = new FloatObject(s);
         } else {
            number = new CosInteger(s);
         }
      }

      return number;
   }
}
