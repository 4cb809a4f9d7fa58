/*
 * Holds file-transfer requests as FileEntry objects along with a priority, an optional timestamp
 * and limit, a name, a numeric code and an enabled switch. A message is built either directly from
 * one entry through a chain of constructors that use -1 for "not set", or by walking the child
 * elements of a DOM node. In the node path, parseField fills each FileEntry and parseCode turns
 * the code element's text into a number. describe() renders the first entry and the settings as
 * text from fragments in the static strings table, which the class initializer fills before any
 * parsing runs.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

public class 	LinkMessage extends Message {
	private int priority;
	private long timestamp;
	private boolean enabled = true;
	private int limit = -1;
	private String name = "";
	private List<FileEntry> files = new ArrayList<FileEntry>();
	private int code = -1;
	static final String text1;
	static final String text2;
	static final String text3;
	static final String text4;
	static final String text5;
	static final String text6;
	static final String text7;
	static final String text8;
	static final String text9;
	static final String text10;
	static final String text11;
	static final String text12;
	static final String text13;
	static final String text14;
	private static final String[] strings;

	static {
		text14 = decode("");
		text13 = decode("");
		text5 = decode("");
		text3 = decode("");
		text2 = decode("");
		text10 = decode("");
		text12 = decode("");
		text4 = decode("");
		text8 = decode("");
		text7 = decode("");
		text6 = decode("");
		text1 = decode("");
		text11 = decode("");
		text9 = decode("");
		String[] values = new String[26];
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
				key = 23;
				break;
			case 1:
				key = 104;
				break;
			case 2:
				key = 18;
				break;
			case 3:
				key = 51;
				break;
			default:
				key = 51;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal results share one String instance.
		return new String(chars).intern();
	}

	public LinkMessage(int id, FileEntry entry, int priority, long timestamp) {
		super(id);
		files.add(entry);
		this.priority = priority;
		this.timestamp = timestamp;
	}

	public LinkMessage(int id, FileEntry entry, int priority, long timestamp, Message.Handler handler) {
		super(id, handler);
		files.add(entry);
		this.priority = priority;
		this.timestamp = timestamp;
	}

	public LinkMessage(int id, FileEntry entry, int priority, Message.Handler handler) {
		// -1L marks "no timestamp", which makes describe() leave out the timestamp section.
		this(id, entry, priority, -1L, handler);
	}

	public LinkMessage(int id, FileEntry entry, int priority) {
		this(id, entry, priority, -1L);
	}

	/**
	 * An int fourth argument picks this overload over the long-timestamp one, so a timestamp has
	 * to be passed as a long literal or variable.
	 */
	public LinkMessage(int id, FileEntry entry, int priority, int limit) {
		this(id, entry, priority, -1L);
		this.limit = limit;
	}

	/**
	 * Unlike the other constructors, no entry is added up front, so the files list holds only what
	 * the node's matching children produce.
	 */
	public LinkMessage(int id, Node node) throws Exception {
		super(id);
		boolean flag = BaseMessage2.flag;
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (children.item(i).getNodeName().equalsIgnoreCase(strings[5])) {
				FileEntry fe = new FileEntry();
				NodeList fields = children.item(i).getChildNodes();
				for (int j = 0; j < fields.getLength(); j++) {
					Node field = fields.item(j);
					// Fields whose first child has no value are skipped, so empty elements leave
					// the FileEntry defaults in place.
					if (field.hasChildNodes() && field.getFirstChild().getNodeValue() != null)
						parseField(fe, field);
					if (flag) break;
				}
				files.add(fe);
				// With BaseMessage2.flag clear, a child that matched as a file entry is not tested
				// against the scalar fields.
				if (!flag) continue;
			}
			if (child.hasChildNodes() && child.getFirstChild().getNodeValue() != null) {
				if (child.getNodeName().equalsIgnoreCase(strings[7])) {
					code = parseCode(child.getFirstChild().getNodeValue().trim());
					if (!flag) continue;
				}
				// The name element is matched case-sensitively, while the other element names
				// ignore case.
				if (child.getNodeName().equals(strings[4])) {
					name = child.getFirstChild().getNodeValue().trim();
					if (!flag) continue;
				}
				if (child.getNodeName().equalsIgnoreCase(strings[6]))
					enabled = Boolean.valueOf(child.getFirstChild().getNodeValue().trim());
			}
			if (flag) break;
		}
	}

	/**
	 * Returns the number tied to the first table name that matches the text, ignoring case, or -1
	 * when none matches.
	 */
	static int parseCode(String text) {
		boolean flag = BaseMessage2.flag;
		int result = -1;
		if (text.equalsIgnoreCase(strings[8])) {
			result = 36;
			if (!flag) return result;
		}
		if (text.equalsIgnoreCase(strings[10])) {
			result = 37;
			if (!flag) return result;
		}
		if (text.equalsIgnoreCase(strings[11])) {
			result = 66;
			if (!flag) return result;
		}
		if (text.equalsIgnoreCase(strings[13])) {
			result = 88;
			if (!flag) return result;
		}
		if (text.equalsIgnoreCase(strings[9])) {
			result = 89;
			if (!flag) return result;
		}
		if (text.equalsIgnoreCase(strings[12]))
			result = 27;
		return result;
	}

	public String getName() { return name; }

	/**
	 * Routes one field element to the FileEntry setter for path, host, user or password. Unmatched
	 * names change nothing, and each value is trimmed first.
	 */
	static void parseField(FileEntry fe, Node node) {
		boolean flag = BaseMessage2.flag;
		if (node.getNodeName().equalsIgnoreCase(strings[2])) {
			fe.setPath(node.getFirstChild().getNodeValue().trim());
			if (!flag) return;
		}
		if (node.getNodeName().equalsIgnoreCase(strings[3])) {
			fe.setHost(node.getFirstChild().getNodeValue().trim());
			if (!flag) return;
		}
		if (node.getNodeName().equalsIgnoreCase(strings[0])) {
			fe.setUser(node.getFirstChild().getNodeValue().trim());
			if (!flag) return;
		}
		if (node.getNodeName().equalsIgnoreCase(strings[1]))
			fe.setPassword(node.getFirstChild().getNodeValue().trim().toCharArray());
	}

	public List<FileEntry> getFileEntries() { return files; }

	public int getCode() { return code; }

	public boolean isEnabled() { return enabled; }

	@Override
	public String describe() {
		// Reads files.get(0), so there must be at least one entry; a node with no matching
		// children leaves the list empty and this call throws IndexOutOfBoundsException.
		StringBuilder sb = new StringBuilder();
		FileEntry fe = files.get(0);
		sb.append(strings[24]);
		sb.append(fe.getPath());
		sb.append(strings[14]);
		sb.append(fe.getHost());
		sb.append(strings[20]);
		sb.append(fe.getUser());
		sb.append(strings[17]);
		sb.append(String.valueOf(fe.getPassword()));
		sb.append(strings[22]);
		// The priority is written through codeName rather than as a bare number.
		sb.append(codeName(priority));
		sb.append(strings[23]);
		// This section repeats the entry path next to the timestamp.
		if (timestamp != -1L) {
			sb.append(strings[19]);
			sb.append(fe.getPath());
			sb.append(strings[16]);
			sb.append(timestamp);
			sb.append(strings[15]);
		}
		if (limit != -1) {
			sb.append(strings[21]);
			sb.append(limit);
			sb.append(strings[18]);
		}
		sb.append(strings[25]);
		return sb.toString();
	}

	public int getPriority() { return priority; }

	public long getTimestamp() { return timestamp; }
}
