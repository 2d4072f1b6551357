/*
 * Holds two values in fields and uses the Void mediator's own value only as a change signal.
 * setValue stores both fields, then setValue(null) notifies observers. observe2 callbacks read the
 * fields at dispatch time, not from the emitted value.
 */
package com.xiaomi.exlivedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.xiaomi.exlivedata.observer.Observer2;

public class LiveData2<A, B> extends VoidMediatorLiveData {
	A aData;
	B bData;

	public LiveData2(A aData, B bData) {
		this.aData = aData;
		this.bData = bData;
	}

	public void setValue(A aData, B bData) {
		this.aData = aData;
		this.bData = bData;
		// The fields must be assigned before this call, since observers read them during dispatch.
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
	 * observe，干进一切有颜色和没颜色的东西，只为了让后面的可以取到值，类似Pair
	 */
	public void observe2(@NonNull LifecycleOwner owner, @NonNull Observer2<A, B> observer) {
		super.observe(owner, t -> observer.onChanged(aData, bData));
	}

	/**
	 * observeForever，干进一切有颜色和没颜色的东西，只为了让后面的可以取到值，类似Pair
	 */
	public void observeForever2(@NonNull Observer2<A, B> observer) {
		super.observeForever(t -> observer.onChanged(aData, bData));
	}
}
