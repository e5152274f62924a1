// Our own stand-in for an IOIO board (no device exists here): plain Java speaking the board's side of
// the IOIO protocol (IOIOLib 5.07) over a pair of streams.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

/**
 * A stand-in IOIO board. Its user drives the inputs (digital levels, analog voltages, pulse
 * frequencies, capacitances) and reads back what the host set (digital outputs, PWM). Each
 * {@link #connect} starts one session over a pair of streams: the board waits for the link, sends
 * ESTABLISH_CONNECTION, then answers the host's commands; one writer thread does every write to the
 * host; the reader polls {@code available()} and also streams the periodic reports. The session
 * ends (the board closes its output, so the host sees end of stream) on {@link #linkDown()}, when
 * the linkUp supplier turns false after having been true, or on HARD_RESET / SOFT_CLOSE. Inputs set
 * by the user survive sessions; everything the host configured is reset by a new session or by
 * SOFT_RESET.
 */
public class IoioBoard {
	private static final byte[] CLOSE = new byte[0];
	private static final long T0 = System.nanoTime();
	private static final int[] PWM_SCALE = { 1, 256, 64, 8 }; // by the 2-bit scale encoding
	private static final int[] INCAP_CLOCK = { 16000000, 2000000, 250000, 62500 };
	private static final int[] INCAP_SCALE = { 0, 1, 1, 1, 4, 16 }; // by mode: 1 pos, 2 neg, 3-5 freq

	private final String hardwareId;
	// Inputs set by the user (survive sessions).
	private final Map<Integer, Boolean> levels = new HashMap<>();
	private final Map<Integer, Integer> analogRaw = new HashMap<>();
	private final Map<Integer, Float> pulseHz = new HashMap<>();
	private final Map<Integer, Float> capacitance = new HashMap<>();
	// What the host configured (reset per session and by soft reset).
	private final Map<Integer, String> pinMode = new HashMap<>();
	private final Map<Integer, Integer> pull = new HashMap<>();
	private final Map<Integer, Boolean> outputs = new HashMap<>();
	private final Set<Integer> notify = new HashSet<>();
	private final Map<Integer, Boolean> reported = new HashMap<>();
	private final LinkedHashSet<Integer> analogFrame = new LinkedHashSet<>();
	private final Set<Integer> capSense = new LinkedHashSet<>();
	private final Map<Integer, Integer> pwmPin = new HashMap<>(), pwmPeriod = new HashMap<>(),
			pwmScale = new HashMap<>(), pwmDuty = new HashMap<>();
	private final Map<Integer, Integer> incapPin = new HashMap<>();
	private final Map<Integer, int[]> incapOpen = new HashMap<>(); // incap -> {mode, clock, double}
	private final Map<Integer, Long> incapNext = new HashMap<>();
	// Open UART/SPI/TWI modules: only those get credits and data (the host has no listener for others).
	private final Set<Integer> uartOpen = new HashSet<>(), spiOpen = new HashSet<>(), twiOpen = new HashSet<>();
	private boolean icspOpen;
	private int seqCueSize = -1, seqCuesStarted;
	private final ArrayDeque<Long> seqQueue = new ArrayDeque<>();
	private boolean seqRunning, seqPausePending;
	private long seqCueEnd; // valid while seqCueOn
	private boolean seqCueOn;
	private long nextAnalog, nextCapSense;
	// Session.
	private Session session;
	private int sessions;

	/** A board that identifies itself as SPRK0016 (IOIO V1, pins 0-48). */
	public IoioBoard() {
		this("SPRK0016");
	}

	/** hardwareId: SPRK0015, SPRK0016, MINT0010 or SPRK0020. */
	public IoioBoard(String hardwareId) {
		this.hardwareId = hardwareId;
	}

	/** A board with a session already started over these streams, link up at once. */
	public IoioBoard(InputStream fromHost, OutputStream toHost) {
		this();
		connect(fromHost, toHost, null);
	}

	/**
	 * Starts a session (ending any earlier one): reads the host's commands from fromHost and writes
	 * replies to toHost. linkUp (may be null: up at once) is polled; the board sends
	 * ESTABLISH_CONNECTION once it is true and ends the session when it turns false again.
	 */
	public synchronized void connect(InputStream fromHost, OutputStream toHost, BooleanSupplier linkUp) {
		if (session != null)
			session.end();
		session = new Session(fromHost, toHost, linkUp);
		sessions++;
		session.reader.start();
		session.writer.start();
	}

	/** The link is down: the current session ends and the board closes its output. */
	public synchronized void linkDown() {
		if (session != null)
			session.end();
	}

	/** True while a session is live and the host has checked the interface. */
	public synchronized boolean isConnected() {
		return session != null && !session.ended && session.handshakeDone;
	}

	/** Number of sessions started so far. */
	public synchronized int getSessionCount() {
		return sessions;
	}

	// ---- inputs the user drives ----

	/** The level seen on a pin used as digital input (reported at once when change-notify is on). */
	public synchronized void setDigitalLevel(int pin, boolean high) {
		levels.put(pin, high);
		reportIfChanged(pin);
	}

	/** The voltage on an analog pin, in volts (0 to 3.3; the board's reference is 3.3 V). */
	public synchronized void setAnalog(int pin, double volts) {
		analogRaw.put(pin, (int) Math.max(0, Math.min(1023, Math.round(volts / 3.3 * 1023))));
	}

	/** The frequency of the signal on a pin used as pulse input (0: no pulses). */
	public synchronized void setPulseFrequency(int pin, double hz) {
		pulseHz.put(pin, (float) hz);
	}

	/** The capacitance a cap-sense pin sees, in pF (default 40; below 27 pF it reads as 27). */
	public synchronized void setCapacitance(int pin, double pF) {
		capacitance.put(pin, (float) pF);
	}

	// ---- outputs the host set ----

	/** Level of a pin the host opened as digital output, or null when it is not one. */
	public synchronized Boolean getDigitalOutput(int pin) {
		return outputs.get(pin);
	}

	/**
	 * What the host made of a pin: "in-float" (also a pin the host closed), "in-up", "in-down", "out",
	 * "out-open-drain", "pwm", "analog", "capsense", "incap", "uart-rx", "uart-tx", "spi"; "closed" if untouched.
	 */
	public synchronized String getPinMode(int pin) {
		return pinMode.getOrDefault(pin, "closed");
	}

	/** PWM frequency in Hz on a pin, 0 when it carries no PWM. */
	public synchronized float getPwmFrequency(int pin) {
		Integer pwm = pwmOf(pin);
		if (pwm == null || pwmPeriod.getOrDefault(pwm, 0) == 0)
			return 0;
		return 16e6f / PWM_SCALE[pwmScale.get(pwm)] / (pwmPeriod.get(pwm) + 1);
	}

	/** PWM duty cycle 0..1 on a pin, 0 when it carries no PWM. */
	public synchronized float getPwmDutyCycle(int pin) {
		Integer pwm = pwmOf(pin);
		if (pwm == null || pwmPeriod.getOrDefault(pwm, 0) == 0)
			return 0;
		return pwmDuty.getOrDefault(pwm, 0) / 4f / (pwmPeriod.get(pwm) + 1);
	}

	/** Number of sequencer cues started since the sequencer was opened. */
	public synchronized int getSequencerCuesStarted() {
		return seqCuesStarted;
	}

	private Integer pwmOf(int pin) {
		for (Map.Entry<Integer, Integer> e : pwmPin.entrySet())
			if (e.getValue() == pin)
				return e.getKey();
		return null;
	}

	// ---- the session: reader (commands + periodic reports) and writer threads ----

	private final class Session {
		final InputStream in;
		final OutputStream out;
		final BooleanSupplier linkUp;
		final BlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
		volatile boolean ended, handshakeDone;
		final Thread reader, writer;

		Session(InputStream in, OutputStream out, BooleanSupplier linkUp) {
			this.in = in;
			this.out = out;
			this.linkUp = linkUp;
			reader = new Thread(this::readLoop, "IOIO board reader");
			writer = new Thread(this::writeLoop, "IOIO board writer");
			reader.setDaemon(true);
			writer.setDaemon(true);
		}

		void send(int... bytes) {
			byte[] b = new byte[bytes.length];
			for (int i = 0; i < b.length; i++)
				b[i] = (byte) bytes[i];
			if (!ended)
				queue.add(b);
		}

		void end() {
			if (ended)
				return;
			ended = true;
			queue.clear();
			queue.add(CLOSE);
		}

		void writeLoop() {
			try {
				for (byte[] b = queue.take(); b != CLOSE; b = queue.take()) {
					out.write(b);
					out.flush();
				}
			} catch (IOException | InterruptedException e) {
				// host end gone
			} finally {
				end();
				quietClose(out);
			}
		}

		void readLoop() {
			try {
				while (!ended && linkUp != null && !linkUp.getAsBoolean())
					Thread.sleep(2);
				synchronized (IoioBoard.this) {
					if (session != this)
						return;
					resetHostState();
					byte[] hdr = ("IOIO" + hardwareId + "IOIO0400IOIO0506").getBytes(StandardCharsets.US_ASCII);
					int[] est = new int[29];
					for (int i = 0; i < 28; i++)
						est[i + 1] = hdr[i];
					send(est);
				}
				while (!ended)
					command(next());
			} catch (IOException | InterruptedException e) {
				// link down or stream closed
			} finally {
				end();
				quietClose(in);
			}
		}

		/** Next byte from the host, streaming periodic reports while none is there. */
		int next() throws IOException, InterruptedException {
			while (true) {
				if (ended || (linkUp != null && !linkUp.getAsBoolean()))
					throw new IOException("link down");
				if (in.available() > 0) {
					int b = in.read();
					if (b < 0)
						throw new IOException("end of stream");
					return b;
				}
				synchronized (IoioBoard.this) {
					if (session != this)
						throw new IOException("replaced");
					tick(now());
				}
				Thread.sleep(1);
			}
		}

		int[] next(int n) throws IOException, InterruptedException {
			int[] b = new int[n];
			for (int i = 0; i < n; i++)
				b[i] = next();
			return b;
		}

		int word() throws IOException, InterruptedException {
			return next() | next() << 8;
		}

		void command(int op) throws IOException, InterruptedException {
			switch (op) {
			case 0x00: next(4); end(); return; // HARD_RESET: a real board reboots, dropping the link
			case 0x01: synchronized (IoioBoard.this) { if (session == this) resetHostState(); send(0x01); } return;
			case 0x02: { // CHECK_INTERFACE
				int[] id = next(8);
				handshakeDone = Arrays.equals(id, new int[] { 'I', 'O', 'I', 'O', '0', '0', '0', '5' });
				send(0x02, handshakeDone ? 1 : 0);
				return;
			}
			case 0x16: next(3); return; // ICSP_SIX
			case 0x18: case 0x19: return; // ICSP_PROG_ENTER / EXIT
			case 0x17: if (icspOpen) { send(0x17, 0, 0); send(0x16, 2, 0); } return; // ICSP_REGOUT
			case 0x1A: { int b = next(); icspOpen = (b & 1) != 0; send(0x1A, b); if (icspOpen) send(0x16, 64, 0); return; }
			case 0x1D: send(0x1D); end(); return; // SOFT_CLOSE
			case 0x23: send(0x23); return; // SYNC
			default:
			}
			int[] a;
			switch (op) {
			case 0x03: case 0x04: case 0x05: case 0x06: case 0x0B: case 0x0C: case 0x13: case 0x1E: case 0x1F:
				a = next(1); break;
			case 0x08: case 0x0F: case 0x10: case 0x12: case 0x1B: case 0x1C:
				a = next(2); break;
			case 0x09: case 0x0A: case 0x0D:
				a = next(3); break;
			case 0x0E: { int h = next(); a = concat(h, next((h & 0x3F) + 1)); break; }
			case 0x11: {
				int b1 = next(), b2 = next(), total = (b2 & 0x3F) + 1;
				int data = (b2 & 0x80) != 0 ? next() : total;
				int resp = (b2 & 0x40) != 0 ? next() : total;
				a = concat(b1, concat(total, concat(data, concat(resp, next(data)))));
				break;
			}
			case 0x14: { int[] h = next(4); a = concat(h[0], concat(h[1], concat(h[2], concat(h[3], next(h[2]))))); break; }
			case 0x20: { int n = next(); a = concat(n, next(n)); break; }
			case 0x21: { int d = word(); a = concat(d, next(Math.max(seqCueSize, 0))); break; }
			case 0x22: { int c = next(); a = c == 3 ? concat(c, next(Math.max(seqCueSize, 0))) : new int[] { c }; break; }
			default:
				throw new IOException("unknown command 0x" + Integer.toHexString(op));
			}
			synchronized (IoioBoard.this) {
				if (session == this)
					handle(op, a);
			}
		}
	}

	private static void quietClose(java.io.Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
			// already closed
		}
	}

	/** Nanoseconds since the class was loaded (never negative, unlike nanoTime itself). */
	private static long now() {
		return System.nanoTime() - T0;
	}

	private static int[] concat(int first, int[] rest) {
		int[] r = new int[rest.length + 1];
		r[0] = first;
		System.arraycopy(rest, 0, r, 1, rest.length);
		return r;
	}

	private void send(int... bytes) {
		if (session != null)
			session.send(bytes);
	}

	// ---- command handling (called with the board locked) ----

	private void handle(int op, int[] a) {
		switch (op) {
		case 0x03: { // SET_PIN_DIGITAL_OUT
			int pin = a[0] >> 2;
			closePin(pin);
			pinMode.put(pin, (a[0] & 1) != 0 ? "out-open-drain" : "out");
			outputs.put(pin, (a[0] & 2) != 0);
			break;
		}
		case 0x04: { int pin = a[0] >> 2; if (outputs.containsKey(pin)) outputs.put(pin, (a[0] & 1) != 0); break; }
		case 0x05: { // SET_PIN_DIGITAL_IN (also closes a pin)
			int pin = a[0] >> 2, p = a[0] & 3;
			closePin(pin);
			pinMode.put(pin, p == 1 ? "in-up" : p == 2 ? "in-down" : "in-float");
			pull.put(pin, p);
			reportIfChanged(pin);
			break;
		}
		case 0x06: { // SET_CHANGE_NOTIFY: echo, then the level when enabled
			int pin = a[0] >> 2;
			send(0x06, a[0]);
			if ((a[0] & 1) != 0) {
				notify.add(pin);
				reported.remove(pin);
				reportIfChanged(pin);
			} else
				notify.remove(pin);
			break;
		}
		case 0x08: { // SET_PIN_PWM
			int pin = a[0] & 0x3F, pwm = a[1] & 0x0F;
			if ((a[1] & 0x80) != 0) {
				pwmPin.put(pwm, pin);
				pinMode.put(pin, "pwm");
			} else
				pwmPin.remove(pwm);
			break;
		}
		case 0x09: pwmDuty.put(a[0] >> 2, pwmDutyQuarters(a)); break; // SET_PWM_DUTY_CYCLE
		case 0x0A: { // SET_PWM_PERIOD (0 = close)
			int pwm = (a[0] >> 1) & 0x0F, period = a[1] | a[2] << 8;
			pwmScale.put(pwm, ((a[0] >> 7) & 1) << 1 | (a[0] & 1));
			pwmPeriod.put(pwm, period);
			if (period == 0) {
				pwmPin.remove(pwm);
				pwmDuty.remove(pwm);
			}
			break;
		}
		case 0x0B: closePin(a[0]); pinMode.put(a[0], "analog"); break;
		case 0x0C: { // SET_ANALOG_IN_SAMPLING: new frame format
			int pin = a[0] & 0x3F;
			if ((a[0] & 0x80) != 0 ? analogFrame.add(pin) : analogFrame.remove(pin))
				sendAnalogFormat();
			break;
		}
		case 0x0D: { // UART_CONFIG (flags 0, rate 0 = close)
			int uart = a[0] >> 6, rate = a[1] | a[2] << 8;
			if ((a[0] & 0x3F) == 0 && rate == 0) {
				uartOpen.remove(uart);
				send(0x0D, uart);
			} else {
				uartOpen.add(uart);
				send(0x0D, 0x80 | uart);
				credit(0x0F, uart, 256);
			}
			break;
		}
		case 0x0E: { // UART_DATA: take it, give the credit back, loop TX to RX
			int uart = a[0] >> 6;
			if (uartOpen.contains(uart)) {
				credit(0x0F, uart, a.length - 1);
				send(concat(0x0E, a));
			}
			break;
		}
		case 0x0F: if ((a[1] & 0x80) != 0) pinMode.put(a[0], (a[1] & 0x40) != 0 ? "uart-tx" : "uart-rx"); break;
		case 0x10: { // SPI_CONFIGURE_MASTER (div 0 = close)
			int spi = a[0] >> 5;
			if ((a[0] & 0x1F) == 0) {
				spiOpen.remove(spi);
				send(0x10, spi);
			} else {
				spiOpen.add(spi);
				send(0x10, 0x80 | spi);
				credit(0x12, spi, 256);
			}
			break;
		}
		case 0x11: { // SPI_MASTER_REQUEST: a = b1, total, data, resp, data bytes; MOSI looped to MISO
			int spi = a[0] >> 6, ss = a[0] & 0x3F, total = a[1], data = a[2], resp = a[3];
			if (!spiOpen.contains(spi))
				break;
			credit(0x12, spi, data + 4);
			if (resp > 0) {
				int[] r = new int[3 + resp];
				r[0] = 0x11;
				r[1] = spi << 6 | (resp - 1);
				r[2] = ss;
				for (int i = 0; i < resp; i++) {
					int k = total - resp + i;
					r[3 + i] = k < data ? a[4 + k] : 0;
				}
				send(r);
			}
			break;
		}
		case 0x12: pinMode.put(a[0], "spi"); break;
		case 0x13: { // I2C_CONFIGURE_MASTER (rate 0 = close)
			int i2c = a[0] & 0x03;
			if ((a[0] & 0x60) == 0) {
				twiOpen.remove(i2c);
				send(0x13, i2c);
			} else {
				twiOpen.add(i2c);
				send(0x13, 0x80 | i2c);
				credit(0x15, i2c, 256);
			}
			break;
		}
		case 0x14: { // I2C_WRITE_READ: credit back, result echoes the written bytes
			int i2c = a[0] & 0x03, w = a[2], r = a[3];
			if (!twiOpen.contains(i2c))
				break;
			credit(0x15, i2c, w + 4);
			int[] res = new int[3 + r];
			res[0] = 0x14;
			res[1] = i2c;
			res[2] = r;
			for (int i = 0; i < r; i++)
				res[3 + i] = w > 0 ? a[4 + i % w] : 0;
			send(res);
			break;
		}
		case 0x1B: { // INCAP_CONFIGURE (mode 0 = close)
			int incap = a[0] & 0x0F, mode = (a[1] >> 3) & 7;
			if (mode == 0) {
				incapOpen.remove(incap);
				send(0x1B, incap);
			} else {
				incapOpen.put(incap, new int[] { mode, a[1] & 7, a[1] >> 7 });
				incapNext.put(incap, 0L);
				send(0x1B, 0x80 | incap);
			}
			break;
		}
		case 0x1C: { // SET_PIN_INCAP
			if ((a[1] & 0x80) != 0) {
				incapPin.put(a[1] & 0x0F, a[0]);
				pinMode.put(a[0], "incap");
			} else
				incapPin.remove(a[1] & 0x0F);
			break;
		}
		case 0x1E: closePin(a[0] & 0x3F); pinMode.put(a[0] & 0x3F, "capsense"); break;
		case 0x1F: { // SET_CAPSENSE_SAMPLING: echo, then reports
			send(0x1F, a[0]);
			if ((a[0] & 0x80) != 0)
				capSense.add(a[0] & 0x3F);
			else
				capSense.remove(a[0] & 0x3F);
			break;
		}
		case 0x20: { // SEQUENCER_CONFIGURE (n = 0: close). A closed sequencer sends no events: the
			// host has no listener for them after a soft reset (a stray one kills its reader).
			boolean wasOpen = seqCueSize >= 0;
			seqQueue.clear();
			seqRunning = seqPausePending = false;
			seqCueOn = false;
			if (a[0] == 0) {
				seqCueSize = -1;
				if (wasOpen)
					send(0x20, 5);
			} else {
				seqCueSize = cueSize(a);
				seqCuesStarted = 0;
				send(0x20, 2, 32);
			}
			break;
		}
		case 0x21: // SEQUENCER_PUSH: a[0] = duration - 1 in 16 us units
			if (seqCueSize < 0)
				break;
			seqQueue.add((a[0] + 1) * 16000L);
			if (seqRunning && !seqCueOn && !seqPausePending)
				nextCue(now());
			break;
		case 0x22: { // SEQUENCER_CONTROL
			int c = seqCueSize < 0 ? -1 : a[0];
			if (c == 0) { // stop: discard the queue
				int n = seqQueue.size();
				seqQueue.clear();
				seqRunning = seqPausePending = false;
				seqCueOn = false;
				seqCuesStarted = 0;
				send(0x20, 4, n);
			} else if (c == 1) { // start
				seqRunning = true;
				seqPausePending = false;
				if (!seqCueOn) {
					if (seqQueue.isEmpty())
						send(0x20, 1);
					else
						nextCue(now());
				}
			} else if (c == 2) { // pause after the current cue
				if (seqCueOn)
					seqPausePending = true;
				else {
					seqRunning = false;
					send(0x20, 0);
				}
			}
			break;
		}
		default:
		}
	}

	private static int pwmDutyQuarters(int[] a) {
		int pw = a[1] | a[2] << 8;
		return pw == 0 ? 0 : (pw + 1) * 4 + (a[0] & 3);
	}

	private static int cueSize(int[] a) {
		int size = 0;
		for (int i = 1; i <= a[0];) {
			int type = a[i];
			size += type <= 1 ? 2 : type == 2 ? 2 : type == 3 ? 5 : 1;
			i += type <= 1 ? 6 : type == 2 ? 4 : 2;
		}
		return size;
	}

	private void nextCue(long now) {
		seqCueEnd = now + seqQueue.remove();
		seqCueOn = true;
		seqCuesStarted++;
		send(0x20, 3);
	}

	private void credit(int op, int module, int n) {
		send(op, module | (n & 0x3F) << 2, n >> 6);
	}

	/** A pin gets a new function: drop what it did before. */
	private void closePin(int pin) {
		pinMode.remove(pin);
		outputs.remove(pin);
		pull.remove(pin);
		Integer pwm = pwmOf(pin);
		if (pwm != null)
			pwmPin.remove(pwm);
		incapPin.values().remove(pin);
		capSense.remove(pin);
		if (analogFrame.remove(pin))
			sendAnalogFormat();
	}

	private boolean level(int pin) {
		Boolean l = levels.get(pin);
		return l != null ? l : pull.getOrDefault(pin, 0) == 1;
	}

	private void reportIfChanged(int pin) {
		if (!notify.contains(pin) || Boolean.valueOf(level(pin)).equals(reported.get(pin)))
			return;
		reported.put(pin, level(pin));
		send(0x04, pin << 2 | (level(pin) ? 1 : 0));
	}

	private void sendAnalogFormat() {
		int[] f = new int[2 + analogFrame.size()];
		f[0] = 0x0C;
		f[1] = analogFrame.size();
		int i = 2;
		for (int pin : analogFrame)
			f[i++] = pin;
		send(f);
	}

	/** Periodic reports: analog frames, cap-sense values, pulse widths/periods, sequencer progress. */
	private void tick(long now) {
		if (!analogFrame.isEmpty() && now >= nextAnalog) {
			nextAnalog = now + 10_000_000L;
			List<Integer> pins = new ArrayList<>(analogFrame);
			int n = pins.size();
			int[] r = new int[1 + (n + 3) / 4 + n];
			r[0] = 0x0B;
			int k = 1;
			for (int g = 0; g < n; g += 4) {
				int header = 0;
				for (int j = 0; j < 4 && g + j < n; j++)
					header |= (analogRaw.getOrDefault(pins.get(g + j), 0) & 3) << (2 * j);
				r[k++] = header;
				for (int j = 0; j < 4 && g + j < n; j++)
					r[k++] = analogRaw.getOrDefault(pins.get(g + j), 0) >> 2;
			}
			send(r);
		}
		if (!capSense.isEmpty() && now >= nextCapSense) {
			nextCapSense = now + 16_000_000L;
			for (int pin : capSense) {
				float volts = 89.1f / capacitance.getOrDefault(pin, 40f);
				int v = Math.max(1, Math.min(1023, Math.round(volts / 3.3f * 1023)));
				send(0x1E, pin | (v & 3) << 6, v >> 2);
			}
		}
		for (Map.Entry<Integer, int[]> e : incapOpen.entrySet()) {
			int incap = e.getKey(), mode = e.getValue()[0];
			Integer pin = incapPin.get(incap);
			float hz = pin == null ? 0 : pulseHz.getOrDefault(pin, 0f);
			if (hz <= 0 || now < incapNext.get(incap) || mode > 5)
				continue;
			double clock = INCAP_CLOCK[e.getValue()[1] & 3];
			long ticks = Math.round(mode <= 2 ? clock / hz / 2 : clock * INCAP_SCALE[mode] / hz);
			int size = ticks < 1L << 8 ? 1 : ticks < 1L << 16 ? 2 : ticks < 1L << 24 ? 3 : 4;
			long period = (long) (1e9 * (mode <= 2 ? 1 : INCAP_SCALE[mode]) / hz);
			incapNext.put(incap, now + Math.max(10_000_000L, Math.min(100_000_000L, period)));
			if (ticks < 1 || (e.getValue()[2] == 0 ? size > 2 : ticks >= 1L << 32))
				continue; // the timer would overflow: no measurement
			int[] r = new int[2 + size];
			r[0] = 0x1C;
			r[1] = (size & 3) << 6 | incap;
			for (int i = 0; i < size; i++)
				r[2 + i] = (int) (ticks >> (8 * i)) & 0xFF;
			send(r);
		}
		if (seqCueOn && now >= seqCueEnd) {
			seqCueOn = false;
			if (seqPausePending) {
				seqPausePending = seqRunning = false;
				send(0x20, 0);
			} else if (!seqQueue.isEmpty())
				nextCue(now);
			else
				send(0x20, 1); // stalled: the next push resumes
		}
	}

	/** Power-on / soft-reset state of everything the host configures. */
	private void resetHostState() {
		for (Map<?, ?> m : List.of(pinMode, pull, outputs, reported, pwmPin, pwmPeriod, pwmScale, pwmDuty, incapPin, incapOpen, incapNext))
			m.clear();
		for (java.util.Collection<?> c : List.of(notify, analogFrame, capSense, uartOpen, spiOpen, twiOpen, seqQueue))
			c.clear();
		icspOpen = false;
		seqCueSize = -1;
		seqRunning = seqPausePending = false;
		seqCueOn = false;
	}
}
