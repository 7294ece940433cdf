/*
 * Builds a colour space object from a PDF name or array, resolving one level of indirect reference
 * first. Bare names cover the device gray, RGB and CMYK spaces and Pattern. Arrays add the
 * calibrated, Lab, ICC, indexed, separation and DeviceN forms; their create methods get the
 * array's second element, or the whole array for Indexed. Unknown names and other object types
 * give null.
 */
package unnamed;

public abstract class ColorSpace {
	/**
	 * Holds the stream last passed to createFrom; create itself does not reset it, so it keeps
	 * that value for later calls.
	 */
	public static ConnectionInputStream sharedSource;

	static {
		// list of the colour space names; never read
		String[] names = {"DeviceGray", "CalGray", "DeviceRGB", "CalRGB", "DeviceCMYK", "Lab", "ICCBased", "Indexed",
				"Separation", "DeviceN", "Pattern"};
		sharedSource = null;
	}

	public ColorSpace() {
	}

	public abstract int getComponentCount();

	public final static ColorSpace createFrom(CosBase object, ConnectionInputStream source) throws PdfFormatException {
		sharedSource = source;
		return create(object);
	}

	public static ColorSpace create(CosBase object) throws PdfFormatException {
		if (object instanceof IndirectRef) {
			IndirectRef ref = (IndirectRef)object;
			object = ref.object;
		}

		String name;
		if (object instanceof PdfName) {
			name = ((PdfName)object).name;
			if (!name.equals("DeviceGray") && !name.equals("G")) {
				if (!name.equals("DeviceRGB") && !name.equals("RGB")) {
					if (!name.equals("DeviceCMYK") && !name.equals("CMYK")) {
						if (name.equals("Pattern")) {
							return new PatternColorSpace();
						}
					} else {
						return new DeviceCmykColorSpace();
					}
				} else {
					return new DeviceRgbColorSpace();
				}
			} else {
				return new DeviceGrayColorSpace();
			}
		} else if (object instanceof PdfArray) {
			PdfArray array = (PdfArray)object;
			// The first array element must be a name; any other type makes this cast throw
			// ClassCastException.
			PdfName first = (PdfName)array.get(0);
			name = first.name;
			if (!name.equals("DeviceGray") && !name.equals("G")) {
				if (!name.equals("DeviceRGB") && !name.equals("RGB")) {
					if (!name.equals("DeviceCMYK") && !name.equals("CMYK")) {
						if (name.equals("CalGray")) {
							return CalGrayColorSpace.create(array.get(1));
						} else if (name.equals("CalRGB")) {
							return CalRgbColorSpace.create(array.get(1));
						} else if (name.equals("Lab")) {
							return LabColorSpace.create(array.get(1));
						} else if (name.equals("ICCBased")) {
							return IccColorSpace.create(array.get(1));
						} else if (!name.equals("Indexed") && !name.equals("I")) {
							if (name.equals("Separation")) {
								return SeparationColorSpace.create(array.get(1));
							} else if (name.equals("DeviceN")) {
								return SeparationColorSpace.create(array.get(1));
							} else if (name.equals("Pattern")) {
								return PatternColorSpace.create(array.get(1));
							}
						} else {
							return IndexedColorSpace.create(array);
						}
					} else {
						return new DeviceCmykColorSpace();
					}
				} else {
					return new DeviceRgbColorSpace();
				}
			} else {
				return new DeviceGrayColorSpace();
			}
		}

		return null;
	}

	public abstract Color toRgb(float[] components);

	/**
	 * Sets every component's range to 0..1. The hival argument is not used.
	 */
	public void getDefaultRange(float[] min, float[] max, int hival) {
		for(int i = 0; i < this.getComponentCount(); ++i) {
			min[i] = 0.0F;
			max[i] = 1.0F;
		}

	}

	/**
	 * Limits a value to the range 0..1: for example -0.2 gives 0, 1.5 gives 1 and 0.4 stays 0.4.
	 */
	public static final float clamp(float value) {
		if (value < 0.0F) {
			return 0.0F;
		} else {
			return value > 1.0F ? 1.0F : value;
		}
	}
}
