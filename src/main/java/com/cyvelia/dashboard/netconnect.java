/*
 * Checks the device's network state, pings a host and, when TPMS or data logging is enabled in
 * main, listens for UDP packets and passes each one to main's alert_tpms sub as UTF-8 text.
 * Calling _initialize first runs innerInitialize, which builds the BA and runs _class_globals, so
 * the Phone, string builders and UDP socket exist before _checknetwork and _runping use them. The
 * IP addresses found are written to static fields of main and the ping result to pingOk.
 * _udp_sendpacket sends text to the address and port held in main.
 */
package com.cyvelia.dashboard;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.phone.Phone;

import java.lang.reflect.Method;
import java.util.HashMap;

public class netconnect
        extends B4AClass.ImplB4AClass
        implements BA.SubDelegator
{
    /**
     * Static, so every instance shares it; it is filled from the first instance's BA and reused by
     * later ones.
     */
    private static HashMap<String, Method> htSubs;

    public Common commonLib = null;
    public Phone phone = null;
    public StringBuilderWrapper shellOutput = null;
    public StringBuilderWrapper shellError = null;
    public boolean pingOk = false;
    public SocketWrapper.UDPSocket udpSocket = null;
    public main mainModule = null;
    public starter starterModule = null;
    public setup setupModule = null;
    public servicing servicingModule = null;
    public tpms tpmsModule = null;
    public articulate articulateModule = null;
    public call callModule = null;
    public contact contactModule = null;
    public maps mapsModule = null;
    public radio radioModule = null;
    public settings settingsModule = null;
    public speedratio speedratioModule = null;
    public httputils2service httputils2serviceModule = null;

    private void innerInitialize(final BA baNew) throws Exception {
        // The BA is built only once per instance, so repeated calls keep the existing one.
        if (ba == null) {
            ba = new BA(baNew, this, htSubs, "com.cyvelia.dashboard.netconnect");

            if (htSubs == null) {
                //first run: load the sub names of this class
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;

            }
        }
        // In shell mode _class_globals is called through reflection, otherwise it is raised as an
        // event; either way the fields are created before the checks in _initialize run.
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", netconnect.class).invoke(this, new Object[] {null});
        }
        else {
            ba.raiseEvent2(null, true, "class_globals", false);}
    }
    /**
     * Each call replaces the helper objects with new ones and clears pingOk, so any earlier ping
     * result or socket is dropped.
     */
    public String  _class_globals() throws Exception{
        phone = new Phone();
        shellOutput = new StringBuilderWrapper();
        shellError = new StringBuilderWrapper();
        pingOk = false;
        udpSocket = new SocketWrapper.UDPSocket();
        return "";
    }
    public String  _initialize(BA ba) throws Exception{
        innerInitialize(ba);
        _checknetwork();
        _runping();
        // The "UDP" event prefix ties incoming packets to _udp_packetarrived; if neither flag is
        // set, the socket is created but not initialized and no packets are received.
        if (main._tpmsenabled || main._datalogenabled) { 
            //listen on UDP port 52830 with an 8000 byte receive buffer
            udpSocket.Initialize(this.ba,"UDP",52830,8000);
        };
        return "";
    }
    public String  _checknetwork() throws Exception{
        anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper srv = null;
        //a temporary server socket is only used to query the device's IP addresses
        srv = new anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper();
        // GetMyIP and GetMyWifiIP are read from this socket before it is closed a few lines later.
        srv.Initialize(ba,(int) (1434),"Connection_UDP");
        main._network_ip = srv.GetMyIP();
        anywheresoftware.b4a.keywords.Common.LogImpl("414614534","Network_IP "+srv.GetMyIP(),0);
        main._wifi_ip = srv.GetMyWifiIP();
        anywheresoftware.b4a.keywords.Common.LogImpl("414614536","WiFi_IP "+srv.GetMyWifiIP(),0);
        srv.Close();
        if ((main._wifi_ip).equals("127.0.0.1")) { 
            anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No WiFi connection"),anywheresoftware.b4a.keywords.Common.True);
        };
        if ((main._wifi_ip).equals("127.0.0.1") && (main._network_ip).equals("127.0.0.1") && anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.True)) { 
            anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No Internet connection"),anywheresoftware.b4a.keywords.Common.True);
        };
        return "";
    }
    public String  _runping() throws Exception{
        // Re-initializing the builders clears them, so the logs and the check below only see this
        // ping's output.
        shellOutput.Initialize();
        shellError.Initialize();
        int exitCode = phone.Shell("ping -c 1 "+System.getProperty("dashboard.pinghost","8.8.8.8"),(String[])(anywheresoftware.b4a.keywords.Common.Null),shellOutput.getObject(),shellError.getObject());
        anywheresoftware.b4a.keywords.Common.LogImpl("414680069","=============== Response ==============",0);
        anywheresoftware.b4a.keywords.Common.LogImpl("414680070",BA.ObjectToString(shellOutput),0);
        anywheresoftware.b4a.keywords.Common.LogImpl("414680071","================ Error ================",0);
        anywheresoftware.b4a.keywords.Common.LogImpl("414680072",BA.ObjectToString(shellError),0);
        anywheresoftware.b4a.keywords.Common.LogImpl("414680073","=======================================",0);
        //the ping counts as successful when it exits with 0 and nothing was written to the error stream
        if ((shellError.ToString()).equals("") && exitCode == 0) { 
            pingOk = anywheresoftware.b4a.keywords.Common.True;
        }else {
            pingOk = anywheresoftware.b4a.keywords.Common.False;
        };
        return "";
    }
    public String  _udp_packetarrived(anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket packet) throws Exception{
        String s = "";
        // Only getLength bytes starting at getOffset are decoded. For example, a 20-byte payload
        // in the 8000-byte buffer gives a 20-character ASCII string, and the rest of the buffer is
        // ignored.
        s = anywheresoftware.b4a.keywords.Common.BytesToString(packet.getData(),packet.getOffset(),packet.getLength(),"UTF8");
        // CallSubNew2 passes the decoded string as the single argument to main's alert_tpms.
        anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,main.getObject(),"alert_tpms",s);
        return "";
    }
    public String  _udp_sendpacket(String s) throws Exception{
        anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket packet = null;
        packet = new anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket();
        // The text is encoded as UTF-8 and sent to main._udpip and main._udpport, so both must be
        // set before this is called.
        packet.Initialize(s.getBytes("UTF8"),main._udpip,main._udpport);
        udpSocket.Send(packet);
        return "";
    }
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        // Records the sender, then returns SubNotFound because this class handles no subs itself,
        // so calls are looked up in htSubs instead.
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
