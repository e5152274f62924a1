// Our own replacement of the runtime's Phone object (Shell) with its nested PhoneWakeState and
// VoiceRecognition, written from the app's call sites on the Android API.
package anywheresoftware.b4a.phone;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.speech.RecognizerIntent;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class Phone {

    /**
     * Runs the command (split at blanks, followed by args) and waits for it. Its output and error
     * text are appended to stdOut and stdErr. Returns the exit code; a program that cannot be
     * started reports the reason on stdErr and returns 127, as a shell does.
     */
    public int Shell(String command, String[] args, StringBuilder stdOut, StringBuilder stdErr) throws InterruptedException {
        java.util.List<String> cmd = new ArrayList<>(Arrays.asList(command.trim().split("\\s+")));
        if (args != null)
            cmd.addAll(Arrays.asList(args));
        Process p;
        try {
            p = new ProcessBuilder(cmd).start();
        } catch (IOException e) {
            if (stdErr != null)
                stdErr.append(e.getMessage());
            return 127;
        }
        try {
            p.getOutputStream().close();
        } catch (IOException ignored) {
            // nothing is written to the command
        }
        Thread errReader = new Thread(() -> drain(p.getErrorStream(), stdErr));
        errReader.start();
        drain(p.getInputStream(), stdOut);
        int code = p.waitFor();
        errReader.join();
        return code;
    }

    private static void drain(InputStream in, StringBuilder sb) {
        StringBuilder local = new StringBuilder();
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            char[] buf = new char[1024];
            int n;
            while ((n = r.read(buf)) > 0)
                local.append(buf, 0, n);
        } catch (IOException ignored) {
            // the process ended; keep what was read
        }
        if (sb != null) {
            synchronized (sb) {
                sb.append(local);
            }
        }
    }

    /** Keeps the screen on while the dashboard runs. */
    public static class PhoneWakeState {
        private static PowerManager.WakeLock wakeLock;

        @SuppressWarnings("deprecation")
        public void KeepAlive(BA ba, boolean brightScreen) {
            final Activity a = ba.currentActivity();
            if (a != null) {
                a.runOnUiThread(() -> a.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
                return;
            }
            if (wakeLock == null) {
                PowerManager pm = (PowerManager) BA.applicationContext.getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(brightScreen ? PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        : PowerManager.SCREEN_DIM_WAKE_LOCK, "dashboard:keepalive");
            }
            if (!wakeLock.isHeld())
                wakeLock.acquire();
        }
    }

    /**
     * Speech recognition through the system recogniser activity. The result raises
     * &lt;eventname&gt;_result(success, matches) on the BA given to Listen.
     */
    public static class VoiceRecognition {
        private String eventName;

        public void Initialize(String eventName) {
            this.eventName = eventName.toLowerCase(BA.cul);
        }

        private static Intent recognizeIntent() {
            Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            return i;
        }

        public boolean IsSupported() {
            return !BA.applicationContext.getPackageManager().queryIntentActivities(recognizeIntent(), 0).isEmpty();
        }

        public void Listen(final BA ba) {
            try {
                ba.startActivityForResult((resultCode, data) -> {
                    ArrayList<String> found = data == null ? null
                            : data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    raise(ba, resultCode == Activity.RESULT_OK && found != null && !found.isEmpty(), found);
                }, recognizeIntent());
            } catch (ActivityNotFoundException e) {
                raise(ba, false, null);
            }
        }

        private void raise(BA ba, boolean success, java.util.List<String> found) {
            List matches = new List();
            matches.Initialize();
            if (found != null)
                for (String s : found)
                    matches.Add(s);
            // results arrive before the activity resumes, so they are delivered while paused too
            ba.raiseEvent2(this, true, eventName + "_result", false, success, matches);
        }
    }
}
