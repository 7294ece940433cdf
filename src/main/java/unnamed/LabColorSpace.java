/*
 * Converts colors given as CIE L*a*b* triples to RGB. create reads the WhitePoint and Range
 * entries from a PDF dictionary and precomputes per-channel scales from the white point. toRgb
 * then goes Lab to XYZ to linear RGB, normalizes each channel and applies a square root.
 * getDefaultRange reports L from 0 to 100 and a, b from the range read by create.
 */
package unnamed;

public final class LabColorSpace extends ColorSpace
{
    /**
     * Standard CIE XYZ to linear RGB matrix; rows give R, G and B.
     */
    private static float xyzToRgb[][] = {
        {
            3.240449F, -1.537136F, -0.498531F
        }, {
            -0.969265F, 1.876011F, 0.041556F
        }, {
            0.055643F, -0.204026F, 1.057229F
        }
    };
    /**
     * White point tristimulus values, 1 for each unless create reads a WhitePoint array.
     */
    private float whiteX;
    private float whiteY;
    private float whiteZ;
    private float scaleR;
    private float scaleG;
    private float scaleB;
    /**
     * Bounds of the a and b components, defaulting to -100 to 100 when no Range entry exists.
     */
    private float aMin = -100F;
    private float aMax = 100F;
    private float bMin = -100F;
    private float bMax = 100F;

    public LabColorSpace()
    {
        whiteX = 1.0F;
        whiteY = 1.0F;
        whiteZ = 1.0F;
    }

    /**
     * A non-dictionary argument throws PdfFormatException. WhitePoint supplies three numbers and
     * Range supplies four, in the order aMin, aMax, bMin, bMax.
     */
    public static final ColorSpace create(CosBase object)
        throws PdfFormatException
    {
        if(!(object instanceof PdfDictionary))
            throw new PdfFormatException("COSDictionary object expected");
        LabColorSpace cs = new LabColorSpace();
        PdfDictionary dict = (PdfDictionary)object;
        CosBase whitePoint;
        if((whitePoint = dict.get(PdfName.of("WhitePoint"))) != null && (whitePoint instanceof PdfArray))
        {
            PdfArray array = (PdfArray)whitePoint;
            cs.whiteX = ((PdfNumber)array.get(0)).floatValue();
            cs.whiteY = ((PdfNumber)array.get(1)).floatValue();
            cs.whiteZ = ((PdfNumber)array.get(2)).floatValue();
        }
        CosBase blackPoint;
        if((blackPoint = dict.get(PdfName.of("BlackPoint"))) != null && (blackPoint instanceof PdfArray))
        {
            PdfArray array = (PdfArray)blackPoint;
            array.get(0);
            array.get(1);
            array.get(2);
        }
        CosBase range;
        if((range = dict.get(PdfName.of("Range"))) != null && (range instanceof PdfArray))
        {
            PdfArray array = (PdfArray)range;
            cs.aMin = ((PdfNumber)array.get(0)).floatValue();
            cs.aMax = ((PdfNumber)array.get(1)).floatValue();
            cs.bMin = ((PdfNumber)array.get(2)).floatValue();
            cs.bMax = ((PdfNumber)array.get(3)).floatValue();
        }
        // Each scale is the reciprocal of the white point's linear value in that channel, so the
        // white point maps to exactly 1 before clamping.
        cs.scaleR = 1.0F / (xyzToRgb[0][0] * cs.whiteX + xyzToRgb[0][1] * cs.whiteY + xyzToRgb[0][2] * cs.whiteZ);
        cs.scaleG = 1.0F / (xyzToRgb[1][0] * cs.whiteX + xyzToRgb[1][1] * cs.whiteY + xyzToRgb[1][2] * cs.whiteZ);
        cs.scaleB = 1.0F / (xyzToRgb[2][0] * cs.whiteX + xyzToRgb[2][1] * cs.whiteY + xyzToRgb[2][2] * cs.whiteZ);
        return cs;
    }

    /**
     * Expects lab as L, a, b. Worked case: L=100, a=b=0 gives fx=fy=fz=1, so x, y, z equal the
     * white point and each scaled channel is 1, which is white. L=0 gives fy=16/116, below the
     * 6/29 threshold, so yr=0, which is black.
     */
    public final Color toRgb(float lab[])
    {
        float fy;
        float fx;
        float xr;
        // Inverse of the CIELAB f function: above 6/29 the value is cubed, below it the linear
        // part 3(6/29)^2(f - 4/29) applies; the same rule repeats for y and z.
        if((fx = (fy = (lab[0] + 16F) / 116F) + lab[1] / 500F) >= 0.20689655172413793D)
            xr = fx * fx * fx;
        else
            xr = 0.12841855F * (fx - 0.13793103F);
        float x = xr * whiteX;
        float yr;
        if(fy >= 0.20689655172413793D)
            yr = fy * fy * fy;
        else
            yr = 0.12841855F * (fy - 0.13793103F);
        float y = yr * whiteY;
        float fz;
        float zr;
        if((fz = fy - lab[2] / 200F) >= 0.20689655172413793D)
            zr = fz * fz * fz;
        else
            zr = 0.12841855F * (fz - 0.13793103F);
        float z = zr * whiteZ;
        float f13 = xyzToRgb[0][0] * x + xyzToRgb[0][1] * y + xyzToRgb[0][2] * z;
        float f14 = xyzToRgb[1][0] * x + xyzToRgb[1][1] * y + xyzToRgb[1][2] * z;
        float f15 = xyzToRgb[2][0] * x + xyzToRgb[2][1] * y + xyzToRgb[2][2] * z;
        // Each channel is clamped and then square-rooted as a gamma step; sqrt(0.25) gives 0.5.
        return new Color((float)Math.sqrt(clamp(f13 * scaleR)), (float)Math.sqrt(clamp(f14 * scaleG)), (float)Math.sqrt(clamp(f15 * scaleB)));
    }

    public final int getComponentCount()
    {
        return 3;
    }

    /**
     * L runs from 0 to 100; a and b take the Range entry, -100 to 100 without one.
     */
    public final void getDefaultRange(float min[], float max[], int hival)
    {
        min[0] = 0.0F;
        max[0] = 100F;
        min[1] = aMin;
        max[1] = aMax;
        min[2] = bMin;
        max[2] = bMax;
    }
}
