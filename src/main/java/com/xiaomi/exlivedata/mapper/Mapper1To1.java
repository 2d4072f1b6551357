/*
 * Function that maps one input of type A to a result of type T.
 */
package com.xiaomi.exlivedata.mapper;

public interface Mapper1To1<A, T> {
    T map(A input1);
}
