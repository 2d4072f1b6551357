/*
 * Callback that receives three values together whenever a change occurs.
 */
package com.xiaomi.exlivedata.observer;

public interface Observer3<A, B, C> {
    void onChanged(A a, B b, C c);
}
