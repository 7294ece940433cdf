/*
 * Lowercases a locale string and splits it at the first two underscores into language, country and
 * variant; parts that are absent stay null. "de_AT" gives language "de" and country "at", and null
 * input leaves all three null. SYSTEM_LOCALE is parsed from the microedition.locale property.
 */
package unnamed;

public final class LocaleInfo {

   public static LocaleInfo SYSTEM_LOCALE = new LocaleInfo(
         System.getProperty("microedition.locale"));

   public String language = null;

   public String country = null;

   public String variant = null;

   public LocaleInfo(String locale) {
      String localeString = (locale != null) ? locale.toLowerCase() : null;

      if(localeString != null) {
         int pos = localeString.indexOf('_');

         if(pos >= 0) {
            language = localeString.substring(0, pos);

            localeString = localeString.substring(pos+1);

            pos = localeString.indexOf('_');

            if(pos >= 0) {
               country = localeString.substring(0, pos);
               variant = localeString.substring(pos+1);
            } else {
               country = localeString;
            }
            
         } else {
            language = localeString;
         }
         
      }
   }

   public static final LocaleInfo getDefault() {
      return SYSTEM_LOCALE;
   }
}
