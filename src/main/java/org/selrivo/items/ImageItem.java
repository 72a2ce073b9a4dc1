/*
 * Holds the data for one image entry; most fields are public and start empty, zero or false. The
 * null-ignoring setters cover imageUrl, thumbnailUrl, subtitle and caption. Direct writes to the
 * public fields bypass that guard and can store null.
 */
package org.selrivo.items;

import android.widget.ImageView;

public class ImageItem {
    public String imageUrl = "";
    public String thumbnailUrl = "";
    public String label = "";
    public String tag = "";
    public String note = "";
    public String subtitle = "";
    public String caption = "";
    private ImageView imageView = null;
    public int index = 0;
    public boolean selected = false;

    public void setImageUrl(String imageUrl) {
        if (imageUrl!=null)
            this.imageUrl = imageUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        if (thumbnailUrl!=null)
            this.thumbnailUrl = thumbnailUrl;
    }

    public int getIndex() {
        return index;
    }

    /**
     * index has no guard, so any int, negative included, is stored as given.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public void setSubtitle(String subtitle) {
        if (subtitle!=null) {
            this.subtitle = subtitle;
        }
    }

    public void setCaption(String caption) {
        if (caption!=null) {
            this.caption = caption;
        }
    }
}
