/*
 * Starts coroutines by intercepting a continuation and resuming it with Unit through the
 * cancellable dispatch path. startCoroutine does this for an existing continuation with no
 * cancellation handler. startCoroutineCancellable first creates the continuation from a
 * two-argument block, a receiver and a completion, and can pass an onCancellation handler. If
 * creating, intercepting or resuming throws, the completion is resumed with that failure and the
 * same throwable is then rethrown to the caller.
 */
package app.coroutines;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

public abstract class CoroutineStarter {
    private static final void resumeWithException(Continuation continuation, Throwable exception) {
        try {
            // The completion sees the failure first, and the throw after it then propagates the
            // same throwable to the caller as well.
            continuation.resumeWith(ResultKt.createFailure(exception));
            throw exception;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static final void startCoroutine(Continuation continuation, Continuation completion) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(continuation);
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, null);
        } catch (Throwable e) {
            resumeWithException(completion, e);
        }
    }

    /**
     * Only bit 4 of the mask is read: when set, the handler is replaced with null. The last
     * argument is ignored.
     */
    public static void startCoroutineCancellable$default(Function2 block, Object receiver, Continuation completion, Function1 onCancellation, int mask, Object unused) {
        if ((mask & 4) != 0) {
            onCancellation = null;
        }
        startCoroutineCancellable(block, receiver, completion, onCancellation);
    }

    public static final void startCoroutineCancellable(Function2 block, Object receiver, Continuation completion, Function1 onCancellation) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, onCancellation);
        } catch (Throwable e) {
            resumeWithException(completion, e);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
