/*
 * Wraps an image stream together with the file handle needed to read it, plus placement and flip
 * fields that callers set. create resolves one indirect reference and gives null for anything that
 * is not a stream. getImage points the stream at the handle, then either hands DCT data to the
 * platform's decoder or unpacks samples bit by bit. In that second path each pixel goes through
 * its colour space into an opaque ARGB buffer.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * An image XObject of the file and where the page places it.
 */
public final class ImageSource {
   private PdfStream stream;

   private ConnectionInputStream source;

   public float x, y, width, height;

   public boolean flipX = false, flipY = false;

   private ImageSource(PdfStream stream, ConnectionInputStream source) {
      this.stream = stream;
      this.source = source;
   }

   /**
    * Null when the object is not a stream.
    */
   public static final ImageSource create(CosBase object, ConnectionInputStream source) {
      if(object instanceof IndirectRef) {
         object = ((IndirectRef) object).object;
      }
      return object instanceof PdfStream ? new ImageSource((PdfStream) object, source) : null;
   }

   /**
    * Gives otherwise when the entry is absent or is not a number.
    */
   private final int number(String key, int otherwise) {
      CosBase value = stream.get(PdfName.of(key));
      return value instanceof PdfNumber ? ((PdfNumber) value).intValue() : otherwise;
   }

   /**
    * The picture, or null when it cannot be decoded: JPEG data goes to the platform, other data is
    * read as samples of its colour space.
    */
   public final Image getImage() {
      try {
         // The stream reads its bytes through context, so this must be set before readRaw or
         // getInputStream.
         stream.context = source;
         CosBase filter = stream.get(PdfName.of("Filter"));
         // A one-element filter array is unwrapped so that a single DCT filter inside an array is
         // still seen.
         if(filter instanceof PdfArray && ((PdfArray) filter).size() == 1) {
            filter = ((PdfArray) filter).getObject(0);
         }
         if(PdfName.of("DCTDecode").equals(filter) || PdfName.of("DCT").equals(filter)) {
            byte[] jpeg = stream.readRaw();
            return Image.createImage(jpeg, 0, jpeg.length);
         }
         int w = number("Width", 0);
         int h = number("Height", 0);
         // An image mask is one bit per pixel read as grey, whatever BitsPerComponent or
         // ColorSpace say.
         boolean mask = stream.get(PdfName.of("ImageMask")) == PdfName.of("true");
         int bits = mask ? 1 : number("BitsPerComponent", 8);
         ColorSpace space = mask ? new DeviceGrayColorSpace()
            : ColorSpace.createFrom(stream.get(PdfName.of("ColorSpace")), source);
         boolean indexed = space instanceof IndexedColorSpace;
         int n = space.getComponentCount();
         // Largest sample value, e.g. 255 for 8 bits or 1 for a mask; other samples are divided by
         // it to lie in 0..1, while indexed samples stay raw palette indices.
         int max = (1 << bits) - 1;
         InputStream in = stream.getInputStream();
         BitReader reader = new BitReader(in);
         reader.codeWidth = bits;
         int[] rgb = new int[w * h];
         float[] values = new float[n];
         for(int row = 0; row < h; row++) {
            for(int col = 0; col < w; col++) {
               for(int i = 0; i < n; i++) {
                  long sample = reader.readCode();
                  values[i] = indexed ? sample : (float) sample / max;
               }
               Color color = space.toRgb(values);
               // Each channel is scaled to 0..255 and packed under full alpha.
               rgb[row * w + col] = 0xFF000000 | ((int) (color.red * 255) << 16)
                  | ((int) (color.green * 255) << 8) | (int) (color.blue * 255);
            }
            // each row starts on a byte
            reader.codeWidth = (8 - (w * n * bits) % 8) % 8;
            // E.g. w=3, n=1, bits=1 uses 3 bits of the last byte, so 5 padding bits are skipped; a
            // row that fills whole bytes gives 0 and nothing is read.
            if(reader.codeWidth > 0) {
               reader.readCode();
            }
            reader.codeWidth = bits;
         }
         return Image.createRGBImage(rgb, w, h, false);
      } catch(Exception e) {
         // Any failure while reading, decoding or converting gives null rather than a partial
         // image.
         return null;
      }
   }

   public final String toString() {
      return "ImageSource{" + stream + "}";
   }
}
