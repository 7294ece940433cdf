package unnamed;

/**
 * The built-in encoding of a standard font; it takes the mappings of StandardEncoding.
 */
public final class FontDescriptorEncoding extends Encoding {

   /**
    * Create the encoding of the described font.
    *
    * @param descriptor The font's descriptor.
    */
   public FontDescriptorEncoding( FontDescriptor descriptor ) {
      // The descriptor argument is never read, so every instance gets the same mappings.
      Encoding standard = new EncodingManager().create();
      Integer code;
      ObjectIterator codes = standard.codeToName.keySet().iterator();
      while( codes.hasNext() ){
         code = (Integer)codes.next();
         addMapping( code.intValue(), (PdfName)standard.codeToName.get( code ) );
      }
   }
}
