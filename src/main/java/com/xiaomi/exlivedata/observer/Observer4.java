/*
 * Callback that receives four values together whenever a change occurs.
 */
package com.xiaomi.exlivedata.observer;

public interface Observer4<A, B, C, D> {
    void onChanged(A a, B b, C c, D d);
}
