/*
 * A message whose body is one constant string, decoded once when the class loads. getBody returns
 * that same string whatever id or context the message was built with.
 */
package com.nokia.em.bts.rp.master.message;

public class FixedMessage extends Message
{
	
	private static final String text = decode("");
	
	// XOR-decodes an encoded string constant.
	private static String decode(String s)
	{
		// This uses the same five-key cycling XOR as the other message classes, but with its own
		// keys.
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 32;
					break;
				case 1:
					key = 10;
					break;
				case 2:
					key = 95;
					break;
				case 3:
					key = 47;
					break;
				default:
					key = 54;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		
		return new String(chars).intern();
	}

	public FixedMessage (int id)
	{
		super(id);
	}
	
	public FixedMessage (int id, MessageContext context)
	{
		super(id, context);
	}
			
	@Override
	public String getBody()
	{
		return text;
	}
}
