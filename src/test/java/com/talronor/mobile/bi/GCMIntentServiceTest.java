package com.talronor.mobile.bi;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * A pushed message goes through the manifest's GCM receiver to GCMIntentService.onMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest
{
    /**
     * A push for a report not stored yet ends in the new-report notification (id 2).
     */
    @Test
    public void pushForUnknownReportPostsNewReportNotification()
    {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.addCategory(app.getPackageName());
        push.putExtra(GCMIntentService.NOTIFICATION_ID, "1");
        push.putExtra("ReportId", "4711");
        push.putExtra("ReportName", "Pushed report");
        app.sendBroadcast(push);
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedService();
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1).get();
        Looper worker = ReflectionHelpers.getField(service, "mServiceLooper");
        shadowOf(worker).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(2));
    }
}
