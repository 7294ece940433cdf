/*
 * Builds a font encoding from a PDF encoding dictionary. It starts from a plain table, or from the
 * table named by the BASE entry, and copies every code-to-name pair from it. It then applies the
 * DIFFERENCES array on top of those pairs. The static block registers the class with NameInterner
 * when it loads.
 */
package unnamed;

import java.io.IOException;

public final class DictionaryEncoding extends Encoding
{
    private PdfDictionary dictionary;
    public static Class loadedClass;

    public DictionaryEncoding(PdfDictionary dictionary)
        throws IOException
    {
        this.dictionary = dictionary;
        Encoding table = new PlainEncoding();
        PdfName baseName;
        if((baseName = (PdfName)this.dictionary.get(PdfName.BASE)) != null)
        {
            table = new EncodingManager().create(baseName);
        }
        // Any failure while copying the base table is swallowed, so construction continues to the
        // differences with whatever pairs were copied.
        try
        {
            for(ObjectIterator codes = table.codeToName.keySet().iterator(); codes.hasNext();)
            {
                Integer code = (Integer)codes.next();
                addMapping(code.intValue(), (PdfName)table.codeToName.get(code));
            }
        }
        catch(Throwable ignored) { }
        PdfArray differences = (PdfArray)this.dictionary.get(PdfName.DIFFERENCES);
        // A number sets the next code and each following name takes consecutive codes, so [32
        // /space /exclam] maps 32 to space and 33 to exclam; names before any number start at -1.
        int code = -1;
        for(int k = 0; differences != null && k < differences.size(); k++)
        {
            CosBase entry;
            if((entry = differences.get(k)) instanceof PdfNumber)
                code = ((PdfNumber)entry).intValue();
            else
            if(entry instanceof PdfName)
            {
                addMapping(code++, (PdfName)entry);
            }
        }
    }

    /**
     * Wraps Class.forName, rethrowing a missing class as NoClassDefFoundError with the same
     * message.
     */
    public static final Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Registers the class with NameInterner on load, caching the Class object in loadedClass.
     */
    static 
    {
        NameInterner.internClass(loadedClass == null ? (loadedClass = DictionaryEncoding.class) : loadedClass);
    }
}
