/*
 * Coroutine body that writes one progress value into LaunchActivity's progress bar and message
 * text. create copies the activity and the value into a fresh instance, and invoke runs create and
 * then invokeSuspend with Unit. The value is fixed at construction, so each update needs its own
 * instance.
 */
package app.callbacks;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.pack.deeply.words.pages.activity.LaunchActivity;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class LaunchProgressUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LaunchActivity activity;
    public final int progress;

    public LaunchProgressUpdater(LaunchActivity launchActivity, int i, Continuation continuation2) {
        super(2, continuation2);
        this.activity = launchActivity;
        this.progress = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new LaunchProgressUpdater(this.activity, this.progress, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LaunchProgressUpdater) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when resumed with a failed Result, so neither view is updated in that case.
        ResultKt.throwOnFailure(obj);
        LaunchActivity launchActivity = this.activity;
        // The binding and each view are checked for null separately, so an activity without a
        // binding gets no update instead of an exception.
        if (launchActivity.binding != null) {
            ProgressBar progressBar = launchActivity.binding.progressBar;
            if (progressBar != null) {
                // ProgressBar clamps the value to its own range, so an out-of-range value does not
                // throw.
                progressBar.setProgress(this.progress);
            }
        }
        if (launchActivity.binding != null) {
            TextView textView = launchActivity.binding.messageView;
            if (textView != null) {
                // The text is not clamped; e.g. progress 42 shows "42%", and 150 would show
                // "150%".
                textView.setText(this.progress + "%");
            }
        }
        return Unit.INSTANCE;
    }
}
