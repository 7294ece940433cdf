/*
 * Interns operator names, so repeated lookups of one name share one instance. Names starting with
 * "/" are rejected with a RuntimeException when constructed.
 */
package unnamed;

public final class PdfOperator {
    public String    name;
    private static NamedObjectMap cache = new HashObjectMap();
    
    private PdfOperator(String name) {
        this.name = name;
        
        if (name.startsWith("/"))
            throw new RuntimeException(new StringBuffer().append("Operators are not allowed to start with / '").append(name).append("'").toString());
    }
    
    public static final PdfOperator intern(final String s) {
        // "ID" skips the cache, so each call returns a distinct object and identity comparison
        // between two results fails.
        if (s.equals("ID")) return new PdfOperator(s);
        final PdfOperator result = (PdfOperator) cache.get(s);
        
        if (result == null) {
            final PdfOperator newObj = new PdfOperator(s);
            
            // The first request for a name creates and stores the instance, and later requests
            // reuse it.
            cache.put(s, newObj);
            return newObj;
        }
        
        return result;
    }
    
    public final String toString() {
        return new StringBuffer().append("PDFOperator{").append(this.name).append("}").toString();
    }
}
