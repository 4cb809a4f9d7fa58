/*
 * Static helpers that turn XML text into a DOM root element and a DOM node back into text,
 * wrapping every checked failure in an unchecked exception so callers need no try blocks.
 */
package com.nokia.em.bts.rp.master.tool;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * XML helpers.
 */
public final class XmlUtil {

    private XmlUtil() {
    }

    /**
     * @param node node
     * @return the text of the node and its descendants
     */
    public static String getNodeText(Node node) {
        // Concatenates the text of every descendant, so markup is dropped and nested text runs
        // together.
        return node.getTextContent();
    }

    /**
     * @param text XML text
     * @return the document element of the text
     */
    public static Element parse(String text) {
        try {
            // A fresh factory per call keeps the method free of shared parser state; only the root
            // element is returned.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(text))).getDocumentElement();
        } catch (Exception exception) {
            // Malformed or unreadable text surfaces as IllegalArgumentException.
            throw new IllegalArgumentException(exception);
        }
    }

    /**
     * @param node node
     * @return the node as XML text
     */
    public static String serialize(Node node) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // Without this the output would begin with an XML declaration.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(node), new StreamResult(writer));
            return writer.toString();
        } catch (Exception exception) {
            throw new IllegalStateException(exception);
        }
    }
}
