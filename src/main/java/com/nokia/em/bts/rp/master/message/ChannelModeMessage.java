/*
 * Builds a message whose type code comes from XML: the constructor finds the first element with a
 * looked-up tag name anywhere in the node's owning document and maps its trimmed text to an
 * integer code. The static literals are decoded once when the class loads, before any constructor
 * can read them.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ChannelModeMessage extends BaseMessage2 {

	/**
	 * Type code read from the XML message
	 */
	private int typeCode;

	private final static String  firstLiteral;
	private final static String  secondLiteral;
	private final static String  thirdLiteral;
	private final static String  fourthLiteral;
	private final static String[]  literals;

	//tag name and values looked up in the XML message
	static {
		firstLiteral = decode("");
		secondLiteral = decode("");
		thirdLiteral = decode("");
		fourthLiteral = decode("");
		literals = new String[] { decode(""), decode(""), decode(""), decode("") };
	}

	// XOR with a repeating five-value key
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int keyValue;
			// The key repeats every five characters, so index 7 uses 7 % 5 = 2, giving 113.
			switch (index % 5) {
				case 0:
					keyValue = 67;
					break;
				case 1:
					keyValue = 118;
					break;
				case 2:
					keyValue = 113;
					break;
				case 3:
					keyValue = 36;
					break;
				default:
					keyValue = 90;
					break;
			}
			chars[index] = (char) (chars[index] ^ keyValue);
		}
		return new String(chars).intern();
	}

    public ChannelModeMessage(int id, Node node) throws Exception {
		super(id);

        // The search covers the whole owner document, not just the subtree under node.
        NodeList results = node.getOwnerDocument().getElementsByTagName(literals[3]);

        // No matching element at all yields 34 instead of an error.
        if (results.getLength() == 0) {
            typeCode = 34;
            return;
        }

        // Only the first match is used; trimming keeps surrounding whitespace from affecting the
        // comparisons.
        String result = results.item(0).getTextContent().trim();

        // A compareTo result of zero means exact, case-sensitive equality, and the checks run in
        // the order literals[0], [2], [1].
        if (result.compareTo(literals[0]) == 0) {
            typeCode = 75;
            return;
        }

        if (result.compareTo(literals[2]) == 0) {
            typeCode = 138;
            return;
        }

        if (result.compareTo(literals[1]) == 0) {
            typeCode = 76;
            return;
        }

        // Text matching none of the values falls back to 28 rather than throwing.
        typeCode = 28;
	}

	/**
	 * Gets the message type code
     *
	 * @return The message type code
	 */
	public final int getTypeCode() {
		return typeCode;
	}

}
