/*
 * Extends V1Request with a list of log entries that is sent along with the connecting instance and
 * the license.
 */
package com.obmelix.license.v1.protocol.requests;

import com.obmelix.license.v1.model.Instance;
import com.obmelix.license.v1.model.License;
import com.obmelix.license.v1.model.LogEntry;

import java.util.LinkedList;
import java.util.List;

public class MessageRequest extends V1Request {
    protected List<LogEntry> logEntrys;

    @SuppressWarnings("unused")
    protected MessageRequest() { }

    public MessageRequest(Instance connectingInstance, License license) {
        super(connectingInstance, license);

        // The public constructor starts with an empty LinkedList, while the protected constructor
        // leaves the list null.
        logEntrys = new LinkedList<>();
    }

    /**
     * Returns the stored list itself rather than a copy, so entries added through it change this
     * request.
     */
    public List<LogEntry> getLogEntrys() {
        return logEntrys;
    }
}
