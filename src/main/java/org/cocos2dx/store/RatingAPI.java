/*
 * Runs the in-app review flow and reports its outcome to native code as notification strings.
 * tryNativeRate requests review info from a ReviewService built on the application context, or
 * builds an already-failed task when the service has no connection, and hangs a
 * ContextCompleteListener on the result. onReviewTaskComplete takes a finished review-info task:
 * on failure it notifies native code, and on success it either completes an empty flow or starts
 * PlayCoreDialogWrapperActivity with the review's confirmation intent.
 */
package org.cocos2dx.store;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import java.util.HashMap;
import java.util.Locale;

import org.cocos2dx.cpp.LLAppActivity;
import org.cocos2dx.tools.LLSystemHelp;

import unnamed.BaseTask;
import unnamed.BindAndRunRunnable;
import unnamed.ContextCompleteListener;
import unnamed.PlayLogger;
import unnamed.RequestReviewRunnable;
import unnamed.ResultTask;
import unnamed.ReviewErrorCodes;
import unnamed.ReviewInfoBase;
import unnamed.ReviewInfoData;
import unnamed.ReviewManagerBase;
import unnamed.ReviewManagerImpl;
import unnamed.ReviewResultReceiver;
import unnamed.ReviewService;
import unnamed.ReviewStatusException;
import unnamed.ServiceConnectionManager;
import unnamed.SimpleCompleteListener;
import unnamed.TaskSource;

public class RatingAPI {
    private final static boolean debugClass = false;
    private final static String TAG = "cocos2dj::" + RatingAPI.class.getSimpleName();

    /**
     * Ignores the task and its result, so every call sends the same success notification.
     */
    public static void notifyRateSuccess(BaseTask task) {
        notifyRateSuccessBody(task);
    }

    public static void onReviewTaskComplete(ReviewManagerImpl reviewManager, final LLAppActivity activity, BaseTask task) {
        onReviewTaskCompleteBody(reviewManager, activity, task);
    }

    private static void notifyRateSuccessBody(BaseTask task) {
        LLSystemHelp.cppLLnotify("RATE_DID_END_SUCCESS");
    }

    /**
     * The manager must be a ReviewManagerImpl and the success result a ReviewInfoData, because
     * both are cast without a check and any other type throws ClassCastException.
     */
    private static void onReviewTaskCompleteBody(final ReviewManagerBase manager, final LLAppActivity activity, BaseTask task) {
        if (task.isSuccessful()) {
            final ReviewInfoBase reviewInfo = (ReviewInfoBase) task.getResult();
            final ReviewManagerImpl reviewManager = (ReviewManagerImpl) manager;

            // Got successfully the review info object needed to launch the review flow.
            // Launch the review flow.
            ResultTask flow;
            if (((ReviewInfoData) reviewInfo).isNoOp) {
                // Nothing to show: the flow completes right away
                flow = new ResultTask();
                flow.setNullResult();
            } else {
                Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", ((ReviewInfoData) reviewInfo).confirmationIntent);
                intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                TaskSource source = new TaskSource();
                Handler handler = reviewManager.handler;
                // The receiver is built from the manager's handler and the same TaskSource whose
                // task becomes flow, which ties flow to this receiver.
                intent.putExtra("result_receiver", new ReviewResultReceiver(handler, source));
                activity.startActivity(intent);
                flow = source.task;
            }

            flow.addOnCompleteListener(new SimpleCompleteListener(10));
        } else {
            LLSystemHelp.cppLLnotify("RATE_DID_END_FAILED");
        }
    }

    /**
     * The application context is preferred for the service, and the activity stands in only when
     * that context is null; the activity itself is still handed to the listener.
     */
    public static void tryNativeRate(final LLAppActivity activity) {
        Context context = activity.getApplicationContext();
        Context serviceContext = context == null ? activity : context;

        ReviewManagerImpl manager = new ReviewManagerImpl(new ReviewService(serviceContext));

        ReviewService service = manager.service;
        String packageName = service.packageName;
        PlayLogger logger = ReviewService.logger;
        logger.info("requestInAppReview (%s)", packageName);
        ResultTask request;
        // A null connection is the case logged below as a missing or unofficial Play Store app;
        // instead of throwing, the code builds an already-failed task so that one listener handles
        // both cases.
        if (service.connection == null) {
            Object[] args = new Object[0];
            if (Log.isLoggable("PlayCore", Log.ERROR)) {
                Log.e("PlayCore", PlayLogger.format(logger.tag, "Play Store app is either not installed or not the official version", args));
            }
            Locale locale = Locale.getDefault();
            Integer errorCode = -1;
            HashMap<Integer, String> messages = ReviewErrorCodes.messages;
            Integer errorKey = -1;
            // With error code -1 the message is "Review Error(-1): " followed by the text and name
            // for key -1 when ReviewErrorCodes.messages holds that key, or by nothing otherwise.
            String message = String.format(locale, "Review Error(%d): %s", errorCode,
                    !messages.containsKey(errorKey) ? ""
                    : messages.get(errorKey)
                    + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#"
                    + ReviewErrorCodes.names.get(errorKey) + ")");
            Status status = new Status(-1, message, null, null);
            ReviewStatusException exception = new ReviewStatusException(status);
            request = new ResultTask();
            // ensureNotComplete runs before the fields are set, the task is marked complete with
            // the exception under its lock, and listeners are notified only after the lock is
            // released.
            synchronized (request.lock) {
                request.ensureNotComplete();
                request.complete = true;
                request.exception = exception;
            }
            request.listeners.notifyListeners(request);
        } else {
            TaskSource source = new TaskSource();
            ServiceConnectionManager connection = service.connection;
            RequestReviewRunnable requestReview = new RequestReviewRunnable(service, source, source);
            BindAndRunRunnable bindAndRun = new BindAndRunRunnable(connection, source, source, requestReview);
            // The bind-and-run step is posted to the connection's handler, so the request runs
            // there, and request is the still-pending task of source.
            connection.getHandler().post(bindAndRun);
            request = source.task;
        }

        // Attached after either branch, so it receives the failed task as well as a pending one.
        request.addOnCompleteListener(new ContextCompleteListener(manager, 3, activity));
    }

}
