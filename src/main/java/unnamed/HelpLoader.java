package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.AlertType;

/**
 * Thread that loads the help XML resource into rootTopic and then builds an OutlineList from it.
 */
public final class HelpLoader extends Thread
{
    public HelpTopic rootTopic;


    public HelpLoader()
    {
        rootTopic = null;
    }

    public final void run()
    {
        System.out.println("HelpParser.run");
        openHelpFile();
    }


    public final void openHelpFile()
    {
        System.out.println("HelpParser.openFile");
        String s = Messages.get("help.file");
        System.out.println("helpResource: " + s);
        InputStream is = null;
        // A missing resource shows an alert for 2 seconds and builds no outline.
        if((is = (getClass().getResourceAsStream(s))) == null)
        {
            ScreenManager.showAlert(Messages.get("help.label"), Messages.get("notAvailable.msg"), 2000, AlertType.ERROR);
            return;
        }
        parseDocument(is);
        new OutlineList(rootTopic);
    }

    public final void parseDocument(InputStream is)
    {
        StringBuffer strBuf = null;
        try
        {
            strBuf = new StringBuffer();
            int ch;
            boolean flag;
            // Reads characters up to and including the first '>' before the parser sees the
            // stream, so the parser starts after that point.
            for(flag = false; !flag && (ch = is.read()) != -1;)
            {
                if((char)ch == '>')
                {
                    flag = true;
                }
                strBuf.append((char)ch);

            }

        }
        catch(IOException ex)
        {
            ex.printStackTrace();
        }
        System.out.println("strBuf: " + strBuf.toString());
        System.out.println("InputStream: " + is);
        XmlParser xmlparser = new XmlParser();
        try
        {
            xmlparser.setInput(is, "UTF-8");
            xmlparser.nextToken();
            System.out.println("Type: " + xmlparser.type);
            // Parser type codes: 0 start document, 2 start tag, 3 end tag, 4 text, 7 ignorable
            // whitespace, 8 processing instruction, 1 end document.
            if(xmlparser.type == 0)
            {
                System.out.println("START_DOCUMENT");
            } else if(xmlparser.type == 2)
            {
                System.out.println("START_TAG");
            } else if(xmlparser.type == 4)
            {
                System.out.println("TEXT");
                System.out.println("Text: " + xmlparser.getText());
            } else if(xmlparser.type == 8)
            {
                System.out.println("PROCESSING_INSTRUCTION");
                System.out.println("Text: " + xmlparser.getText());
            } else if(xmlparser.type == 7)
            {
                System.out.println("IGNORABLE_WHITESPACE");
                System.out.println("White space: " + xmlparser.getText());
            }
            xmlparser.nextToken();
            // Expects an items root holding item elements; any other structure throws and leaves
            // rootTopic partly built or null.
            xmlparser.require(2, null, "items");
            rootTopic = new HelpTopic(Messages.get("help.label"));
            while(xmlparser.nextTag() != 3) 
                parseTopic(xmlparser);
            xmlparser.require(3, null, "items");
            xmlparser.next();
            xmlparser.require(1, null, null);
        }
        catch(XmlParseException xmlparseexception)
        {
            xmlparseexception.printStackTrace();
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        finally
        {
            try
            {
                is.close();
            }
            catch(IOException ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * One item with a name attribute followed by any number of paragraph children; each becomes an
     * expandable child of rootTopic.
     */
    private final void parseTopic(XmlParser xmlparser)
        throws IOException, XmlParseException
    {
        xmlparser.require(2, null, "item");
        String s = xmlparser.getAttributeValue(null, "name");
        HelpTopic topic = new HelpTopic(s);
        try
        {
            topic.leaf = true;
            rootTopic.addChild(topic);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        System.out.println("name: " + s);
        while(xmlparser.nextTag() == 2)
        {
            xmlparser.require(2, null, "paragraph");
            String s2 = xmlparser.nextText();
            try
            {
                topic.addParagraph(s2);
            }
            catch(Exception exception2)
            {
                exception2.printStackTrace();
            }
            System.out.println("paragraph: " + s2);
            xmlparser.require(3, null, "paragraph");
        }
    }

}
