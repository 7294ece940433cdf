package unnamed;

/**
 * A concrete dictionary object built from a dictionary and a stream.
*/
public final class DictionaryView extends DictionaryObject {

	/**
	 * This only passes both arguments to DictionaryObject.
	 */
	public DictionaryView( PdfDictionary entries, ConnectionInputStream strm ){
		super( entries, strm );
	}

}
