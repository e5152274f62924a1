/*
 * Reads a Bluetooth-connected IOIO board for a dashboard and turns its pin levels into display
 * values. _initialize fills _dashboardvalues with defaults and starts Bluetooth; _startdiscovery
 * and _connecttodeck request a connection that _timer_pairing_tick retries, and _deck_connected
 * starts the 500 ms _timer_ioio. Each tick opens the input pins, and the matching _pinN_open
 * handlers read one sample, write a letter or an empty string into _dashboardvalues and close the
 * pin, while pin 31 runs a duration, frequency and pulse chain of events. The tick then recomputes
 * the switch position and hands the whole map to main's fntDash_Value. Pin 1 drives a relay that
 * other modules switch through callSub.
 */
package com.cyvelia.dashboard;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import ioio.lib.api.AnalogInput;
import ioio.lib.api.DigitalInput;
import ioio.lib.api.DigitalOutput;
import ioio.lib.api.PulseInput;

import java.lang.reflect.Method;
import java.util.HashMap;

public class yoyo extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by every instance: it is filled from the first instance's class by
     * loadHtSubs and reused afterwards, so later BA objects skip that scan.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Must run before any field is used. It builds this instance's BA only once, then runs
     * _class_globals to create all wrapper objects, directly through reflection in shell mode and
     * as a raised event otherwise.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.cyvelia.dashboard.yoyo");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", com.cyvelia.dashboard.yoyo.class).invoke(this, new Object[] {null});
        }
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.ioio.B4AIOIO _ioio = null;
/**
 * Status text returned by _ioio.Initialize, written to the log in _initializebluetooth.
 */
public String _bthstatus = "";
/**
 * 0 for neutral and 1 to 5 otherwise, set by _updateswitchposition; it keeps its last value when
 * the pins match no known pattern.
 */
public int _switchposition = 0;
/**
 * Counts connection retries made by _timer_pairing_tick; retries stop once it passes 4.
 */
public int _connectattempts = 0;
public anywheresoftware.b4a.objects.Serial.BluetoothAdmin _btadmin = null;
public anywheresoftware.b4a.objects.Serial _serial = null;
public anywheresoftware.b4a.objects.Timer _timer_pairing = null;
public anywheresoftware.b4a.objects.Timer _timer_ioio = null;
/**
 * Last levels read from pins 10, 11 and 12, stored by their _open handlers and combined by
 * _updateswitchposition.
 */
public boolean _pin10active = false;
public boolean _pin11active = false;
public boolean _pin12active = false;
/**
 * Display values keyed by font name. Each indicator holds its letter when on and an empty string
 * when off, while fntSWBL holds the measured frequency, fntRTWS a percentage and fntSWGN the
 * switch position.
 */
public anywheresoftware.b4a.objects.collections.Map _dashboardvalues = null;
public anywheresoftware.b4a.ioio.B4AIOIO.B4AAnalogueInputWrapper _voltageinput = null;
public anywheresoftware.b4a.ioio.B4AIOIO.B4ADigitalInputWrapper _pin10input = null;
public anywheresoftware.b4a.ioio.B4AIOIO.B4ADigitalInputWrapper _pin11input = null;
public anywheresoftware.b4a.ioio.B4AIOIO.B4ADigitalInputWrapper _pin12input = null;
public anywheresoftware.b4a.ioio.B4AIOIO.B4ADigitalInputWrapper _pin25input = null;
public anywheresoftware.b4a.ioio.B4AIOIO.B4ADigitalInputWrapper _pin24input = null;
public anywheresoftware.b4a.ioio.B4AIOIO.B4ADigitalInputWrapper _pin17input = null;
public anywheresoftware.b4a.ioio.B4AIOIO.B4ADigitalInputWrapper _pin23input = null;
public anywheresoftware.b4a.ioio.B4AIOIO.B4ADigitalInputWrapper _pin22input = null;
public anywheresoftware.b4a.ioio.B4AIOIO.B4ADigitalInputWrapper _pin21input = null;
public anywheresoftware.b4a.ioio.B4AIOIO.B4ADigitalInputWrapper _pin20input = null;
public anywheresoftware.b4a.ioio.B4AIOIO.B4ADigitalInputWrapper _pin15input = null;
public anywheresoftware.b4a.ioio.B4AIOIO.B4ADigitalInputWrapper _pin16input = null;
/**
 * Pin 31 wrapper shared by _pin31_open and the three measurement callbacks that follow it.
 */
public anywheresoftware.b4a.ioio.B4AIOIO.B4APulseInputWrapper _pulseinput = null;
public anywheresoftware.b4a.ioio.B4AIOIO.B4ADigitalInputWrapper _pin18input = null;
public anywheresoftware.b4a.ioio.B4AIOIO.B4AAnalogueInputWrapper _analoguepin41input = null;
public anywheresoftware.b4a.ioio.B4AIOIO.B4ADigitalInputWrapper _pin19input = null;
/**
 * Holds pin 1 while the relay is on: _rl1_on opens it, _pin1_open stores it and _rl1_off closes
 * it.
 */
public anywheresoftware.b4a.ioio.B4AIOIO.B4ADigitalOutputWrapper _relayoutputpin1 = null;
public com.cyvelia.dashboard.main _main = null;
public com.cyvelia.dashboard.starter _starter = null;
public com.cyvelia.dashboard.setup _setup = null;
public com.cyvelia.dashboard.servicing _servicing = null;
public com.cyvelia.dashboard.tpms _tpms = null;
public com.cyvelia.dashboard.articulate _articulate = null;
public com.cyvelia.dashboard.call _call = null;
public com.cyvelia.dashboard.contact _contact = null;
public com.cyvelia.dashboard.maps _maps = null;
public com.cyvelia.dashboard.radio _radio = null;
public com.cyvelia.dashboard.settings _settings = null;
public com.cyvelia.dashboard.speedratio _speedratio = null;
public com.cyvelia.dashboard.httputils2service _httputils2service = null;
/**
 * Creates fresh wrappers for the fields; innerInitialize runs it, so _initialize can call
 * Initialize on _dashboardvalues straight after.
 */
public String  _class_globals() throws Exception{
_ioio = new anywheresoftware.b4a.ioio.B4AIOIO();
_bthstatus = "";
_switchposition = 0;
_connectattempts = 0;
_btadmin = new anywheresoftware.b4a.objects.Serial.BluetoothAdmin();
_serial = new anywheresoftware.b4a.objects.Serial();
_timer_pairing = new anywheresoftware.b4a.objects.Timer();
_timer_ioio = new anywheresoftware.b4a.objects.Timer();
_pin10active = false;
_pin11active = false;
_pin12active = false;
_dashboardvalues = new anywheresoftware.b4a.objects.collections.Map();
_voltageinput = new anywheresoftware.b4a.ioio.B4AIOIO.B4AAnalogueInputWrapper();
_pin10input = new anywheresoftware.b4a.ioio.B4AIOIO.B4ADigitalInputWrapper();
_pin11input = new anywheresoftware.b4a.ioio.B4AIOIO.B4ADigitalInputWrapper();
_pin12input = new anywheresoftware.b4a.ioio.B4AIOIO.B4ADigitalInputWrapper();
_pin25input = new anywheresoftware.b4a.ioio.B4AIOIO.B4ADigitalInputWrapper();
_pin24input = new anywheresoftware.b4a.ioio.B4AIOIO.B4ADigitalInputWrapper();
_pin17input = new anywheresoftware.b4a.ioio.B4AIOIO.B4ADigitalInputWrapper();
_pin23input = new anywheresoftware.b4a.ioio.B4AIOIO.B4ADigitalInputWrapper();
_pin22input = new anywheresoftware.b4a.ioio.B4AIOIO.B4ADigitalInputWrapper();
_pin21input = new anywheresoftware.b4a.ioio.B4AIOIO.B4ADigitalInputWrapper();
_pin20input = new anywheresoftware.b4a.ioio.B4AIOIO.B4ADigitalInputWrapper();
_pin15input = new anywheresoftware.b4a.ioio.B4AIOIO.B4ADigitalInputWrapper();
_pin16input = new anywheresoftware.b4a.ioio.B4AIOIO.B4ADigitalInputWrapper();
_pulseinput = new anywheresoftware.b4a.ioio.B4AIOIO.B4APulseInputWrapper();
_pin18input = new anywheresoftware.b4a.ioio.B4AIOIO.B4ADigitalInputWrapper();
_analoguepin41input = new anywheresoftware.b4a.ioio.B4AIOIO.B4AAnalogueInputWrapper();
_pin19input = new anywheresoftware.b4a.ioio.B4AIOIO.B4ADigitalInputWrapper();
_relayoutputpin1 = new anywheresoftware.b4a.ioio.B4AIOIO.B4ADigitalOutputWrapper();
return "";
}
/**
 * Event for the Connect calls made with the deck prefix. Success stops the pairing timer so its
 * tick cannot disconnect the live session. On failure only a toast is shown; _timer_pairing is
 * still enabled at that point, so its next tick retries.
 */
public String  _deck_connected(boolean _success) throws Exception{
if (_success) { 
_timer_pairing.setEnabled(__c.False);
// Connected: start polling the inputs
_timer_ioio.setEnabled(__c.True);
 }else {
__c.ToastMessageShow(BA.ObjectToCharSequence("No K-Unit BTH to find, be sure to have the equipment paired first"),__c.False);
 };
return "";
}
/**
 * Second step of the pin 31 chain: once the duration measurement succeeds, it asks for the
 * frequency, which raises _frequency_done.
 */
public String  _duration_done(boolean _success,float _duration) throws Exception{
if (_success) { 
_pulseinput.Frequency(ba,"frequency");
 }else {
// A failed step releases pin31 as _pulse_done does, so the next tick can open it again.
_pulseinput.Close();
 };
return "";
}
/**
 * Stores the measured frequency in hertz under fntSWBL, replacing the initial 0, then waits for
 * one pulse duration, which ends in _pulse_done; on failure the pin is closed here instead.
 */
public String  _frequency_done(boolean _success,float _hz) throws Exception{
if (_success) { 
_dashboardvalues.Put((Object)("fntSWBL"),(Object)(_hz));
_pulseinput.WaitPulseDuration(ba,"pulse");
 }else {
_pulseinput.Close();
 };
return "";
}
/**
 * innerInitialize must come first because it creates _dashboardvalues. The defaults put here are
 * the same letters the pin handlers write when an indicator is on, so each indicator shows its
 * letter until the first readings arrive; fntRTWS starts at 100%, fntSWBL at 0 and fntSWGN at N.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_dashboardvalues.Initialize();
_dashboardvalues.Put((Object)("fntSWBL"),(Object)(0));
_dashboardvalues.Put((Object)("fntRTWS"),(Object)("100%"));
_dashboardvalues.Put((Object)("fntBRSW"),(Object)("B"));
_dashboardvalues.Put((Object)("fntBL"),(Object)("C"));
_dashboardvalues.Put((Object)("fntBLWS"),(Object)("D"));
_dashboardvalues.Put((Object)("fntBRWS"),(Object)("E"));
_dashboardvalues.Put((Object)("fntBRGN"),(Object)("F"));
_dashboardvalues.Put((Object)("fntWS"),(Object)("G"));
_dashboardvalues.Put((Object)("fntVIWS"),(Object)("H"));
_dashboardvalues.Put((Object)("fntBRBL"),(Object)("I"));
_dashboardvalues.Put((Object)("fntVISW"),(Object)("K"));
_dashboardvalues.Put((Object)("fntBLSW"),(Object)("M"));
_dashboardvalues.Put((Object)("fntBLRT"),(Object)("L"));
_dashboardvalues.Put((Object)("fntSWGN"),(Object)("N"));
// Bluetooth setup runs last, after the map has its defaults, because a connection starts the
// polling timer that reads and sends the map.
_initializebluetooth();
return "";
}
/**
 * Result of _rl1_on; on failure the wrapper is left unchanged.
 */
public String  _pin1_open(boolean _success,Object _pin) throws Exception{
if (_success) { 
_relayoutputpin1.setObject((DigitalOutput)(_pin));
};
return "";
}
/**
 * Reads one sample and then closes the pin so the next tick can open pin 10 again; the level is
 * only stored here and is turned into a switch position by _updateswitchposition.
 */
public String  _pin10_open(boolean _success,Object _pin) throws Exception{
if (_success) { 
_pin10input.setObject((DigitalInput)(_pin));
_pin10active = _pin10input.getRead();
_pin10input.Close();
 };
return "";
}
public String  _pin11_open(boolean _success,Object _pin) throws Exception{
if (_success) { 
_pin11input.setObject((DigitalInput)(_pin));
_pin11active = _pin11input.getRead();
_pin11input.Close();
 };
return "";
}
public String  _pin12_open(boolean _success,Object _pin) throws Exception{
if (_success) { 
_pin12input.setObject((DigitalInput)(_pin));
_pin12active = _pin12input.getRead();
_pin12input.Close();
 };
return "";
}
/**
 * Pin 15 maps the other way round from pins 17 to 25: a high level clears fntBLWS and a low level
 * shows D.
 */
public String  _pin15_open(boolean _success,Object _pin) throws Exception{
if (_success) { 
_pin15input.setObject((DigitalInput)(_pin));
if (_pin15input.getRead()) { 
_dashboardvalues.Put((Object)("fntBLWS"),(Object)(""));
 }else {
_dashboardvalues.Put((Object)("fntBLWS"),(Object)("D"));
 };
_pin15input.Close();
 };
return "";
}
/**
 * Pin 16 switches fntWS between two letters rather than between a letter and an empty string: G
 * when high, A when low.
 */
public String  _pin16_open(boolean _success,Object _pin) throws Exception{
if (_success) { 
_pin16input.setObject((DigitalInput)(_pin));
if (_pin16input.getRead()) { 
_dashboardvalues.Put((Object)("fntWS"),(Object)("G"));
 }else {
_dashboardvalues.Put((Object)("fntWS"),(Object)("A"));
 };
_pin16input.Close();
 };
return "";
}
/**
 * Pins 17 to 25 share one pattern: a high level writes the indicator's default letter, a low level
 * writes an empty string, and the pin is closed after the single read.
 */
public String  _pin17_open(boolean _success,Object _pin) throws Exception{
if (_success) { 
_pin17input.setObject((DigitalInput)(_pin));
if (_pin17input.getRead()) { 
_dashboardvalues.Put((Object)("fntBLSW"),(Object)("M"));
 }else {
_dashboardvalues.Put((Object)("fntBLSW"),(Object)(""));
 };
_pin17input.Close();
 };
return "";
}
public String  _pin18_open(boolean _success,Object _pin) throws Exception{
if (_success) { 
_pin18input.setObject((DigitalInput)(_pin));
if (_pin18input.getRead()) { 
_dashboardvalues.Put((Object)("fntBLRT"),(Object)("L"));
 }else {
_dashboardvalues.Put((Object)("fntBLRT"),(Object)(""));
 };
_pin18input.Close();
 };
return "";
}
public String  _pin19_open(boolean _success,Object _pin) throws Exception{
if (_success) { 
_pin19input.setObject((DigitalInput)(_pin));
if (_pin19input.getRead()) { 
_dashboardvalues.Put((Object)("fntBRBL"),(Object)("I"));
 }else {
_dashboardvalues.Put((Object)("fntBRBL"),(Object)(""));
 };
_pin19input.Close();
 };
return "";
}
public String  _pin20_open(boolean _success,Object _pin) throws Exception{
if (_success) { 
_pin20input.setObject((DigitalInput)(_pin));
if (_pin20input.getRead()) { 
_dashboardvalues.Put((Object)("fntVIWS"),(Object)("H"));
 }else {
_dashboardvalues.Put((Object)("fntVIWS"),(Object)(""));
 };
_pin20input.Close();
 };
return "";
}
public String  _pin21_open(boolean _success,Object _pin) throws Exception{
if (_success) { 
_pin21input.setObject((DigitalInput)(_pin));
if (_pin21input.getRead()) { 
_dashboardvalues.Put((Object)("fntBRGN"),(Object)("F"));
 }else {
_dashboardvalues.Put((Object)("fntBRGN"),(Object)(""));
 };
_pin21input.Close();
 };
return "";
}
public String  _pin22_open(boolean _success,Object _pin) throws Exception{
if (_success) { 
_pin22input.setObject((DigitalInput)(_pin));
if (_pin22input.getRead()) { 
_dashboardvalues.Put((Object)("fntVISW"),(Object)("K"));
 }else {
_dashboardvalues.Put((Object)("fntVISW"),(Object)(""));
 };
_pin22input.Close();
 };
return "";
}
public String  _pin23_open(boolean _success,Object _pin) throws Exception{
if (_success) { 
_pin23input.setObject((DigitalInput)(_pin));
if (_pin23input.getRead()) { 
_dashboardvalues.Put((Object)("fntBL"),(Object)("C"));
 }else {
_dashboardvalues.Put((Object)("fntBL"),(Object)(""));
 };
_pin23input.Close();
 };
return "";
}
public String  _pin24_open(boolean _success,Object _pin) throws Exception{
if (_success) { 
_pin24input.setObject((DigitalInput)(_pin));
if (_pin24input.getRead()) { 
_dashboardvalues.Put((Object)("fntBRSW"),(Object)("B"));
 }else {
_dashboardvalues.Put((Object)("fntBRSW"),(Object)(""));
 };
_pin24input.Close();
 };
return "";
}
public String  _pin25_open(boolean _success,Object _pin) throws Exception{
if (_success) { 
_pin25input.setObject((DigitalInput)(_pin));
if (_pin25input.getRead()) { 
_dashboardvalues.Put((Object)("fntBRWS"),(Object)("E"));
 }else {
_dashboardvalues.Put((Object)("fntBRWS"),(Object)(""));
 };
_pin25input.Close();
 };
return "";
}
/**
 * Starts the pin 31 chain of duration, then frequency, then one pulse wait, each step raised as
 * its own event.
 */
public String  _pin31_open(boolean _success,Object _pin) throws Exception{
if (_success) { 
_pulseinput.setObject((PulseInput)(_pin));
_pulseinput.Duration(ba,"duration");
 };
return "";
}
public String  _pin41_open(boolean _success,Object _pin) throws Exception{
if (_success) { 
_analoguepin41input.setObject((AnalogInput)(_pin));
_analoguepin41input.Close();
 };
return "";
}
/**
 * Example: 1.471 V divided by 2.942 gives 0.5, times 100 rounds to 50 and is stored as 50%;
 * voltages above 2.942 V give values over 100%.
 */
public String  _pin44_open(boolean _success,Object _pin) throws Exception{
if (_success) { 
_voltageinput.setObject((AnalogInput)(_pin));
// Voltage shown as a percentage of 2.942 V
_dashboardvalues.Put((Object)("fntRTWS"),(Object)(BA.NumberToString(__c.Round(_voltageinput.getVoltage()/(double)2.942*100))+"%"));
_voltageinput.Close();
 };
return "";
}
/**
 * Last step of the chain; it closes pin 31 whether or not the pulse wait succeeded.
 */
public String  _pulse_done(boolean _success,float _pulse) throws Exception{
_pulseinput.Close();
return "";
}
/**
 * Turns the relay off by closing pin 1 rather than writing a low level, so _rl1_on must open the
 * pin again before the relay can be used.
 */
public String  _rl1_off() throws Exception{
_relayoutputpin1.Close();
return "";
}
public String  _rl1_on() throws Exception{
// Opens pin 1 as a normal push-pull output that starts high; the pin itself arrives later through
// _pin1_open.
_ioio.OpenDigitalOutput(ba,"pin1",(int) (1),_relayoutputpin1.OP_NORMAL,__c.True);
return "";
}
public String  _updateswitchposition() throws Exception{
// Pins 10, 11 and 12 encode the switch position: N or 1 to 5
switch (BA.switchObjectToInt(__c.True,(!_pin10active && !_pin11active && !_pin12active),(_pin10active && !_pin11active && !_pin12active),(!_pin10active && _pin11active && !_pin12active),(_pin10active && _pin11active && !_pin12active),(!_pin10active && !_pin11active && _pin12active),(_pin10active && !_pin11active && _pin12active))) {
case 0: {
_dashboardvalues.Put((Object)("fntSWGN"),(Object)("N"));
_switchposition = (int) (0);
 break; }
case 1: {
_dashboardvalues.Put((Object)("fntSWGN"),(Object)("1"));
_switchposition = (int) (1);
 break; }
case 2: {
_dashboardvalues.Put((Object)("fntSWGN"),(Object)("2"));
_switchposition = (int) (2);
 break; }
case 3: {
_dashboardvalues.Put((Object)("fntSWGN"),(Object)("3"));
_switchposition = (int) (3);
 break; }
case 4: {
_dashboardvalues.Put((Object)("fntSWGN"),(Object)("4"));
_switchposition = (int) (4);
 break; }
case 5: {
_dashboardvalues.Put((Object)("fntSWGN"),(Object)("5"));
_switchposition = (int) (5);
 break; }
}
;
return "";
}
public String  _initializebluetooth() throws Exception{
// Sets up the board library and records the status text it returns, then registers the receiver
// and prepares the Serial and BluetoothAdmin objects before discovery uses them.
_bthstatus = _ioio.Initialize();
__c.LogImpl("41114114","Initialize BTH support "+_bthstatus,0);
_ioio.ReceiverRegister(ba);
_serial.Initialize("serial1");
_btadmin.Initialize(ba,"btadmin");
// Timer periods: 5000 ms between connection retries and 500 ms between pin polls.
_timer_pairing.Initialize(ba,"Timer_Pairing",(long) (5000));
_timer_ioio.Initialize(ba,"Timer_IOIO",(long) (500));
_startdiscovery();
return "";
}
public String  _startdiscovery() throws Exception{
int _i = 0;
__c.LogImpl("41376257","procedure StartDiscovery",0);
// Connects only when the phone's Bluetooth adapter is on; otherwise a toast is shown and no
// connection or retry is scheduled.
if (_btadmin.IsEnabled()==__c.True) { 
// Paired devices are iterated without being used
{
final int step3 = 1;
// With no paired devices the limit is -1 and the loop body runs zero times.
final int limit3 = (int) (_serial.GetPairedDevices().getSize()-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
 };
}
_connecttodeck();
__c.LogImpl("41376267","BTH is Pairing",0);
 }else {
__c.ToastMessageShow(BA.ObjectToCharSequence("Make enable the bluetooth on your device first"),__c.False);
 };
return "";
}
public String  _placeholder() throws Exception{
return "";
}
/**
 * Runs every 500 ms once connected. Each open request raises its pinN_open event, whose handler
 * reads and closes that pin, while _updateswitchposition and the call to main use the flags and
 * map as they stand when the tick runs.
 */
public String  _timer_ioio_tick() throws Exception{
_ioio.OpenDigitalInput(ba,"pin10",(int) (10),_pin10input.IP_PULL_DOWN);
_ioio.OpenDigitalInput(ba,"pin11",(int) (11),_pin11input.IP_PULL_DOWN);
_ioio.OpenDigitalInput(ba,"pin12",(int) (12),_pin12input.IP_PULL_DOWN);
_ioio.OpenDigitalInput(ba,"pin15",(int) (15),_pin15input.IP_PULL_DOWN);
_ioio.OpenDigitalInput(ba,"pin16",(int) (16),_pin16input.IP_PULL_DOWN);
_ioio.OpenDigitalInput(ba,"pin17",(int) (17),_pin17input.IP_PULL_DOWN);
_ioio.OpenDigitalInput(ba,"pin18",(int) (18),_pin18input.IP_PULL_DOWN);
_ioio.OpenDigitalInput(ba,"pin19",(int) (19),_pin19input.IP_PULL_DOWN);
_ioio.OpenDigitalInput(ba,"pin20",(int) (20),_pin20input.IP_PULL_DOWN);
_ioio.OpenDigitalInput(ba,"pin21",(int) (21),_pin21input.IP_PULL_DOWN);
_ioio.OpenDigitalInput(ba,"pin22",(int) (22),_pin22input.IP_PULL_DOWN);
_ioio.OpenDigitalInput(ba,"pin23",(int) (23),_pin23input.IP_PULL_DOWN);
_ioio.OpenDigitalInput(ba,"pin24",(int) (24),_pin24input.IP_PULL_DOWN);
_ioio.OpenDigitalInput(ba,"pin25",(int) (25),_pin25input.IP_PULL_DOWN);
// The pulse input is closed in _pulse_done after the duration, frequency and pulse steps, or as
// soon as one of the first two fails.
_ioio.OpenPulseInput(ba,"pin31",(int) (31),_pulseinput.IP_FLOATING,_pulseinput.RATE_16MHZ,_pulseinput.FREQ_SCALE_16,__c.True);
_ioio.OpenAnalogInput(ba,"pin41",(int) (41));
_ioio.OpenAnalogInput(ba,"pin44",(int) (44));
_updateswitchposition();
// Sends the whole map on every tick, whether or not any value changed.
__c.CallSubNew2(ba,(Object)(com.cyvelia.dashboard.main.getObject()),"fntDash_Value",(Object)(_dashboardvalues));
return "";
}
/**
 * The timer is stopped first and restarted only after a new Connect, and any existing session is
 * dropped before retrying. Trace: over five ticks _connectattempts goes from 0 to 5, each tick
 * followed by a Connect; on the sixth tick it is 5, so the timer stays off and no further attempt
 * is made.
 */
public String  _timer_pairing_tick() throws Exception{
_timer_pairing.setEnabled(__c.False);
if (_ioio.IsInitialized()) { 
_ioio.Disconnect(ba);
 };
// Retry the connection up to five times
if (_connectattempts>4) { 
 }else {
_connectattempts = (int) (_connectattempts+1);
_ioio.Connect(ba,"deck","BLUETOOTH",1,0);
_timer_pairing.setEnabled(__c.True);
};
return "";
}
public String  _connecttodeck() throws Exception{
// The timer is enabled before Connect, so the first retry tick fires 5000 ms later unless
// _deck_connected has stopped it.
_timer_pairing.setEnabled(__c.True);
_ioio.Connect(ba,"deck","BLUETOOTH",1,0);
return "";
}
/**
 * Lets other modules call RL1_ON and RL1_OFF by name. The sender is stored first so the called sub
 * can read it, and any other name returns SubNotFound.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "RL1_OFF"))
	return _rl1_off();
if (BA.fastSubCompare(sub, "RL1_ON"))
	return _rl1_on();
return BA.SubDelegator.SubNotFound;
}
}
