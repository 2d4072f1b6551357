/*
 * Delivers each event at most once, for actions rather than state. action and postAction store a
 * fresh EventData with action set to true, and every registered wrapper checks that flag, calls
 * the real observer, then clears it. Because all observers receive the same object, only the first
 * observer that is dispatched sees a given event, and redelivery on lifecycle restart is ignored.
 */
package com.xiaomi.exlivedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

/**
 * 只会执行一次onChanged的livedata，适合用来执行一个动作，而非更新数据
 */
public class EventLiveData<T> extends LiveData<EventLiveData.EventData<T>> {
	/**
	 * 缓存的data类，因为LiveData的noti之间没有传参数
	 */
	public static class EventData<T> {
		public boolean action;
		public T data;

		public EventData(boolean action, T data) {
			this.action = action;
			this.data = data;
		}
	}

	public EventLiveData() {
		// The initial value has action false, so a new observer gets no event on registration.
		super(new EventData<>(false, null));
	}

	public void observeAction(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
		super.observe(owner, t -> {
			if (t.action) {
				observer.onChanged(t.data);
				//消耗掉
				t.action = false;
			}
		});
	}

	/**
	 * 返回实际注册的observer，用它来removeObserver
	 */
	public Observer<EventData<T>> observeActionForever(@NonNull Observer<T> observer) {
		Observer<EventData<T>> wrapper = t -> {
			if (t.action) {
				observer.onChanged(t.data);
				//消耗掉
				t.action = false;
			}
		};
		super.observeForever(wrapper);
		return wrapper;
	}

	@Override
	public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super EventData<T>> observer) {
		// Unlike observeAction, this passes the whole EventData rather than only its data.
		super.observe(owner, t -> {
			if (t.action) {
				observer.onChanged(t);
				//消耗掉
				t.action = false;
			}
		});
	}

	@Override
	public void observeForever(@NonNull Observer<? super EventData<T>> observer) {
		super.observeForever(t -> {
			if (t.action) {
				observer.onChanged(t);
				//消耗掉
				t.action = false;
			}
		});
	}

	/**
	 * 执行一下，data设置为null
	 */
	public void action() {
		action(null);
	}

	/**
	 * 执行一下，data设置一下
	 */
	public void action(T data) {
		setValue(new EventData<>(true, data));
	}

	/**
	 * 在任意线程执行一下，data设置为null
	 */
	public void postAction() {
		postAction(null);
	}

	/**
	 * 在任意线程执行一下，data设置一下
	 */
	public void postAction(T data) {
		// LiveData's postValue keeps only the last value posted before the main thread runs, so
		// posts in quick succession can collapse into one event.
		postValue(new EventData<>(true, data));
	}
}
