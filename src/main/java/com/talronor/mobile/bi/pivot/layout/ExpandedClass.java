/*
 * Holds one expanded-item entry read from a layout: its path text and two show flags, all fixed at
 * construction and exposed only through getters.
 */
package com.talronor.mobile.bi.pivot.layout;

public class ExpandedClass {

    private String path;
    private boolean isShow;
    private boolean isShowChild;

    public ExpandedClass(String path, boolean show, boolean showChild) {
        this.path = path;
        this.isShow = show;
        this.isShowChild = showChild;
    }

    public String getPath() {
        return path;
    }

    public boolean isShow() {
        return isShow;
    }

    public boolean isShowChild() {
        return isShowChild;
    }
}
