/*
 * Holds a grid view and, when invalidate is called, makes it rebuild its visible cells from the
 * current adapter data; with a null grid, invalidate does nothing.
 */
package com.talronor.mobile.bi.pivot.scrolledgridview;

public class ScrolledGridViewInvalidator {
    private ScrolledGridView scrolledGridView;

    public ScrolledGridViewInvalidator(ScrolledGridView scrolledGridView){
        this.scrolledGridView=scrolledGridView;
    }

    public void invalidate(){
        if(scrolledGridView != null){
            scrolledGridView.onChangeDataSourceListner();
        }
    }
}
