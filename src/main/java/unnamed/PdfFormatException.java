/*
 * Checked exception with a message, thrown by LabColorSpace.create for non-dictionaries.
 */
package unnamed;

public final class PdfFormatException extends Exception
{

    public PdfFormatException(String s)
    {
        super(s);
    }
}
