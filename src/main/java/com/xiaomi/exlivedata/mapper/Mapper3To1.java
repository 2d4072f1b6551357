/*
 * Function that maps three inputs of types A, B and C to one result of type T.
 */
package com.xiaomi.exlivedata.mapper;

public interface Mapper3To1<A, B, C, T> {
    T map(A input1, B input2, C input3);
}
