/*
 * MediatorLiveData that registers a no-op forever observer, so added sources stay subscribed
 * without any outside observer.
 */
package com.xiaomi.exlivedata;

import androidx.lifecycle.MediatorLiveData;

public class BaseMediatorLiveData<T> extends MediatorLiveData<T> {

	public BaseMediatorLiveData() {
		super();
		observeForever(t -> {});
	}
}
