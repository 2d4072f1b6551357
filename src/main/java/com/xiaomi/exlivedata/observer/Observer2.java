/*
 * Callback that receives two values together whenever a change occurs.
 */
package com.xiaomi.exlivedata.observer;

public interface Observer2<A, B> {
    void onChanged(A a, B b);
}
