/*
 * Converts colours between packed 0xAARRGGBB integers with 0–255 components and HSV floats in 0 to
 * 1, and uses that round trip to lift weakly saturated colours. boostLowSaturation splits a colour
 * with rgbToHsv, raises its saturation and rebuilds it with hsvToRgb, while colours saturated
 * enough are only repacked. Packed results carry full alpha.
 */
package unnamed;

public final class ColorUtils {

	/**
	 * Example: (200, 180, 180) has saturation 20/200 = 0.1, below 0.25, so it becomes 0.35 with
	 * hue and brightness kept, while (255, 0, 0) comes back as 0xFFFF0000. Components are shifted
	 * without masking, so they must lie in 0–255.
	 */
	public static final int boostLowSaturation( final int red, final int green, final int blue)
	{
        		float hsv[] = new float[3];
        		ColorUtils.rgbToHsv( red, green, blue, hsv );
        		if ( hsv[1] < 0.25f )
        		{
            			// increase saturation
            			hsv[1] += 0.25f;
            			return ColorUtils.hsvToRgb( hsv[0], hsv[1], hsv[2] );
        		}
        		else
        		{
            			return 0xff000000 | ( red << 16 ) | ( green << 8 ) | ( blue << 0 );
        		}
	}

 
	/**
	 * Fills and returns hsv, allocating a new array when null is passed. Hue is the dominant
	 * component's position on a six-sector wheel divided by 6, so red, green and blue centre on 0,
	 * 1/3 and 2/3.
	 */
	public static final float[] rgbToHsv(int red, int green, int blue, float[] hsv) {
        		if (hsv == null)
				hsv = new float[3];
        		int cmax = (red > green) ? red : green;
        		if (blue > cmax) 
				cmax = blue;
        		int cmin = (red < green) ? red : green;
        		if (blue < cmin) cmin = blue;

        		float h, s, b;

        		b = ((float) cmax) / 255f;

        		if (cmax != 0) s = ((float) (cmax - cmin)) / ((float) cmax);
        		else
        		      		s = 0;

        		// Zero saturation (grey or black) has no hue, and this branch keeps the divisions
        		// below from dividing by cmax - cmin = 0.
        		if (s == 0) h = 0;
        		else 
			{
            			float redc = ((float) (cmax - red)) / ((float) (cmax - cmin));
            			float greenc = ((float) (cmax - green)) / ((float) (cmax - cmin));
            			float bluec = ((float) (cmax - blue)) / ((float) (cmax - cmin));

            			if (red == cmax) h = bluec - greenc;
            			else if (green == cmax) h = 2f + redc - bluec;
            			else h = 4f + greenc - redc;

            			h /= 6f;
            			// Red-dominant colours with blue below green go negative and wrap into [0,
            			// 1): (255, 0, 51) gives -0.2/6 + 1 ≈ 0.967.
            			if (h < 0f) h = h + 1f;
        }
        hsv[0] = h;
        hsv[1] = s;
        hsv[2] = b;

        return hsv;
	}

	public static final int hsvToRgb( float h, float s, float b )
    {
        int red = 0;
        int green = 0;
        int blue = 0;

        if ( s == 0 )
        {
            int gray = ( int ) ( b * 255.f + 0.5f );
            blue = gray;
            green = gray;
            red = gray;
        }
        else
        {
            // Hue wraps to [0, 1) and scales to sector 0–5, with f the position inside the sector;
            // h = 0.5 gives sector 3, f = 0, so red = p, green = q = b, blue = b.
            h -= Math.floor( h );
            h *= 6.f;
            float f = h - (float) Math.floor( h );
            float p = b * ( 1.0f - s );
            float q = b * ( 1.0f - s * f );
            float t = b * ( 1.0f - s * ( 1.0f - f ) );
            switch ( ( int ) h )
            {
                case 0:
                    red = ( int ) ( b * 255.0f + 0.5f );
                    green = ( int ) ( t * 255.0f + 0.5f );
                    blue = ( int ) ( p * 255.0f + 0.5f );
                    break;
                case 1:
                    red = ( int ) ( q * 255.0f + 0.5f );
                    green = ( int ) ( b * 255.0f + 0.5f );
                    blue = ( int ) ( p * 255.0f + 0.5f );
                    break;
                case 2:
                    red = ( int ) ( p * 255.0f + 0.5f );
                    green = ( int ) ( b * 255.0f + 0.5f );
                    blue = ( int ) ( t * 255.0f + 0.5f );
                    break;
                case 3:
                    red = ( int ) ( p * 255.0f + 0.5f );
                    green = ( int ) ( q * 255.0f + 0.5f );
                    blue = ( int ) ( b * 255.0f + 0.5f );
                    break;
                case 4:
                    red = ( int ) ( t * 255.0f + 0.5f );
                    green = ( int ) ( p * 255.0f + 0.5f );
                    blue = ( int ) ( b * 255.0f + 0.5f );
                    break;
                case 5:
                    red = ( int ) ( b * 255.0f + 0.5f );
                    green = ( int ) ( p * 255.0f + 0.5f );
                    blue = ( int ) ( q * 255.0f + 0.5f );
                    break;
            }
        }
        return 0xff000000 | ( red << 16 ) | ( green << 8 ) | ( blue << 0 );
    }

}
