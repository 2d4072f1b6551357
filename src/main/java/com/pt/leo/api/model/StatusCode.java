/*
 * Named HTTP status values: 200, 404 and 401.
 */
package com.pt.leo.api.model;

public interface StatusCode {
    int CODE_OK = 200;
    int CODE_NOT_FOUND = 404;
    int CODE_UNAUTHERIZED = 401;
}
