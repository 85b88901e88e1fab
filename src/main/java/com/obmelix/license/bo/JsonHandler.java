/*
 * Converts protocol objects to and from a JSON envelope with two fields: "class" holds the
 * object's fully qualified class name and "object" holds its own properties. One ObjectMapper,
 * with Joda time support registered in the constructor, does both directions. Both deserialize
 * overloads parse the input into a tree and share deserializeToType. That method loads the named
 * class, rejects anything that is not a ProtocolObject, and binds the inner node to that class.
 * Any failure while reading is rethrown as DeserializationException.
 */
package com.obmelix.license.bo;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.datatype.joda.JodaModule;
import com.obmelix.license.exceptions.DeserializationException;
import com.obmelix.license.exceptions.SerializationException;
import com.obmelix.license.protocol.ProtocolObject;

import java.io.InputStream;

/**
 * The Class JsonHandler.
 */
public class JsonHandler implements Serializer {

    /**
     * The Constant CLASS.
     */
    private static final String CLASS = "class";

    /**
     * The Constant OBJECT.
     */
    private static final String OBJECT = "object";

    /**
     * The json mapper.
     */
    private final ObjectMapper jsonMapper = new ObjectMapper();


    /**
     * Instantiates a new json handler.
     */
    public JsonHandler() {
        // Lets Joda date and time fields in protocol objects be written and read as JSON.
        jsonMapper.registerModule(new JodaModule());
    }


    /* (non-Javadoc)
         * @see com.obmelix.license.bo.Serializer#serialize(com.obmelix.license.protocol.ProtocolObject)
         */
    @Override
    public String serialize(ProtocolObject object) throws SerializationException {

        try {
            ObjectNode rootNode = jsonMapper.createObjectNode();
            rootNode.put(CLASS, object.getClass().getName());
            // Converting to a tree first lets the object be nested under "object"; its version
            // property is left out by the annotation on ProtocolObject.
            rootNode.put(OBJECT, jsonMapper.convertValue(object, JsonNode.class));

            return jsonMapper.writeValueAsString(rootNode);

        } catch (JsonProcessingException e) {
            // Only Jackson processing errors are wrapped here; a null object fails earlier, at
            // getClass, with an unwrapped NullPointerException.
            throw new SerializationException("Unable to serialize object", e);
        }
    }

    /* (non-Javadoc)
     * @see com.obmelix.license.bo.Serializer#deserialize(java.lang.String)
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ProtocolObject> T deserialize(String inputString) throws DeserializationException {

        try {
            JsonNode rootNode = jsonMapper.readValue(inputString, JsonNode.class);
            return deserializeToType(rootNode);

        } catch (Exception e) {
            throw new DeserializationException("Unable to deserialize object", e);
        }
    }

    /* (non-Javadoc)
     * @see com.obmelix.license.bo.Serializer#deserialize(java.io.InputStream)
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ProtocolObject> T deserialize(InputStream inputStream) throws DeserializationException {

        try {
            JsonNode rootNode = jsonMapper.readValue(inputStream, JsonNode.class);
            return deserializeToType(rootNode);

        } catch (Exception e) {
            throw new DeserializationException("Unable to deserialize object", e);
        }
    }

    /**
     * Deserialize to type.
     *
     * @param <T> the generic type
     * @param rootNode the root node
     * @return the t
     * @throws Exception the exception
     */
    @SuppressWarnings("unchecked")
    private <T extends ProtocolObject> T deserializeToType(JsonNode rootNode) throws Exception {
        // Reading the node's text back as a String strips the JSON quotes; a missing "class" field
        // makes get return null, and the resulting NullPointerException reaches the caller's
        // wrapper.
        String objectType = jsonMapper.readValue(rootNode.get(CLASS).toString(), String.class);
        // Passing false loads the class without running its static initializer, so nothing in it
        // executes before the type check.
        Class<?> loadedClass = Class.forName(objectType, false, JsonHandler.class.getClassLoader());
        // Only ProtocolObject subtypes may be instantiated, so the envelope cannot name arbitrary
        // classes.
        if (!ProtocolObject.class.isAssignableFrom(loadedClass)) {
            throw new IllegalArgumentException("Not a protocol object type: " + objectType);
        }
        Class<T> objectClass = (Class<T>) loadedClass;
        // The cast above is unchecked, so a caller expecting a different T only sees a
        // ClassCastException at its own assignment.
        return jsonMapper.readValue(rootNode.get(OBJECT).toString(), objectClass);
    }
}
