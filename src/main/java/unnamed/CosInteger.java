package unnamed;

import java.io.IOException;

/**
 * An integer number type.
 */
public final class CosInteger extends PdfNumber {
  private long value;

  /**
   * Holds a 64-bit value; the int constructor widens into it without loss.
   */
  public CosInteger(long theValue) {
    this.value = theValue;
  }

  public CosInteger(int theValue) {
    this(((long) theValue));
  }

  public CosInteger(String theValue) throws IOException {
    try {
      this.value = Long.parseLong(theValue);
    } catch (NumberFormatException e) {
      // A string that does not parse as a long is reported as IOException, with the bad text in
      // the message.
      throw new IOException(
          new StringBuffer().append("Error: value is not an integer type actual='").append(theValue).append("'").toString());
    }
  }

  public final boolean equals(Object o) {
    // Equality compares the whole 64-bit value, as hashCode does.
    if (o instanceof CosInteger && ((CosInteger) o).value == value) {
      return true;
    } else {
      return false;
    }


  }

  public final int hashCode() {
    return ((int) (value ^ (value >> 32)));
  }

  /**
   * {@inheritDoc}
   */
  public final String toString() {
    return new StringBuffer().append("COSInt{").append(this.value).append("}").toString();
  }

  /**
   * A convenience method to get the value as a float.
   *
   * @return The value as a float.
   */
  public final float floatValue() {
    return value;
  }

  /**
   * {@inheritDoc}
   */
  public final int intValue() {
    // Truncates to the low 32 bits; 4294967297 gives 1.
    return (int) value;
  }

}
