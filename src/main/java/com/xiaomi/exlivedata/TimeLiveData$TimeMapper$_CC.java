/*
 * Static helper that calls a TimeMapper's map, casting the second argument to Long.
 */
package com.xiaomi.exlivedata;

public final class TimeLiveData$TimeMapper$_CC {
    public static Object $default$map(TimeLiveData.TimeMapper mapper, Object input1, Object input2) {
        return mapper.map(input1, (Long) input2);
    }
}
