/*
 * Drives the pivot layout editor with synthetic drag events and checks where fields land and which
 * drops are refused. It also checks that the result reaches the pivot grid and survives reopening,
 * recreation and state restore. setUp opens the demo report through PivotChartTest, taps the
 * change-layout menu and starts the editor with the captured intent. That intent is kept, so the
 * editor's result can be fed back to the pivot and restored copies built from it. move aims each
 * drop by the target area's window location, and areas reads captions in AREAS order, starting as
 * [Product] [Region] [Quarter] [Sales] [Units].
 */
package com.talronor.mobile.bi.change.layout;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipDescription;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talronor.mobile.bi.TestServer;
import com.talronor.mobile.bi.pivot.PivotChartTest;
import com.talronor.mobile.bi.pivot.PivotGridActivity;
import com.talronor.mobile.bi.pivot.R;
import com.talronor.mobile.bi.pivot.undrilled.views.RowValueTextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The layout editor opened from the pivot menu of the demo report "Sales by region" (filter
 * Product, row Region, column Quarter, data Sales, unused Units), fields moved by drag and drop.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeLayoutDragAndDropActivityTest
{
    /**
     * Order of the lists areas returns: filters, rows, columns, data, then unused fields.
     */
    private static final int[] AREAS = {R.id.filtersLayout, R.id.rowsLayout, R.id.columnsLayout, R.id.dataLayout, R.id.garbageLayout};

    private ActivityController<PivotGridActivity> pivot;

    /**
     * The intent that started the editor, reused to build restored copies and to return its result
     * to the pivot.
     */
    private Intent request;

    private ActivityController<ChangeLayoutDragAndDropActivity> editor;

    @Before
    public void setUp() throws Exception
    {
        TestServer.resetFactory();
        // Background tasks run inline, so the work they start is done when the starting call
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        pivot = PivotChartTest.openDemoReport();
        shadowOf(pivot.get()).clickMenuItem(R.id.pivot_menu_change_layout);
        request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        editor = Robolectric.buildActivity(ChangeLayoutDragAndDropActivity.class, request).setup().visible();
    }

    @Test
    public void movedFieldReachesTheGridAndIsKeptOnReopen()
    {
        // Dropped just under the rows area's first child, Product goes ahead of Region.
        move(field(R.id.filtersLayout, 0), R.id.rowsLayout, 160, true);
        assertEquals(asList("[]", "[Product, Region]", "[Quarter]", "[Sales]", "[Units]"), areas(editor.get()));
        editor.get().onBackPressed();
        // Delivers the editor's result to the pivot, as the system would on return.
        shadowOf(pivot.get()).receiveResult(request, shadowOf(editor.get()).getResultCode(), shadowOf(editor.get()).getResultIntent());
        idle();
        assertEquals(asList("Hardware", "Services", "Grand total"), rows());
        pivot.pause().stop().destroy();
        // A freshly opened demo report shows the same rows, so the layout was stored.
        pivot = PivotChartTest.openDemoReport();
        assertEquals(asList("Hardware", "Services", "Grand total"), rows());
    }

    @Test
    public void dropsFollowTheAreaRules()
    {
        // Region may not go to data: the toast explains and nothing moves.
        move(field(R.id.rowsLayout, 0), R.id.dataLayout, 160, false);
        assertEquals("The field cannot be dropped here.", ShadowToast.getTextOfLatestToast());
        // Also refused: Sales stays in data, where the last move still finds it.
        move(field(R.id.dataLayout, 0), R.id.rowsLayout, 160, false);
        // A drop in the side strip puts the field with the unused ones.
        move(field(R.id.rowsLayout, 0), R.id.filtersLayout, 10, false);
        // Scrolls the editor down before the drop on the unused area; move reads that area's
        // window location after the scroll.
        editor.get().findViewById(R.id.mainScrollView).scrollBy(0, 1000);
        move(field(R.id.dataLayout, 0), R.id.garbageLayout, 160, false);
        // Region and Sales join Units in the order they were dropped, and the refused drops left
        // no trace.
        assertEquals(asList("[Product]", "[]", "[Quarter]", "[]", "[Units, Region, Sales]"), areas(editor.get()));
        editor.get().onBackPressed();
        // Leaving with no data field is refused: the editor stays open and its toast says why.
        assertFalse(editor.get().isFinishing());
        assertEquals(editor.get().getString(R.string.table_must_have_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keepsTheEditedLayoutWhenRecreatedOrRestored()
    {
        // A bottom drop puts Quarter after Region.
        move(field(R.id.columnsLayout, 0), R.id.rowsLayout, 160, false);
        Bundle state = new Bundle();
        editor.saveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        // Writing the state through a Parcel and reading it back tests the full save and restore,
        // not only the in-memory Bundle.
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        List<String> edited = asList("[Product]", "[Region, Quarter]", "[]", "[Sales]", "[Units]");
        assertEquals(edited, areas(Robolectric.buildActivity(ChangeLayoutDragAndDropActivity.class, request)
                .setup(Bundle.CREATOR.createFromParcel(parcel)).get()));
        // Recreation after a configuration change keeps the layout too.
        editor.recreate();
        assertEquals(edited, areas(editor.get()));
        // Quarter, second in rows, goes back to columns, which restores the starting layout.
        move(field(R.id.rowsLayout, 1), R.id.columnsLayout, 160, false);
        assertEquals(asList("[Product]", "[Region]", "[Quarter]", "[Sales]", "[Units]"), areas(editor.get()));
    }

    private View field(int area, int index)
    {
        // Child 0 of each area is not a field, so field indices are shifted by one.
        return ((ViewGroup) editor.get().findViewById(area)).getChildAt(index + 1);
    }

    /**
     * Long-presses the field and drops it at x in the window, at the top of the area or at its
     * bottom, as the framework delivers a drag to the window.
     */
    private void move(View field, int area, int x, boolean top)
    {
        ViewGroup target = (ViewGroup) editor.get().findViewById(area);
        int[] location = new int[2];
        target.getLocationInWindow(location);
        // A top drop lands 2 pixels below the area's first child, ahead of any field; a bottom
        // drop lands 2 pixels above the area's lower edge, after them.
        int y = location[1] + (top ? target.getChildAt(0).getHeight() + 2 : target.getHeight() - 2);
        // The long press starts the drag that the following events carry.
        field.performLongClick();
        for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED})
        {
            // All four events go to the decor view at the same point with a plain-text clip, as
            // the window receives a drag.
            editor.get().getWindow().getDecorView().dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y)
                    .setClipDescription(new ClipDescription("", new String[] {ClipDescription.MIMETYPE_TEXT_PLAIN})).build());
        }
        idle();
    }

    /**
     * Field captions of each area.
     */
    private static List<String> areas(ChangeLayoutDragAndDropActivity activity)
    {
        List<String> areas = new ArrayList<String>();
        for (int id : AREAS)
        {
            ViewGroup area = (ViewGroup) activity.findViewById(id);
            List<String> fields = new ArrayList<String>();
            for (int i = 1; i < area.getChildCount(); i++)
            {
                // Each field's caption is child 2 of its view group.
                fields.add(((TextView) ((ViewGroup) area.getChildAt(i)).getChildAt(2)).getText().toString());
            }
            areas.add(fields.toString());
        }
        return areas;
    }

    /**
     * Row labels of the pivot table.
     */
    private List<String> rows()
    {
        List<String> rows = new ArrayList<String>();
        collect(pivot.get().findViewById(R.id.root), rows);
        return rows;
    }

    private static void collect(View view, List<String> rows)
    {
        // Collects labels depth-first in view order, and still searches inside a matching view.
        if (view instanceof RowValueTextView)
        {
            rows.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            collect(((ViewGroup) view).getChildAt(i), rows);
        }
    }

    private static void idle()
    {
        // Runs queued main-thread work, such as what a drop or a delivered result posts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
