/*
 * Plain holder of four public string fields, all starting empty.
 */
package org.selrivo.items;

public class PlainInfo {

    public String firstValue = "";
    public String secondValue = "";
    public String thirdValue = "";
    public String fourthValue = "";

    public PlainInfo() {
    }
}
