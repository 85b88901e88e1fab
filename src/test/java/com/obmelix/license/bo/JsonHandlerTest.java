/*
 * Round-trips protocol objects through JsonHandler, serializing them and then deserializing from a
 * String or from an InputStream. Every field is checked after the round trip, including nested
 * model objects, Joda DateTime values, enum values and lists. A last test feeds four kinds of bad
 * input to both deserialize overloads and expects a DeserializationException from each.
 */
package com.obmelix.license.bo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.obmelix.license.exceptions.DeserializationException;
import com.obmelix.license.protocol.ErrorResponse;
import com.obmelix.license.protocol.Version;
import com.obmelix.license.v1.model.Customer;
import com.obmelix.license.v1.model.Device;
import com.obmelix.license.v1.model.Instance;
import com.obmelix.license.v1.model.License;
import com.obmelix.license.v1.model.LogEntry;
import com.obmelix.license.v1.model.LogEntry.LogLevel;
import com.obmelix.license.v1.model.Product;
import com.obmelix.license.v1.model.VersionModel;
import com.obmelix.license.v1.protocol.requests.MessageRequest;
import com.obmelix.license.v1.protocol.responses.MessageResponse;
import com.obmelix.license.v1.protocol.responses.V1Response.ReturnCode;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.joda.time.DateTime;
import org.junit.Test;

public class JsonHandlerTest {

    private final JsonHandler handler = new JsonHandler();

    /**
     * One fixed time is reused for all timestamps; they are compared by getMillis, because Joda's
     * DateTime.equals also compares the chronology and zone, which reading back may not keep.
     */
    private final DateTime created = new DateTime(2026, 1, 2, 3, 4, 5);

    /**
     * This licence is used by both round-trip tests and checked field by field in assertLicense.
     */
    private final License license = new License("KEY-1", new Customer("C-7", "Acme"), 3, created,
            created.plusYears(1));

    @Test
    public void requestWithWholeModelReadsBackFromString() throws Exception {
        VersionModel version = new VersionModel(new Product("P-1", "Tool"), 2, 5, 1, "fixes");
        MessageRequest request = new MessageRequest(new Instance("I-1", new Device("D-1", "Desk"), version), license);
        // Only the first entry has an explicit timestamp; the second uses the constructor without
        // one, so only its level is checked.
        request.getLogEntrys().add(new LogEntry(created, LogLevel.WARN, "disk low"));
        request.getLogEntrys().add(new LogEntry(LogLevel.ERROR, "crashed"));

        // The result type is inferred from the assignment; the JSON names the class to create, as
        // the bad inputs below show with their "class" and "object" keys.
        MessageRequest read = handler.deserialize(handler.serialize(request));

        Instance instance = read.getConnectingInstance();
        assertEquals("I-1", instance.getIdentifier());
        assertEquals("Desk", instance.getDevice().getName());
        assertEquals("D-1", instance.getDevice().getIdentifier());
        VersionModel readVersion = instance.getRelatedVersion();
        // All six version and product values are compared as one list, so a mismatch shows every
        // value at once.
        assertEquals(Arrays.asList(2, 5, 1, "fixes", "P-1", "Tool"), Arrays.asList(readVersion.getMajor(),
                readVersion.getMinor(), readVersion.getRevision(), readVersion.getChangeLog(),
                readVersion.getProduct().getProductNumber(), readVersion.getProduct().getName()));
        assertLicense(read.getLicense());
        LogEntry first = read.getLogEntrys().get(0);
        assertEquals(created.getMillis(), first.getTimestamp().getMillis());
        assertEquals(LogLevel.WARN, first.getLogLevel());
        assertEquals("disk low", first.getMessage());
        assertEquals(LogLevel.ERROR, read.getLogEntrys().get(1).getLogLevel());
        // The test never sets the version; V1 comes from the request type and must survive the
        // round trip.
        assertEquals(Version.V1, read.getVersion());
    }

    @Test
    public void responsesReadBackFromStream() throws Exception {
        MessageResponse response = new MessageResponse(ReturnCode.FALSE, license, created, Arrays.asList("a", "b"));

        MessageResponse read = handler.deserialize(stream(handler.serialize(response)));
        assertEquals(ReturnCode.FALSE, read.getReturnCode());
        assertEquals(created.getMillis(), read.getNextRequestTime().getMillis());
        assertEquals(Arrays.asList("a", "b"), read.getMessage());
        assertLicense(read.getLicense());

        // The ErrorResponse is built from its return code alone, yet it reports every known
        // version, in Version.values() order.
        ErrorResponse error = handler.deserialize(stream(handler.serialize(new ErrorResponse(ErrorResponse.ReturnCode.ERROR))));
        assertEquals(ErrorResponse.ReturnCode.ERROR, error.getReturnCode());
        assertEquals(Arrays.asList(Version.values()), error.getKnownVersions());
    }

    @Test
    public void undecodableInputFails() {
        // The four cases are: malformed JSON, an envelope with no class, a class name that cannot
        // be loaded, and a loadable class that is no protocol object.
        for (String input : new String[] {"{not json", "{\"object\":{}}",
                "{\"class\":\"com.obmelix.license.Missing\",\"object\":{}}",
                "{\"class\":\"java.lang.String\",\"object\":\"x\"}"}) {
            assertThrows(input, DeserializationException.class, () -> handler.deserialize(input));
            assertThrows(input, DeserializationException.class, () -> handler.deserialize(stream(input)));
        }
    }

    private void assertLicense(License read) {
        assertEquals("KEY-1", read.getKey());
        assertEquals("C-7", read.getOwner().getIdentifier());
        assertEquals("Acme", read.getOwner().getName());
        assertEquals(3, read.getMaxAllowedInstances());
        assertEquals(created.getMillis(), read.getCreatedAt().getMillis());
        assertEquals(created.plusYears(1).getMillis(), read.getValidUntil().getMillis());
    }

    /**
     * Encodes as UTF-8 so the stream overload reads the same characters as the String overload.
     */
    private static ByteArrayInputStream stream(String json) {
        return new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8));
    }
}
