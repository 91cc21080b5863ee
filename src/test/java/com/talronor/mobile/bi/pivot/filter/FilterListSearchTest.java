/*
 * Writes a one-column SQLite report table, loads it through PivotGridData and attaches a
 * FilterListAdapter for its City field to a SearchBox. The test checks that typed text narrows the
 * listed values regardless of case and that cleared text restores them. Filtering completes
 * asynchronously, so shownTexts polls the adapter while idling the main looper.
 */
package com.talronor.mobile.bi.pivot.filter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.talronor.mobile.bi.pivot.core.data.DataColumnInfo;
import com.talronor.mobile.bi.pivot.core.data.PivotGridData;
import com.talronor.mobile.bi.pivot.core.enums.PivotColumnType;
import com.talronor.mobile.bi.pivot.ui.common.SearchBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The search box of the filter dialog, over a field of a report database.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterListSearchTest
{
    /**
     * Typed text keeps the values that contain it, in any case; cleared text shows all again.
     */
    @Test
    public void searchNarrowsTheValuesAndEmptyTextRestoresThem() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        // The table is filled and the database closed before PivotGridData opens it by the same
        // file name.
        SQLiteDatabase db = context.openOrCreateDatabase("report.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE ReportData (City TEXT)");
        for (String city : new String[] { "Paris", "Oslo", "Parma" })
        {
            ContentValues values = new ContentValues();
            values.put("City", city);
            db.insert("ReportData", null, values);
        }
        db.close();
        PivotGridData data = new PivotGridData("report.db", "ReportData", context);
        data.reloadData(Arrays.asList(new DataColumnInfo("City", "City", PivotColumnType.TEXT)));
        data.retrieveFields();
        FilterListAdapter adapter = new FilterListAdapter(context, data.getFieldByName("City"));
        SearchBox searchBox = new SearchBox(context, null);
        searchBox.setFilterable(adapter);

        // "AR" matches Paris and Parma but not Oslo, so the match ignores case.
        searchBox.setText("AR");
        assertEquals(Arrays.asList("Paris", "Parma"), shownTexts(adapter, 2));
        searchBox.setText("");
        // All three return sorted by name, not in insertion order (Paris, Oslo, Parma).
        assertEquals(Arrays.asList("Oslo", "Paris", "Parma"), shownTexts(adapter, 3));
    }

    /**
     * The search runs on the Filter's thread and is published on the main looper.
     */
    private static List<String> shownTexts(FilterListAdapter adapter, int count) throws InterruptedException
    {
        // Polls at most 250 times with 20 ms sleeps, about 5 seconds; if the count never matches,
        // whatever is shown is returned and the assertion reports it.
        for (int i = 0; i < 250 && adapter.getCount() != count; i++)
        {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++)
        {
            texts.add(adapter.getItem(i).getText());
        }
        return texts;
    }
}
