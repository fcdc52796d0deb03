package app.coroutines;

import T2.m_2;
import T2.n_2;
import T2.s_2;

import W2.d_2;

import X2.b_2;

import e3.l_2;
import e3.p_2;

public abstract class CoroutineStarter {
    /**
     * Passes the failure to the receiver first, then rethrows the same throwable unchecked, so the
     * caller sees it as well.
     */
    private static final void resumeWithException(d_2 $this$resumeWithException, Throwable exception) {
        try {
            m_2.a_2 companion = m_2.m;
            $this$resumeWithException.i(m_2.a(n_2.a(exception)));
            throw exception;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static final void startCoroutine(d_2 $this$startCoroutine, d_2 completion) {
        try {
            d_2 intercepted = b_2.b($this$startCoroutine);
            m_2.a_2 companion = m_2.m;
            s3.n_2.c(intercepted, m_2.a(s_2.a), null, 2, null);
        } catch (Throwable e) {
            resumeWithException(completion, e);
        }
    }

    /**
     * Only bit 4 of the mask is read: when set, the handler is replaced with null. obj2 is
     * ignored.
     */
    public static void startCoroutineCancellable$default(p_2 suspendBlock, Object obj, d_2 platform, l_2 cancellationHandler, int i, Object obj2) {
        if ((i & 4) != 0) {
            cancellationHandler = null;
        }
        startCoroutineCancellable(suspendBlock, obj, platform, cancellationHandler);
    }

    /**
     * Any throwable from creating or dispatching is routed to completion rather than returned to
     * the caller.
     */
    public static final void startCoroutineCancellable(p_2 $this$startCoroutineCancellable, Object receiver, d_2 completion, l_2 onCancellation) {
        try {
            d_2 intercepted = b_2.b(b_2.a($this$startCoroutineCancellable, receiver, completion));
            m_2.a_2 companion = m_2.m;
            s3.n_2.b(intercepted, m_2.a(s_2.a), onCancellation);
        } catch (Throwable e) {
            resumeWithException(completion, e);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
