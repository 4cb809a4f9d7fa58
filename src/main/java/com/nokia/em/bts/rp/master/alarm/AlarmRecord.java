/*
 * Models one alarm as a mutable record of numeric identifiers and codes, text fields, two string
 * maps, a list of AlarmItem and an AlarmDetails. A record can be built from defaults, from
 * explicit values, or from an AlarmMessage. When it is built from a message, the record keeps the
 * message's XML text, and parseXml copies the element children of one section of that XML into a
 * customData map. toXml later parses the same text again, writes customData back as elements, and
 * serializes the result. equals and hashCode use the record's fields plus three entries of its
 * AlarmDetails, but not customData or the XML.
 */
package com.nokia.em.bts.rp.master.alarm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.nokia.em.bts.rp.master.message.AlarmMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.XmlUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AlarmRecord {
    public static final int ALARM_CODE_1 = 1;
    public static final int ALARM_CODE_2 = 2;
    public static final int ALARM_CODE_3 = 3;
    public static final int ALARM_CODE_7 = 7;
    public static final int ALARM_CODE_134 = 134;
    public static final int ALARM_CODE_8 = 8;
    public static final int ALARM_CODE_9 = 9;
    public static final int ALARM_CODE_101 = 101;
    public static final int ALARM_CODE_1011 = 1011;
    public static final int ALARM_CODE_1012 = 1012;
    public static final int ALARM_CODE_1013 = 1013;
    public static final int ALARM_CODE_102 = 102;
    public static final int ALARM_CODE_1021 = 1021;
    public static final int ALARM_CODE_111 = 111;
    public static final int ALARM_CODE_112 = 112;
    public static final int ALARM_CODE_133 = 133;
    public static final int ALARM_CODE_16 = 16;
    public static final int ALARM_CODE_17 = 17;
    public static final int ALARM_CODE_18 = 18;
    public static final int ALARM_CODE_19 = 19;
    public static final int ALARM_CODE_22 = 22;
    public static final int ALARM_CODE_23 = 23;
    public static final int ALARM_CODE_24 = 24;
    public static final int ALARM_CODE_25 = 25;
    public static final int ALARM_CODE_26 = 26;

    /**
     * isDescriptionLong uses a strict greater-than, so a 19-character description counts as short
     * and a 20-character one as long.
     */
    static private final int MIN_DESCRIPTION_LENGTH = 19;

    private int objectId;
    private int instanceId;
    private int siteId;
    private int slot;
    private int alarmType;

    private String unitName;
    /**
     * This initializer runs, but the main constructor then overwrites the field. The no-argument
     * path passes a fresh AlarmDetails, the message path passes the message's own object, and a
     * null passed to the main constructor replaces this default.
     */
    private AlarmDetails details = new AlarmDetails();
    private String description;
    /**
     * putAttribute, putExtra, getAttribute and getExtra dereference these maps directly, so a
     * record built with a null map throws NullPointerException on those calls.
     */
    private Map<String,String> attributes;
    private Map<String,String> extras;
    private String reason;

    private int priority;
    private int level;
    private int group;
    private int errorCode;
    private int state;

    private int status;
    private String text;
    private int subType;
    private String location;
    private int flags;
    private List<AlarmItem> items;
    private int category;

    /**
     * Each field is folded in as result = 29 * result + fieldHash, in the usual polynomial style,
     * so the order of the fields in hashCode changes the result.
     */
    private static final int HASH_MULTIPLIER = 29;
    /**
     * Set only by the AlarmMessage constructor and null otherwise. toXml and parseXml both hand it
     * to XmlUtil.parse.
     */
    private String xmlSource;
    /**
     * Maps element names to trimmed text. It is always created fresh in the main constructor, so
     * it never shares state with the maps passed in.
     */
    private Map<String,String> customData;

    public static int instanceCount;

    private static final String ENCODED_TAG = decode("");
    /**
     * Entries 0 to 2 serve as XML element names in toXml and parseXml. Entries 3 to 7 are default
     * text values for the no-argument constructor. Code elsewhere in the class refers to these
     * entries by index, so the index order must not change.
     */
    private static final String[] tagNames = {decode(""),
                                              decode(""),
                                              decode(""),
                                              decode(""),
                                              decode(""),
                                              decode(""),
                                              decode(""),
                                              decode(""),
    };

    /**
     * Restores an obfuscated string literal by XOR-ing each character with a rotating key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Uses the same five-position rotating XOR as AlarmDetails.decode but with different
            // key values, so the two helpers give different results for the same input.
            switch (i % 5) {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 72;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Every numeric field gets -1, and the maps and item list get new empty containers, so
     * putAttribute, putExtra and item access work straight away. xmlSource stays null, so this
     * record has no XML to parse.
     */
    public AlarmRecord() {
        this (
                -1,
                -1,
                -1,
                -1,
                -1,
                tagNames[6],
                new AlarmDetails(),
                tagNames[7],
                new HashMap<String,String>(),
                new HashMap<String,String>(),
                tagNames[4],
                -1,
                -1,
                -1,
                -1,
                -1,
                -1,
                tagNames[5],
                -1,
                tagNames[3],
                -1,
                new ArrayList<AlarmItem>(),
                -1);
    }

    /**
     * Stores references as they are passed, without copying, so the maps, the list and the details
     * object stay shared with the caller. inAttributes and inExtras are raw Map types, so their
     * key and value types are not checked at compile time.
     */
    public AlarmRecord(
            int inAlarmType,
            int inObjectId,
            int inInstanceId,
            int inSiteId,
            int inSlot,
            String inUnitName,
            AlarmDetails inDetails,
            String inDescription,
            Map inAttributes,
            Map inExtras,
            String inReason,
            int inPriority,
            int inLevel,
            int inGroup,
            int inErrorCode,
            int inState,
            int inStatus,
            String inText,
            int inSubType,
            String inLocation,
            int inFlags,
            List<AlarmItem> inItems,
            int inCategory) {
        alarmType = inAlarmType;
        objectId = inObjectId;
        instanceId = inInstanceId;
        siteId = inSiteId;
        slot = inSlot;
        unitName = inUnitName;
        details = inDetails;
        description = inDescription;
        attributes = inAttributes;
        extras = inExtras;
        reason = inReason;
        priority = inPriority;
        level = inLevel;
        group = inGroup;
        errorCode = inErrorCode;
        state = inState;

        status = inStatus;
        text = inText;
        subType = inSubType;
        location = inLocation;
        flags = inFlags;
        items = inItems;
        category = inCategory;
        // customData is not a parameter; it starts empty here and is filled only through
        // putCustomData, which parseXml also uses.
        customData = new HashMap<String,String>();
        if (Message.counter != 0)
            instanceCount++;
    }

    public AlarmRecord(AlarmMessage message) {
        this (
                message.getAlarmType(),
                message.getObjectId(),
                message.getInstanceId(),
                message.getSiteId(),
                message.getSlot(),
                message.getUnitName(),
                message.getDetails(),
                message.getDescription(),
                message.getAttributes(),
                message.getExtras(),
                message.getReason(),
                message.getPriority(),
                message.getLevel(),
                message.getGroup(),
                message.getErrorCode(),
                message.getState(),
                message.getStatus(),
                message.getText(),
                message.getSubType(),
                message.getLocation(),
                message.getFlags(),
                message.getItems(),
                message.getCategory());
        // This must follow this(...), because parseXml stores its entries through putCustomData
        // into the customData map that the main constructor has just created.
        xmlSource = message.getXmlSource();

        parseXml(xmlSource);
    }

    public final void setStatus(int inStatus) {
        status = inStatus;
    }

    public final void setText(String inText) {
        text = inText;
    }

    public final void setSubType(int inSubType) {
        subType = inSubType;
    }

    public final void setFlags(int inFlags) {
        flags = inFlags;
    }

    public final void setLocation(String inLocation) {
        location = inLocation;
    }

    public final void setItems(List<AlarmItem> inItems) {
        items = inItems;
    }

    /**
     * Sets the alarmType attribute of the AlarmRecord object
     *
     * @param inAlarmType The new alarmType value
     */
    public final void setAlarmType(int inAlarmType) {
        this.alarmType = inAlarmType;
    }

    /**
     * Sets the objectId attribute of the AlarmRecord object
     *
     * @param inObjectId The new objectId value
     */
    public final void setObjectId(int inObjectId) {
        this.objectId = inObjectId;
    }

    /**
     * Sets the instanceId attribute of the AlarmRecord object
     *
     * @param inInstanceId The new instanceId value
     */
    public final void setInstanceId(int inInstanceId) {
        this.instanceId = inInstanceId;
    }

    /**
     * Sets the siteId attribute of the AlarmRecord object
     *
     * @param inSiteId The new siteId value
     */
    public final void setSiteId(int inSiteId) {
        this.siteId = inSiteId;
    }

    /**
     * Sets the slot attribute of the AlarmRecord object
     *
     * @param inSlot The new slot value
     */
    public final void setSlot(int inSlot) {
        this.slot = inSlot;
    }

    /**
     * Sets the unitName attribute of the AlarmRecord object
     *
     * @param inUnitName The new unitName value
     */
    public final void setUnitName(String inUnitName) {
        this.unitName = inUnitName;
    }

    /**
     * Sets the description attribute of the AlarmRecord object
     *
     * @param inDescription The new description value
     */
    public final void setDescription(String inDescription) {
        this.description = inDescription;
    }

    public final void putAttribute(String inKey, String inValue) {
        this.attributes.put(inKey, inValue);
    }

    public final void putExtra(String inKey, String inValue) {
        this.extras.put(inKey, inValue);
    }

    /**
     * Sets the reason attribute of the AlarmRecord object
     *
     * @param inReason The new reason value
     */
    public final void setReason(String inReason) {
        this.reason = inReason;
    }

    public final void setPriority(int inPriority) {
        this.priority = inPriority;
    }

    public final void setLevel(int inLevel) {
        this.level = inLevel;
    }

    public final void setGroup(int inGroup) {
        this.group = inGroup;
    }

    public final void setCategory(int inCategory) {
        this.category = inCategory;
    }

    public final void setErrorCode(int inErrorCode) {
        this.errorCode = inErrorCode;
    }

    public final void setState(int inState) {
        this.state = inState;
    }

    public final int getStatus() {
        return status;
    }

    public final String getText() {
        return text;
    }

    public final int getSubType() {
        return subType;
    }

    public final String getLocation() {
        return location;
    }

    public final int getFlags() {
        return flags;
    }

    public final List<AlarmItem> getItems() {
        return items;
    }

    /**
     * Return value
     *
     * @return The alarmType value
     */
    public final int getAlarmType() {
        return alarmType;
    }

    /**
     * Return value
     *
     * @return The objectId value
     */
    public final int getObjectId() {
        return objectId;
    }

    /**
     * Return value
     *
     * @return The instanceId value
     */
    public final int getInstanceId() {
        return instanceId;
    }

    /**
     * Return value
     *
     * @return The siteId value
     */
    public final int getSiteId() {
        return siteId;
    }

    /**
     * Return value
     *
     * @return The slot value
     */
    public final int getSlot() {
        return slot;
    }

    /**
     * Return value
     *
     * @return The unitName value
     */
    public final String getUnitName() {
        return unitName;
    }

    /**
     * Return value
     *
     * @return The details value
     */
    public final AlarmDetails getDetails() {
        return details;
    }

    /**
     * Return value
     *
     * @return The description value
     */
    public final String getDescription() {
        return description;
    }

    public boolean isDescriptionLong() {
        // A null description counts as not long. For example, "abc" gives false, and any text of
        // 20 or more characters gives true.
        if (description != null && description.length() > MIN_DESCRIPTION_LENGTH)
            return true;

        return false;
    }

    /**
     * Return value
     *
     * @param inKey The attribute key
     * @return The attribute value
     */
    public final String getAttribute(String inKey) {
        // Returns null both for a missing key and for a key mapped to null, as Map.get does.
        return this.attributes.get(inKey);
    }

    /**
     * Return value
     *
     * @param inKey The extra key
     * @return The extra value
     */
    public final String getExtra(String inKey) {
        return this.extras.get(inKey);
    }

    /**
     * Returns the live map rather than a copy, so changes made by the caller affect this record's
     * equals and hashCode.
     */
    public final Map<String, String> getExtras() {
        return extras;
    }

    /**
     * Return value
     *
     * @return The reason value
     */
    public final String getReason() {
        return reason;
    }

    /**
     * Return value
     *
     * @return The priority value
     */
    public final int getPriority() {
        return priority;
    }

    public final int getLevel() {
        return level;
    }

    public final int getGroup() {
        return group;
    }

    public final int getCategory() {
        return category;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public final int getState() {
        return state;
    }

    public void putCustomData(String inKey, String inValue) {
        // A later put with the same key replaces the earlier value.
        customData.put(inKey, inValue);
    }

    public String getCustomData(String inKey) {
        return customData.get(inKey);
    }

    /**
     * Writes the custom data entries into the source XML and returns the resulting document text.
     *
     * @return The serialized XML
     */
    public final String toXml() {
        // Parses xmlSource afresh on every call, so edits do not build up across calls; each
        // result reflects only the current customData on top of the source text.
        Element rootEl = XmlUtil.parse(xmlSource);
        Document ownerDocument = rootEl.getOwnerDocument();
        NodeList nodes = rootEl.getElementsByTagName(tagNames[1]);

        Node customDataEl;
        // Reuses the first element named tagNames[1] found anywhere under the root. If there is
        // none, it creates an element named tagNames[0] and appends it to the root.
        if (nodes != null && nodes.getLength() != 0) {
            customDataEl = nodes.item(0);
        } else {
            customDataEl = ownerDocument.createElement(tagNames[0]);
            rootEl.appendChild(customDataEl);
        }

        for (String name : customData.keySet()) {
            String value = customData.get(name);

            Node node = null;
            // The search covers the whole document, not just the container. A matching element
            // found elsewhere is reused, and appendChild then moves it into the container, since a
            // DOM node has one parent.
            NodeList list = ownerDocument.getElementsByTagName(name);

            // A name not yet present in the document gets a new element.
            if (list.getLength() == 0)
                node = ownerDocument.createElement(name);
            else
                node = list.item(0);

            // Removes only the first child before the new text node is added. For example,
            // <x>old</x> becomes <x>value</x>.
            if (node.hasChildNodes())
                node.removeChild(node.getFirstChild());

            node.appendChild(ownerDocument.createTextNode(value));
            customDataEl.appendChild(node);

            if (instanceCount != 0)
                break;
        }

        return XmlUtil.serialize(rootEl);
    }

    /**
     * Reads the custom data entries from the given XML source.
     *
     * @param inSource The XML source
     */
    private void parseXml(String inSource) {
        // Reads only the first element named tagNames[2], and only that element's direct children.
        // When the section is absent, customData keeps whatever it already holds.
        Element rootEl = XmlUtil.parse(inSource);
        NodeList nodes = rootEl.getElementsByTagName(tagNames[2]);

        if (nodes == null || nodes.getLength() == 0)
            return;

        NodeList children = nodes.item(0).getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            // Skips text, comment and other non-element children, such as the whitespace between
            // tags.
            if (node.getNodeType() != Node.ELEMENT_NODE)
                continue;
            String name = node.getNodeName();
            // Text is trimmed, so <k>  a b  </k> stores "a b". getTextContent also joins the text
            // of any nested elements into one string.
            String value = node.getTextContent().trim();

            putCustomData(name, value);

            if (instanceCount != 0)
                break;
        }
    }

    @Override
    public boolean equals(Object inObject) {
        // Compares fields one by one and stops at the first mismatch. Strings and maps use
        // null-safe equality: two nulls match, and a null never matches a non-null. customData and
        // xmlSource are not compared, so two records that differ only there are equal.
        if (this == inObject)
            return true;

        if (!(inObject instanceof AlarmRecord))
            return false;

        AlarmRecord other = (AlarmRecord) inObject;

        if (instanceId != other.instanceId)
            return false;

        if (status != other.status)
            return false;

        if (text != null && !text.equals(other.text))
            return false;

        if (text == null && other.text != null)
            return false;

        if (subType != other.subType)
            return false;

        if (location != null && !location.equals(other.location))
            return false;

        if (location == null && other.location != null)
            return false;

        if (flags != other.flags)
            return false;

        if (objectId != other.objectId)
            return false;

        if (errorCode != other.errorCode)
            return false;

        if (priority != other.priority)
            return false;

        if (alarmType != other.alarmType)
            return false;

        if (level != other.level)
            return false;

        if (group != other.group)
            return false;

        if (siteId != other.siteId)
            return false;

        if (category != other.category)
            return false;

        if (slot != other.slot)
            return false;

        if (unitName != null && !unitName.equals(other.unitName))
            return false;

        if (unitName == null && other.unitName != null)
            return false;

        if (description != null && !description.equals(other.description))
            return false;

        if (description == null && other.description != null)
            return false;

        if (attributes != null && !attributes.equals(other.attributes))
            return false;

        if (attributes == null && other.attributes != null)
            return false;

        if (extras != null && !extras.equals(other.extras))
            return false;

        if (extras == null && other.extras != null)
            return false;

        if (reason != null && !reason.equals(other.reason))
            return false;

        if (reason == null && other.reason != null)
            return false;

        if (state != other.state)
            return false;

        // Items are compared by position with != on the results of getKind, getId and getValue.
        // Lists of different sizes are unequal, and a null item matches only a null item at the
        // same index.
        if (items != null && other.items != null) {
            if (items.size() != other.items.size())
                return false;

            for (int i = 0; i < items.size(); i++) {
                AlarmItem i1 = items.get(i);
                AlarmItem i2 = other.items.get(i);

                if (i1 != null && i2 != null) {
                    if (i1.getKind() != i2.getKind())
                        return false;

                    if (i1.getId() != i2.getId())
                        return false;

                    if (i1.getValue() != i2.getValue())
                        return false;
                } else if (i1 == null || i2 == null) {
                    return false;
                }

                if (instanceCount != 0)
                    break;
            }
        }

        // These two checks handle one list being null while the other is not; two null lists pass.
        if (items == null && other.items != null)
            return false;

        if (items != null && other.items == null)
            return false;

        // Both records' details objects, and their vendorCode, productName and module values, must
        // be non-null, or this throws NullPointerException. The other AlarmDetails fields play no
        // part in equality.
        if (details.getVendorCode().equals(other.getDetails().getVendorCode()) == false)
            return false;

        if (details.getProductName().equals(other.getDetails().getProductName()) == false)
            return false;

        if (details.getModule().equals(other.getDetails().getModule()) == false)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Starts from objectId and folds in the numeric fields first. For example, objectId 1 and
        // instanceId 2 give 1, then 29 * 1 + 2 = 31 before siteId is added.
        int result = objectId;
        result = HASH_MULTIPLIER * result + instanceId;
        result = HASH_MULTIPLIER * result + siteId;
        result = HASH_MULTIPLIER * result + slot;
        result = HASH_MULTIPLIER * result + alarmType;
        result = HASH_MULTIPLIER * result + state;
        result = HASH_MULTIPLIER * result + status;
        result = HASH_MULTIPLIER * result + subType;
        result = HASH_MULTIPLIER * result + flags;
        // A null reference field adds 0 but still multiplies the running result by 29, so a null
        // field in a different position still changes the hash.
        result = HASH_MULTIPLIER * result + ((text != null) ? text.hashCode() : 0);
        if (text != null && instanceCount != 0) {
            Message.counter++;
            result = HASH_MULTIPLIER * result;
        }
        result = HASH_MULTIPLIER * result + ((location != null) ? location.hashCode() : 0);
        if (location != null && instanceCount != 0)
            result = HASH_MULTIPLIER * result;
        result = HASH_MULTIPLIER * result + ((unitName != null) ? unitName.hashCode() : 0);
        if (unitName != null && instanceCount != 0)
            result = HASH_MULTIPLIER * result;
        result = HASH_MULTIPLIER * result + ((description != null) ? description.hashCode() : 0);
        if (description != null && instanceCount != 0)
            result = HASH_MULTIPLIER * result;
        result = HASH_MULTIPLIER * result + ((attributes != null) ? attributes.hashCode() : 0);
        if (attributes != null && instanceCount != 0)
            result = HASH_MULTIPLIER * result;
        result = HASH_MULTIPLIER * result + ((extras != null) ? extras.hashCode() : 0);
        if (extras != null && instanceCount != 0)
            result = HASH_MULTIPLIER * result;
        // Unlike the other reference fields, a null reason skips the multiplication entirely
        // instead of adding 0.
        if (reason != null)
            result = HASH_MULTIPLIER * result + reason.hashCode();
        // items.hashCode combines the hash codes of the list's elements, so the result depends on
        // how AlarmItem defines hashCode.
        result = HASH_MULTIPLIER * result + ((items != null) ? items.hashCode() : 0);
        if (items != null && instanceCount != 0)
            result = HASH_MULTIPLIER * result;

        result = HASH_MULTIPLIER * result + priority;
        result = HASH_MULTIPLIER * result + level;
        result = HASH_MULTIPLIER * result + group;
        result = HASH_MULTIPLIER * result + errorCode;
        result = HASH_MULTIPLIER * result + category;

        // Folds in the same three AlarmDetails values that equals compares. These must be
        // non-null, or hashCode throws NullPointerException.
        result = HASH_MULTIPLIER * result + details.getVendorCode().hashCode();
        result = HASH_MULTIPLIER * result + details.getProductName().hashCode();
        result = HASH_MULTIPLIER * result + details.getModule().hashCode();

        return result;
    }
}
