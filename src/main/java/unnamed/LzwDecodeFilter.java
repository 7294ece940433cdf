/*
 * Decodes LZW-compressed bytes from one stream to another. Codes read by BitReader start at 9
 * bits; code 256 restarts the table and width, and 257 ends the data. An LzwEncoder serves as the
 * string table, and the code width is widened early as its next code reaches 511, 1023 and 2047.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;



public final class LzwDecodeFilter implements StreamFilter
{
	public final void transform( InputStream in, OutputStream out, PdfDictionary param) throws IOException {
        System.out.println("LZWFilter - decode(InputStream, OutputStream, COSDictionary)");
        
        BitReader reader = new BitReader(in);
        reader.codeWidth = 9;
        LzwEncoder encoder = new LzwEncoder();
        
        byte previousEncoded = 0;
        long code = 0;
        
        // 256 resets the table, 257 ends the data
        while( (code=reader.readCode()) != 257){
                // A negative code stops decoding without an error.
                if(code < 0)
                {
                    break;
                }
		if(code==256)
                {
                    reader.codeWidth=9;
                    encoder = new LzwEncoder();
                    continue;
                }
                byte [] s = encoder.getCodeBytes(code);
                    
		// For a code that is not yet in the table, the first byte of the previous output is fed to
		// the encoder before the lookup is tried again.
		if( s==null)
		{
                    encoder.encodeByte( previousEncoded );
                    
                    s = encoder.getCodeBytes(code);
                    encoder.reset();
		}
		if( s==null || s.length == 0)
		{
                    throw new IOException("Invalid LZW code: " + code);
		}
		encoder.encode(s );
                
                long tableSize = encoder.nextCode;
                
		// For example, once the table's next code reaches 511, the next code is read with 10 bits,
		// up to a maximum of 12.
		if(tableSize>=2047)
                {
                    reader.codeWidth=12;
                }
                else if(tableSize>=1023)
                {
                    reader.codeWidth=11;
                }
                else if(tableSize>=511)
                {
                    reader.codeWidth=10;
                }
                else
                {
                    reader.codeWidth=9;
                }
			
		// Kept for the not-yet-in-table case of the next code.
		previousEncoded = s[0];
               
		out.write( s );
            } 
            out.flush();
    }   
}
