/*
 * Checks License's derived flags: no end date means unlimited validity, zero allowed instances
 * means unlimited instances, and neither flag is written to JSON.
 */
package com.obmelix.license.v1.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obmelix.license.bo.JsonHandler;
import com.obmelix.license.v1.protocol.requests.ActivationRequest;

import org.joda.time.DateTime;
import org.junit.Test;

public class LicenseTest {

    private final DateTime now = DateTime.now();

    @Test
    public void noEndDateIsUnlimitedValid() {
        assertTrue(new License("K", null, 1, now).isUnlimitedValid());
        assertFalse(new License("K", null, 1, now, now.plusDays(1)).isUnlimitedValid());
    }

    @Test
    public void zeroInstancesIsUnlimited() {
        // A maximum of 0 is the marker for unlimited instances; any other count, such as 3, is a
        // real limit.
        assertTrue(new License("K", null, 0, now).isUnlimitedInstancesAllowed());
        assertFalse(new License("K", null, 3, now).isUnlimitedInstancesAllowed());
    }

    @Test
    public void computedNamesAreNotWritten() throws Exception {
        String json = new JsonHandler().serialize(new ActivationRequest(null, new License("K", null, 0, now)));
        assertTrue(json, json.contains("\"maxAllowedInstances\":0"));
        // The stored count 0 is written, but no key containing "unlimited" appears, so the derived
        // getters stay out of the JSON.
        assertFalse(json, json.contains("unlimited"));
    }
}
