package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * XmlPull parser for the help file: hands each call on to kXML2 and keeps the current event type
 * in the public field type; parse errors come out as XmlParseException.
 */
public final class XmlParser implements MarkupParser {

   /**
    * Current event type (0 start document, 1 end document, 2 start tag, 3 end tag, 4 text, ...).
    */
   public int type = 0;

   private final KXmlParser parser = new KXmlParser();

   public final void setInput(InputStream is, String encoding) throws XmlParseException {
      try {
         parser.setInput(is, encoding);
      } catch(XmlPullParserException e) {
         throw failed(e);
      } finally {
         update();
      }
   }

   public final int nextToken() throws IOException, XmlParseException {
      try {
         parser.nextToken();
      } catch(XmlPullParserException e) {
         throw failed(e);
      } finally {
         update();
      }
      return type;
   }

   public final int next() throws IOException, XmlParseException {
      try {
         parser.next();
      } catch(XmlPullParserException e) {
         throw failed(e);
      } finally {
         update();
      }
      return type;
   }

   public final int nextTag() throws IOException, XmlParseException {
      try {
         parser.nextTag();
      } catch(XmlPullParserException e) {
         throw failed(e);
      } finally {
         update();
      }
      return type;
   }

   public final String nextText() throws IOException, XmlParseException {
      try {
         return parser.nextText();
      } catch(XmlPullParserException e) {
         throw failed(e);
      } finally {
         update();
      }
   }

   public final void require(int eventType, String namespace, String name)
      throws IOException, XmlParseException {
      try {
         parser.require(eventType, namespace, name);
      } catch(XmlPullParserException e) {
         throw failed(e);
      }
   }

   public final String getText() {
      return parser.getText();
   }

   public final String getAttributeValue(String namespace, String name) {
      return parser.getAttributeValue(namespace, name);
   }

   public final String getPosition() {
      return parser.getPositionDescription();
   }

   private final void update() {
      try {
         type = parser.getEventType();
      } catch(XmlPullParserException e) {
      }
   }

   private final XmlParseException failed(XmlPullParserException e) {
      return new XmlParseException(null, this, e);
   }
}
