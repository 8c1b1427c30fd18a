/*
 * Holds one OTT platform entry as a plain pair of strings, a name and a link, set through the
 * constructor and read or replaced through getters and setters.
 */
package com.myapp.mymoviereview.DataModelNew;

public class OTTPlatForms {
    String ottName, ottLink;

    public OTTPlatForms(String ottName, String ottLink) {
        this.ottName = ottName;
        this.ottLink = ottLink;
    }

    public String getOttName() {
        return ottName;
    }

    public void setOttName(String ottName) {
        this.ottName = ottName;
    }

    public String getOttLink() {
        return ottLink;
    }

    public void setOttLink(String ottLink) {
        this.ottLink = ottLink;
    }
}
