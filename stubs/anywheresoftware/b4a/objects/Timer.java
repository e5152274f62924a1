// Our own replacement of the runtime's Timer: while enabled, raises <eventname>_tick on the main
// looper every interval milliseconds through the BA given to Initialize.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class Timer {
    private BA ba;
    private String event;
    private long interval;
    private boolean enabled;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!enabled)
                return;
            // The next tick is queued first, so a sub that disables the timer also removes it.
            BA.handler.postDelayed(this, interval);
            ba.raiseEvent2(Timer.this, false, event, false);
        }
    };

    /** The timer starts disabled. */
    public void Initialize(BA ba, String eventName, long interval) {
        this.ba = ba;
        this.event = eventName.toLowerCase(BA.cul) + "_tick";
        this.interval = interval;
        this.enabled = false;
        arm();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        arm();
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setInterval(long interval) {
        this.interval = interval;
        arm();
    }

    /** Drops any queued tick and queues one a full interval from now when enabled. */
    private void arm() {
        BA.handler.removeCallbacks(tick);
        if (enabled && ba != null && interval > 0)
            BA.handler.postDelayed(tick, interval);
    }
}
