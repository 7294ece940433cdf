/*
 * Turns a resource dictionary into name-keyed maps of fonts, color spaces and image XObjects. Each
 * reader walks its sub-dictionary in key order and builds objects through FontFactory,
 * ColorSpace.createFrom or ImageSource.create. A reader returns null when its sub-dictionary is
 * absent. Otherwise it returns a ResourceWrapper made from the filled map and that sub-dictionary.
 */
package unnamed;

import java.io.IOException;

public final class ResourceReader
{
    private PdfDictionary dict;
    private ConnectionInputStream source;

    public ResourceReader(PdfDictionary dict, ConnectionInputStream source)
    {
        this.dict = dict;
        this.source = source;
    }

    /**
     * Every FONT entry is cast to a dictionary. Fonts read from the stream passed to the
     * constructor, whereas the other readers take a stream argument.
     */
    public final NamedObjectMap readFonts() throws IOException
    {
        ResourceWrapper result = null;
        PdfDictionary subDict;
        if((subDict = (PdfDictionary)this.dict.get(PdfName.FONT)) != null)
        {
            NamedObjectMap map = new HashObjectMap();
            result = new ResourceWrapper(map, subDict);
            for(ObjectIterator objIt = subDict.keyOrder.iterator(); objIt.hasNext();)
            {
                PdfName name = (PdfName)objIt.next();
                map.put(name, FontFactory.create((PdfDictionary)subDict.get(name), source));
            }
        }
        return result;
    }

    public final NamedObjectMap readColorSpaces(ConnectionInputStream inputStream)
    {
        ResourceWrapper result = null;
        PdfDictionary subDict;
        if((subDict = (PdfDictionary)this.dict.get(PdfName.of("ColorSpace"))) != null)
        {
            NamedObjectMap map = new HashObjectMap();
            result = new ResourceWrapper(map, subDict);
            for(ObjectIterator objIt = subDict.keyOrder.iterator(); objIt.hasNext();)
            {
                PdfName name = (PdfName)objIt.next();
                CosBase cosBase = subDict.get(name);
                // An entry that fails with PdfFormatException is left out and the loop continues,
                // so one bad color space does not drop the rest.
                try
                {
                    map.put(name, ColorSpace.createFrom(cosBase, inputStream));
                }
                catch(PdfFormatException ignored) { }
            }
        }
        return result;
    }

    public final NamedObjectMap readImages(ConnectionInputStream connectionStream)
    {
        ResourceWrapper result = null;
        PdfDictionary subDict;
        if((subDict = (PdfDictionary)this.dict.get(PdfName.of("XObject"))) != null)
        {
            NamedObjectMap map = new HashObjectMap();
            result = new ResourceWrapper(map, subDict);
            for(ObjectIterator objIt = subDict.keyOrder.iterator(); objIt.hasNext();)
            {
                PdfName name = (PdfName)objIt.next();
                CosBase cosBase;
                CosBase cosBase2;
                // Only streams whose Subtype is the name Image are kept: /Im1 with Subtype /Image
                // is added, while a /Form XObject or a non-stream entry is skipped.
                if((cosBase = subDict.get(name)) instanceof PdfStream && (cosBase2 = ((PdfStream)cosBase).get(PdfName.SUBTYPE)) != null && (cosBase2 instanceof PdfName) && ((PdfName)cosBase2).name.equals("Image"))
                    map.put(name, ImageSource.create(cosBase, connectionStream));
            }
        }
        return result;
    }
}
