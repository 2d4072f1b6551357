/*
 * Login result holding a user id and token, with a mapper that tells response parsing to read a
 * BaseResult wrapping an Account.
 */
package com.pt.leo.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.api.ResponseBodyMapper;

/**
 * 登录结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Account {
    public String userId;
    public String token;

    public static ResponseBodyMapper<BaseResult<Account>> createResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<Account>>() {
            @Override
            public TypeReference<BaseResult<Account>> createTypeReference() {
                // The anonymous subclass keeps the full generic type, which erasure would
                // otherwise lose, so Jackson can build BaseResult<Account>.
                return new TypeReference<BaseResult<Account>>() {
                };
            }
        };
    }
}
