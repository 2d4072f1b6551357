/*
 * Sends content and user reports through a ReportRequest, returning the Disposable of each
 * fire-and-forget subscription; results are ignored and failures are only logged under TAG.
 */
package com.pt.leo.repository;

import android.util.Log;

import com.pt.leo.api.ReportRequest;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ReportRepository {

    private ReportRequest mReportRequest = new ReportRequest();

    public ReportRepository() {

    }

    /**
     * Runs the request on the computation scheduler; the caller must keep or dispose the returned
     * Disposable to cancel it.
     */
    public Disposable postContentReport(String contentId, int type) {
        return mReportRequest.postContentReport(contentId, type)
                .toObservable()
                .subscribeOn(Schedulers.computation())
                .subscribe(baseResult -> {

                }, throwable -> {
                    Log.e(TAG, "error, " + throwable.getMessage());
                });
    }

    /**
     * Same flow as postContentReport, but through postUserReport.
     */
    public Disposable postUserReport(String contentId, int type) {
        return mReportRequest.postUserReport(contentId, type)
                .toObservable()
                .subscribeOn(Schedulers.computation())
                .subscribe(baseResult -> {

                }, throwable -> {
                    Log.e(TAG, "error, " + throwable.getMessage());
                });
    }

    private static final String TAG = "ReportRepository";
}
