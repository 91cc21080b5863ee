package com.talronor.mobile.bi.pivot.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

import com.talronor.mobile.bi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Theme attributes and pinned ids: the resource rules the code only finds out about at run time.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeUtilsTest
{
    /**
     * ThemeUtils reads the resource id behind an attribute, so each theme must set every attribute
     * of attrs.xml to a colour or drawable resource: a literal or a missing item gives id 0.
     */
    @Test
    public void bothThemesSetEveryAttributeToAResource() throws Exception
    {
        Context app = RuntimeEnvironment.getApplication();
        Resources res = app.getResources();
        String attrs = new String(Files.readAllBytes(Paths.get("src/main/res/values/attrs.xml")), StandardCharsets.UTF_8);
        for (int theme : new int[] { R.style.Theme_TalronorBIMobile_Light, R.style.Theme_TalronorBIMobile_Dark })
        {
            Context context = new ContextThemeWrapper(app, theme);
            Matcher m = Pattern.compile("<attr name=\"(\\w+)\"").matcher(attrs);
            while (m.find())
            {
                int attr = res.getIdentifier(m.group(1), "attr", app.getPackageName());
                int id = ThemeUtils.getResId(context, attr);
                assertNotEquals(m.group(1), 0, id);
                if ("color".equals(res.getResourceTypeName(id)))
                {
                    ThemeUtils.getColor(context, attr);
                }
                else
                {
                    assertNotNull(m.group(1), res.getDrawable(id, null));
                }
            }
        }
    }

    /**
     * The checked-in chart R class must agree with the compiled table wherever a name of it exists
     * there (res/values/public.xml pins them).
     */
    @Test
    public void checkedInChartIdsMatchTheResourceTable() throws Exception
    {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        for (Class<?> type : com.talronor.mobile.bi.chart.R.class.getClasses())
        {
            for (Field field : type.getFields())
            {
                int id = res.getIdentifier(field.getName(), type.getSimpleName(), "com.talronor.mobile.bi");
                if (id != 0)
                {
                    assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), id);
                }
            }
        }
        assertEquals("Percent:", res.getString(com.talronor.mobile.bi.chart.R.string.chart_percent));
    }
}
