package com.talronor.mobile.bi.pivot.fields;

import static org.junit.Assert.assertEquals;

import com.talronor.mobile.bi.pivot.core.data.DataColumnInfo;
import com.talronor.mobile.bi.pivot.core.data.PivotGridData;
import com.talronor.mobile.bi.pivot.core.enums.PivotArea;
import com.talronor.mobile.bi.pivot.core.enums.PivotColumnType;
import com.talronor.mobile.bi.pivot.core.fields.PivotGridFieldBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FieldListAdapterTest
{
    /**
     * A row field can be replaced by any other field of the report except the measures.
     */
    @Test
    public void listsTheOtherFieldsExceptTheMeasures()
    {
        PivotGridData data = new PivotGridData("report.db", "ReportData", RuntimeEnvironment.getApplication());
        data.reloadData(Arrays.asList(new DataColumnInfo("Year", "Year", PivotColumnType.TEXT),
                new DataColumnInfo("Region", "Region", PivotColumnType.TEXT),
                new DataColumnInfo("Sales", "Sales", PivotColumnType.REAL),
                new DataColumnInfo("City", "City", PivotColumnType.TEXT)));
        data.retrieveFields();
        PivotGridFieldBase region = data.getFieldByName("Region");
        data.setFieldAreaPosition(region, PivotArea.ROW, 0);
        data.setFieldAreaPosition(data.getFieldByName("Sales"), PivotArea.DATA, 0);
        data.setFieldAreaPosition(data.getFieldByName("City"), PivotArea.FILTER, 0);

        FieldListAdapter adapter = new FieldListAdapter(RuntimeEnvironment.getApplication(), data, region);

        List<String> captions = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++)
        {
            captions.add(adapter.getItem(i).getCaption());
        }
        assertEquals(Arrays.asList("City", "Year"), captions);
    }
}
