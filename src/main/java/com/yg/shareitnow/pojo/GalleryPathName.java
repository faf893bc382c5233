package com.yg.shareitnow.pojo;

/**
 * One gallery image: its path on the card and whether it is marked to send.
 */
public class GalleryPathName {
    public String sdcardPath;
    /**
     * A new entry starts false, not queued.
     */
    public boolean isSeleted;
}
