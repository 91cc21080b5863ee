package com.talronor.mobile.bi.pivot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The side menu of the pivot screen, set up as PivotGridActivity.onCreate does it.
 */
@RunWith(RobolectricTestRunner.class)
public class PivotBaseActivityTest
{
    public static class SideMenuActivity extends PivotBaseActivity
    {
        final List<String> events = new ArrayList<String>();

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            setTheme(com.talronor.mobile.bi.R.style.Theme_TalronorBIMobile_Light);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.pivot_root);
            getSlidingMenu().setOnOpenListener(() -> events.add("open"));
            getSlidingMenu().setOnClosedListener(() -> events.add("closed"));
            setSlidingActionBarEnabled(false);
            setBehindContentView(R.layout.menu_frame);
            getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new MenuFragment()).commit();
        }
    }

    public static class MenuFragment extends Fragment
    {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            return new TextView(getActivity());
        }
    }

    /**
     * The side fragment lands in the behind view; toggle slides it open and BACK closes it, each
     * telling its listener, while the screen stays open.
     */
    @Test
    public void sideMenuHoldsTheFragmentAndOpensAndCloses()
    {
        SideMenuActivity activity = Robolectric.buildActivity(SideMenuActivity.class).setup().visible().get();
        ViewGroup menu = (ViewGroup) activity.findViewById(R.id.menu_frame);
        View content = activity.findViewById(R.id.root);
        assertEquals(1, menu.getChildCount());
        assertSame(activity.getSlidingMenu(), menu.getParent());
        assertSame(activity.getSlidingMenu(), content.getParent());
        assertEquals(View.INVISIBLE, menu.getVisibility());

        activity.toggle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("open"), activity.events);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertTrue(content.getTranslationX() > 0);

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("open", "closed"), activity.events);
        assertEquals(0f, content.getTranslationX(), 0f);
        assertFalse(activity.isFinishing());
    }
}
