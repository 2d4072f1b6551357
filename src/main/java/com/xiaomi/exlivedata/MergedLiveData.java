/*
 * Derives one value from one to three source LiveData through a mapper. Whenever any source emits,
 * the mapper is re-run with that source's new value and the others' current getValue results, and
 * the result becomes this value. The sources stay subscribed because the base observes itself
 * forever.
 */
package com.xiaomi.exlivedata;

import androidx.lifecycle.LiveData;

import com.xiaomi.exlivedata.mapper.Mapper1To1;
import com.xiaomi.exlivedata.mapper.Mapper2To1;
import com.xiaomi.exlivedata.mapper.Mapper3To1;

public class MergedLiveData<T> extends BaseMediatorLiveData<T> {
	public <A> MergedLiveData(LiveData<A> source1, Mapper1To1<A, T> mapper) {
		super();
		addSource(source1, a -> setValue(mapper.map(a)));
	}

	public <A, B> MergedLiveData(LiveData<A> source1, LiveData<B> source2, Mapper2To1<A, B, T> mapper) {
		super();
		// source2.getValue() is null until source2 has a value, so the mapper must accept null.
		addSource(source1, a -> setValue(mapper.map(a, source2.getValue())));
		addSource(source2, b -> setValue(mapper.map(source1.getValue(), b)));
	}

	public <A, B, C> MergedLiveData(LiveData<A> source1, LiveData<B> source2, LiveData<C> source3, Mapper3To1<A, B, C, T> mapper) {
		super();
		addSource(source1, a -> setValue(mapper.map(a, source2.getValue(), source3.getValue())));
		addSource(source2, b -> setValue(mapper.map(source1.getValue(), b, source3.getValue())));
		addSource(source3, c -> setValue(mapper.map(source1.getValue(), source2.getValue(), c)));
	}
}
