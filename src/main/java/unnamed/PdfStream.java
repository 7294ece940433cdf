package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A stream object: its dictionary, and its data in the file at offset, length bytes long, read
 * through the file handle in context and decoded by its /Filter entries.
 */
public final class PdfStream extends CosBase {
   public PdfDictionary dictionary;

   public ConnectionInputStream context;

   /** Where the data starts in the file, and its length; set by the parser. */
   public int offset = 0;

   public int length = 0;

   /**
    * Filled once by getInputStream; it stays null after a failed decode, so the next call tries
    * again.
    */
   private byte[] decoded = null;

   /**
    * Once set, every later read returns this data and the file is no longer read.
    */
   private CountingByteStream written = null;

   public PdfStream(PdfDictionary dictionary, ConnectionInputStream context) {
      this.dictionary = dictionary;
      this.context = context;
   }

   public final CosBase get(PdfName key) {
      return dictionary.get(key);
   }

   /**
    * The stream's data as it stands in the file.
    */
   final byte[] readRaw() throws IOException {
      byte[] data = new byte[length];
      InputStream in = new RangeInputStream(context, offset, length);
      int done = 0;
      int count;
      // A read may return fewer bytes than asked, so it loops until full or the source gives
      // nothing.
      while(done < length && (count = in.read(data, done, length - done)) > 0) {
         done += count;
      }
      // Short data throws rather than being handed on zero-padded.
      if(done < length) {
         throw new IOException("Stream data cut short");
      }
      return data;
   }

   /**
    * The decoded data; the file is read and decoded once. Data written through getOutputStream is
    * given back as it was written. Read and decode errors come as FilterException.
    */
   public final InputStream getInputStream() {
      // Written data is held decoded, so no filter runs on it.
      if(written != null) {
         return new ByteArrayInputStream(written.toByteArray());
      }
      if(decoded == null) try {
         byte[] data = readRaw();
         CosBase filters = dictionary.get(PdfName.of("Filter"));
         CosBase parameters = dictionary.get(PdfName.of("DecodeParms"));
         // Filter may be one name or an array; absent means no filter and the raw data is used as
         // is.
         int count = filters instanceof PdfArray ? ((PdfArray) filters).size() : (filters == null ? 0 : 1);
         for(int i = 0; i < count; i++) {
            CosBase filter = filters instanceof PdfArray ? ((PdfArray) filters).getObject(i) : filters;
            // An array of DecodeParms is matched to the filters by index; a single dictionary goes
            // to every filter.
            CosBase parameter = parameters instanceof PdfArray ? ((PdfArray) parameters).getObject(i) : parameters;
            // A filter that is not a name gets an empty name and so ends in the unsupported
            // branch.
            String name = filter instanceof PdfName ? ((PdfName) filter).name : "";
            StreamFilter decoder;
            if(name.equals("FlateDecode") || name.equals("Fl")) {
               decoder = new FlateFilter();
            } else if(name.equals("LZWDecode") || name.equals("LZW")) {
               decoder = new LzwDecodeFilter();
            } else {
               throw new FilterException("Unsupported filter " + filter);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            decoder.transform(new ByteArrayInputStream(data), out,
               parameter instanceof PdfDictionary ? (PdfDictionary) parameter : null);
            // Each filter's output is the next one's input, in array order.
            data = out.toByteArray();
         }
         decoded = data;
      } catch(IOException e) {
         // FilterException is unchecked, as this method declares no throws, so the one thrown
         // above passes this catch.
         throw new FilterException(e.getMessage());
      }
      return new ByteArrayInputStream(decoded);
   }

   /**
    * Takes data that is already decoded: it is not filtered again.
    */
   public final OutputStream getOutputStream() {
      // Every call starts a new buffer and drops what an earlier call wrote.
      written = new CountingByteStream();
      return written;
   }

   /**
    * The tokens of the decoded data, read as a content stream.
    */
   public final ObjectList getTokens() throws IOException {
      ObjectList tokens = new ObjectArrayList();
      ContentParser parser = new ContentParser(new PeekInputStream(getInputStream()), null);
      Object token;
      while((token = parser.readToken()) != null) {
         // Tokens that are neither COS objects nor operators are dropped.
         if(token instanceof CosBase || token instanceof PdfOperator) {
            tokens.add(token);
         }
      }
      return tokens;
   }

   public final String toString() {
      return "COSStream{" + dictionary + "}";
   }
}
