/*
 * Builds a message from an XML node. The node-based constructor walks the node's children and
 * takes the trimmed text of a child whose name matches one label, which marks the message
 * disabled. It then compares that text against a fixed set of labels to pick a numeric code. The
 * other constructors skip parsing and give code -1 and a default value. All label strings come
 * from a class-local XOR decoder that runs once in the static initializer.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ElementMessage extends BaseMessage2
{
	private boolean enabled;
	private int code;
	private String value;
	private static final String
	nameTag,typeTag,valueTag,unitTag,rangeTag,sizeTag,lengthTag,codeTag,endTag;
	
	/**
	 * The constructor refers to labels only by position, so reordering this array changes which
	 * child text maps to which code.
	 */
	private static final String[] labels;
	static
	{
		nameTag = decode("");
		typeTag = decode("");
		codeTag = decode("");
		rangeTag = decode("");
		sizeTag = decode("");
		valueTag = decode("");
		unitTag = decode("");
		endTag = decode("");
		lengthTag = decode("");
		labels = new String[] {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("")
		};
	}
	
	// XOR-decodes an encoded string constant.
	private static String decode(String s)
	{
		// Each character is XORed with a key chosen by its index modulo 5, so the keys repeat
		// every five characters; for example, index 7 gives 7 % 5 = 2 and uses key 71. Running the
		// function twice restores the input.
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 24;
					break;
				case 1:
					key = 115;
					break;
				case 2:
					key = 71;
					break;
				case 3:
					key = 3;
					break;
				default:
					key = 38;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		
		return new String(chars).intern();
	}
	
	public ElementMessage (int id)
	{
		this(id, true);
	}
	
	public ElementMessage (int id, boolean enabled)
	{
		super(id);
		
		this.enabled = enabled;
		// -1 is the code whenever nothing was parsed or no label matched.
		this.code = -1;
		this.value = labels[0];
	}

	public ElementMessage (int id, Node node)
	throws Exception
	{
		super(id);
	
		this.enabled = true;
		this.code = -1;
		this.value = labels[9];
		
		NodeList nodes = node.getChildNodes();
		
		for (int i = 0; i < nodes.getLength(); i ++)
		{
			try
			{
				// A child that has the matching name but no content fails this test and falls
				// through to the node-type check below, so an empty element throws.
				if (nodes.item(i).getNodeName().compareTo(labels[11]) == 0 &&
						nodes.item(i).getFirstChild() != null)
				{
					this.enabled = false;
					
					// Every match overwrites value, so if several children match, the last one
					// wins. Text that matches no label keeps whatever code an earlier child set,
					// or -1.
					this.value = nodes.item(i).getFirstChild().getNodeValue().trim();
										
					// The text is compared against eight labels in turn. The first equal label
					// sets the code, and continue moves on to the next child.
					if (value.compareTo(labels[3]) == 0)
					{
						this.code = 27;
						continue;
					}
					
					if (value.compareTo(labels[8]) == 0)
					{
						this.code = 28;
						continue;
					}

					if (value.compareTo(labels[14]) == 0)
					{
						this.code = 29;
						continue;
					}

					if (value.compareTo(labels[4]) == 0)
					{
						this.code = 30;
						continue;
					}

					if (value.compareTo(labels[6]) == 0)
					{
						this.code = 31;
						continue;
					}
					
					if (value.compareTo(labels[13]) == 0)
					{
						this.code = 37;
						continue;
					}
 
					if (value.compareTo(labels[7]) == 0)
					{
						this.code = 125;
						continue;
					}

					if (value.compareTo(labels[2]) == 0)
					{
						this.code = 68;
						continue;
					}
					
					continue;
				}

				// If it's not text node, there is something bad.
				if (nodes.item(i).getNodeType() != Node.TEXT_NODE)
					throw new InstantiationException (labels[10]);
			}
			catch (Exception e)
			{
				throw e;				
			}
		}
		
		// The description is built only after the loop, so it reflects the whole node.
		this.setDescription(this.getHeader() + labels[12] + this.getName() + labels[1] + this.getParameter() + labels[5]);
		
		return;
	}
	
	public final boolean isEnabled()
	{
		return this.enabled;
	}
	
	public final int getCode()
	{
		return this.code;
	}
	
	public final String getValue()
	{
		return this.value;
	}
	
}
