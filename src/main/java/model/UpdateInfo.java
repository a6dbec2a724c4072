package model;

import java.io.Serializable;

/** One release offered by the update server. */
public class UpdateInfo implements Serializable {
    public String versionName;
    public String changeDesc;
    public String changeDescEn;
    public String downloadUrl;
    public boolean forced;
}
