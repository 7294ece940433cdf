package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;



public final class LzwDecodeFilter implements StreamFilter
{
	public final void transform( InputStream aktStream, OutputStream zielstream, PdfDictionary param) throws IOException {
        System.out.println("LZWFilter - decode(InputStream, OutputStream, COSDictionary)");
        
        BitReader reader = null;  
        reader = new BitReader(aktStream);
        reader.codeWidth = 9;
        LzwEncoder encoder = new LzwEncoder();
        
        byte previousEncoded = 0;
        long AuswahlZurzeit = 0;
        
        // 256 resets the table, 257 ends the data
        while( (AuswahlZurzeit=reader.readCode()) != 257){
                if(AuswahlZurzeit < 0)
                {
                    break;
                }
		if(AuswahlZurzeit==256)
                {
                    reader.codeWidth=9;
                    encoder = new LzwEncoder();
                    continue;
                }
                byte [] s = encoder.getCodeBytes(AuswahlZurzeit);
                    
		if( s==null)
		{
                    encoder.encodeByte( previousEncoded );
                    
                    s = encoder.getCodeBytes(AuswahlZurzeit);
                    encoder.reset();
		}
		if( s==null || s.length == 0)
		{
                    throw new IOException("Invalid LZW code: " + AuswahlZurzeit);
		}
		encoder.encode(s );
                
                long tableSize = encoder.nextCode;
                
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
			
		previousEncoded = s[0];
               
		zielstream.write( s );
            } 
            zielstream.flush();
    }   
}
