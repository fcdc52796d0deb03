/*
 * Checks the CoroutineStarter and CoroutineRunner helpers by running plain Function2 blocks as
 * suspend lambdas and catching what the completion receives in a Recorder. Each test drives a
 * success path and a failure path, and compares the failure by identity with the shared BOOM
 * exception.
 */
package app.coroutines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.ThreadContextElementKt;
import kotlinx.coroutines.internal.ScopeCoroutine;
import org.junit.Test;

public class CoroutinesTest {
    /** A completion that keeps the result it is resumed with. */
    static class Recorder implements Continuation<Object> {
        final CoroutineContext context;
        /**
         * Holds the raw Result value: the value itself on success, or a failure wrapper on error,
         * which ResultKt.throwOnFailure rethrows.
         */
        Object result;

        Recorder(CoroutineContext context) {
            this.context = context;
        }

        @Override
        public CoroutineContext getContext() {
            return context;
        }

        @Override
        public void resumeWith(Object result) {
            this.result = result;
        }
    }

    /**
     * One shared instance, so assertSame can prove the very exception thrown is the one delivered.
     */
    private static final RuntimeException BOOM = new RuntimeException("boom");
    private static final Function2<Object, Object, Object> FAILING = (receiver, cont) -> {
        throw BOOM;
    };

    @Test
    public void startCoroutineCancellableResumesWithValueOrFailure() {
        Recorder completion = new Recorder(EmptyCoroutineContext.INSTANCE);
        Function2<Object, Object, Object> block = (receiver, cont) -> receiver + "!";
        // The block returns without suspending, so the completion already holds its value when the
        // call returns.
        CoroutineStarter.startCoroutineCancellable(block, "done", completion, null);
        assertEquals("done!", completion.result);

        Recorder failed = new Recorder(EmptyCoroutineContext.INSTANCE);
        CoroutineStarter.startCoroutineCancellable(FAILING, "x", failed, null);
        assertSame(BOOM, assertThrows(RuntimeException.class, () -> ResultKt.throwOnFailure(failed.result)));
    }

    @Test
    public void startCoroutineResumesContinuationAndRoutesItsFailure() {
        Recorder started = new Recorder(EmptyCoroutineContext.INSTANCE);
        // Starting a continuation resumes it with Unit.
        CoroutineStarter.startCoroutine(started, new Recorder(EmptyCoroutineContext.INSTANCE));
        assertSame(Unit.INSTANCE, started.result);

        Continuation<Object> throwing = new Recorder(EmptyCoroutineContext.INSTANCE) {
            @Override
            public void resumeWith(Object result) {
                throw BOOM;
            }
        };
        Recorder completion = new Recorder(EmptyCoroutineContext.INSTANCE);
        // A continuation that throws on resume: the exception both escapes the call and reaches
        // the completion as a failure.
        assertSame(BOOM, assertThrows(RuntimeException.class, () -> CoroutineStarter.startCoroutine(throwing, completion)));
        assertSame(BOOM, assertThrows(RuntimeException.class, () -> ResultKt.throwOnFailure(completion.result)));
    }

    @Test
    public void runCoroutineBlockUsesAndRestoresThreadContext() {
        ThreadLocal<String> local = new ThreadLocal<>();
        local.set("outer");
        // The context element sets the thread local to "inner" only while the block runs; the
        // second assert checks that it goes back to "outer".
        Recorder completion = new Recorder(ThreadContextElementKt.asContextElement(local, "inner"));
        Function2<Object, Object, Object> block = (receiver, cont) -> local.get() + receiver;
        CoroutineRunner.runCoroutineBlock(block, "!", completion);
        assertEquals("inner!", completion.result);
        assertEquals("outer", local.get());
    }

    @Test
    public void invokeCoroutineReturnsValueOrRethrows() {
        Recorder caller = new Recorder(EmptyCoroutineContext.INSTANCE);
        Function2<Object, Object, Object> block = (receiver, cont) -> receiver + "?";
        // invokeCoroutine hands the block's value straight back to the caller instead of passing
        // it through a continuation.
        Object value = CoroutineRunner.invokeCoroutine(new ScopeCoroutine<>(EmptyCoroutineContext.INSTANCE, caller), "v", block);
        assertEquals("v?", value);

        // A fresh scope for the failing call, so it does not share a coroutine with the successful
        // one.
        ScopeCoroutine<Object> scope = new ScopeCoroutine<>(EmptyCoroutineContext.INSTANCE, caller);
        assertSame(BOOM, assertThrows(RuntimeException.class, () -> CoroutineRunner.invokeCoroutine(scope, "v", FAILING)));
    }
}
