package com.talronor.mobile.bi.chart.layout;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Storing and reloading the chart layout keeps the axis groups.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartLayoutTest
{
    @Test
    public void axisVisibilitySurvivesSaveAndLoad() throws Exception
    {
        ChartLayout layout = new ChartLayout(null);
        layout.setProperties(AxisXProperties.getName(), AxisProperties.VISIABLE, false);
        layout.setProperties(AxisYProperties.getName(), AxisProperties.VISIABLE, false);

        ChartLayout loaded = new ChartLayout(new ChartLayoutSerializer(layout).saveLayout());

        assertEquals(false, loaded.getProperties(AxisXProperties.getName(), AxisProperties.VISIABLE));
        assertEquals(false, loaded.getProperties(AxisYProperties.getName(), AxisProperties.VISIABLE));
        assertEquals(6, loaded.getListSize());
    }
}
