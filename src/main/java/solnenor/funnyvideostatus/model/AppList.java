/*
 * Plain holder for three strings, each with a getter and a setter. All three stay null until set.
 */
package solnenor.funnyvideostatus.model;

/**
 * One promoted app of the publisher's lists: its name, store link and icon URL.
 */
public class AppList {

    String appName, appUrl, appImage;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppImage() {
        return appImage;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }
}
