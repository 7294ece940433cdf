package unnamed;

/**
 * Separation or DeviceN colour space, shown as grey: full ink of any colourant is black.
 */
public final class SeparationColorSpace extends ColorSpace {
	private int components;

	private SeparationColorSpace(int components) {
		this.components = components;
	}

	/**
	 * Takes the colourant name of a Separation space or the names array of a DeviceN space.
	 */
	public static final ColorSpace create(CosBase names) {
		// Only one level of reference is followed.
		if (names instanceof IndirectRef) names = ((IndirectRef)names).object;
		// An array counts one component per entry; any other object counts as one.
		return new SeparationColorSpace(names instanceof PdfArray ? ((PdfArray)names).size() : 1);
	}

	public final Color toRgb(float[] value) {
		float ink = 0;
		// The strongest ink wins: 0.2 and 0.7 give 0.7, drawn as grey 0.3; missing values are
		// skipped.
		for (int i = 0; i < components && i < value.length; i++) ink = Math.max(ink, clamp(value[i]));
		return new Color(1 - ink, 1 - ink, 1 - ink);
	}

	public final int getComponentCount() {return components;}
}
