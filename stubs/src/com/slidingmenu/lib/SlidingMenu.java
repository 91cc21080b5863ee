/*
 * Stand-in for the SlidingMenu library (com.slidingmenu.lib.SlidingMenu), which no package
 * registry serves. Own code with only the members this project uses: a menu view behind the
 * content view, shown by sliding the content to the right.
 */
package com.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Holds the behind view (the menu) under the content view. Opened, the content is moved right
 * until only the behind offset of it is left on screen; closed, the menu is hidden.
 */
public class SlidingMenu extends RelativeLayout
{
    /**
     * Touch mode of the content: a drag that starts at its left edge opens the menu.
     */
    public static final int TOUCHMODE_MARGIN = 0;

    /**
     * Width of the edge that starts a drag in TOUCHMODE_MARGIN, in dp.
     */
    private static final int MARGIN_WIDTH_DP = 48;

    /**
     * Duration of the slide to the open or closed position, in ms.
     */
    private static final int SLIDE_DURATION = 250;

    private View content;

    private View menu;

    /**
     * Width of the content part left on screen while the menu is open, in px.
     */
    private int behindOffset;

    /**
     * How much the menu is faded while it is covered, from 0 (not at all) to 1.
     */
    private float fadeDegree;

    private int touchModeAbove = TOUCHMODE_MARGIN;

    private OnOpenListener onOpenListener;

    private OnClosedListener onClosedListener;

    /**
     * State last reached; a slide in progress does not change it.
     */
    private boolean menuShowing;

    private ValueAnimator slide;

    /**
     * Touch that started where it may move the content, with its start point and offset.
     */
    private boolean touchAllowed;

    private boolean dragging;

    private float touchStartX;

    private float touchStartY;

    private float touchStartOffset;

    private final int touchSlop;

    /**
     * Called when the menu has opened.
     */
    public interface OnOpenListener
    {
        void onOpen();
    }

    /**
     * Called when the menu has closed.
     */
    public interface OnClosedListener
    {
        void onClosed();
    }

    public SlidingMenu(Context context)
    {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Puts the view above the menu.
     */
    public void setContent(View view)
    {
        content = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Puts the view under the content, hidden until the menu opens.
     */
    public void setMenu(View view)
    {
        menu = view;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.rightMargin = behindOffset;
        menu.setVisibility(INVISIBLE);
        addView(view, 0, params);
    }

    public void setBehindOffset(int behindOffset)
    {
        this.behindOffset = behindOffset;
        if (menu != null)
        {
            ((LayoutParams) menu.getLayoutParams()).rightMargin = behindOffset;
            menu.requestLayout();
        }
    }

    public void setFadeDegree(float fadeDegree)
    {
        this.fadeDegree = fadeDegree;
    }

    public void setTouchModeAbove(int touchModeAbove)
    {
        this.touchModeAbove = touchModeAbove;
    }

    public void setOnOpenListener(OnOpenListener onOpenListener)
    {
        this.onOpenListener = onOpenListener;
    }

    public void setOnClosedListener(OnClosedListener onClosedListener)
    {
        this.onClosedListener = onClosedListener;
    }

    public boolean isMenuShowing()
    {
        return menuShowing;
    }

    /**
     * Slides the menu open when it is closed, and closed when it is open.
     */
    public void toggle()
    {
        slideTo(!menuShowing);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // An open menu keeps its full width when the screen turns.
        if (menuShowing && slide == null)
        {
            setOffset(getMenuWidth());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            touchStartX = event.getX();
            touchStartY = event.getY();
            touchStartOffset = content.getTranslationX();
            dragging = false;
            // Open, a touch on the visible part of the content belongs to the menu: a tap closes
            // it and a drag moves it. Closed, only a drag from the left edge opens it.
            if (menuShowing)
            {
                touchAllowed = touchStartX >= touchStartOffset;
                return touchAllowed;
            }
            touchAllowed = touchModeAbove == TOUCHMODE_MARGIN
                    && touchStartX <= MARGIN_WIDTH_DP * getResources().getDisplayMetrics().density;
            return false;
        case MotionEvent.ACTION_MOVE:
            startDragOnMove(event);
            return dragging;
        default:
            return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!touchAllowed)
        {
            return false;
        }
        switch (event.getAction())
        {
        case MotionEvent.ACTION_MOVE:
            startDragOnMove(event);
            if (dragging)
            {
                float offset = touchStartOffset + event.getX() - touchStartX;
                setOffset(Math.max(0, Math.min(getMenuWidth(), offset)));
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            touchAllowed = false;
            if (dragging)
            {
                // Released past the middle, the menu opens; otherwise it closes.
                slideTo(content.getTranslationX() > getMenuWidth() / 2);
            }
            else if (menuShowing)
            {
                slideTo(false);
            }
            break;
        }
        return true;
    }

    /**
     * A touch becomes a drag once it moves past the touch slop more sideways than up or down.
     */
    private void startDragOnMove(MotionEvent event)
    {
        float dx = Math.abs(event.getX() - touchStartX);
        if (touchAllowed && !dragging && dx > touchSlop && dx > Math.abs(event.getY() - touchStartY))
        {
            dragging = true;
            if (slide != null)
            {
                slide.removeAllListeners();
                slide.cancel();
                slide = null;
            }
        }
    }

    private int getMenuWidth()
    {
        return Math.max(0, getWidth() - behindOffset);
    }

    /**
     * Moves the content right by offset px, shows the menu under it while it is moved, and fades
     * the menu by the part of it still covered.
     */
    private void setOffset(float offset)
    {
        content.setTranslationX(offset);
        menu.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        int menuWidth = getMenuWidth();
        float covered = menuWidth > 0 ? 1 - offset / menuWidth : 1;
        menu.setAlpha(1 - fadeDegree * covered);
    }

    /**
     * Slides the content to the open or closed position and tells the listener when the state
     * has changed.
     */
    private void slideTo(final boolean open)
    {
        if (slide != null)
        {
            slide.removeAllListeners();
            slide.cancel();
        }
        slide = ValueAnimator.ofFloat(content.getTranslationX(), open ? getMenuWidth() : 0);
        slide.setDuration(SLIDE_DURATION);
        slide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        slide.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                slide = null;
                boolean changed = menuShowing != open;
                menuShowing = open;
                if (changed && open && onOpenListener != null)
                {
                    onOpenListener.onOpen();
                }
                if (changed && !open && onClosedListener != null)
                {
                    onClosedListener.onClosed();
                }
            }
        });
        slide.start();
    }
}
