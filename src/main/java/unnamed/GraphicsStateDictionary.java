/*
 * DictionaryObject subtype that adds nothing, passing its dictionary and stream to the superclass.
 */
package unnamed;

public final class GraphicsStateDictionary extends DictionaryObject
{

    public GraphicsStateDictionary(PdfDictionary pdfdictionary, ConnectionInputStream connectionstream)
    {
        super(pdfdictionary, connectionstream);
    }
}
