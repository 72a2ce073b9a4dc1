/*
 * Groups a label, a count and a value in one object built by its constructor.
 */
package org.selrivo.items;

public class LabeledValue {
    public String label = "";
    public int count = 0;
    public String value = "";

    public LabeledValue(String label, int count, String value) {
        this.label = label;
        this.count = count;
        // A null value is stored as the empty string, but a null label is kept as null.
        this.value = value==null?"":value;
    }
}
