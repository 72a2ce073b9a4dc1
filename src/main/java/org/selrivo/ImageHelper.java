package org.selrivo;

/**
 * The type of Mainbanner's imageHelper field, which nothing sets or reads.
 */
public class ImageHelper {
}
