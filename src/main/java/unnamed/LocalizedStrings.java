/*
 * Provides resource bundles of key-value pairs that are loaded by class name and chained, so a
 * missing key falls back to the parent bundle. findBundle tries the base name and then suffixes
 * for the default language, country and variant. lookup caches the result for each base name and
 * returns a default when no bundle or value is found.
 */
package unnamed;

import java.util.Hashtable;

public abstract class LocalizedStrings {
	public static Hashtable bundleCache;
	public LocalizedStrings parent = null;
	public Hashtable entries = new Hashtable();

	public LocalizedStrings() {
		Object[][] contents;
		// Runs inside the base constructor, so a subclass's getContents executes before that
		// subclass's own field initializers.
		if ((contents = this.getContents()) != null) {
			for(int i = 0; i < contents.length; ++i) {
				this.put(contents[i][0], contents[i][1]);
			}
		}

	}

	public final void put(Object key, Object value) {
		this.entries.put(key, value);
	}

	public abstract Object[][] getContents();

	public static final LocalizedStrings loadBundle(String baseName, String bundleName, LocalizedStrings parentBundle) {
		Object loaded = null;

		try {
			// Needs a public no-argument constructor; any failure here, including a class that is
			// not a LocalizedStrings, is caught below and yields null.
			LocalizedStrings bundle = (LocalizedStrings)Class.forName(bundleName).newInstance();
			if (parentBundle != null) {
				bundle.parent = parentBundle;
			}

			// Each successful load overwrites the cache entry for baseName, so after findBundle
			// the most specific bundle loaded stays cached.
			bundleCache.put(baseName, bundle);
			return bundle;
		} catch (Throwable e) {
			return null;
		}
	}

	public static final LocalizedStrings findBundle(String baseBundleName) {
		LocalizedStrings bundle = loadBundle(baseBundleName, baseBundleName, null);
		String lang = LocaleInfo.getDefault().language;
		String localeCode;
		if ((localeCode = lang.replace('-', '_')) != null) {
			// For example, base name msgs with language de and country AT tries msgs, msgs_de and
			// msgs_de_AT. A missing level is skipped, and the next level takes the last bundle
			// found as its parent.
			String bundleName = baseBundleName + '_' + localeCode;
			LocalizedStrings localeBundle;
			if ((localeBundle = loadBundle(baseBundleName, bundleName, bundle)) != null) {
				bundle = localeBundle;
			}

			String country = LocaleInfo.getDefault().country;
			if (country != null && country.length() > 0) {
				bundleName = bundleName + '_';
				bundleName = bundleName + country;
				LocalizedStrings countryBundle;
				if ((countryBundle = loadBundle(baseBundleName, bundleName, bundle)) != null) {
					bundle = countryBundle;
				}

				String variant = LocaleInfo.getDefault().variant;
				if (variant != null && variant.length() > 0) {
					bundleName = bundleName + '_';
					bundleName = bundleName + variant;
					LocalizedStrings variantBundle;
					if ((variantBundle = loadBundle(baseBundleName, bundleName, bundle)) != null) {
						bundle = variantBundle;
					}
				}
			}
		}

		return bundle;
	}

	public static final synchronized Object lookup(String baseName, String key, Object defaultValue) {
		Object bundle;
		if ((bundle = bundleCache.get(baseName)) == null) {
			try {
				bundle = findBundle(baseName);
			} catch (Exception e) {
			}

			if (bundle == null) {
				return defaultValue;
			}
		}

		Object value = defaultValue;

		try {
			value = ((LocalizedStrings)bundle).get(key);
		} catch (Throwable e) {
		}

		if (value == null) {
			value = defaultValue;
		}

		return value;
	}

	public static final String lookupString(String baseName, String key, String defaultValue) {
		return (String)lookup(baseName, key, defaultValue);
	}

	public final Object get(String key) {
		Object value = null;

		try {
			if (this.entries != null) {
				value = this.entries.get(key);
			}
		} catch (Throwable e) {
		}

		// Recurses up the parent chain until some bundle holds the key or the chain ends, then
		// returns null.
		if (value == null && this.parent != null) {
			return this.parent.get(key);
		} else {
			return value;
		}
	}

	static public Class selfClass;
	public static final Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static {
		if (selfClass == null) {
			selfClass = LocalizedStrings.class;
		}
		NameInterner.internClass(selfClass);
		bundleCache = new Hashtable();
	}
}
