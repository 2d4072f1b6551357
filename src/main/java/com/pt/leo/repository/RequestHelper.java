/*
 * Turns a Single into LiveData. The request runs on the io scheduler, and its value is posted on
 * the main thread to a new MutableLiveData. The subscription is added to the caller's
 * CompositeDisposable, so clearing that container cancels the request.
 */
package com.pt.leo.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pt.leo.App;
import com.pt.leo.R;
import com.pt.leo.ui.ToastHelper;
import com.pt.leo.util.MyLog;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class RequestHelper {

    public static <T> LiveData<T> simpleRequest(CompositeDisposable compositeDisposable,
                                                                Single<T> single) {
       final MutableLiveData<T> liveData = new MutableLiveData<>();
        compositeDisposable.add(single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(liveData::postValue, (Throwable throwable) -> {
                    MyLog.e(throwable, "simpleRequest error");
                    ToastHelper.show(App.getContext(), R.string.network_error_toast, 0);
                }));
        return liveData;
    }
}
