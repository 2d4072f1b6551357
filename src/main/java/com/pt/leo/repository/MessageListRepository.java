/*
 * Pages the messages of one event type on top of LoaderRepository: each load requests the page
 * after the given cursor, with the type current at that moment, on an IO thread and reports items
 * and next cursor to onLoadFinished.
 */
package com.pt.leo.repository;

import com.pt.leo.api.MessageRequest;
import com.pt.leo.api.model.Message;
import com.pt.leo.util.MyLog;
import com.pt.leo.util.ResponseHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;

/**
 * My messages of one event type (1 like, 2 comment, 3 system, -1 all).
 */
public class MessageListRepository extends LoaderRepository<Message> {
    private static final String TAG = "MessageListRepository";

    /**
     * Read when each request is built, so a load already running keeps the type it started with.
     */
    private int mEventType;
    private MessageRequest mMessageRequest;

    public MessageListRepository(int eventType) {
        mEventType = eventType;
        mMessageRequest = new MessageRequest();
    }

    /**
     * Switches the list to another event type and reloads it.
     */
    public void setMessageType(int eventType) {
        // The same type does nothing; a new one refreshes, which disposes pending requests and
        // replaces the list with the new type's first page.
        if (mEventType != eventType) {
            mEventType = eventType;
            refresh();
        }
    }

    @Override
    protected void onStartLoadMore(CompositeDisposable compositeDisposable, boolean refresh, String after, int limit) {
        compositeDisposable.add(mMessageRequest.requestMessageList(mEventType, after)
                .subscribeOn(Schedulers.io())
                .subscribe(baseResult -> {
                    if (ResponseHelper.checkSuccessAuto(baseResult)) {
                        onLoadFinished(baseResult.code, baseResult.desc, baseResult.data.items, baseResult.data.after);
                    } else {
                        // An unsuccessful answer keeps the server's code and description but adds
                        // no items.
                        onLoadFinished(baseResult.code, baseResult.desc, Collections.emptyList(), after);
                    }
                }, throwable -> {
                    // Errors are logged and reported as code 404 with an empty description.
                    MyLog.e(throwable, TAG + " onStartLoadMore error");
                    onLoadFinished(404, "", Collections.emptyList(), after);
                }));
    }
}
