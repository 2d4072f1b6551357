/*
 * Three-source combiner built by chaining: sources 1 and 2 are merged into a LiveData2, and that
 * pair plus source 3 are added as sources. A change in any of them reaches here through one or two
 * mediator hops. The getters read the first two values through the pair and the third from source
 * 3 directly.
 */
package com.xiaomi.exlivedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.xiaomi.exlivedata.observer.Observer3;

public class MultiSourceLiveData3<A, B, C> extends LiveData3<A, B, C> {
	LiveData2<A, B> liveData12;
	LiveData<C> liveData3;

	public MultiSourceLiveData3(LiveData<A> liveData1, LiveData<B> liveData2, LiveData<C> liveData3) {
		// The inner pair is created here and used only by this instance; it also observes itself
		// forever.
		this(new MultiSourceLiveData2<>(liveData1, liveData2), liveData3);
	}

	public MultiSourceLiveData3(LiveData2<A, B> liveData12, LiveData<C> liveData3) {
		super(liveData12.getValue1(), liveData12.getValue2(), liveData3.getValue());
		this.liveData12 = liveData12;
		this.liveData3 = liveData3;
		addSource(liveData12, ab -> setValue(null));
		addSource(liveData3, c -> setValue(null));
	}

	/**
	 * observe，干进一切有颜色和没颜色的东西，只为了让后面的可以取到值，类似Pair
	 */
	@Override
	public void observe3(@NonNull LifecycleOwner owner, @NonNull Observer3<A, B, C> observer) {
		super.observe(owner, t -> observer.onChanged(getValue1(), getValue2(), getValue3()));
	}

	/**
	 * observeForever，干进一切有颜色和没颜色的东西，只为了让后面的可以取到值，类似Pair
	 */
	@Override
	public void observe3Forever(@NonNull Observer3<A, B, C> observer) {
		super.observeForever(t -> observer.onChanged(getValue1(), getValue2(), getValue3()));
	}

	@Override
	public A getValue1() {
		return liveData12.getValue1();
	}

	@Override
	public B getValue2() {
		return liveData12.getValue2();
	}

	@Override
	public C getValue3() {
		return liveData3.getValue();
	}
}
