package org.selrivo;

import java.text.Collator;
import java.util.Comparator;

import org.selrivo.items.MemberInfoItem;

// Sorts members by their engName field using the default locale's collator
class ItemNameComparator implements Comparator {
    private final Collator collator = Collator.getInstance();

    /**
     * Orders by engName with the default-locale Collator, not by raw char codes. Arguments that
     * are not MemberInfoItem make compare throw ClassCastException.
     */
    public int compareItems(MemberInfoItem left, MemberInfoItem right) {
        return collator.compare(left.engName, right.engName);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareItems((MemberInfoItem) o1, (MemberInfoItem) o2);
    }
}
