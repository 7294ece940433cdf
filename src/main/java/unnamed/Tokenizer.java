/*
 * Walks one cursor over the text: each token is found by skipping a run of delimiter characters
 * and then taking the run of non-delimiters after it, so adjacent delimiters never yield empty
 * tokens.
 */
package unnamed;

/**
 * Splits a string into tokens at any of the delimiter characters; empty tokens are skipped.
 */
public final class Tokenizer {
   private final String text;

   private final String delimiters;

   private int position = 0;

   public Tokenizer(String text) {
      this(text, " \t\n\r\f");
   }

   public Tokenizer(String text, String delimiters) {
      this.text = text;
      this.delimiters = delimiters;
   }

   private final void skipDelimiters() {
      while(position < text.length() && delimiters.indexOf(text.charAt(position)) >= 0) {
         position++;
      }
   }

   /**
    * Moves the cursor past delimiters as a side effect, which nextToken would do anyway.
    */
   public final boolean hasMoreTokens() {
      skipDelimiters();
      return position < text.length();
   }

   public final String nextToken() {
      skipDelimiters();
      int start = position;
      while(position < text.length() && delimiters.indexOf(text.charAt(position)) < 0) {
         position++;
      }
      // Reached only when the skip ran to the end of the text.
      if(start == position) {
         throw new RuntimeException("No more tokens");
      }
      return text.substring(start, position);
   }
}
