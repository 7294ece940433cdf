package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Static access to the localized strings: the string bundle first, then the MIDlet's descriptor
 * attributes (the App-* keys); also loads images from the jar.
 */
public final class Messages {

   /**
    * Null until init, and getString then consults only the bundle.
    */
   private static MIDlet midlet = null;

   private static String bundleName = null;

   /**
    * Keeps the MIDlet only for getAppProperty.
    */
   public static final void init(MIDlet m) {
      midlet = m;
   }

   public static final void setBundleName(String name) {
      bundleName = name;
   }

   /**
    * Returns null when neither the bundle nor the descriptor has the key; never throws.
    */
   public static final String getString(String key) {
      String value = null;
      try {
         if(bundleName != null) {
            // A null bundle value falls through to the descriptor attributes.
            value = LocalizedStrings.lookupString(bundleName, key, null);
         }
         if(value == null && midlet != null) {
            value = midlet.getAppProperty(key);
         }
      } catch(Throwable e) {
      }
      return value;
   }

   public static final String get(String key) {
      return getString(key);
   }

   public static final String getStringOrDefault(String key, String def) {
      String value = getString(key);
      return value == null ? def : value;
   }

   public static final String getOptionalString(String key, String def) {
      return getStringOrDefault(key, def);
   }

   /**
    * Returns null when the image cannot be loaded.
    */
   public static final Image loadImage(String path) {
      try {
         // A null or missing path also gives null, since every Throwable is caught.
         return Image.createImage(path);
      } catch(Throwable e) {
         return null;
      }
   }
}
