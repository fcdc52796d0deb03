package B0;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for ANR-WatchDog's ANRWatchDog: a thread that posts a tick to the main Looper and, when
 * the tick has not run after the timeout, reports one a_2 per stall to the listener (c sets it).
 */
public class b_2 extends Thread {
    private final int timeoutMs;
    private Listener listener;
    private volatile boolean answered = true;

    public interface Listener {
        void onAppNotResponding(a_2 error);
    }

    public b_2(int timeoutMs) {
        super("|ANR-WatchDog|");
        this.timeoutMs = timeoutMs;
        setDaemon(true);
    }

    public b_2 c(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void run() {
        Handler main = new Handler(Looper.getMainLooper());
        boolean reported = false;
        while (!isInterrupted()) {
            if (answered) {
                answered = false;
                reported = false;
                main.post(() -> answered = true);
            }
            try {
                Thread.sleep(timeoutMs);
            } catch (InterruptedException e) {
                return;
            }
            if (!answered && !reported) {
                reported = true;
                listener.onAppNotResponding(new a_2(Looper.getMainLooper().getThread()));
            }
        }
    }
}
