package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Builds an LZW code dictionary byte by byte; codes start at 258, leaving 256 and 257 unassigned.
 */
public final class LzwEncoder
{
	private NamedObjectMap codeTable = new HashObjectMap();
	private ByteTrieNode prefixTree = new ByteTrieNode();
	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	public long nextCode = 258L;
	
	
	public LzwEncoder()
	{
		// Seeds all 256 single-byte strings as codes 0 to 255 and as the first level of the prefix
		// tree.
		for (long i = 0L; i < 256L; i++)
		{
			ByteTrieNode node = new ByteTrieNode();
			this.prefixTree.addChild((byte) i, node);
			this.codeTable.put(new Long(i), new byte []{ (byte) i });
		}
	}
	
	public final byte[] getCodeBytes(long code)
	{
		return (byte[]) this.codeTable.get(new Long(code));
	}
	
	
	/**
	 * Compresses byte array. 
	 * 
	 * @param bytes array of bytes to be compressed.
	 * */
	public final void encode(byte[] bytes) throws IOException{
		for (int i = 0; i < bytes.length; i++) {
			encodeByte(bytes[i]);
		}
	}
	/**
	 * Compresses byte
	 * 
	 * @param nextByte byte to compress
	 * */
	public final void encodeByte(byte nextByte) throws IOException{
		// The buffer holds the current string plus the new byte.
		buffer.write(nextByte);
		byte[] data = buffer.toByteArray();
			
		Object value = null;
		ByteTrieNode current = prefixTree;
		ByteTrieNode lastNode = null;
		boolean added = false;
		
		// Walks the prefix tree and adds a node for the first byte that has no child, which marks
		// the string as new.
		for (int i = 0; i < data.length && current != null; i++) {
			lastNode = current;
			current = current.getChild(data[i]);
			if (current == null) {
				current = new ByteTrieNode();
				lastNode.addChild(data[i], current);
				added = true;
			}
		}
		
		// if code added to dictionary
		if (added){
			// add new item to the dictionary
			codeTable.put(new Long(nextCode++), data);
			// start new buffering
			buffer.reset();
			buffer.write(nextByte);
		}
	}
	/**Init encoder to use with new data.
	 * */
	public final void reset(){
		// Only the pending buffer is cleared; the codes and the tree are kept.
		buffer.reset();
	}
	
}
