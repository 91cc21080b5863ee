/*
 * Checks validateNewPassword: a password is accepted only when the confirmation is identical.
 */
package com.talronor.mobile.bi.core.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The local application password: what the preference accepts.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationServiceTest
{
    private final ApplicationService service = new ApplicationService(RuntimeEnvironment.getApplication());

    @Test
    public void newPasswordMustBeNonEmptyAndConfirmed()
    {
        assertTrue(service.validateNewPassword("1234", "1234"));
        assertFalse(service.validateNewPassword("1234", "1243"));
        // Both strings match but are empty, and the pair is still rejected.
        assertFalse(service.validateNewPassword("", ""));
    }
}
