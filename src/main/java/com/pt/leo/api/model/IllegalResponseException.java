/*
 * Checked exception that keeps the code and desc of a failed BaseResult; toString prints those two
 * fields, not the message.
 */
package com.pt.leo.api.model;

public class IllegalResponseException extends Exception {

    private String desc;
    private int statusCode;

    /**
     * The result must be non-null, because its desc is read to build the message.
     */
    public IllegalResponseException(BaseResult<?> result) {
        this(result, "Illegal http response, " + result.desc);
    }

    public IllegalResponseException(BaseResult<?> result, String message) {
        super(message);
        this.statusCode = result.code;
        this.desc = result.desc;
    }

    @Override
    public String toString() {
        return "IllegalResponseException{" +
                "statusCode=" + statusCode +
                ", desc='" + desc + '\'' +
                '}';
    }
}
