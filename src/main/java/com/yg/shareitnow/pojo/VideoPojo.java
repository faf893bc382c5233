package com.yg.shareitnow.pojo;

/**
 * One video row read from the media store: the same fields as a song's row.
 */
public class VideoPojo extends MusicPojo {
}
