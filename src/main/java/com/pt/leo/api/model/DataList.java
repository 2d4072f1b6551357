/*
 * One page of a list response: its items plus an after string.
 */
package com.pt.leo.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * 列表数据实体类工具类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataList<T> {
    public String after;
    public List<T> items;
}
