package unnamed;

/**
 * Converts CMYK to RGB by mixing the corners of the CMY cube with fixed RGB values.
 */
public final class DeviceCmykColorSpace extends ColorSpace {
	/**Create a new color space.*/
	public DeviceCmykColorSpace() { }
	
	/**Convert a vector of color components to RGB color.
	 * @param value a vector of components in range 0 to 1.
	 * @return a color in RGB space.
	 * @see Color
	 * */
	public final Color toRgb(float[] value) {
		// black is added to each of cyan, magenta and yellow
		float tc = clamp(value[0] + value[3]);
		float tm = clamp(value[1] + value[3]);
		float ty = clamp(value[2] + value[3]);
		
		// weights of the corners of the CMY cube
		float tck   = (1 - tc) * (1 - tm) * (1 - ty);
		// Each weight is the trilinear share of one cube corner, and the eight corners sum to 1;
		// the weight of the black corner is not used because it adds nothing to r, g or b.
		float tkc   =  tc      * (1 - tm) * (1 - ty);
		float tkm   = (1 - tc) *  tm      * (1 - ty);
		float tky   = (1 - tc) * (1 - tm) *  ty     ;
		float tkcm  = (1 - tc) *  tm      *  ty     ;
		float tkcy  =  tc      * (1 - tm) *  ty     ;
		float tkmy  =  tc      *  tm      * (1 - ty);
		
		// With no ink, tck is 1 and the result is white (1, 1, 1).
		float r = tck + 0.91370F * tkm + 0.99610F * tky + 0.98820F * tkcm;
		float g = tck + 0.61960F * tkc + tky            + 0.51760F * tkcy;
		float b = tck + 0.78040F * tkc + 0.54120F * tkm + 0.06670F * tkcm + 0.21180F * tkcy + 0.48630F * tkmy;
		
		// The weighted sum can round just past 1, so each channel is clamped.
		r = clamp(r);
		g = clamp(g);
		b = clamp(b);
		
		return new Color(r, g, b);
	}
	
	/**@return number of color components in the space.*/
	public final int getComponentCount()
	{
		return 4;
	}
	
}
