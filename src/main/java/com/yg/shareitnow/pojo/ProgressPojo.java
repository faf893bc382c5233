package com.yg.shareitnow.pojo;

/**
 * Progress entry of SendInfoToActivity's progress list; the list is only created, never filled.
 */
public class ProgressPojo {
}
