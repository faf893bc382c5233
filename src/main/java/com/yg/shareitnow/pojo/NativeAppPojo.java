/*
 * Six strings are fixed by the constructor and read back through getters. Nothing validates or
 * changes them, so null or empty values pass through exactly as given.
 */
package com.yg.shareitnow.pojo;

/**
 * One offer shown by NativeApplicationAdapter, as its caller hands it in.
 */
public class NativeAppPojo {
    private String appname, iconurl, description, btndescription, bannerURL, id;

    /**
     * Arguments are positional and all the same type, so swapping two of them compiles and goes
     * unnoticed.
     */
    public NativeAppPojo(String appname, String iconurl, String description, String btndescription,
                         String bannerURL, String id) {
        this.appname = appname;
        this.iconurl = iconurl;
        this.description = description;
        this.btndescription = btndescription;
        this.bannerURL = bannerURL;
        this.id = id;
    }

    public String getAppname() {
        return appname;
    }

    public String getIconurl() {
        return iconurl;
    }

    public String getDescription() {
        return description;
    }

    public String getBtndescription() {
        return btndescription;
    }

    public String getBannerURL() {
        return bannerURL;
    }

    public String getId() {
        return id;
    }
}
