/*
 * Runs a two-argument suspend block directly on the calling thread, in two ways. runCoroutineBlock
 * invokes the block with a receiver and a probe-wrapped completion, swaps the completion context's
 * thread-local elements in around the call, and then delivers the returned value or the thrown
 * failure to that completion unless the block suspended. invokeCoroutine runs the block with a
 * ScopeCoroutine as its continuation and hands the outcome to the scope's completion logic. It
 * then turns the settled state into a return value, the suspension marker or a rethrown exception.
 * Both cast the block through TypeIntrinsics before calling invoke(receiver, continuation).
 */
package app.coroutines;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.CoroutineStackFrame;
import kotlin.coroutines.jvm.internal.DebugProbesKt;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.TypeIntrinsics;

import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.DebugKt;
import kotlinx.coroutines.JobSupportKt;

import kotlinx.coroutines.internal.ScopeCoroutine;
import kotlinx.coroutines.internal.StackTraceRecoveryKt;
import kotlinx.coroutines.internal.ThreadContextKt;

public abstract class CoroutineRunner {
    public static final void runCoroutineBlock(Function2 block, Object receiver, Continuation completion) {
        // The wrapped continuation is the one passed into the block and resumed afterwards, while
        // the original completion supplies only the context.
        Continuation actualCompletion = DebugProbesKt.probeCoroutineCreated(completion);
        Object value;
        try {
            CoroutineContext context = completion.getContext();
            // The previous value is restored in finally before actualCompletion is resumed, even
            // when the block throws.
            Object oldValue = ThreadContextKt.updateThreadContext(context, null);
            try {
                // The block receives actualCompletion as its continuation, so when it suspends, it
                // is responsible for resuming that continuation later.
                value = ((Function2) TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2)).invoke(receiver, actualCompletion);
            } finally {
                ThreadContextKt.restoreThreadContext(context, oldValue);
            }
        } catch (Throwable th) {
            // A throw from the context update, the block or the restore reaches the completion as
            // a failed Result and is not rethrown to the caller.
            actualCompletion.resumeWith(ResultKt.createFailure(th));
            return;
        }
        // When the block returns IntrinsicsKt.getCOROUTINE_SUSPENDED(), nothing is passed to
        // actualCompletion here.
        if (value != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            actualCompletion.resumeWith(value);
        }
    }

    public static final Object invokeCoroutine(ScopeCoroutine scope, Object receiver, Function2 block) {
        Object result;
        Throwable exception;
        try {
            // A throw from the block is wrapped in CompletedExceptionally instead of propagating,
            // so makeCompletingOnce still receives a result.
            try {
                result = ((Function2) TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2)).invoke(receiver, scope);
            } catch (Throwable e) {
                result = new CompletedExceptionally(e, false);
            }
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            }
            // makeCompletingOnce settles the scope with the block's value or wrapped failure.
            // While child jobs are still running it returns COMPLETING_WAITING_CHILDREN, and this
            // method then reports suspension.
            Object state = scope.makeCompletingOnce$kotlinx_coroutines_core(result);
            if (state == JobSupportKt.COMPLETING_WAITING_CHILDREN) {
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            }
            // The stored throwable is rethrown, through StackTraceRecoveryKt.recoverStackTrace
            // only when DebugKt.getRECOVER_STACK_TRACES() holds and the caller frame is a
            // CoroutineStackFrame.
            if (state instanceof CompletedExceptionally) {
                Throwable cause = ((CompletedExceptionally) state).cause;
                Continuation callerFrame = scope.uCont;
                if (DebugKt.getRECOVER_STACK_TRACES() && (callerFrame instanceof CoroutineStackFrame)) {
                    exception = StackTraceRecoveryKt.recoverStackTrace(cause, callerFrame);
                } else {
                    exception = cause;
                }
                throw exception;
            }
            // Any other state is a normal completion, and unboxState unwraps it into the value
            // returned to the caller.
            return JobSupportKt.unboxState(state);
        } catch (Throwable th) {
            // The throw here is never reached because sneakyThrow itself throws; it only lets this
            // catch end in a statement of type RuntimeException.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
