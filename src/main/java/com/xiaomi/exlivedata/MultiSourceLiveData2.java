/*
 * Combines two source LiveData into one two-value signal: an emission from either source sets a
 * null Void value. The getters read straight from the sources, so observers always receive both
 * sources' current values. The fields inherited from LiveData2 are filled only once, with the
 * sources' values at construction.
 */
package com.xiaomi.exlivedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.xiaomi.exlivedata.observer.Observer2;

public class MultiSourceLiveData2<A, B> extends LiveData2<A, B> {
	LiveData<A> liveData1;
	LiveData<B> liveData2;

	public MultiSourceLiveData2(LiveData<A> liveData1, LiveData<B> liveData2) {
		// This is a snapshot only; later reads go through the overridden getters.
		super(liveData1.getValue(), liveData2.getValue());
		this.liveData1 = liveData1;
		this.liveData2 = liveData2;
		addSource(liveData1, a -> setValue(null));
		addSource(liveData2, b -> setValue(null));
	}

	/**
	 * observe，干进一切有颜色和没颜色的东西，只为了让后面的可以取到值，类似Pair
	 */
	@Override
	public void observe2(@NonNull LifecycleOwner owner, @NonNull Observer2<A, B> observer) {
		super.observe(owner, t -> observer.onChanged(getValue1(), getValue2()));
	}

	/**
	 * observeForever，干进一切有颜色和没颜色的东西，只为了让后面的可以取到值，类似Pair
	 */
	@Override
	public void observeForever2(@NonNull Observer2<A, B> observer) {
		super.observeForever(t -> observer.onChanged(getValue1(), getValue2()));
	}

	@Override
	public A getValue1() {
		return liveData1.getValue();
	}

	@Override
	public B getValue2() {
		return liveData2.getValue();
	}
}
