package B0;

/**
 * Stand-in for ANR-WatchDog's ANRError: the main thread did not answer in time; the stack trace
 * is the main thread's at that moment.
 */
public class a_2 extends Error {
    a_2(Thread mainThread) {
        super("Application Not Responding");
        setStackTrace(mainThread.getStackTrace());
    }
}
