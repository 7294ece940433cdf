package unnamed;

/**
 * ICC-based colour space, read as the device space its component count gives, else its alternate.
 */
public final class IccColorSpace {
	public static final ColorSpace create(CosBase object) throws PdfFormatException {
		if (object instanceof IndirectRef) object = ((IndirectRef)object).object;
		if (!(object instanceof PdfStream)) throw new PdfFormatException("Bad ICC color space: stream expected");
		PdfStream stream = (PdfStream)object;
		CosBase n = stream.get(PdfName.of("N"));
		// A missing or non-numeric N gives 0, which, like any count other than 1, 3 or 4, falls
		// back to Alternate.
		int components = n instanceof PdfNumber ? ((PdfNumber)n).intValue() : 0;
		if (components == 1) return new DeviceGrayColorSpace();
		if (components == 3) return new DeviceRgbColorSpace();
		if (components == 4) return new DeviceCmykColorSpace();
		return ColorSpace.create(stream.get(PdfName.of("Alternate")));
	}
}
