/*
 * Maps each byte value to one child node, using the boxed byte as the key of an object map.
 */
package unnamed;

public final class ByteTrieNode {
	private NamedObjectMap children = new HashObjectMap();

	public final void addChild(byte value, ByteTrieNode child) {
		this.children.put(new Byte(value), child);
	}

	public final ByteTrieNode getChild(byte value) {
		return (ByteTrieNode)this.children.get(new Byte(value));
	}
}
