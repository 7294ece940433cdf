/*
 * Field-less event; DocumentInfoList answers it by closing the document and showing an error.
 */
package unnamed;

public final class ParseErrorEvent extends Event
{
}
