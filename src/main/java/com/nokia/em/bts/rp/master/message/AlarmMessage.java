/*
 * Parses an alarm element into maps and a list at construction, then answers typed getters from
 * them. Children named details, attributes, extras and items fill their own structures; the
 * trimmed text of any other child goes into a name-to-text map that the getters read by fixed
 * keys. Numeric getters parse on each call and give -1 when the child is missing. The serialized
 * form of the whole node is kept as text.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.alarm.AlarmDetails;
import com.nokia.em.bts.rp.master.alarm.AlarmItem;
import com.nokia.em.bts.rp.master.tool.XmlUtil;

/**
 * Alarm of the BTS: each property is a child element named as the property.
 */
public class AlarmMessage extends BaseMessage2 {

	private final Map<String, String> values = new HashMap<String, String>();

	private final AlarmDetails details = new AlarmDetails();

	private final Map<String, String> attributes = new HashMap<String, String>();

	private final Map<String, String> extras = new HashMap<String, String>();

	private final List<AlarmItem> items = new ArrayList<AlarmItem>();

	private final String xmlSource;

	public AlarmMessage(int id, Node node) {
		super(id);
		xmlSource = XmlUtil.serialize(node);
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			// Text, comment and other non-element children, such as whitespace between tags, are
			// skipped.
			if (child.getNodeType() != Node.ELEMENT_NODE)
				continue;
			String name = child.getNodeName();
			if (name.equals("details")) {
				readDetails(child);
			} else if (name.equals("attributes")) {
				readEntries(child, attributes);
			} else if (name.equals("extras")) {
				readEntries(child, extras);
			} else if (name.equals("items")) {
				readItems(child);
			} else {
				// A repeated child name overwrites the earlier text, so the last occurrence wins.
				values.put(name, XmlUtil.getNodeText(child).trim());
			}
		}
	}

	private void readDetails(Node node) {
		Map<String, String> fields = new HashMap<String, String>();
		readEntries(node, fields);
		// Keys not listed below are ignored; because the fields come from a HashMap, the setters
		// are not called in document order.
		for (Map.Entry<String, String> field : fields.entrySet()) {
			String value = field.getValue();
			switch (field.getKey()) {
			case "header": details.setHeader(value); break;
			case "title": details.setTitle(value); break;
			case "vendorCode": details.setVendorCode(value); break;
			case "productName": details.setProductName(value); break;
			case "classification": details.setClassification(value); break;
			case "origin": details.setOrigin(value); break;
			case "component": details.setComponent(value); break;
			case "module": details.setModule(value); break;
			case "region": details.setRegion(value); break;
			case "note": details.setNote(value); break;
			default: break;
			}
		}
	}

	private static void readEntries(Node node, Map<String, String> entries) {
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE)
				entries.put(child.getNodeName(), XmlUtil.getNodeText(child).trim());
		}
	}

	private void readItems(Node node) {
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			// Non-element children have names such as #text or #comment, so this name test also
			// skips whitespace and comments; only children named item become AlarmItems.
			if (!child.getNodeName().equals("item"))
				continue;
			Map<String, String> fields = new HashMap<String, String>();
			readEntries(child, fields);
			// A missing kind, id or value becomes -1, so an empty item element gives AlarmItem(-1,
			// -1, -1).
			items.add(new AlarmItem(number(fields.get("kind")), number(fields.get("id")), number(fields.get("value"))));
		}
	}

	private static int number(String text) {
		// Text that is not a decimal int, such as "12a", makes Integer.parseInt throw
		// NumberFormatException; since values are trimmed when read, surrounding whitespace is
		// accepted.
		return text == null ? -1 : Integer.parseInt(text);
	}

	private int getNumber(String name) {
		// Parsing happens on every call, so a bad value throws each time its getter is used, not
		// when the message is built.
		return number(values.get(name));
	}

	public int getAlarmType() { return getNumber("alarmType"); }

	public int getObjectId() { return getNumber("objectId"); }

	public int getInstanceId() { return getNumber("instanceId"); }

	public int getSiteId() { return getNumber("siteId"); }

	public int getSlot() { return getNumber("slot"); }

	public String getUnitName() { return values.get("unitName"); }

	public AlarmDetails getDetails() { return details; }

	public String getDescription() { return values.get("description"); }

	/**
	 * Returns the message's own map, so changes a caller makes show in later calls; the same holds
	 * for getExtras and getItems.
	 */
	public Map<String, String> getAttributes() { return attributes; }

	public Map<String, String> getExtras() { return extras; }

	public String getReason() { return values.get("reason"); }

	public int getPriority() { return getNumber("priority"); }

	public int getLevel() { return getNumber("level"); }

	public int getGroup() { return getNumber("group"); }

	public int getErrorCode() { return getNumber("errorCode"); }

	public int getState() { return getNumber("state"); }

	public int getStatus() { return getNumber("status"); }

	public String getText() { return values.get("text"); }

	public int getSubType() { return getNumber("subType"); }

	public String getLocation() { return values.get("location"); }

	public int getFlags() { return getNumber("flags"); }

	public List<AlarmItem> getItems() { return items; }

	public int getCategory() { return getNumber("category"); }

	public String getXmlSource() { return xmlSource; }
}
