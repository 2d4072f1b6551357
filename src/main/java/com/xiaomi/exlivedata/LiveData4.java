/*
 * Four-value holder on the same signal scheme: setValue fills four fields and then emits null, and
 * observers receive the fields as arguments. Unlike the two- and three-value classes, observe4
 * reads through the getValueN methods. A subclass that overrides those getters therefore changes
 * what these observers receive.
 */
package com.xiaomi.exlivedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.xiaomi.exlivedata.observer.Observer4;

public class LiveData4<A, B, C, D> extends VoidMediatorLiveData {
	A aData;
	B bData;
	C cData;
	D dData;

	public LiveData4(A aData, B bData, C cData, D dData) {
		this.aData = aData;
		this.bData = bData;
		this.cData = cData;
		this.dData = dData;
	}

	public void setValue(A aData, B bData, C cData, D dData) {
		this.aData = aData;
		this.bData = bData;
		this.cData = cData;
		this.dData = dData;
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
	 * 事件流，只为了让后面的可以取到值
	 *
	 * @return D
	 */
	public D getValue4() {
		return dData;
	}

	/**
	 * observe，干进一切有颜色和没颜色的东西，只为了让后面的可以取到值，类似Pair
	 */
	public void observe4(@NonNull LifecycleOwner owner, @NonNull Observer4<A, B, C, D> observer) {
		// The getters run at delivery, so an observer that was inactive when the signal fired sees
		// the values that are current when it becomes active.
		super.observe(owner, t -> observer.onChanged(getValue1(), getValue2(), getValue3(), getValue4()));
	}

	/**
	 * observeForever，干进一切有颜色和没颜色的东西，只为了让后面的可以取到值，类似Pair
	 */
	public void observe4Forever(@NonNull Observer4<A, B, C, D> observer) {
		super.observeForever(t -> observer.onChanged(getValue1(), getValue2(), getValue3(), getValue4()));
	}
}
