/*
 * Maps one source together with the current wall-clock time in milliseconds. New values still flow
 * through MergedLiveData. However, getValue ignores the stored result and re-runs the mapper with
 * the source's current value and a fresh timestamp. Observers registered here call getValue on
 * each change, so they see a result computed at delivery time.
 */
package com.xiaomi.exlivedata;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.xiaomi.exlivedata.mapper.Mapper2To1;

public class TimeLiveData<T> extends MergedLiveData<T> {
    public interface TimeMapper<S, T> extends Mapper2To1<S, Long, T> {
        T map(S input1, Long current);
    }

    private LiveData mSource;
    private TimeMapper mTimeMapper;

    public <S> TimeLiveData(LiveData<S> source, TimeMapper<S, T> timeMapper) {
        super(source, s -> timeMapper.map(s, System.currentTimeMillis()));
        mSource = source;
        mTimeMapper = timeMapper;
    }

    @Nullable
    @Override
    public T getValue() {
        // Falls back to the stored mapped value when either field is null.
        if (mTimeMapper != null && mSource != null) {
            return (T) mTimeMapper.map(mSource.getValue(), System.currentTimeMillis());
        } else {
            return super.getValue();
        }
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, t -> observer.onChanged(getValue()));
    }

    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        super.observeForever(t -> observer.onChanged(getValue()));
    }
}
