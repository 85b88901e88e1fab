package com.obmelix.license.bo;

import com.obmelix.license.exceptions.DeserializationException;
import com.obmelix.license.exceptions.SerializationException;
import com.obmelix.license.protocol.ProtocolObject;

import java.io.InputStream;

/**
 * The Interface Serializer.
 */
public interface Serializer {

    /**
     * Serialize.
     *
     * @param object the object
     * @return the string
     * @throws SerializationException the serialization exception
     */
    public String serialize(ProtocolObject object) throws SerializationException;

    /**
     * Deserialize.
     *
     * @param <T> the generic type
     * @param inputString the input string
     * @return the t
     * @throws DeserializationException the deserialization exception
     */
    public <T extends ProtocolObject> T deserialize(String inputString) throws DeserializationException;

    /**
     * Deserialize.
     *
     * @param <T> the generic type
     * @param inputStream the input stream
     * @return the t
     * @throws DeserializationException the deserialization exception
     */
    public <T extends ProtocolObject> T deserialize(InputStream inputStream) throws DeserializationException;
}
