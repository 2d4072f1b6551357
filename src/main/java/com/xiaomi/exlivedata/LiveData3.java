/*
 * Three-value version of the same pattern. setValue assigns all three fields and then pushes a
 * null Void value only to trigger observers. Those observers read aData, bData and cData when they
 * are called, not from the emitted value.
 */
package com.xiaomi.exlivedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.xiaomi.exlivedata.observer.Observer3;

public class LiveData3<A, B, C> extends VoidMediatorLiveData {
	A aData;
	B bData;
	C cData;

	public LiveData3(A aData, B bData, C cData) {
		this.aData = aData;
		this.bData = bData;
		this.cData = cData;
	}

	public void setValue(A aData, B bData, C cData) {
		this.aData = aData;
		this.bData = bData;
		this.cData = cData;
		// Null is the only possible Void value; it just triggers dispatch and, like any setValue,
		// must run on the main thread.
		setValue(null);
	}

	/**
	 * 事件流，只为了让后面的可以取到值，类似Pair
	 *
	 * @return A
	 */
	public A getValue1() {
		return aData;
	}

	/**
	 * 事件流，只为了让后面的可以取到值
	 *
	 * @return B
	 */
	public B getValue2() {
		return bData;
	}

	/**
	 * 事件流，只为了让后面的可以取到值
	 *
	 * @return C
	 */
	public C getValue3() {
		return cData;
	}

	/**
	 * observe，干进一切有颜色和没颜色的东西，只为了让后面的可以取到值，类似Pair
	 */
	public void observe3(@NonNull LifecycleOwner owner, @NonNull Observer3<A, B, C> observer) {
		super.observe(owner, t -> observer.onChanged(aData, bData, cData));
	}

	/**
	 * observeForever，干进一切有颜色和没颜色的东西，只为了让后面的可以取到值，类似Pair
	 */
	public void observe3Forever(@NonNull Observer3<A, B, C> observer) {
		super.observeForever(t -> observer.onChanged(aData, bData, cData));
	}
}
