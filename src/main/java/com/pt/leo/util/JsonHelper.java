/*
 * Static helpers for writing and reading JSON through one shared Jackson ObjectMapper. The mapper
 * sits in a nested holder class, so it is built on first use by class initialization, which the
 * JVM runs once and thread-safely. Parse and write errors reach callers as IOException or
 * JsonProcessingException.
 */
package com.pt.leo.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;

public class JsonHelper {

    public static String writeValueAsString(Object value) throws JsonProcessingException {
        return Holder.sObjectMapper.writeValueAsString(value);
    }

    public static <T> T readValue(String content, Class<T> valueType) throws IOException {
        return Holder.sObjectMapper.readValue(content, valueType);
    }

    /**
     * Unchecked: the return type comes from the caller's assignment, and nothing checks it against
     * valueTypeRef.
     */
    public static <T> T readValue(String content, TypeReference valueTypeRef) throws IOException {
        return Holder.sObjectMapper.readValue(content, valueTypeRef);
    }

    public static List readValueAsList(String content) throws IOException {
        // With no element type given, elements come back as Jackson's default types, such as maps,
        // lists, strings and numbers.
        return Holder.sObjectMapper.readValue(content, List.class);
    }

    public static JsonNode readTree(String content) throws IOException {
        return Holder.sObjectMapper.readTree(content);
    }

    private static final class Holder {
        public static final ObjectMapper sObjectMapper = new ObjectMapper();
    }

}
