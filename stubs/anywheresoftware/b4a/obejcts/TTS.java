// Our own replacement of the runtime's TTS object (package spelled "obejcts" as the app imports it),
// written from the app's call sites on android.speech.tts.TextToSpeech.
package anywheresoftware.b4a.obejcts;

import android.speech.tts.TextToSpeech;

import anywheresoftware.b4a.BA;

/** Text to speech; raises &lt;eventname&gt;_ready(success) once the engine is initialised. */
public class TTS {
    private TextToSpeech tts;
    private int utterance;

    public void Initialize(final BA ba, String eventName) {
        final String ev = eventName.toLowerCase(BA.cul) + "_ready";
        if (tts != null)
            tts.shutdown();
        tts = new TextToSpeech(ba.context,
                status -> ba.raiseEvent2(this, true, ev, false, status == TextToSpeech.SUCCESS));
    }

    /** Queues the text, or with clearQueue drops what is still waiting first. */
    public void Speak(String text, boolean clearQueue) {
        tts.speak(text, clearQueue ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null,
                "tts" + (++utterance));
    }
}
