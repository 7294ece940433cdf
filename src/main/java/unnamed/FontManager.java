/*
 * Keeps one shared list of registered fonts, handed out as index references, and a size step that
 * getFont applies when it rebuilds a font. The list and step are static, and the list is created
 * by the constructor that getInstance calls, so getInstance must run first; reset empties the list
 * and restores step 3.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
* This class handles font registration and font size stepping.
*/
public final class FontManager {
   private static int[] sizeSteps = { Font.SIZE_SMALL, Font.SIZE_SMALL,
         Font.SIZE_SMALL, Font.SIZE_MEDIUM, Font.SIZE_LARGE, Font.SIZE_LARGE,
         Font.SIZE_LARGE };

   // do not change 'defaultStep' unless / until sizeStep changes
   private static int defaultStep = 3;

   private static int minStep = 1;

   private static int maxStep = 5;

   private static int currentStep = defaultStep;

   private static Vector fonts;

   private static FontManager instance = null;


   /**
    * Private constructor
   */
   private FontManager()
   {
      fonts = new Vector();
   }

   /**
    * Get the singleton instance
    * 
    * @return the font manager singleton
   */
   public static final FontManager getInstance()
   {
      if( instance == null ) instance = new FontManager();
      return instance;
   }

   public final int registerFont( Font font )
   {
      if(!fonts.contains( font ))fonts.addElement( font );
      return fonts.indexOf(font);
      
      
   }


   public final Font getFont( int ref )
   {
      Font font = (Font)fonts.elementAt( ref );
      if( currentStep != defaultStep ){
         // The step indexes sizeSteps, one higher for a large font and one lower for a small one:
         // at step 4 a large font uses index 5, a small one index 3. Steps 1 to 5 keep the index
         // within 0 to 6.
         int fSize = font.getSize(), index = currentStep;
         if( fSize == Font.SIZE_LARGE ) index++;
         else if( fSize == Font.SIZE_SMALL ) index--;

         font = Font.getFont( font.getFace(), font.getStyle(), sizeSteps[index] );
      }
      return font;
   }

   public final boolean stepUp()
   {
      if( currentStep < maxStep ){
         currentStep++;
         return true;
      }
      return false;
   }

   public final boolean stepDown()
   {
      if( currentStep > minStep ){
         currentStep--;
         return true;
      }
      return false;
   }

   public final void reset()
   {
      fonts.removeAllElements();
      currentStep = defaultStep;
   }


}
