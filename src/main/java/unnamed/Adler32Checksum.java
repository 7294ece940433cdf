/*
 * Computes an Adler-32 checksum incrementally: reset seeds value with 1, each update folds bytes
 * into the low and high 16-bit sums packed in value, and getValue returns the result unsigned.
 */
package unnamed;

public final class Adler32Checksum
{

    public Adler32Checksum()
    {
        reset();
    }

    public final void reset()
    {
        value = 1;
    }

    public final void update(byte[] data, int offset, int length)
    {
        int low = value & 0xffff;
        int high = value >>> 16;
        while(length > 0) 
        {
            // Reducing modulo 65521 at least every 3800 bytes keeps high below the int limit
            // between reductions.
            int chunk = 3800;
            if(3800 > length)
                chunk = length;
            length -= chunk;
            while(--chunk >= 0) 
            {
                low += data[offset++] & 0xff;
                high += low;
            }
            low %= 65521;
            high %= 65521;
        }
        value = high << 16 | low;
    }

    public final long getValue()
    {
        return (long)value & 0xffffffffL;
    }

    private int value;
}
