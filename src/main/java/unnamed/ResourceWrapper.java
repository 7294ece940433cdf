/*
 * Mirrors every put, remove and clear on a map of resources into a dictionary, which stores each
 * resource's own dictionary under the same name. Lookups and keySet go to the delegate map, while
 * size, contains, entries, equality and hash come from the dictionary, so the two must change
 * together. putAll and values throw.
 */
package unnamed;

public final class ResourceWrapper implements NamedObjectMap {
	private PdfDictionary tracker;
	private NamedObjectMap delegate;
	public ResourceWrapper(NamedObjectMap delegate, PdfDictionary tracker) {
		this.delegate = delegate;
		this.tracker = tracker;
	}
    public final int size() {
        return tracker.size();
    }
    public final boolean contains(Object key) {
		return tracker.keyOrder.contains(key);
	}
    public final Object get(Object key) {
		return delegate.get(key);
	}
    public final Object put(Object key, Object value) {
    	// Values must be PdfResource and keys PdfName, otherwise a ClassCastException is thrown.
    	PdfResource ob = (PdfResource)value;
		// Both casts run before either map changes, so a wrong key or value type leaves both maps
		// untouched.
		tracker.putObject((PdfName)key, ob.getDictionary());
		return delegate.put(key, value);
	}
    public final Object remove(Object key) {
    	// The key must be a PdfName, or the cast throws before either map is changed.
    	tracker.removeObject((PdfName)key);
		return delegate.remove(key);
	}
    public final void unsupportedPutAll(NamedObjectMap t) {
        throw new RuntimeException("Not yet implemented");
    }
    public final void clear() {
    	tracker.clear();
    	delegate.clear();
	}
    public final SetInterface entries() {
        return new ObjectSet(tracker.keyOrder);
    }
    public final ObjectCollection keySet() {
    	return delegate.keySet();
	}
    public final SetInterface unsupportedValues() {
        throw new RuntimeException("Not yet implemented");
    }
    /**
     * Two wrappers are equal when their dictionaries are equal; the delegate maps are not
     * compared.
     */
    public final boolean equals(Object o) {
    	if (o instanceof ResourceWrapper) {
    		ResourceWrapper m = (ResourceWrapper)o;
    		return m.tracker.equals(tracker);
    	}
        return false;
    }
    public final int hashCode() {
    	return tracker.hashCode();
    }
}
