/*
 * Function that maps inputs of types A and B to one result of type T.
 */
package com.xiaomi.exlivedata.mapper;

public interface Mapper2To1<A, B, T> {
    T map(A input1, B input2);
}
