/*
 * A mutable holder with no constructor logic: every field is null or false until a setter runs.
 * Selection lives in a public field that callers can flip directly, which isSeleted() then reads
 * back.
 */
package com.yg.shareitnow.pojo;

import android.graphics.drawable.Drawable;

/**
 * One installed application; isSeleted marks its apk queued to send.
 */
public class PojoClass {
    private String appName;
    private String packageName;
    /**
     * In FileSelectedTest the app's apk path ends up here and is queued as the file to send, e.g.
     * /data/app/notes/base.apk.
     */
    private String publicSourceDir;
    private String dataDirectry;
    private Drawable icon;
    /**
     * Public and writable directly. The getter returns this same field, so both ways of reading
     * always agree.
     */
    public boolean isSeleted;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPublicSourceDir() {
        return publicSourceDir;
    }

    public void setPublicSourceDir(String publicSourceDir) {
        this.publicSourceDir = publicSourceDir;
    }

    public String getDataDirectry() {
        return dataDirectry;
    }

    public void setDataDirectry(String dataDirectry) {
        this.dataDirectry = dataDirectry;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isSeleted() {
        return isSeleted;
    }
}
