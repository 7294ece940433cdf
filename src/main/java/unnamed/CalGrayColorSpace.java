/*
 * Builds a one-component calibrated gray color space from a PDF dictionary and turns a gray value
 * into an RGB color. create checks the object type, looks up the WhitePoint, BlackPoint and Gamma
 * entries, and returns a fresh instance that stores none of them.
 */
package unnamed;

public final class CalGrayColorSpace extends ColorSpace {
    public static final ColorSpace create(CosBase object) throws PdfFormatException {
        // Any non-dictionary argument, including null, fails here instead of falling back to a
        // default space.
        if(!(object instanceof PdfDictionary)) throw new PdfFormatException("COSDictionary object expected");
        PdfDictionary dict = (PdfDictionary)object;
        CalGrayColorSpace cs = new CalGrayColorSpace();
        // the parameter entries are read but not used
        object = dict.get(PdfName.of("WhitePoint"));
        if(object != null && object instanceof PdfArray) {
            PdfArray array = (PdfArray)object;
            array.get(0);
            array.get(1);
            array.get(2);
        }
        object = dict.get(PdfName.of("BlackPoint"));
        if(object != null && object instanceof PdfArray) {
            PdfArray array = (PdfArray)object;
            array.get(0);
            array.get(1);
            array.get(2);
        }
        dict.get(PdfName.of("Gamma"));
        return cs;
    }

    public final Color toRgb(float[] values) {
        // Only the first component is read, and its clamped value is used for all three channels.
        float a = clamp(values[0]);
        return new Color(a, a, a);
    }

    public final int getComponentCount() {
        return 1;
    }
}
