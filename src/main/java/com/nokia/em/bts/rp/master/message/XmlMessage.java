/*
 * Builds a message from a DOM node by finding a result element in the node's whole owner document
 * and mapping its trimmed text to an int code; some results also fill the header or body from
 * other elements. Element names, result texts and the error prefix all come from lookupTable,
 * which the static initializer fills once. A result text that no branch matches makes the
 * constructor throw InstantiationException. getHeader and getBody return this class's own header
 * and body, which take the place of the superclasses' ones for callers.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Simple message class derived from the BaseMessage2 class.
 */
public class XmlMessage extends BaseMessage2 {

	/** value message header. */
	private MessageHeader header = new MessageHeader();

	/** value message body. */
	private MessageBody body = new MessageBody();

	/** value message code. */
	private int code;


	
	/**
	 * Creates a new message with the given code, without header or body values.
	 * @param msgId, message id.
	 * @param code, message code.
	 */
	public XmlMessage(final int msgId, final int code) {
		
        super(msgId);
        // Sets only the id and code; header and body stay empty.
        this.code = code;
	}

	
	/**
	 * Creates new message from DOM node.
	 * @param msgId The id of message.
	 * @param node The DOM node of the message.
	 * @throws Exception Exception is thrown if the result value of the message is not recognised.
	 */
	public XmlMessage(final int msgId, final Node node) throws Exception {
	
	    super(msgId);
	
	    // Every path that returns sets code, so -1 is never seen after construction.
	    code = -1;

		// getElementsByTagName on the owner document searches the whole document, not only the
		// given node, and only the first match is read below.
		NodeList nodelist = node.getOwnerDocument().getElementsByTagName(lookupTable[20]);
		// With no result element the code is 34, and the header comes from the first
		// lookupTable[18] element if one exists.
		if (nodelist.getLength() == 0) {
			code = 34;
			nodelist = node.getOwnerDocument().getElementsByTagName(lookupTable[18]);
			if (nodelist.getLength() > 0) {
                parseHeader(nodelist);
			}
			return;
		}
		String result = nodelist.item(0).getTextContent().trim();
		
		// compareTo returning 0 means the texts are equal; the checks run in order and the first
		// match sets the code.
		if (result.compareTo(lookupTable[7]) == 0) {
			code = 75;
			return;
		}
		if (result.compareTo(lookupTable[11]) == 0) {
			code = 30;
			return;
		}
		if (result.compareTo(lookupTable[8]) == 0) {
			code = 76;
			return;
		}
		// Example: a result equal to lookupTable[16] gives code 116; the body is read only when
		// exactly one lookupTable[10] element exists, so two such elements leave it empty.
		if (result.compareTo(lookupTable[16]) == 0) {
			code = 116;
			nodelist = node.getOwnerDocument().getElementsByTagName(lookupTable[10]);
			if (nodelist.getLength() == 1) {
                parseBody(nodelist);
			}
			return;
		}
		if (result.compareTo(lookupTable[9]) == 0) {
			code = 140;
			nodelist = node.getOwnerDocument().getElementsByTagName(lookupTable[17]);
			if (nodelist.getLength() > 0) {
                parseHeader(nodelist);
			}
			return;
		}
		// Two different result texts share code 118.
		if (result.compareTo(lookupTable[12]) == 0 || result.compareTo(lookupTable[19]) == 0) {
			code = 118;
			return;
		}
		if (result.compareTo(lookupTable[13]) == 0) {
			code = 141;
			return;
		}
		if (result.compareTo(lookupTable[14]) == 0) {
			code = 142;
			return;
		} else {
			// The message is the lookupTable[15] prefix followed by the unmatched result text.
			throw new InstantiationException(lookupTable[15] + result);
		}
	}

	/** Parses the known header elements below the first node of the list. */
	private void parseHeader(final NodeList nodeList) {
		
		// Only the first matching element is scanned, and only its direct children; a repeated
		// child name overwrites the earlier value.
		final NodeList children = nodeList.item(0).getChildNodes();
		int i = 0;
		do {
			if (i >= children.getLength()) {
				break;
			}
			final Node node = children.item(i);
			if (lookupTable[2].equals(node.getNodeName())) {
				if (node.hasChildNodes()) {
					// The flag is true only when the element's first child text equals
					// lookupTable[4] ignoring case; an element with no children leaves the flag as
					// it was.
					header.setFlag(lookupTable[4].equalsIgnoreCase(node.getFirstChild().getNodeValue()));
				}
			} else if (lookupTable[3].equals(node.getNodeName())) {
				header.setName(node.getTextContent().trim());
			} else if (lookupTable[1].equals(node.getNodeName())) {
				header.setText(node.getTextContent().trim());
			} else if (lookupTable[0].equals(node.getNodeName())) {
				header.setValue(node.getTextContent().trim());
			}
			i++;
		} 
		while (true);
	}

	private void parseBody(final NodeList nodeList) {
		
		final NodeList children = nodeList.item(0).getChildNodes();
		int i = 0;
		do {
			if (i >= children.getLength()) {
				break;
			}
			final Node node = children.item(i);
			// Children with no first child, or whose first child has no text value such as a
			// nested element, are skipped, so trim never meets null.
			if (node != null && node.getFirstChild() != null && node.getFirstChild().getNodeValue() != null) {
				if (node.getNodeName().equals(lookupTable[5])) {
					body.setName(node.getFirstChild().getNodeValue().trim());
				} else if (node.getNodeName().equals(lookupTable[6])) {
					body.setValue(node.getFirstChild().getNodeValue().trim());
				}
			}
			i++;
		} 
		while (true);
	}

	/**
	 * Returns the code derived from the result element of the message.
	 * @return The code.
	 */
	public final int getCode() {
		// Either the code given to the first constructor or the one derived from the result text.
		return code;
	}

	/** @return the RP header. */
	public final MessageHeader getHeader() {
		return header;
	}

	/** @return the RP body. */
	public MessageBody getBody() {
		// Overrides Message.getBody with a narrower return type, so callers get the MessageBody
		// instead of the description text.
		return body;
	}
	
    public static final String lookupS;
    public static final String lookupT;
    public static final String lookupU;
    public static final String lookupV;
    public static final String lookupW;

    /**
     * Runs once when the class loads, before any constructor can read lookupTable; Java allows the
     * static finals declared below to be assigned here by simple name.
     */
    static 
    {
        // Each string is decoded by XOR-ing its characters with a five-value key.
        // The first 22 decoded strings are the named constants, the other 21 form the lookup table.
        String decoded[] = new String[43];
        for (int step = 0; step < decoded.length; step++)
        {
            char[] tempArray = "".toCharArray();
            int length = tempArray.length;
            int i = 0;
            while (i < length)
            {
                int key;
                // The key depends only on the character's position modulo 5, so positions 0, 5 and
                // 10 share one key.
                switch(i%5)
                {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 32;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 44;
                    break;
                }
                tempArray[i] = (char)(tempArray[i] ^ key);
                i++;
            }
            
            // intern makes equal texts share one String instance.
            decoded[step] = new String(tempArray).intern();
        }
        lookupJ = decoded[0];
        lookupH = decoded[1];
        lookupP = decoded[2];
        lookupR = decoded[3];
        lookupM = decoded[4];
        lookupS = decoded[5];
        lookupW = decoded[6];
        lookupK = decoded[7];
        lookupL = decoded[8];
        lookupG = decoded[9];
        lookupE = decoded[10];
        lookupD = decoded[11];
        lookupC = decoded[12];
        lookupI = decoded[13];
        lookupU = decoded[14];
        lookupN = decoded[15];
        lookupT = decoded[16];
        lookupB = decoded[17];
        lookupF = decoded[18];
        lookupQ = decoded[19];
        lookupV = decoded[20];
        lookupO = decoded[21];
        // Copies decoded[22] through decoded[42] into lookupTable[0] through lookupTable[20], the
        // indexes the constructor and parsers use.
        String local_result[] = new String[21];
        System.arraycopy(decoded, 22, local_result, 0, local_result.length);
        lookupTable = local_result;
    }
    
    private static final String lookupB;
    private static final String lookupC;
    private static final String lookupD;
    private static final String lookupE;
    private static final String lookupF;
    private static final String lookupG;
    private static final String lookupH;
    private static final String lookupI;
    private static final String lookupJ;
    private static final String lookupK;
    private static final String lookupL;
    private static final String lookupM;
    private static final String lookupN;
    private static final String lookupO;
    private static final String lookupP;
    private static final String lookupQ;
    private static final String lookupR;
    /**
     * Its 21 entries hold the element names, result texts and error prefix used by the constructor
     * and parsers.
     */
    private static final String[] lookupTable;

}
