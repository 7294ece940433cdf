package unnamed;

/**
 * Reference "n g R" to an object of the file; every reference to one object number and generation
 * is the same instance, whose object is filled in when "n g obj" is read.
 */
public final class IndirectRef extends CosBase {
   /**
    * Stays null until the matching "n g obj" is read, and PdfArray.getObject returns this field,
    * so a lookup can give null.
    */
   public CosBase object;

   public final Key key;

   public IndirectRef(int number, int generation) {
      key = new Key(number, generation);
   }

   public final String toString() {
      return "COSObject{" + key.number + " " + key.generation + "}";
   }

   /** Object number and generation, the key of the document's pool. */
   public static final class Key {
      public final int number;

      public final int generation;

      public CosDocument document;

      Key(int number, int generation) {
         this.number = number;
         this.generation = generation;
      }

      /** Ties the key to the document that pools it. */
      public final void attach(CosDocument document) {
         this.document = document;
      }

      public final boolean equals(Object o) {
         return o instanceof Key && ((Key) o).number == number && ((Key) o).generation == generation;
      }

      /**
       * Equal keys give equal hashes, as Hashtable needs. The document field takes no part in
       * equality or hash.
       */
      public final int hashCode() {
         return number * 31 + generation;
      }
   }
}
