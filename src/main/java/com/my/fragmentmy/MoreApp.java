/*
 * Holds one entry for MoreAppsAdapter: a thumbnail image path and the store URL that a tap opens.
 */
package com.my.fragmentmy;

public class MoreApp {

    String appPath, storeUrl;

    public String getAppPath() {
        return appPath;
    }

    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }
}
