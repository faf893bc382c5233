package com.yg.shareitnow.pojo;

/**
 * One song (or, as VideoPojo, video) row read from the media store; isSeleted marks it queued to
 * send.
 */
public class MusicPojo {
    /**
     * The media store _id of the row.
     */
    private long id;
    private String title;
    private String artist;
    private String filepath;
    /**
     * Public as well as behind isSeleted(); a new row starts false, not queued.
     */
    public boolean isSeleted;

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public boolean isSeleted() {
        return isSeleted;
    }
}
