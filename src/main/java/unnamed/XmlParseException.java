package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * Wraps an exception with position information.
 */
public final class XmlParseException extends Exception {
   /**
    * The nested exception; may be null.
    */
   public Throwable cause;

   /**
    * @param msg
    *            The message for this exception.
    */
   public XmlParseException( String msg )
   {
      super( msg );
   }

      /**
    * Constructor for an exception with position information and a base exception.
    * @param message The message to associate with this exception.
    * @param pull The parser whose position is reported.
    * @param base The base exception
    */
   public XmlParseException(String message, XmlPullParser pull, Throwable base)
   {
      // A null part is left out, e.g. message "bad" with no parser and no base gives "bad ".
      super((message==null? "" : message+" ")+
            (pull==null? "" : "(position:"+pull.getPositionDescription()+") ")+
            (base==null? "" : "caused by: "+base) );
      this.cause = base;
   }

   public final void printStackTrace()
   {
      if( cause==null )
         super.printStackTrace();

      else {
         // Holding the System.err lock keeps the header line and the nested trace together.
         synchronized( System.err ){
            System.err.println( super.getMessage()+"; nested exception is:" );
            cause.printStackTrace();
         }
      }
   }


}
