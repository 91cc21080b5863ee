/*
 * Stand-in for the SlidingMenu library (com.slidingmenu.lib.app.SlidingFragmentActivity), which
 * no package registry serves. Own code with only the members this project uses, on top of
 * ActionBarSherlock's SherlockFragmentActivity.
 */
package com.slidingmenu.lib.app;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.slidingmenu.lib.SlidingMenu;

/**
 * Activity with a SlidingMenu: onCreate takes the content view (setContentView) and the behind
 * view (setBehindContentView), and onPostCreate puts both into the SlidingMenu in the window.
 */
public class SlidingFragmentActivity extends SherlockFragmentActivity
{
    private SlidingMenu slidingMenu;

    /**
     * Root of the view given to setContentView.
     */
    private View aboveView;

    private View behindView;

    /**
     * True: the action bar slides with the content. False: only the content slides.
     */
    private boolean slidingActionBarEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        aboveView = ((ViewGroup) super.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Inflates the behind view (the menu). Its views are found by findViewById at once.
     */
    public void setBehindContentView(int layoutResID)
    {
        behindView = getLayoutInflater().inflate(layoutResID, null);
        slidingMenu.setMenu(behindView);
    }

    /**
     * Must be called before onPostCreate, which places the SlidingMenu.
     */
    public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled)
    {
        this.slidingActionBarEnabled = slidingActionBarEnabled;
    }

    public SlidingMenu getSlidingMenu()
    {
        return slidingMenu;
    }

    public void toggle()
    {
        slidingMenu.toggle();
    }

    /**
     * Until onPostCreate the behind view is not in the window yet, so it is searched too: the
     * fragment manager looks up the containers there when the activity starts.
     */
    @Override
    public View findViewById(int id)
    {
        View view = super.findViewById(id);
        if (view == null && behindView != null)
        {
            view = behindView.findViewById(id);
        }
        return view;
    }

    /**
     * Moves the sliding part, the whole window content or only the content view, into the
     * SlidingMenu and puts the SlidingMenu in its place. The sliding part gets the window
     * background, so the menu does not show through it.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        View above = slidingActionBarEnabled ? ((ViewGroup) getWindow().getDecorView()).getChildAt(0) : aboveView;
        ViewGroup parent = (ViewGroup) above.getParent();
        if (above.getBackground() == null)
        {
            TypedArray attributes = getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
            above.setBackground(attributes.getDrawable(0));
            attributes.recycle();
        }
        parent.removeView(above);
        slidingMenu.setContent(above);
        parent.addView(slidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * BACK closes an open menu before it leaves the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing())
        {
            slidingMenu.toggle();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
