package unnamed;

/**
 * A hashtable based dictionary implementation that keeps the order in which
 * keys were added.
*/
public final class PdfDictionary extends CosBase {

	/**
	 * The general hashmap for the dictionary implementation.
	*/
	 private HashObjectMap  entries; 
	 /**
	  * The order in which the keys were added.
	 */
	 public ObjectList /*PdfName*/ keyOrder; 
	 
	 public PdfDictionary() {
		 entries=new HashObjectMap();
		 keyOrder=new ObjectArrayList();
	 }
   

	 /**
	  * Get the number of entries in this dictionary.
	  * @return the size of the dictionary
	 */
	 public final int size(){ return keyOrder.size(); }

	 
	 /**
	  * Clear all entries of this dictionary. 
	  */
	 public final void clear(){entries.clear(); keyOrder.clear(); }
	 
	 
	 public final CosBase get( PdfName key ){ return getObject( key ); }

	 public final CosBase getObject( PdfName key ){
		 // Only one level of IndirectRef is followed here. getRaw returns the stored value
		 // unchanged.
		 CosBase obj = (CosBase)entries.get( key );
		 if( obj instanceof IndirectRef )
			 obj = ( (IndirectRef)obj ).object;
		 return obj;
	 }


	 
	 public final void putObject( PdfName key, CosBase obj ){
		 // Putting null removes the key, so a null value is never stored.
		 if( obj == null ) removeObject( key );
		 else {
			 // A key that is already present keeps its original position in keyOrder. Only its
			 // value changes.
			 if( !entries.contains( key ) ) keyOrder.add( key );
			 entries.put( key, obj );
		 }
	 }


	 public final void removeObject( PdfName key ){
		 keyOrder.remove( key );
		 entries.remove( key );
	 }


	 public final CosBase getRaw( PdfName key ){ return (CosBase)entries.get( key ); }

	 public final String toString(){ return "COSDictionary" + entries; }

	 
	 /**
	  * Values are visited in the map's own order, not in keyOrder.
	  */
	 public final void accept( CosDocument document ){
		 CosBase base;
		 ObjectIterator it = entries.values().iterator();
		 while( it.hasNext() ){
			 base = (CosBase)it.next();
			 base.accept( document );
		 }
	 }


	 /**
	  * Copy in the content of an existing dictionary into this one.
	  *
	  * @param dict A bit of content to copy.
	 */
	 public final void putAll( PdfDictionary dict ){
		 PdfName key;
		 CosBase value;
		 ObjectIterator it = dict.keyOrder.iterator();
		 while( it.hasNext() ){
			 key = (PdfName)it.next();
			 value = dict.getRaw( key );
			 // Raw values are copied, so indirect references stay indirect. Keys already present
			 // keep their place, and only their value changes.
			 this.putObject( key, value );
		 }
	 }
	 
}
