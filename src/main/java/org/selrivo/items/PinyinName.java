/*
 * Keeps a name together with an uppercase, toneless pinyin form of it. setName derives the pinyin
 * every time it sets the name, while setNameMaybePinyin can skip that step. The static toPinyin is
 * also called from MemberPhoneItem.
 */
package org.selrivo.items;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinName {
    public String name        = "";
    public String displayName = "";
    public String pinyin      = "";
    public boolean pinyinFlag = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        if (name!=null) {
            this.name = name;
            // An empty name gets a single space as its pinyin; a null name changes nothing.
            if (name.length()<1) {
                this.pinyin = " ";
            } else {
                this.pinyin = toPinyin(name);
                // 至少保留两个字符
                if (this.pinyin .length() < 2) {
                    this.pinyin += " ";
                }
            }
        }
    }

    public void setNameMaybePinyin(String name, boolean showAsPinyin) {
        if (showAsPinyin) {
            this.setName(name);
        } else {
            if (name!=null)
                this.name = name;
        }
    }

    public static String toPinyin(String hanzi) {
        StringBuffer sb = new StringBuffer();
        char[] strChar = hanzi.toCharArray();

        HanyuPinyinOutputFormat hanyuPinyinOutputFormat = new HanyuPinyinOutputFormat();
        hanyuPinyinOutputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        hanyuPinyinOutputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < strChar.length; i++) {
            // Chars above 128 go to pinyin4j, while ASCII and char 128 itself are copied
            // unchanged. For a character with several readings only the first is used, and one
            // with no reading (a null array) adds nothing.
            if (strChar[i] > 128) {
                try {
                    String[] strs = PinyinHelper.toHanyuPinyinStringArray(strChar[i], hanyuPinyinOutputFormat);
                    if (strs != null) {
                        sb.append(strs[0]);
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // The char is dropped and conversion goes on with the next one.
                    e.printStackTrace();
                }
            } else {
                sb.append(strChar[i]);
            }
        }

        // Uppercasing runs after joining, so copied letters are uppercased too: "a王" gives
        // "AWANG".
        return sb.toString().toUpperCase();
    }
}
