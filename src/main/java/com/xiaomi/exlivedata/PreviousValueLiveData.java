/*
 * Tracks a value together with the one it replaced, keeping them in the parent's two slots. Each
 * update moves the second slot (current) into the first (previous) and stores the new value in the
 * second. Values come either from a wrapped LiveData that is observed forever, or directly through
 * setCurrentValue. Observers receive either the current value alone or the previous and current
 * pair.
 */
package com.xiaomi.exlivedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.xiaomi.exlivedata.observer.Observer2;

public class PreviousValueLiveData<T> extends LiveData2<T, T> {

    public interface PreviousValueObserver<T> extends Observer2<T, T> {
        void onChanged(T prev, T curr);
    }

    private LiveData<T> mSource;

    public PreviousValueLiveData(LiveData<T> source) {
        // Both slots stay null until the source first emits.
        super(null, null);
        mSource = source;
        // This observer is never removed, so updates keep arriving for as long as the source
        // lives.
        mSource.observeForever(t -> {
            setValue(getValue2(), t);
        });
    }

    public PreviousValueLiveData(T t) {
        // Previous and current start equal, so the first pair an observer sees is (t, t).
        super(t, t);
    }

    public T getCurrentValue() {
        return getValue2();
    }

    public void setCurrentValue(T t) {
        if (mSource != null) {
            // The write goes through the source, and the constructor's observer then shifts the
            // pair.
            if (mSource instanceof MutableLiveData) {
                ((MutableLiveData) mSource).setValue(t);
            } else {
                throw new IllegalArgumentException("source live data must be MutableLiveData if you want to use setCurrentValue");
            }
        } else {
            setValue(getValue2(), t);
        }
    }

    public LiveData<T> getCurrentLiveData() {
        MediatorLiveData<T> currentLiveData = new MediatorLiveData<>();
        // The mirror forwards only the current slot each time the pair changes.
        currentLiveData.addSource(this, t -> currentLiveData.setValue(getValue2()));
        return currentLiveData;
    }

    /**
     * observe，干进一切有颜色和没颜色的东西，只为了让后面的可以取到值，类似Pair
     */
    public void observeCurr(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, t -> observer.onChanged(getValue2()));
    }

    public void observePrevCurr(@NonNull LifecycleOwner owner, @NonNull PreviousValueObserver<? super T> observer) {
        // The emitted argument is ignored, and both slots are read back when the callback runs.
        super.observe(owner, t -> observer.onChanged(getValue1(), getValue2()));
    }

    /**
     * observeForever，干进一切有颜色和没颜色的东西，只为了让后面的可以取到值，类似Pair
     */
    public void observeForeverCurr(@NonNull Observer<? super T> observer) {
        super.observeForever(t -> observer.onChanged(getValue2()));
    }

    public void observeForeverPrevCurr(@NonNull PreviousValueObserver<? super T> observer) {
        super.observeForever(t -> observer.onChanged(getValue1(), getValue2()));
    }
}
