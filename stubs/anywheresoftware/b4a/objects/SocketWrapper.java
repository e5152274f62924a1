// Our own replacement of the runtime's SocketWrapper family (UDPSocket with UDPPacket,
// ServerSocketWrapper), written from the app's call sites on java.net and WifiManager.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.Locale;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class SocketWrapper {

    /**
     * A UDP socket bound to a local port. Every datagram received raises
     * &lt;eventname&gt;_packetarrived(UDPPacket) on the UI thread; Send works in the background.
     */
    public static class UDPSocket {
        private DatagramSocket socket;

        public void Initialize(final BA ba, String eventName, int port, final int receiveBufferSize) throws IOException {
            if (socket != null)
                socket.close();
            final DatagramSocket s = port == 0 ? new DatagramSocket() : new DatagramSocket(port);
            socket = s;
            final String ev = eventName.toLowerCase(BA.cul) + "_packetarrived";
            Thread t = new Thread(() -> {
                while (!s.isClosed()) {
                    DatagramPacket dp = new DatagramPacket(new byte[receiveBufferSize], receiveBufferSize);
                    try {
                        s.receive(dp);
                    } catch (IOException e) {
                        break; // closed
                    }
                    UDPPacket p = new UDPPacket();
                    p.setObject(dp);
                    ba.raiseEventFromDifferentThread(this, null, 0, ev, false, new Object[] {p});
                }
            }, "udp-receive-" + port);
            t.setDaemon(true);
            t.start();
        }

        public void Send(final UDPPacket packet) {
            final DatagramSocket s = socket;
            BA.submitRunnable(() -> {
                try {
                    DatagramPacket dp = packet.getObject();
                    if (packet.host != null)
                        dp.setAddress(InetAddress.getByName(packet.host));
                    s.send(dp);
                } catch (Exception e) {
                    BA.LogInfo("UDP send failed: " + e);
                }
            }, this, 0);
        }

        public void Close() {
            if (socket != null)
                socket.close();
            socket = null;
        }

        /** A datagram: data with its offset and length, and the remote host and port. */
        public static class UDPPacket extends AbsObjectWrapper<DatagramPacket> {
            private String host;

            /** An outgoing packet; the host name is resolved when the packet is sent. */
            public void Initialize(byte[] data, String host, int port) {
                DatagramPacket dp = new DatagramPacket(data, data.length);
                dp.setPort(port);
                this.host = host;
                setObject(dp);
            }

            public byte[] getData() {
                return getObject().getData();
            }

            public int getOffset() {
                return getObject().getOffset();
            }

            public int getLength() {
                return getObject().getLength();
            }
        }
    }

    /** A listening TCP socket; also answers the device's IP addresses. */
    public static class ServerSocketWrapper {
        private ServerSocket server;

        public void Initialize(BA ba, int port, String eventName) throws IOException {
            server = new ServerSocket(port);
        }

        /** First non-loopback IPv4 address of the network interfaces, else 127.0.0.1. */
        public String GetMyIP() throws IOException {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback())
                    continue;
                for (InetAddress a : Collections.list(ni.getInetAddresses()))
                    if (a instanceof Inet4Address && !a.isLoopbackAddress())
                        return a.getHostAddress();
            }
            return "127.0.0.1";
        }

        /** The Wi-Fi connection's IPv4 address, else 127.0.0.1. */
        @SuppressWarnings("deprecation")
        public String GetMyWifiIP() {
            WifiManager wm = (WifiManager) BA.applicationContext.getSystemService(Context.WIFI_SERVICE);
            int ip = wm == null || wm.getConnectionInfo() == null ? 0 : wm.getConnectionInfo().getIpAddress();
            if (ip == 0)
                return "127.0.0.1";
            return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >>> 24) & 0xff);
        }

        public void Close() throws IOException {
            if (server != null)
                server.close();
            server = null;
        }
    }
}
