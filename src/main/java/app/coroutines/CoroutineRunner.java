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
    public static final void runCoroutineBlock(Function2 $this$runCoroutineBlock, Object receiver, Continuation completion) {
        Continuation platform = DebugProbesKt.probeCoroutineCreated(completion);
        Object value;
        try {
            CoroutineContext context = completion.getContext();
            // The previous value is restored in finally before platform is resumed, even when the
            // block throws.
            Object oldValue = ThreadContextKt.updateThreadContext(context, null);
            try {
                value = ((Function2) TypeIntrinsics.beforeCheckcastToFunctionOfArity($this$runCoroutineBlock, 2)).invoke(receiver, platform);
            } finally {
                ThreadContextKt.restoreThreadContext(context, oldValue);
            }
        } catch (Throwable th) {
            platform.resumeWith(ResultKt.createFailure(th));
            return;
        }
        // When the block returns the b_2.c() object, nothing is passed to platform here.
        if (value != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            platform.resumeWith(value);
        }
    }

    public static final Object invokeCoroutine(ScopeCoroutine $this$invokeCoroutine, Object receiver, Function2 block) {
        Object result;
        Throwable holder;
        try {
            // A throw from the block is wrapped in z_2 instead of propagating, so m0 still
            // receives a result.
            try {
                result = ((Function2) TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2)).invoke(receiver, $this$invokeCoroutine);
            } catch (Throwable e) {
                result = new CompletedExceptionally(e, false);
            }
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            }
            Object holder2 = $this$invokeCoroutine.makeCompletingOnce$kotlinx_coroutines_core(result);
            if (holder2 == JobSupportKt.COMPLETING_WAITING_CHILDREN) {
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            }
            // The stored throwable is rethrown, through K_2.a only when o3.P_2.d() holds and the
            // caller frame is an e_2.
            if (holder2 instanceof CompletedExceptionally) {
                Throwable cause = ((CompletedExceptionally) holder2).cause;
                Continuation callerFrame = $this$invokeCoroutine.uCont;
                if (DebugKt.getRECOVER_STACK_TRACES() && (callerFrame instanceof CoroutineStackFrame)) {
                    holder = StackTraceRecoveryKt.recoverStackTrace(cause, callerFrame);
                } else {
                    holder = cause;
                }
                throw holder;
            }
            return JobSupportKt.unboxState(holder2);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
