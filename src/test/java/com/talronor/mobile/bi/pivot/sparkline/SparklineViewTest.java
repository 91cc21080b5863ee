package com.talronor.mobile.bi.pivot.sparkline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.ContextThemeWrapper;

import com.talronor.mobile.bi.R;
import com.talronor.mobile.bi.pivot.core.data.SparklineDataColumnInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * A sparkline cell as the grid builds it, drawn with its value label.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SparklineViewTest
{
    /**
     * Each value gets a bar, and the bars end before the digits of the label.
     */
    @Test
    public void barsShowEveryValueBeforeTheLabel()
    {
        List<float[]> bars = new ArrayList<float[]>();
        float[] label = draw(SparklineType.BAR, bars, 10.0, 20.0, 15.0, 30.0);
        assertEquals(4, bars.size());
        assertTrue(bars.get(3)[1] <= label[0] + label[1]);
    }

    /**
     * One value with its label is drawn, and the label shows it.
     */
    @Test
    public void singleValueShowsItsLabel()
    {
        float[] label = draw(SparklineType.LINE, new ArrayList<float[]>(), 5.0);
        assertTrue(label[0] > 0);
    }

    /**
     * Draws a 150 pixel wide sparkline with its label; fills bars with the left and right of each
     * bar and returns the label's left and the width of its leading spaces.
     */
    private static float[] draw(SparklineType type, final List<float[]> bars, Object... values)
    {
        SparklinePivotGridField field = new SparklinePivotGridField(null, new SparklineDataColumnInfo("Sales", "Sales"));
        field.getDataList().add(null);
        field.setSparklioneType(type);
        field.setShowText(true);
        SparklineView.setSparklineSize(30);
        SparklineView.setSparklineWidth(150);
        SparklineView view = new SparklineView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_TalronorBIMobile_Light));
        view.init(field);
        view.setDataSet(new ArrayList<Object>(Arrays.asList(values)));
        final float[] label = new float[2];
        view.draw(new Canvas(Bitmap.createBitmap(150, 30, Bitmap.Config.ARGB_8888))
        {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint)
            {
                bars.add(new float[] { left, right });
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint)
            {
                label[0] = x;
                label[1] = paint.measureText("  ");
            }
        });
        return label;
    }
}
