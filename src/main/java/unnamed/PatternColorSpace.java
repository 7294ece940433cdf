/*
 * Rejects Pattern color spaces: create always throws, toRgb returns null and getComponentCount
 * returns zero.
 */
package unnamed;

public final class PatternColorSpace extends ColorSpace
{
	public static final ColorSpace create(CosBase baseToRead)
	throws PdfFormatException
	{
		throw new PdfFormatException("Color space Pattern is not supported");
	}
	
	public final Color toRgb(float[] value)
	{
		return null;
	}
	
	public final int getComponentCount()
	{
		return 0;
	}
}
