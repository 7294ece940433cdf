/*
 * Interns names: of looks the string up in a static table and makes and stores a new PdfName only
 * the first time it sees that string. So each distinct string maps to one instance, and names made
 * through of can be compared with ==. The constants come through the same path when the class
 * initializes.
 */
package unnamed;

import java.util.Hashtable;

/**
 * A PDF name; of() gives one shared instance per name.
 */
public final class PdfName extends CosBase {
   /**
    * Must be declared before the constants, since static initializers run in order and of needs
    * this table.
    */
   private static Hashtable names = new Hashtable();

   public static final PdfName ROOT = of("Root");
   public static final PdfName TYPE = of("Type");
   public static final PdfName PAGES = of("Pages");
   public static final PdfName PAGE = of("Page");
   public static final PdfName KIDS = of("Kids");
   public static final PdfName PARENT = of("Parent");
   public static final PdfName RESOURCES = of("Resources");
   public static final PdfName SUBTYPE = of("Subtype");
   public static final PdfName CONTENTS = of("Contents");
   /** The resource entry whose values become fonts. */
   public static final PdfName FONT = of("Font");
   public static final PdfName ENCODING = of("Encoding");
   public static final PdfName BASE_FONT = of("BaseFont");
   public static final PdfName BASE_ENCODING = of("BaseEncoding");
   public static final PdfName IDENTITY = of("Identity-H");
   /**
    * Same instance as BASE_ENCODING, since both come from "BaseEncoding".
    */
   public static final PdfName BASE = of("BaseEncoding");
   public static final PdfName DIFFERENCES = of("Differences");

   public final String name;

   private PdfName(String name) {
      this.name = name;
   }

   /**
    * Synchronized so that two threads asking for the same new name at once cannot store two
    * instances.
    */
   public static final synchronized PdfName of(String name) {
      PdfName result = (PdfName) names.get(name);
      if(result == null) {
         result = new PdfName(name);
         names.put(name, result);
      }
      return result;
   }

   public final boolean equals(Object o) {
      return o instanceof PdfName && ((PdfName) o).name.equals(name);
   }

   public final int hashCode() {
      return name.hashCode();
   }

   public final String toString() {
      return "COSName{" + name + "}";
   }
}
