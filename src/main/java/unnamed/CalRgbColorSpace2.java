package unnamed;

/**
 * Turns L*a*b* values into RGB, using a dictionary's WhitePoint as the reference white.
 */
public final class CalRgbColorSpace2 extends ColorSpace
{
    /**
     * Standard XYZ-to-linear-sRGB matrix.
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
    private float whiteX;
    private float whiteY;
    private float whiteZ;
    private float scaleR;
    private float scaleG;
    private float scaleB;
    private float aMin = -100F;
    private float aMax = 100F;
    private float bMin = -100F;
    private float bMax = 100F;

    public CalRgbColorSpace2()
    {
        whiteX = 1.0F;
        whiteY = 1.0F;
        whiteZ = 1.0F;
    }

    /**
     * Throws when not given a dictionary; with no WhitePoint the white stays 1, 1, 1.
     */
    public static final ColorSpace create(CosBase cosbase)
        throws PdfFormatException
    {
        if(!(cosbase instanceof PdfDictionary))
            throw new PdfFormatException("COSDictionary object expected");
        CalRgbColorSpace2 calrgbcolorspace2 = new CalRgbColorSpace2();
        PdfDictionary pdfdictionary = (PdfDictionary)cosbase;
        CosBase cosbase1;
        if((cosbase1 = pdfdictionary.get(PdfName.of("WhitePoint"))) != null && (cosbase1 instanceof PdfArray))
        {
            PdfArray pdfarray = (PdfArray)cosbase1;
            calrgbcolorspace2.whiteX = ((PdfNumber)pdfarray.get(0)).floatValue();
            calrgbcolorspace2.whiteY = ((PdfNumber)pdfarray.get(1)).floatValue();
            calrgbcolorspace2.whiteZ = ((PdfNumber)pdfarray.get(2)).floatValue();
        }
        CosBase cosbase2;
        if((cosbase2 = pdfdictionary.get(PdfName.of("BlackPoint"))) != null && (cosbase2 instanceof PdfArray))
        {
            PdfArray pdfarray1 = (PdfArray)cosbase2;
            pdfarray1.get(0);
            pdfarray1.get(1);
            pdfarray1.get(2);
        }
        CosBase cosbase3;
        if((cosbase3 = pdfdictionary.get(PdfName.of("Range"))) != null && (cosbase3 instanceof PdfArray))
        {
            PdfArray pdfarray2 = (PdfArray)cosbase3;
            calrgbcolorspace2.aMin = ((PdfNumber)pdfarray2.get(0)).floatValue();
            calrgbcolorspace2.aMax = ((PdfNumber)pdfarray2.get(1)).floatValue();
            calrgbcolorspace2.bMin = ((PdfNumber)pdfarray2.get(2)).floatValue();
            calrgbcolorspace2.bMax = ((PdfNumber)pdfarray2.get(3)).floatValue();
        }
        // Each scale is the reciprocal of the channel that white maps to, so the white point comes
        // out as exactly 1.0 in every channel.
        calrgbcolorspace2.scaleR = 1.0F / (xyzToRgb[0][0] * calrgbcolorspace2.whiteX + xyzToRgb[0][1] * calrgbcolorspace2.whiteY + xyzToRgb[0][2] * calrgbcolorspace2.whiteZ);
        calrgbcolorspace2.scaleG = 1.0F / (xyzToRgb[1][0] * calrgbcolorspace2.whiteX + xyzToRgb[1][1] * calrgbcolorspace2.whiteY + xyzToRgb[1][2] * calrgbcolorspace2.whiteZ);
        calrgbcolorspace2.scaleB = 1.0F / (xyzToRgb[2][0] * calrgbcolorspace2.whiteX + xyzToRgb[2][1] * calrgbcolorspace2.whiteY + xyzToRgb[2][2] * calrgbcolorspace2.whiteZ);
        return calrgbcolorspace2;
    }

    /**
     * Inverse CIE Lab: 0.2069 is 6/29, 0.1379 is 4/29 and 0.1284 is 3*(6/29)^2 for the linear
     * segment near black. Example: L=100, a=b=0 gives fy=1, so yr=1.
     */
    public final Color toRgb(float lab[])
    {
        float fy;
        float fx;
        float xr;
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
        // Values are clamped and then square-rooted as an approximate gamma before the Color is
        // built.
        return new Color((float)Math.sqrt(clamp(f13 * scaleR)), (float)Math.sqrt(clamp(f14 * scaleG)), (float)Math.sqrt(clamp(f15 * scaleB)));
    }

    public final int getComponentCount()
    {
        return 3;
    }

    /**
     * L runs from 0 to 100; a and b take the Range entry, -100 to 100 without one.
     */
    public final void getDefaultRange(float min[], float max[], int index)
    {
        min[0] = 0.0F;
        max[0] = 100F;
        min[1] = aMin;
        max[1] = aMax;
        min[2] = bMin;
        max[2] = bMax;
    }
}
