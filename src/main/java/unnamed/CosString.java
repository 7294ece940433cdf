/*
 * Holds a PDF string as a growable byte buffer and turns it into Java text. decode looks for a
 * byte-order mark in the first two bytes and passes the bytes to decodeBytes, which reads them in
 * the platform default charset or as pairs forming UTF-16 units. equals and hashCode both work on
 * the buffered bytes.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class CosString extends CosBase {

    private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

// Превратить данный массив байтов в строку согласно данной кодировке
// (одной из двух возможных, которые могут принимать байты 0xFEFF и 0xFFFE)
public final String decode() {
		int encoding = 0;
		byte[] byteArr = getBytes();
		int start = 0;
		// Only buffers longer than two bytes are checked, so a bare two-byte mark decodes in the
		// default charset; start = 1 skips the mark because decodeBytes counts byte pairs.
		if (byteArr.length > 2) { // Пытаемся определить кодировку по первым двум байтам
			if ((byteArr[0] == (byte) 0xFF) && (byteArr[1] == (byte) 0xFE)) {
        encoding = 1;
        start = 1;
      } else if ((byteArr[0] == (byte) 0xFE) && (byteArr[1] == (byte) 0xFF)) {
        encoding = 2;
        start = 1;
      }
    }
    return decodeBytes(byteArr, start, encoding);
  }

  public final void writeByte(int b) throws IOException {
    buffer.write(b);
  }

  public final byte[] getBytes() {
    return buffer.toByteArray();
  }

  public final String toString() {
    return "COSString{" + new String(getBytes()) + "}";
  }

  public CosString() {
  }

  public final boolean equals(Object obj) {
    if ((obj instanceof CosString) &&
        (ByteArrays.equal(((CosString) obj).getBytes(), getBytes()))) {
      return true;
    }
    return false;
  }

  /**
   * Mixes the signed byte values, so byte-equal strings always hash alike, as equals requires.
   */
  public final int hashCode() {
    byte[] bytes = getBytes();
    int hash = 0;
    for (int i = 0; i < bytes.length; i++) {
      hash = 31 * hash + bytes[i];
    }
    return hash;
  }

  public CosString(String data) {
  		try {
            buffer.write( data.getBytes() );
		} catch (IOException e) { }
  	}

	public static final String decodeBytes(byte[] byteArr, int start, int mode)
	{
		if (mode == 0) return new String(byteArr);
		short upper = 0, lower = 0;

		StringBuffer sb = new StringBuffer();
		// i counts byte pairs: mode 1 takes the first byte of a pair as the low byte, mode 2 as
		// the high byte, and an odd trailing byte is dropped. Example: FE FF 00 41 in mode 2 from
		// start 1 yields "A".
		for (int i = start; i < byteArr.length / 2; i++)
		{
			if (mode == 1)
			{
				lower = (short)(0xFF & byteArr[2 * i]);
				upper = (short)(0xFF & byteArr[2 * i + 1]);
			}
			else if (mode == 2)
			{
				lower = (short)(0xFF & byteArr[2 * i + 1]);
				upper = (short)(0xFF & byteArr[2 * i]);
			}
			sb.append((char)((upper << 8) | lower));
		}
		return sb.toString();
	} 

  static {
    NameInterner.internClass(CosString.class);
  }

}
