/*
 * Holds a text payload, given directly or read from an XML node through XmlUtil. getBody wraps the
 * payload between two decoded constant strings.
 */
package com.nokia.em.bts.rp.master.message;

import com.nokia.em.bts.rp.master.tool.XmlUtil;
import org.w3c.dom.Node;

public class TextMessage extends BaseMessage
{
	private String content;
	
	private static final String []parts = { decode(""), decode("") };
	
	// XOR-decodes an encoded string constant.
	private static String decode(String s)
	{
		// Keys cycle every five characters by index, using a key set that belongs to this class.
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 23;
					break;
				case 1:
					key = 54;
					break;
				case 2:
					key = 27;
					break;
				case 3:
					key = 35;
					break;
				default:
					key = 25;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		
		return new String(chars).intern();
	}
	
	public TextMessage (int code, String message)
	{
		super(code);
		
		this.content = message;
	}

	public TextMessage (int code, Node item)
	{
		super(code);
		
		this.content = XmlUtil.getNodeText(item);
	}

	@Override
	public String getBody()
	{
		StringBuilder str = new StringBuilder();
		
		// parts[1] goes before the content and parts[0] after it. A null content is appended as
		// the text "null" by StringBuilder.
		str.append(parts[1]).append(this.content).append(parts[0]);
		
		return str.toString();
	}
}
