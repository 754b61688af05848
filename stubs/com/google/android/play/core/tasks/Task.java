package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Core's Task. Listeners run on the main looper once the task completes, never
 * inside the call that adds them.
 */
public class Task<ResultT> {
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private ResultT result;
    private RuntimeExecutionException exception;

    public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        return whenComplete(() -> listener.onComplete(this));
    }

    public Task<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        return whenComplete(() -> {
            if (exception == null) {
                listener.onSuccess(result);
            }
        });
    }

    public ResultT getResult() {
        if (exception != null) {
            throw exception;
        }
        return result;
    }

    /** Completes the task with a result, or with a failure when exception is not null. */
    public void complete(ResultT result, RuntimeExecutionException exception) {
        this.result = result;
        this.exception = exception;
        complete = true;
        for (Runnable runnable : waiting) {
            post(runnable);
        }
        waiting.clear();
    }

    private Task<ResultT> whenComplete(Runnable runnable) {
        if (complete) {
            post(runnable);
        } else {
            waiting.add(runnable);
        }
        return this;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
