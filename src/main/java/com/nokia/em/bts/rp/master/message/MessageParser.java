/*
 * Turns the XML body of a connection Response into a typed Message object. parseMessage parses the
 * body with one shared DocumentBuilder and reads id, subId and rate from a header child of the
 * root element. The name of the first recognised non-header child selects which Message subclass
 * to build. Header values are copied onto the result and its validity follows the response status.
 * Every parse or build failure is logged and rethrown as InstantiationException, and the log and
 * exception texts come from a static table that is filled once at class load.
 */
package com.nokia.em.bts.rp.master.message;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import com.nokia.em.bts.rp.master.connection.MessageDecoder;
import com.nokia.em.bts.rp.master.connection.Response;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class MessageParser implements MessageDecoder
{
    /**
     * Five single strings built by decode in the static block, stored apart from the indexed
     * table.
     */
    private static final String spareText;
    private static final String extraText;
    private static final String auxiliaryText;
    private static final String additionalText;
    private static final String reserveText;
    final private Logger logger = Logger.getLogger(this.getClass());
    /**
     * Table of decoded texts used by index for element names and for log and exception messages;
     * parseMessage reaches up to index 37.
     */
    private static final String strings[];
    
    
    /**
     * Runs once at class load, so strings is complete before any constructor or parseMessage call
     * reads from it.
     */
    static 
    {
        reserveText = decode("");
        spareText = decode("");
        extraText = decode("");
        additionalText = decode("");
        auxiliaryText = decode("");
        String encoded[] = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        String decoded[] = new String[encoded.length];
        // Decodes entry by entry, keeping each decoded text at the same index as its encoded
        // source.
        for(int i = 0; i < decoded.length; i++)
        {
            decoded[i] = decode(encoded[i]);
        }
        strings = decoded;
    }
    
    // Stored strings are XOR-ed with a repeating five-character key
    private static String decode(String text)
    {
        // Works on a copy of the characters, so the argument string is left unchanged.
        char[] chars = text.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            // The key for each character depends only on its position modulo 5; position 6, for
            // example, gives 6 % 5 = 1 and uses the second key. XOR undoes itself, so decoding a
            // result a second time gives back the input.
            switch(i % 5)
            {
            case 0:
                key = 0x40; // '@'
                break;

            case 1:
                key = 8;
                break;

            case 2:
                key = 2;
                break;

            case 3:
                key = 0x54; // 'T'
                break;

            default:
                key = 0x7a; // 'z'
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }
    
    
    
    /**
     * The three callbacks are empty, so warnings and recoverable errors, including validity errors
     * from the validating parser, do not stop a parse.
     */
    private final ErrorHandler errorHandler;
    /**
     * Built once here and reused by every parseMessage call; it stays null if factory
     * configuration fails.
     */
    private DocumentBuilder documentBuilder;

    public MessageParser()
    {
        errorHandler = new ErrorHandler() {
            @Override
            public void warning(SAXParseException exception) { }
            @Override
            public void fatalError(SAXParseException exception) {}
            @Override
            public void error(SAXParseException exception) { }
        };
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setValidating(true);
        factory.setXIncludeAware(false);
        // Each feature goes through setParserFeature, so a parser that does not know one of these
        // names still gets built with its own default for it.
        setParserFeature(factory, XMLConstants.FEATURE_SECURE_PROCESSING, true);
        setParserFeature(factory, "http://xml.org/sax/features/external-general-entities", false);
        setParserFeature(factory, "http://xml.org/sax/features/external-parameter-entities", false);
        setParserFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        try
        {
            documentBuilder = factory.newDocumentBuilder();
            documentBuilder.setErrorHandler(errorHandler);
            documentBuilder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId)
                {
                    // Every external entity or DTD reference resolves to empty input, so nothing
                    // is loaded from the named system or public id.
                    return new InputSource(new StringReader(""));
                }
            });
        }
        catch(ParserConfigurationException exception)
        {
            // After this failure documentBuilder stays null, and each later parseMessage call ends
            // in its generic Exception handler.
            logger.error(strings[37], exception);
        }
    }

    private static void setParserFeature(DocumentBuilderFactory factory, String name, boolean value)
    {
        try
        {
            factory.setFeature(name, value);
        }
        catch(ParserConfigurationException unsupported)
        {
            // parser does not know the feature; keep its defaults
        }
    }

    /**
     * Synchronized because all calls share one DocumentBuilder instance.
     */
    @Override
    public synchronized Message parseMessage(Response response)
        throws InstantiationException
    {
        boolean debugEnabled = BaseMessage2.debugEnabled ;
        
        Message message = null;
        // Zero means not yet read from the header; a message built while id is still 0 is rejected
        // below.
        int id = 0;
        int subId = 0;
        int rate = 0;
        
        try
        {
            // getBytes uses the platform default charset to turn the body text back into bytes for
            // the parser.
            Document document = documentBuilder.parse(new ByteArrayInputStream(response.getBody().getBytes()));
            Element element = document.getDocumentElement();
            
            // If the root element has a different name, no child is looked at and null is
            // returned.
            if(element.getNodeName().compareTo(strings[21]) == 0)
            {
                NodeList children = element.getChildNodes();
                int index =0;
                
                // Walks the root's children in document order. The header must come before the
                // body element, because each message is built with the id read up to that point.
                do
                {   
                    if(index >= children.getLength())
                    {
                        break; 
                    }
                  
                    // Header child: its own children carry the numeric fields.
                    if(children.item(index).getNodeName().compareTo(strings[24]) == 0)
                    {   
                        NodeList headerFields = children.item(index).getChildNodes();
                        int fieldIndex = 0;
                        do
                        {
                            if(fieldIndex < headerFields.getLength())
                            {
                                if(headerFields.item(fieldIndex).getNodeName().compareTo(strings[31]) == 0)
                                {
                                    // The text is trimmed before parsing, so a field holding "
                                    // 7\n" gives id 7. An empty field has no first child and ends
                                    // in the generic Exception handler.
                                    id = Integer.parseInt(headerFields.item(fieldIndex).getFirstChild().getNodeValue().trim());
                                } 
                                else
                                if(headerFields.item(fieldIndex).getNodeName().compareTo(strings[7]) == 0)
                                {
                                    subId = Integer.parseInt(headerFields.item(fieldIndex).getFirstChild().getNodeValue().trim());
                                } 
                                else
                                if(headerFields.item(fieldIndex).getNodeName().compareTo(strings[23]) == 0)
                                {
                                    rate = Integer.parseInt(headerFields.item(fieldIndex).getFirstChild().getNodeValue().trim());
                                }
                            } else
                            {
                                // When every header field has been read and the header is the
                                // root's only child, the message is a CellMessage carrying just
                                // the id.
                                if(children.getLength() == 1)
                                {
                                    message = new CellMessage(id);
                                }
                                break;
                            }
                        
                            fieldIndex++;
                        } while(!debugEnabled);
                    } else
                    {
                        // Non-header child: its name picks the subclass, and most subclasses also
                        // receive the node to read their content from.
                        String nodeName = children.item(index).getNodeName();   
                        Node node = children.item(index);
                        if(nodeName.compareTo(strings[17]) == 0)
                        {
                            message = new ElementMessage(id, node);
                        } else
                        if(nodeName.compareTo(strings[34]) == 0)
                        {
                                message = new AlarmMessage(id, node);
                        } else
                        if(nodeName.compareTo(strings[12]) == 0)
                        {
                            message = new NodeMessage(id, node);
                        } else
                        if(strings[13].equals(nodeName))
                        {
                            message = new XmlMessage(id, node);
                        } else
                        if(strings[10].equals(nodeName))
                        {
                                message = new ChannelModeMessage(id, node);
                        } else
                        if(strings[6].equals(nodeName))
                        {
                                message = new ChannelStateMessage(id, node);
                        } else
                        if(strings[0].equals(nodeName))
                        {
                                message = new ParamMessage(id, node);
                        } else
                        if(strings[1].equals(nodeName))
                        {
                            message = new EntryArrayMessage(id, node);
                        } else
                        if(strings[27].equals(nodeName))
                        {
                            message = new TimerMessage(id, node);
                        } else
                        if(strings[32].equals(nodeName))
                        {
                                message = new EntryListMessage(id, node);
                        } else
                        if(strings[28].equals(nodeName))
                        {
                            message = new CounterMessage(id, node);
                        } else
                        if(strings[25].equals(nodeName))
                        {
                            message = new EventMessage(id, node);
                        } else
                        if(strings[2].equals(nodeName))
                        {
                            message = new ChannelMessage(id, node);
                        } else
                        if(strings[16].equals(nodeName))
                        {
                            message = new LinkMessage(id, node);
                        } else
                        if(strings[18].equals(nodeName))
                        {
                            message = new RouteMessage(id, node);
                        } else
                        if(strings[33].equals(nodeName) || strings[19].equals(nodeName))
                        {
                            // Two different element names both produce a SignalMessage.
                            message = new SignalMessage(id, node);
                        } else
                        if(strings[8].equals(nodeName))
                        {
                                // Only the id is kept here; the node's content is not passed on.
                                message = new ResetMessage(id);
                        } else
                        {
                            // Unknown names are only traced, and the walk moves on to the next
                            // child.
                            logger.trace(strings[26] + nodeName + strings[3]);
                        }
                    }
                    // The first child that yields a message ends the walk, and any later siblings
                    // are ignored.
                    if(message != null)
                    {
                        // A positive id is required. For example, id 3 with subId 1 copies both
                        // values onto the message, while a missing id (still 0) goes to the error
                        // branch.
                        if(id > 0)
                        {
                            message.setSubId(subId);
                            message.setRate(rate);
                            // The message is marked invalid only when the response status code is
                            // 401.
                            message.setValid(response.getStatusCode() != 401);
                        } else
                        {
                            logger.error(strings[5]);
                            // This exception is thrown inside the try, so the generic Exception
                            // handler below catches it, logs it again and throws a new
                            // InstantiationException.
                            throw new InstantiationException(strings[20]);
                        }
                        break;
                    }
                    index++;
                
                } while(!debugEnabled);
                 
            }
        }
        catch(SAXParseException exception)
        {
            // Adds the parser's line number and system id to the logged error so the malformed
            // spot can be found.
            String location = strings[36] + exception.getLineNumber() + strings[30] + exception.getSystemId();
            logger.error(strings[9] + location);
            throw new InstantiationException(strings[35] + exception);
        }
        catch(SAXException exception)
        {
            // Handles SAX failures that are not parse-position errors; SAXParseException is caught
            // first because it is a subclass.
            logger.error(strings[11], exception);
            throw new InstantiationException(strings[14] + exception);
        }
        catch(Exception exception)
        {
            // Catches number format errors, null nodes and the id check above, all rewrapped as
            // InstantiationException.
            logger.error(strings[4], exception);
            throw new InstantiationException(strings[22] + exception);
        }
        catch(Throwable throwable)
        {
            // Reached only for Errors and other non-Exception throwables, which are also turned
            // into InstantiationException.
            logger.error(strings[15], throwable);
            throw new InstantiationException(strings[29] + throwable);
        }
        // Null when the root name did not match or no child was recognised.
        return message;
    }

    
}
