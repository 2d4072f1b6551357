/*
 * Generic envelope for a JSON response. It holds a numeric code, a description and a typed payload
 * in data, and it skips unknown JSON properties.
 */
package com.pt.leo.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResult<T> {
    @JsonProperty(value = "code")
    public int code;
    @JsonProperty(value = "desc")
    public String desc;
    public T data;
    public String userId;

    @Override
    public String toString() {
        // userId is left out of this text.
        return "BaseResult{" +
                "code=" + code +
                ", desc='" + desc + '\'' +
                ", data=" + data +
                '}';
    }
}
