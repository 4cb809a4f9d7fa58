/*
 * Holds ten descriptive text fields of an alarm, each with a plain getter and setter. The
 * no-argument constructor fills them from a static table of ten tag strings, which the private
 * decode helper produces once when the class loads. The full constructor stores whatever it is
 * given, including nulls. AlarmRecord reads the vendor code, product name and module of these
 * objects in its equals and hashCode.
 */
package com.nokia.em.bts.rp.master.alarm;

public class AlarmDetails {
    private String header;
    private String title;
    private String vendorCode;
    private String productName;
    private String classification;
    private String origin;
    private String component;
    private String module;
    private String region;
    private String note;

    /**
     * Built once during class initialization, before any constructor runs. The no-argument
     * constructor reads indexes 0 through 9 in a shuffled order, so the array needs exactly ten
     * entries, and the position of each entry decides which field it fills.
     */
    private static final String[] tagNames = {decode(""),
                                              decode(""),
                                              decode(""),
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
        // Each character is transformed on its own, in place in the copied array, so the result
        // always has the same length as the input.
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with period five: positions 0, 5 and 10 use the first key, positions
            // 1 and 6 the second, and so on; position 7 uses the third key because 7 % 5 = 2.
            switch (i % 5) {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 111;
                    break;
            }
            // XOR is its own inverse (x ^ k ^ k == x), so running decode twice on a string gives
            // back the original.
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern() makes equal decoded strings share one canonical instance.
        return new String(chars).intern();
    }


    /**
     * Assigns each argument with no null checks. The parameter order differs from the order of the
     * assignments: origin is the sixth parameter but is assigned last, so callers must pass values
     * by position, not by field order.
     */
    public AlarmDetails(String header, String title, String vendorCode, String productName, String classification, String origin, String component, String module, String region, String note) {
        this.header = header;
        this.title = title;
        this.vendorCode = vendorCode;
        this.productName = productName;
        this.classification = classification;
        this.component = component;
        this.module = module;
        this.region = region;
        this.origin = origin;
        this.note = note;
    }

    public AlarmDetails() {
        // The defaults map as follows: header gets index 2, title 5, vendorCode 6, productName 7,
        // classification 3, origin 4, component 1, module 9, region 0 and note 8. Reordering
        // tagNames changes which default each field receives.
        this(tagNames[2],
                tagNames[5],
                tagNames[6],
                tagNames[7],
                tagNames[3],
                tagNames[4],
                tagNames[1],
                tagNames[9],
                tagNames[0],
                tagNames[8]);
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    /**
     * AlarmRecord.equals and hashCode call methods on vendorCode, productName and module without
     * null checks, so these three must stay non-null whenever the object sits inside an
     * AlarmRecord that gets compared or hashed.
     */
    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public String getComponent() {
        return component;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
