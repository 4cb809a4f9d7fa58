package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ChannelStateMessage extends BaseMessage2 {

	/**
	 * Type code read from the XML message
	 */
	private int typeCode;

	private final static String  firstLiteral;
	private final static String  secondLiteral;
	private final static String  thirdLiteral;
	private final static String  fourthLiteral;
	private final static String[]  literals;

	//tag name, values and error text used when reading the XML message
    static {
        thirdLiteral = decode("");
        secondLiteral = decode("");
        fourthLiteral = decode("");
        firstLiteral = decode("");
        literals = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
    }

    // XOR with a repeating five-value key
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int keyValue;
            switch (index % 5) {
                case 0:
                    keyValue = 100;
                    break;
                case 1:
                    keyValue = 41;
                    break;
                case 2:
                    keyValue = 98;
                    break;
                case 3:
                    keyValue = 39;
                    break;
                default:
                    keyValue = 59;
                    break;
            }
            chars[index] = (char) (chars[index] ^ keyValue);
        }
        return new String(chars).intern();
    }

	/**
	 * The message constructor using key parameters
	 * @param id the message id
	 * @param typeCode the message type code
	 */
	public ChannelStateMessage(int id, int typeCode) {
		super(id);

		this.typeCode=typeCode;
	}

	/**
	 * The message constructor using the received XML message
     * @param id
     * @param node
     * @throws java.lang.Exception
	 */
    public ChannelStateMessage(int id, Node node) throws Exception {
		super(id);

		typeCode=-1;

		NodeList results = node.getOwnerDocument().getElementsByTagName(literals[2]);

		if (results.getLength() == 0) {
			typeCode=34;
			return;
		}

		if (results.item(0).getTextContent().trim().compareTo(literals[4])==0) {
			typeCode=65;
			return;
		}

		if (results.item(0).getTextContent().trim().compareTo(literals[1])==0) {
			typeCode=66;
			return;
		}

		if (results.item(0).getTextContent().trim().compareTo(literals[3])==0) {
			typeCode=67;
			return;
		}

		throw new InstantiationException(literals[0]);
	}

	/**
	 * Returns the message type
	 */
	public int getTypeCode() {

		return typeCode;

	}

}
