/*
 * Builds the text of a list message from every name that Catalog.getNames() returns at the time
 * describe() is called. Each name sits between strings[0] and strings[3], and strings[1] and
 * strings[2] open and close the whole list.
 */
package com.nokia.em.bts.rp.master.message;

import com.nokia.em.bts.rp.master.filetransfer.Catalog;

//file subscription list message
public class SupportedListMessage extends Message {

	private static final String[] strings;

	static {
		String[] values = new String[4];
		for (int i = 0; i < values.length; i++)
			values[i] = decode("");
		strings = values;
	}

	// strings are stored XOR-encoded with a five-value rotating key
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 105;
				break;
			case 1:
				key = 83;
				break;
			case 2:
				key = 127;
				break;
			case 3:
				key = 71;
				break;
			default:
				key = 111;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public SupportedListMessage(int id) { super(id); }

	@Override
	public String describe() {
		boolean flag=BaseMessage2.flag;
		StringBuilder sb = new StringBuilder();
		sb.append(strings[1]);
		String[] names = Catalog.getNames();
		for (int i = 0; i < names.length; i++) {
			sb.append(strings[0]).append(names[i]).append(strings[3]);
			// With BaseMessage2.flag set, only the first name is added.
			if(flag)break;
		}
		sb.append(strings[2]);
		return sb.toString();
	}
}
