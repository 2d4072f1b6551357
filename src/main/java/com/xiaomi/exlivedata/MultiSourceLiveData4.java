/*
 * Four-source combiner that extends the chain by one level. Sources 1 to 3 arrive as a LiveData3
 * (a MultiSourceLiveData3 when the first constructor is used), and source 4 is added beside it.
 * Each emission sets a null signal. At delivery time the getters pull the values through the
 * three-value holder and from source 4.
 */
package com.xiaomi.exlivedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.xiaomi.exlivedata.observer.Observer4;

public class MultiSourceLiveData4<A, B, C, D> extends LiveData4<A, B, C, D> {
	LiveData3<A, B, C> liveData123;
	LiveData<D> liveData4;

	public MultiSourceLiveData4(LiveData<A> liveData1, LiveData<B> liveData2, LiveData<C> liveData3, LiveData<D> liveData4) {
		this(new MultiSourceLiveData3<>(liveData1, liveData2, liveData3), liveData4);
	}

	public MultiSourceLiveData4(LiveData3<A, B, C> liveData123, LiveData<D> liveData4) {
		// The initial fields copy current values. With a plain LiveData3 these come from its
		// stored fields; with a multi-source one they come from its sources.
		super(liveData123.getValue1(), liveData123.getValue2(), liveData123.getValue3(), liveData4.getValue());
		this.liveData123 = liveData123;
		this.liveData4 = liveData4;
		addSource(liveData123, abc -> setValue(null));
		addSource(liveData4, d -> setValue(null));
	}

	/**
	 * observe，干进一切有颜色和没颜色的东西，只为了让后面的可以取到值，类似Pair
	 */
	@Override
	public void observe4(@NonNull LifecycleOwner owner, @NonNull Observer4<A, B, C, D> observer) {
		super.observe(owner, t -> observer.onChanged(getValue1(), getValue2(), getValue3(), getValue4()));
	}

	/**
	 * observeForever，干进一切有颜色和没颜色的东西，只为了让后面的可以取到值，类似Pair
	 */
	@Override
	public void observe4Forever(@NonNull Observer4<A, B, C, D> observer) {
		super.observeForever(t -> observer.onChanged(getValue1(), getValue2(), getValue3(), getValue4()));
	}

	@Override
	public A getValue1() {
		return liveData123.getValue1();
	}

	@Override
	public B getValue2() {
		return liveData123.getValue2();
	}

	@Override
	public C getValue3() {
		return liveData123.getValue3();
	}

	@Override
	public D getValue4() {
		return liveData4.getValue();
	}
}
