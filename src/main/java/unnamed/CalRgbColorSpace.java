/*
 * Builds a three-component calibrated RGB color space from a PDF dictionary, keeping only its
 * Matrix entry, and maps colors by clamping each component as given. create validates the object
 * type, reads the optional entries, and then fills the public matrix field row by row.
 */
package unnamed;

public final class CalRgbColorSpace extends ColorSpace {
    /**
     * Stays the default Matrix unless the dictionary holds a Matrix array of exactly nine
     * elements.
     */
    public Matrix matrix = new Matrix();
    public static final ColorSpace create(CosBase object) throws PdfFormatException {
        if(!(object instanceof PdfDictionary)) throw new PdfFormatException("COSDictionary object expected");
        PdfDictionary dict = (PdfDictionary)object;
        CalRgbColorSpace cs = new CalRgbColorSpace();
        // only the matrix is kept; the other entries are read but not used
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
        object = dict.get(PdfName.of("Gamma"));
        if(object != null && object instanceof PdfArray) {
            PdfArray array = (PdfArray)object;
            array.get(0);
            array.get(1);
            array.get(2);
        }
        object = dict.get(PdfName.of("Matrix"));
        if(object != null && object instanceof PdfArray) {
            PdfArray array = (PdfArray)object;
            // An array of any other length is skipped, so the default matrix remains.
            if(array.size() == 9) {
                for(int i = 0; i < 9; i++) {
                    // Row-major fill: element i goes to row i/3, column i%3, so i=5 lands in row
                    // 1, column 2. Every element must be a PdfNumber, or the cast throws
                    // ClassCastException.
                    cs.matrix.setValue(i/3, i%3, ((PdfNumber)array.get(i)).floatValue());
                }
            }
        }
        return cs;
    }

    public final Color toRgb(float[] values) {
        // The values array must hold at least three entries.
        return new Color(clamp(values[0]), clamp(values[1]), clamp(values[2]));
    }

    public final int getComponentCount() {
        return 3;
    }
}
