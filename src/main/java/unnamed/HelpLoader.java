/*
 * Loads help topics from an XML resource, usually on its own thread through run. openHelpFile
 * finds the resource named by the help.file message and shows an error alert if it is absent.
 * Otherwise parseDocument builds rootTopic with one leaf child per item element, each holding its
 * paragraph texts, and an OutlineList is then created from that root. Parse and I/O errors are
 * printed and stop parsing, leaving rootTopic with whatever had been built.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import javax.microedition.lcdui.AlertType;

public final class HelpLoader extends Thread
{
    /**
     * Root of the topic tree; stays null until parsing reaches the items element.
     */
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
        String helpResource = Messages.get("help.file");
        System.out.println("helpResource: " + helpResource);
        InputStream is = null;
        // getResourceAsStream gives null for a missing resource, which ends loading after the
        // alert.
        if((is = (getClass().getResourceAsStream(helpResource))) == null)
        {
            ScreenManager.showAlert(Messages.get("help.label"), Messages.get("notAvailable.msg"), 2000, AlertType.ERROR);
            return;
        }
        parseDocument(is);
        // Built from rootTopic as parsing left it, which is null if parsing failed before the
        // items element.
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
            // Consumes bytes up to and including the first '>' before the XML parser sees the
            // stream, so the parser starts just after that first tag; the buffer only feeds the
            // log line below.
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
        KXmlParser xmlparser = new KXmlParser();
        try
        {
            // The parser decodes from the stream's current position, after the bytes consumed
            // above.
            xmlparser.setInput(is, "UTF-8");
            // The first token is only logged; together with the next nextToken it must leave the
            // parser on the items start tag.
            xmlparser.nextToken();
            System.out.println("Type: " + xmlparser.getEventType());
            if(xmlparser.getEventType() == XmlPullParser.START_DOCUMENT)
            {
                System.out.println("START_DOCUMENT");
            } else if(xmlparser.getEventType() == XmlPullParser.START_TAG)
            {
                System.out.println("START_TAG");
            } else if(xmlparser.getEventType() == XmlPullParser.TEXT)
            {
                System.out.println("TEXT");
                System.out.println("Text: " + xmlparser.getText());
            } else if(xmlparser.getEventType() == XmlPullParser.PROCESSING_INSTRUCTION)
            {
                System.out.println("PROCESSING_INSTRUCTION");
                System.out.println("Text: " + xmlparser.getText());
            } else if(xmlparser.getEventType() == XmlPullParser.IGNORABLE_WHITESPACE)
            {
                System.out.println("IGNORABLE_WHITESPACE");
                System.out.println("White space: " + xmlparser.getText());
            }
            xmlparser.nextToken();
            // The body must be one items element; require throws XmlPullParserException otherwise,
            // which the catch below prints.
            xmlparser.require(XmlPullParser.START_TAG, null, "items");
            rootTopic = new HelpTopic(Messages.get("help.label"));
            // nextTag skips whitespace and stops on each item start tag; the loop ends at the
            // items end tag.
            while(xmlparser.nextTag() != XmlPullParser.END_TAG) 
                parseTopic(xmlparser);
            xmlparser.require(XmlPullParser.END_TAG, null, "items");
            // Moves past the items end tag; any content other than the end of the document then
            // fails require.
            xmlparser.next();
            xmlparser.require(XmlPullParser.END_DOCUMENT, null, null);
        }
        catch(XmlPullParserException xmlparseexception)
        {
            xmlparseexception.printStackTrace();
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        finally
        {
            // The stream is closed on every path, including after a parse error.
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
     * Reads one item element, whose name attribute becomes a leaf HelpTopic under rootTopic, with
     * each nested paragraph text added in order. It expects the parser on the item start tag and
     * returns with it on the item end tag.
     */
    private final void parseTopic(KXmlParser xmlparser)
        throws IOException, XmlPullParserException
    {
        xmlparser.require(XmlPullParser.START_TAG, null, "item");
        String name = xmlparser.getAttributeValue(null, "name");
        HelpTopic topic = new HelpTopic(name);
        try
        {
            // Failures while marking or attaching the topic are printed and parsing of its
            // paragraphs carries on.
            topic.leaf = true;
            rootTopic.addChild(topic);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        System.out.println("name: " + name);
        while(xmlparser.nextTag() == XmlPullParser.START_TAG)
        {
            xmlparser.require(XmlPullParser.START_TAG, null, "paragraph");
            // nextText leaves the parser on the paragraph end tag, so the next nextTag lands on
            // another paragraph or on the item end tag, which ends the loop.
            String paragraph = xmlparser.nextText();
            try
            {
                topic.addParagraph(paragraph);
            }
            catch(Exception exception2)
            {
                exception2.printStackTrace();
            }
            System.out.println("paragraph: " + paragraph);
            xmlparser.require(XmlPullParser.END_TAG, null, "paragraph");
        }
    }

}
