package app.coroutines;

import T2.m_2;
import T2.n_2;

import W2.d_2;
import W2.g_2;

import X2.b_2;

import Y2.e_2;
import Y2.h_2;

import e3.p_2;

import f3.y_2;

import o3.C0_2;
import o3.z_2;

import s3.H_2;
import s3.K_2;
import s3.P_2;

public abstract class CoroutineRunner {
    public static final void runCoroutineBlock(p_2 $this$runCoroutineBlock, Object receiver, d_2 completion) {
        d_2 platform = h_2.a(completion);
        Object value;
        try {
            g_2 context = completion.getContext();
            // The previous value is restored in finally before platform is resumed, even when the
            // block throws.
            Object oldValue = P_2.c(context, null);
            try {
                value = ((p_2) y_2.a($this$runCoroutineBlock, 2)).e(receiver, platform);
            } finally {
                P_2.a(context, oldValue);
            }
        } catch (Throwable th) {
            m_2.a_2 companion = m_2.m;
            platform.i(m_2.a(n_2.a(th)));
            return;
        }
        // When the block returns the b_2.c() object, nothing is passed to platform here.
        if (value != b_2.c()) {
            platform.i(m_2.a(value));
        }
    }

    public static final Object invokeCoroutine(H_2 $this$invokeCoroutine, Object receiver, p_2 block) {
        Object result;
        Throwable holder;
        try {
            // A throw from the block is wrapped in z_2 instead of propagating, so m0 still
            // receives a result.
            try {
                result = ((p_2) y_2.a(block, 2)).e(receiver, $this$invokeCoroutine);
            } catch (Throwable e) {
                result = new z_2(e, false, 2, null);
            }
            if (result == b_2.c()) {
                return b_2.c();
            }
            Object holder2 = $this$invokeCoroutine.m0(result);
            if (holder2 == C0_2.b) {
                return b_2.c();
            }
            // The stored throwable is rethrown, through K_2.a only when o3.P_2.d() holds and the
            // caller frame is an e_2.
            if (holder2 instanceof z_2) {
                Throwable cause = ((z_2) holder2).a;
                d_2 callerFrame = $this$invokeCoroutine.p;
                if (o3.P_2.d() && (callerFrame instanceof e_2)) {
                    holder = K_2.a(cause, (e_2) callerFrame);
                } else {
                    holder = cause;
                }
                throw holder;
            }
            return C0_2.h(holder2);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
