package unnamed;

/**
 * Base of the objects built over a dictionary of the file.
 */
public abstract class DictionaryObject {
   public PdfDictionary dictionary;

   public ConnectionInputStream source;

   /**
    * Stores both references as given; neither is checked for null.
    */
   public DictionaryObject(PdfDictionary dictionary, ConnectionInputStream source) {
      this.dictionary = dictionary;
      this.source = source;
   }
}
