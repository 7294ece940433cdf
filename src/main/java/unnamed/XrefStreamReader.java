package unnamed;

import java.io.IOException;

/**
 * Starts from the table named by the BASE key, or an empty table, then applies the DIFFERENCES
 * array over it.
 */
public final class XrefStreamReader extends Encoding
{
    private PdfDictionary trailer;
    public static Class loadedClass;

    public XrefStreamReader(PdfDictionary pdfdictionary)
        throws IOException
    {
        trailer = null;
        trailer = pdfdictionary;
        Encoding table = new EmptyXrefTable();
        PdfName pdfname;
        if((pdfname = (PdfName)trailer.get(PdfName.BASE)) != null)
        {
            XrefTableFactory xrefTableFactory;
            table = (xrefTableFactory = new XrefTableFactory()).create(pdfname);
        }
        // If copying the base table fails, construction goes on with whatever was copied.
        try
        {
            for(ObjectIterator codes = table.codeToName.keySet().iterator(); codes.hasNext();)
            {
                Integer code = (Integer)codes.next();
                addMapping(code.intValue(), (PdfName)table.codeToName.get(code));
            }
        }
        catch(Throwable ignored) { }
        PdfArray pdfArray = (PdfArray)trailer.get(PdfName.DIFFERENCES);
        // A number sets the next code, and each following name takes the next code. Example: [10
        // /a /b] sets 10 and 11.
        int j = -1;
        for(int k = 0; pdfArray != null && k < pdfArray.size(); k++)
        {
            CosBase cosbase;
            if((cosbase = pdfArray.get(k)) instanceof PdfNumber)
                j = ((PdfNumber)cosbase).intValue();
            else
            if(cosbase instanceof PdfName)
            {
                PdfName pdfname2 = (PdfName)cosbase;
                addMapping(j++, pdfname2);
            }
        }
    }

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

    static 
    {
        NameInterner.internClass(loadedClass == null ? (loadedClass = XrefStreamReader.class) : loadedClass);
    }
}
