package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Indexed color space: one component, an index from 0 to hival, mapped through a table into a
 * color of the base space.
 */
public final class IndexedColorSpace extends ColorSpace
{
	private ColorSpace baseSpace;
	private int hival;
	/**
	 * Holds hival + 1 entries of getComponentCount() base components each, entry i starting at i *
	 * n, every value a byte from 0 to 255.
	 */
	public char[] lookup;
	/**
	 * Set by the next static block if still null, then passed to NameInterner.internClass.
	 */
	public static Class classRef;
	static{NameInterner.internClass(classRef == null ? (classRef = IndexedColorSpace.class) : classRef);}
	
	
	/**Create a new color space.
	 * @param baseSpace color space that a lookup table is represented in.
	 * @param hival indicates the maximum valid index value for this color space.
	 *				The index must be in range 0 to 255.
	 * */
	public IndexedColorSpace(ColorSpace baseSpace, int hival)
	{
		this.baseSpace = baseSpace;
		this.hival = hival;
		// Sized before create() fills it; with an RGB base and hival 255 this is 3 * 256 = 768
		// chars.
		this.lookup = new char[baseSpace.getComponentCount() * (hival + 1)];
	}
	
	/**
	 * Creates indexed color space
	 * */
	public static final ColorSpace create(CosBase cc) throws PdfFormatException {
		PdfArray ca;
		// The array may be given directly or through an indirect reference; anything else is
		// rejected.
		if (cc instanceof IndirectRef) ca = (PdfArray)((IndirectRef)cc).object;
		else if (cc instanceof PdfArray) ca = (PdfArray)cc;
		else throw new PdfFormatException("Bad indexed color space: COSArray or COSObject object expected");
		// Expected layout: [name, base, hival, lookup]; only slots 1 to 3 are read.
		if (ca.size() != 4)
			throw new PdfFormatException("Bad indexed color space: COSArray length is not 4");
		// The base space is built first, so a bad base fails before hival is checked.
		ColorSpace base = ColorSpace.create(ca.get(1));
		
		int hival;
		if (ca.get(2) instanceof CosInteger) {
			// The range check runs before the table is allocated, so the table never has more than
			// 256 * n entries.
			if ((hival = ((CosInteger)ca.get(2)).intValue()) < 0 || hival > 255)
				throw new PdfFormatException("Bad indexed color space: hival value not in [0,255]");
		}
		else {
			throw new PdfFormatException("Bad indexed color space: hival");
		}

		// The table is sized from base.getComponentCount(), the same n used to fill it below.
		IndexedColorSpace ics = new IndexedColorSpace(base, hival);
		
		// read lookup table
		int n = base.getComponentCount();
		// Holds the last byte read; -1 means the stream ran short.
		int r = 0;
		// The table may be a stream or a string, each possibly behind an indirect reference.
		CosBase lookup = ((cc = ca.get(3)) instanceof IndirectRef) ? ((IndirectRef) cc).object : cc;
		if (lookup instanceof PdfStream) {
			PdfStream stream = (PdfStream)lookup;
			// The stream gets the shared ColorSpace.sharedSource before it is opened.
			stream.context = ColorSpace.sharedSource;
			InputStream in = stream.getInputStream();
			try {
				// Reads exactly n * (hival + 1) bytes; any bytes past that are left unread when
				// the stream is closed.
				for (int i = 0; i < hival + 1; i++) {
					for (int j = 0; j < n; j++) {
						try {
							// A short stream ends with -1, which the check below rejects.
							r = in.read();
						} catch (IOException e) {
							throw new PdfFormatException("Bad indexed color space: read lookup stream error");
						}
						if (r == -1) {
							throw new PdfFormatException("Bad indexed color space: lookup stream to shoort");
						}
						// read() already gives 0 to 255, so no mask is needed here, unlike the
						// string case.
						ics.lookup[i * n + j] = (char)r;
					}
				}
			} finally {
				// A close failure is ignored so it cannot replace an exception thrown from the
				// loop.
				try { in.close(); } catch (IOException e) { }
			}
		}
		else if (lookup instanceof CosString) {
			byte[] strBuf = ((CosString)lookup).getBytes();
			// The string must hold at least n * (hival + 1) bytes; extra bytes are ignored.
			if (strBuf.length < n * (hival + 1)) {
				throw new PdfFormatException("Bad indexed color space: lookup string to shoort");
			}
			int pos = 0;
			for (int i = 0; i < hival + 1; i++) {
				for (int j = 0; j < n; j++) {
					// The mask keeps bytes above 127 unsigned, so 0xFF reads as 255, not -1.
					ics.lookup[i * n + j] = (char)(strBuf[pos++] & 0xFF);
				}
			}
		}
		else {
			throw new PdfFormatException("Bad indexed color space: lookup not found");
		}
		
		return ics;
	}
	
	
	/**Convert a vector of color components to RGB color.
	 * @param values one component, the table index (0 to hival; rounded and clamped).
	 * @return a color in RGB space.
	 * @see Color
	 * */
	public final Color toRgb(float[] values)
	{
		return baseSpace.toRgb(lookupColor(values));
	}
	
	/**
	 * Always one, the index, whatever the base space has, so ImageSource reads one sample per
	 * pixel.
	 */
	public final int getComponentCount() {return 1;}
	
	/**
	 * The index runs from 0 to the hival passed in.
	 */
	public final void getDefaultRange(float[] min, float[] max, int hival) {
		min[0] = 0;
		max[0] = hival;
	}
	
	private final float[] lookupColor(float[] value)
	{
		int numberOfComponents = baseSpace.getComponentCount();
		float min[] = new float[numberOfComponents]; 
		float max[] = new float[numberOfComponents];
		float c[] = new float[numberOfComponents]; 
		// min and max take the base space's range for each of its components.
		baseSpace.getDefaultRange(min, max, hival);
		
		// Rounds the index to the nearest entry, so 2.4 gives 2 and 2.5 gives 3; an index out of
		// range takes the nearest of 0 and hival.
		int k = Math.max(0, Math.min(hival, (int)(value[0] + 0.5)));
		
		// A base range of 0 to 1 with a table byte of 51 gives 0 + 51 / 255 * 1 = 0.2.
		for (int i = 0; i < numberOfComponents; ++i) 
		    c[i] = (min[i] + (float)lookup[k * numberOfComponents + i] / 255 * (max[i] - min[i]));
		
		return c;
	}



	/**
	 * Class.forName initializes the class if needed; a missing class becomes an Error carrying
	 * only the message.
	 */
	public static final Class loadClass(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
