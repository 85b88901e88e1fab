package com.obmelix.license.bo;

import com.obmelix.license.exceptions.DeserializationException;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;

/**
 * The Class JsonResponseHandler.
 * Reads the reply body with the requester's serializer and returns the protocol object that the
 * server sent.
 *
 * @param <T> the generic type
 */
public class JsonResponseHandler<T> implements ResponseHandler<T> {

    /**
     * The serializer.
     */
    private final Serializer serializer;

    /**
     * Instantiates a new json response handler.
     *
     * @param serializer the serializer
     */
    public JsonResponseHandler(Serializer serializer) {
        this.serializer = serializer;
    }

    /* (non-Javadoc)
     * @see org.apache.http.client.ResponseHandler#handleResponse(org.apache.http.HttpResponse)
     */
    @Override
    @SuppressWarnings("unchecked")
    public T handleResponse(HttpResponse response) throws IOException {
        StatusLine statusLine = response.getStatusLine();
        // Any status of 300 or more is an error, as in httpclient's own handlers.
        if (statusLine.getStatusCode() >= 300) {
            throw new HttpResponseException(statusLine.getStatusCode(), statusLine.getReasonPhrase());
        }
        HttpEntity entity = response.getEntity();
        try (InputStream content = entity.getContent()) {
            return (T) serializer.deserialize(content);
        } catch (DeserializationException e) {
            throw new ClientProtocolException("Response is no protocol object", e);
        }
    }
}
