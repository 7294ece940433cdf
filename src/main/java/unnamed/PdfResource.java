package unnamed;

/**
 * An object that stands for a COS dictionary of the file.
 */
public interface PdfResource {
   /**
    * The COS object behind this resource, typed as CosBase rather than a dictionary.
    */
   public CosBase getDictionary();
}
