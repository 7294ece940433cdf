/*
 * Reads a PDF byte stream front to back and rebuilds its objects in one pass. parse pushes values
 * on a stack and acts on keywords: "n g obj" opens an object, "endobj" stores the top value into
 * its pooled reference, "stream" measures and skips the raw data, and "trailer" merges the next
 * dictionary into the document trailer. readToken serves both this pass and content-stream
 * reading, and readUntil turns "n g R" inside arrays and dictionaries into pooled references. read
 * and unread keep the byte position and the last 16 bytes, so the end of stream data can be
 * measured without seeking.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * Reads a PDF file front to back: its objects go into the document's pool, each trailer is merged
 * into the document's trailer, stream data is only located and skipped. The same reader yields the
 * tokens of a content stream.
 */
public final class ContentParser {
   /**
    * readToken returns this for ']' and the next sentinel for '>>'; parse and readUntil compare
    * them by identity.
    */
   private static final Object END_ARRAY = new Object();

   private static final Object END_DICTIONARY = new Object();

   /**
    * Stands for the null keyword; readArray and readDictionary drop it, and endobj does not store
    * it.
    */
   private static final Object NULL = new Object();

   private final PeekInputStream in;

   private final PdfLoader loader;

   private final CosDocument document = new CosDocument();

   /** Every "n g" reference read so far, by object number and generation. */
   private final Hashtable pool = new Hashtable();

   /** Bytes consumed from the file. */
   private int position = 0;

   /**
    * One byte of push-back, -1 when empty; unread ignores end of stream, so -1 is never pushed
    * back.
    */
   private int pushedBack = -1;

   /**
    * The loader, when given, stops the parse once its document is closed.
    */
   public ContentParser(PeekInputStream in, PdfLoader loader) {
      this.in = in;
      this.loader = loader;
      // Starts empty so that parse can merge each trailer section into it and check its size at
      // the end.
      document.trailer = new PdfDictionary();
   }

   public final CosDocument getDocument() {
      return document;
   }

   public final void parse() throws IOException {
      Stack stack = new Stack();
      IndirectRef current = null;
      Object token;
      while((token = readToken()) != null) {
         // The loader's state is checked once per token; state 1 ends the pass without the
         // end-of-file checks below.
         if(loader != null && loader.state == 1) {
            return;
         }
         // Values pile up on the stack until a keyword uses them; an end mark here is a ']' or
         // '>>' with no opening.
         if(!(token instanceof PdfOperator)) {
            if(token == END_ARRAY || token == END_DICTIONARY) {
               throw new IOException("Unbalanced ] or >> at " + position);
            }
            stack.push(token);
            continue;
         }
         String word = ((PdfOperator) token).name;
         // For "12 0 obj" the stack holds 12 then 0; reference pops both and returns the pooled
         // reference, so a "12 0 R" read earlier is the same object that this obj later fills.
         if(word.equals("R") || word.equals("obj")) {
            IndirectRef ref = reference(stack);
            if(word.equals("R")) {
               stack.push(ref);
            } else {
               current = ref;
               // Clearing drops anything left before the header, so endobj sees only this object's
               // value.
               stack.removeAllElements();
            }
         } else if(word.equals("endobj")) {
            // The stack top is the object's value, which is the PdfStream for a stream object; an
            // empty body or null leaves the reference's object unset.
            if(current != null && !stack.isEmpty() && stack.peek() != NULL) {
               current.object = (CosBase) stack.peek();
            }
            current = null;
            stack.removeAllElements();
         } else if(word.equals("stream")) {
            // The stream dictionary must be on top of the stack, or the pop or cast throws.
            PdfStream stream = new PdfStream((PdfDictionary) stack.pop(), null);
            readStreamData(stream);
            stack.push(stream);
         } else if(word.equals("trailer")) {
            // Each trailer section in the file is merged in file order.
            Object trailer = readToken();
            if(!(trailer instanceof PdfDictionary)) {
               throw new IOException("Trailer dictionary expected at " + position);
            }
            document.trailer.putAll((PdfDictionary) trailer);
            stack.removeAllElements();
         } else if(!word.equals("endstream")) {
            // xref tables, startxref and anything else between objects
            stack.removeAllElements();
         }
      }
      // An object still open, or no trailer entries at all, means the file was cut short.
      if(current != null || document.trailer.size() == 0) {
         throw new IOException("File ends before its trailer");
      }
   }

   /**
    * The pooled reference for the two numbers on top of the stack.
    */
   private final IndirectRef reference(Stack stack) throws IOException {
      // Expects the generation on top and the object number below it.
      if(stack.size() < 2 || !(stack.peek() instanceof CosInteger)) {
         throw new IOException("Object number expected at " + position);
      }
      int generation = ((CosInteger) stack.pop()).intValue();
      if(!(stack.peek() instanceof CosInteger)) {
         throw new IOException("Object number expected at " + position);
      }
      int number = ((CosInteger) stack.pop()).intValue();
      // The number shifted left 16 bits, with the generation in the low bits, forms one key; "12
      // 0" gives 786432.
      Long key = new Long(((long) number << 16) | generation);
      IndirectRef ref = (IndirectRef) pool.get(key);
      if(ref == null) {
         ref = new IndirectRef(number, generation);
         pool.put(key, ref);
         // A reference is registered with the document only when first seen, whether through obj
         // or R.
         document.register(ref);
      }
      return ref;
   }

   /**
    * Records where the data after "stream" starts and how long it is, and moves past it: by a
    * direct /Length, else by finding "endstream".
    */
   private final void readStreamData(PdfStream stream) throws IOException {
      // After the keyword, a CR, an LF or a CRLF is consumed; any other byte is pushed back as the
      // first data byte.
      int c = read();
      if(c == '\r') {
         c = read();
      }
      if(c != '\n') {
         unread(c);
      }
      stream.offset = position;
      CosBase length = stream.dictionary.getRaw(PdfName.of("Length"));
      // Only a direct number is used as the length; anything else falls through to the scan for
      // endstream.
      if(length instanceof PdfNumber) {
         stream.length = ((PdfNumber) length).intValue();
         // Data bytes are read one at a time so that position and lastBytes stay current.
         for(int i = 0; i < stream.length; i++) {
            if(read() < 0) {
               throw new IOException("Stream data cut short");
            }
         }
         return;
      }
      byte[] end = "endstream".getBytes();
      int matched = 0;
      while(matched < end.length) {
         if((c = read()) < 0) {
            throw new IOException("endstream not found");
         }
         // On a mismatch the match restarts at 1 when the byte is 'e', else at 0.
         matched = c == end[matched] ? matched + 1 : (c == end[0] ? 1 : 0);
      }
      // position is just past the keyword, so subtracting its 9 bytes gives where it began.
      int last = position - end.length;
      // the end of line before endstream is not data
      if(last > stream.offset && lastBytes[(last - 1) & 15] == '\n') {
         last--;
      }
      if(last > stream.offset && lastBytes[(last - 1) & 15] == '\r') {
         last--;
      }
      stream.length = last - stream.offset;
   }

   /** The last bytes read, by position modulo 16. */
   private final int[] lastBytes = new int[16];

   /**
    * The pushed-back byte is served first; each byte returned advances position and is recorded in
    * lastBytes, and end of stream does neither.
    */
   private final int read() throws IOException {
      int c = pushedBack;
      if(c >= 0) {
         pushedBack = -1;
      } else {
         c = in.read();
      }
      if(c >= 0) {
         lastBytes[position & 15] = c;
         position++;
      }
      return c;
   }

   /**
    * Steps position back so that the byte is counted again when it is reread; a second unread
    * replaces the pending byte.
    */
   private final void unread(int c) {
      if(c >= 0) {
         pushedBack = c;
         position--;
      }
   }

   private static final boolean isWhite(int c) {
      return c == ' ' || c == '\n' || c == '\r' || c == '\t' || c == '\f' || c == 0;
   }

   private static final boolean isDelimiter(int c) {
      return c == '(' || c == ')' || c == '<' || c == '>' || c == '[' || c == ']' || c == '{'
         || c == '}' || c == '/' || c == '%';
   }

   /**
    * The next object or keyword (as a PdfOperator), or null at the end. Arrays and dictionaries
    * come whole, with their "n g R" as references; true and false come as names.
    */
   public final Object readToken() throws IOException {
      int c;
      // Skips whitespace and % comments; a comment runs to the next CR or LF, which the loop then
      // skips as whitespace.
      while(true) {
         c = read();
         if(c == '%') {
            while(c >= 0 && c != '\n' && c != '\r') {
               c = read();
            }
         } else if(!isWhite(c)) {
            break;
         }
      }
      switch(c) {
         case -1:
            return null;
         case '/':
            return readName();
         case '(':
            return readLiteral();
         case '[':
            return readArray();
         case ']':
            return END_ARRAY;
         case '<':
            // '<<' opens a dictionary; otherwise the byte after '<' is pushed back as the first
            // hex digit.
            if((c = read()) == '<') {
               return readDictionary();
            }
            unread(c);
            return readHex();
         case '>':
            // A single '>' also returns END_DICTIONARY, with the byte after it pushed back.
            if((c = read()) != '>') {
               unread(c);
            }
            return END_DICTIONARY;
         default:
      }
      StringBuffer word = new StringBuffer();
      word.append((char) c);
      // A delimiter not handled above, such as ')', '{' or '}', forms a one-character word.
      if(!isDelimiter(c)) {
         while((c = read()) >= 0 && !isWhite(c) && !isDelimiter(c)) {
            word.append((char) c);
         }
         unread(c);
      }
      String text = word.toString();
      char first = text.charAt(0);
      // A word starting with a sign, dot or digit is a number; a leading '+' is dropped first, so
      // "+3" parses as "3".
      if(first == '+' || first == '-' || first == '.' || (first >= '0' && first <= '9')) {
         return PdfNumber.parse(first == '+' ? text.substring(1) : text);
      }
      if(text.equals("true") || text.equals("false")) {
         return PdfName.of(text);
      }
      if(text.equals("null")) {
         return NULL;
      }
      // ID opens inline image data in a content stream; the data is skipped, and ID is still
      // returned as the keyword.
      if(text.equals("ID")) {
         skipInlineImage();
      }
      return PdfOperator.intern(text);
   }

   /**
    * Moves past inline image data up to and including its EI.
    */
   private final void skipInlineImage() throws IOException {
      // Keeps a window of bytes: EI ends the skip only when whitespace comes before it and
      // whitespace or end of stream comes after it.
      int before = read();
      int c = read();
      while(c >= 0) {
         int next = read();
         if(isWhite(before) && c == 'E' && next == 'I') {
            int after = read();
            if(after < 0 || isWhite(after)) {
               return;
            }
            unread(after);
         }
         before = c;
         c = next;
      }
   }

   private final PdfName readName() throws IOException {
      StringBuffer name = new StringBuffer();
      int c;
      while((c = read()) >= 0 && !isWhite(c) && !isDelimiter(c)) {
         if(c == '#') {
            // A #xx escape gives one byte, so #20 is a space; bytes that are not hex digits make
            // parseInt throw.
            c = Integer.parseInt("" + (char) read() + (char) read(), 16);
         }
         name.append((char) c);
      }
      // The byte that ended the name is pushed back to start the next token.
      unread(c);
      return PdfName.of(name.toString());
   }

   private final CosString readLiteral() throws IOException {
      CosString string = new CosString();
      // Balanced parentheses stay in the string; only the ')' that brings depth to zero ends it.
      int depth = 1;
      int c;
      while((c = read()) >= 0) {
         if(c == '(') {
            depth++;
         } else if(c == ')' && --depth == 0) {
            return string;
         } else if(c == '\r') {
            c = read();
            if(c != '\n') {
               unread(c);
            }
            c = '\n';
         } else if(c == '\\') {
            c = read();
            switch(c) {
               case 'n': c = '\n'; break;
               case 'r': c = '\r'; break;
               case 't': c = '\t'; break;
               case 'b': c = '\b'; break;
               case 'f': c = '\f'; break;
               // A backslash before CR, CRLF or LF joins the lines and writes nothing.
               case '\r':
                  if((c = read()) != '\n') {
                     unread(c);
                  }
                  continue;
               case '\n':
                  continue;
               default:
                  // Up to three octal digits form one byte, masked to 8 bits: \101 is 65 and \777
                  // is 255. Any other escaped byte, such as ( or ), is stored as itself and does
                  // not change depth.
                  if(c >= '0' && c <= '7') {
                     int value = c - '0';
                     for(int i = 0; i < 2 && (c = read()) >= '0' && c <= '7'; i++) {
                        value = value * 8 + c - '0';
                     }
                     // The byte that stopped the octal run is pushed back, unless the run ended
                     // after its third digit.
                     if(c < '0' || c > '7') {
                        unread(c);
                     }
                     c = value & 0xFF;
                  }
            }
         }
         string.writeByte(c);
      }
      throw new IOException("String not closed");
   }

   private final CosString readHex() throws IOException {
      CosString string = new CosString();
      int value = -1;
      int c;
      // Bytes that are not hex digits, such as whitespace, are ignored; end of stream throws.
      while((c = read()) != '>') {
         int digit = Character.digit((char) c, 16);
         if(c < 0) {
            throw new IOException("Hex string not closed");
         } else if(digit >= 0) {
            if(value < 0) {
               value = digit;
            } else {
               string.writeByte(value * 16 + digit);
               value = -1;
            }
         }
      }
      // An odd last digit is padded with 0, so <ABC> gives the bytes AB and C0.
      if(value >= 0) {
         string.writeByte(value * 16);
      }
      return string;
   }

   private final PdfArray readArray() throws IOException {
      Vector items = readUntil(END_ARRAY);
      PdfArray array = new PdfArray();
      for(int i = 0; i < items.size(); i++) {
         // null elements are not added, so the array holds only CosBase values.
         if(items.elementAt(i) != NULL) {
            array.add((CosBase) items.elementAt(i));
         }
      }
      return array;
   }

   private final PdfDictionary readDictionary() throws IOException {
      Vector items = readUntil(END_DICTIONARY);
      PdfDictionary dictionary = new PdfDictionary();
      // Items are taken in key and value pairs; an odd trailing key is ignored, and a null value
      // leaves its key out.
      for(int i = 0; i + 1 < items.size(); i += 2) {
         if(!(items.elementAt(i) instanceof PdfName)) {
            throw new IOException("Name expected as dictionary key at " + position);
         }
         Object value = items.elementAt(i + 1);
         if(value != NULL) {
            dictionary.putObject((PdfName) items.elementAt(i), (CosBase) value);
         }
      }
      return dictionary;
   }

   /**
    * The objects up to the given end mark, with "n g R" made references.
    */
   private final Vector readUntil(Object end) throws IOException {
      Stack items = new Stack();
      Object token;
      while((token = readToken()) != end) {
         // End of stream, or the wrong end mark inside an array or dictionary, throws.
         if(token == null || token == END_ARRAY || token == END_DICTIONARY) {
            throw new IOException("Unbalanced array or dictionary at " + position);
         }
         if(token instanceof PdfOperator) {
            if(!((PdfOperator) token).name.equals("R")) {
               throw new IOException("Unexpected " + token + " at " + position);
            }
            // R pops the two numbers just pushed into items and replaces them with the reference,
            // so [1 0 R 5] becomes [ref, 5].
            token = reference(items);
         }
         items.push(token);
      }
      return items;
   }

   /**
    * The entries of the trailer's /Info as {key, text}; null without one.
    */
   public final Vector getDocumentInfo() {
      CosBase info = document.trailer.get(PdfName.of("Info"));
      if(!(info instanceof PdfDictionary)) {
         return null;
      }
      PdfDictionary dictionary = (PdfDictionary) info;
      Vector result = new Vector();
      // Walks keyOrder, so the result follows that key order.
      ObjectIterator keys = dictionary.keyOrder.iterator();
      while(keys.hasNext()) {
         PdfName key = (PdfName) keys.next();
         CosBase value = dictionary.get(key);
         if(value instanceof CosString) {
            byte[] bytes = ((CosString) value).getBytes();
            String text;
            // A UTF-16 byte-order mark in either order sends the string to CosString.decode; the
            // string must be longer than 2 bytes.
            if(bytes.length > 2 && ((bytes[0] == (byte) 0xFE && bytes[1] == (byte) 0xFF)
                  || (bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xFE))) {
               text = ((CosString) value).decode();
            } else {
               // PDFDocEncoding, read by its Latin-1 part
               StringBuffer latin = new StringBuffer(bytes.length);
               // Each byte becomes the char of the same value, so 0xE9 gives é.
               for(int i = 0; i < bytes.length; i++) {
                  latin.append((char) (bytes[i] & 0xFF));
               }
               text = latin.toString();
            }
            // Only string values are listed; entries of other types are skipped.
            result.addElement(new String[] { key.name, text });
         }
      }
      return result;
   }
}
