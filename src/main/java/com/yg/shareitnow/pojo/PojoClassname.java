/*
 * A plain mutable bean. Being Serializable lets whole ArrayLists of it travel as Intent extras, as
 * WiFiDirectActivity does with key2 and keylistfile. FileSelectedTest shows the pairing, filename
 * "Beta.mp3" with name "/sdcard/Music/b.mp3".
 */
package com.yg.shareitnow.pojo;

import java.io.Serializable;

/**
 * One file queued to send or being received: name is the sender's path, filename the name shown
 * and sent in the header; the rest is transfer progress.
 */
public class PojoClassname implements Serializable {
    private String name;
    private String filename;
    private String path;
    private int progressval;
    /**
     * Byte counts are long, so sizes past 2 GB do not overflow.
     */
    private long filesent;
    private long filelength;
    /**
     * Stays false until set. ReceivedInfoActivity.onItemClick opens a row only when this is true.
     */
    private boolean receiveComplete;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getProgressval() {
        return progressval;
    }

    public void setProgressval(int progressval) {
        this.progressval = progressval;
    }

    public long getFilesent() {
        return filesent;
    }

    public void setFilesent(long filesent) {
        this.filesent = filesent;
    }

    public long getFilelength() {
        return filelength;
    }

    public void setFilelength(long filelength) {
        this.filelength = filelength;
    }

    public boolean isReceiveComplete() {
        return receiveComplete;
    }

    public void setReceiveComplete(boolean receiveComplete) {
        this.receiveComplete = receiveComplete;
    }
}
