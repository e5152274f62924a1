/*
 * Checks the BA runtime rules the modules rely on: event names are matched without regard to case
 * and are also looked up in a parent's sub table; events to a paused activity are dropped unless
 * raiseEvent2's flag is set; class modules answer through callSub before the reflected subs;
 * CallSubNew2 skips a class whose mostCurrent is null; and number and value conversions behave as
 * shown. The test class itself acts as an activity module through its static mostCurrent and
 * _sum_value.
 */
package anywheresoftware.b4a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import anywheresoftware.b4a.keywords.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules of our runtime replacement that every module's events and formatting rest on. */
@RunWith(RobolectricTestRunner.class)
public class RuntimeTest {
	/**
	 * CallSubNew2 reads this field to decide whether the module is running.
	 */
	public static RuntimeTest mostCurrent;
	/**
	 * Counts real invocations, so a call that was skipped can be told apart.
	 */
	static int calls;

	public static int _sum_value(int a) {
		calls++;
		return a + 1;
	}

	public static class Mod extends B4AClass.ImplB4AClass implements BA.SubDelegator {
		int ticks;

		Mod(BA parent) {
			ba = new BA(parent, this, null, "mod");
			ba.loadHtSubs(Mod.class);
		}

		public String _timer_tick() {
			ticks++;
			return "";
		}

		public Object callSub(String sub, Object sender, Object[] args) {
			// Only "DIRECT" is answered here ("Direct" matches, so the comparison ignores case);
			// anything else returns SubNotFound and BA uses the reflected subs, which is how
			// Timer_Tick reaches _timer_tick.
			return BA.fastSubCompare(sub, "DIRECT") ? "direct" : BA.SubDelegator.SubNotFound;
		}
	}

	@Test
	public void eventsFindSubsByAnyCaseAndWaitNotForPausedActivities() {
		BA p = new BA(RuntimeEnvironment.getApplication(), null, null, "t", "t");
		p.loadHtSubs(RuntimeTest.class);
		// "Sum_VALUE" resolves to _sum_value: 3 + 1 = 4.
		assertEquals(4, p.raiseEvent(null, "Sum_VALUE", 3));
		BA child = new BA(RuntimeEnvironment.getApplication(), null, p, "t", "t");
		assertEquals(8, child.raiseEvent(null, "sum_value", 7));
		p.setActivityPaused(true);
		// While paused, raiseEvent returns null; raiseEvent2 with true still delivers the event,
		// giving 1 + 1 = 2.
		assertNull(p.raiseEvent(null, "sum_value", 1));
		assertEquals(2, p.raiseEvent2(null, true, "sum_value", false, 1));
		p.setActivityPaused(false);
		Mod m = new Mod(p);
		assertEquals("direct", m.getBA().raiseEvent(null, "Direct"));
		m.getBA().raiseEvent(null, "Timer_Tick");
		assertEquals(1, m.ticks);
	}

	@Test
	public void callSubSkipsAnActivityThatIsNotRunning() throws Exception {
		BA p = new BA(RuntimeEnvironment.getApplication(), null, null, "t", "t");
		calls = 0;
		mostCurrent = null;
		// With mostCurrent null the call returns null and calls stays 0, so 562 counts only the
		// second call.
		assertNull(Common.CallSubNew2(p, RuntimeTest.class, "Sum_Value", 1));
		mostCurrent = this;
		assertEquals(2, Common.CallSubNew2(p, RuntimeTest.class, "Sum_Value", 1));
		assertEquals(1, calls);
	}

	@Test
	public void numbersAndValuesConvertAsTheModulesExpect() {
		assertEquals("1", BA.NumberToString(1));
		assertEquals(1000.25, Double.parseDouble(BA.NumberToString(1000.25)), 0);
		// Minimum 1 integer digit, exactly 2 fraction digits, grouping on: 1234.567 gives
		// "1,234.57".
		assertEquals("1,234.57", Common.NumberFormat2(1234.567, 1, 2, 2, true));
		assertEquals("09", Common.SmartStringFormatter("2.0", 9));
		// Returns the index of the first value equal to the first argument, or -1 when none is
		// equal.
		assertEquals(-1, BA.switchObjectToInt("x", "a", "b"));
		assertEquals(1, BA.switchObjectToInt(true, false, true));
		assertEquals(true, BA.ObjectToBoolean("TRUE"));
		assertEquals(12.5, BA.ObjectToNumber("12.5"), 0);
	}
}
