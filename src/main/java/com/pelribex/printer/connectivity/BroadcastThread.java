/*
 * Searches the local network for printers by UDP broadcast over two request formats at once. run()
 * starts one DatagramSocketThread per format; each binds its own local port, starts a sender that
 * broadcasts its request every 100 ms, and listens for replies. Each address parsed from a reply
 * is added to a shared set. A waiter thread blocks on a two-count latch until both listeners
 * finish or the timeout passes, then sets the stop flags. It then posts a snapshot of the set, or
 * null if the set is empty, to the handler as message code 12.
 */
package com.pelribex.printer.connectivity;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.pelribex.util.StrUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class BroadcastThread extends Thread {
    private final static String             TAG = BroadcastThread.class.getName();

    /**
     * The WLAN and LAN settings differ in ports, request text and expected reply prefix.
     * parseResponse accepts either reply prefix, whichever thread received the packet.
     */
    private static final int                WLAN_LOCAL_PORT         = 9000;
    private static final int                WLAN_REMOTE_PORT        = 3337;
    private static final String             WLAN_SEARCH_REQUEST     = "__[I_F]__[PRT_REG]";
    private static final String             WLAN_SEARCH_RESPONSE    = "__[I_F]__[REG_RSP]";

    private static final int                LAN_LOCAL_PORT          = 48780;
    private static final int                LAN_REMOTE_PORT         = 48781;
    private static final String             LAN_SEARCH_REQUEST      = "FIND";
    private static final String             LAN_SEARCH_RESPONSE     = "IMIN";

    /**
     * Each listener counts this down once when its receive loop ends. A thread whose socket cannot
     * be opened never counts down, so the wait then runs for the full timeout.
     */
    private final CountDownLatch            mCountDownLatch = new CountDownLatch(2);

    private       Context                   mAppContext;
    private final Handler                   mHandler;
    /**
     * Serves both as each socket's receive timeout and as the longest wait on the latch.
     */
    private final int                       mTimeout;                   // timeout in milliseconds

    /**
     * Filled from both listener threads, so every access locks on the set itself. Because it is a
     * set, a printer that replies repeatedly is kept once.
     */
    private       HashSet<String>           mIpAdressSet;
    private       DatagramSocketThread      mWlanDatagramSocketThread;
    private       DatagramSocketThread      mLanDatagramSocketThread;

    private       WifiManager.MulticastLock mMulticastLock;

    private class DatagramSocketThread extends Thread {
        final WifiManager   mWifiMgr;
        final int           mLocalPort;
        final int           mRemotePort;
        final String        mSearchRequest;

        /**
         * Set by the waiter thread and checked at the top of both the send loop and the receive
         * loop.
         */
        boolean             mStop;

        /**
         * wlan selects which port pair and request string this instance uses.
         */
        DatagramSocketThread(WifiManager wifiMgr, boolean wlan) {
            if (wlan) {
                this.mLocalPort = WLAN_LOCAL_PORT;
                this.mRemotePort = WLAN_REMOTE_PORT;
                this.mSearchRequest = WLAN_SEARCH_REQUEST;
                this.setName("WLAN search thread");
            }
            else {
                this.mLocalPort = LAN_LOCAL_PORT;
                this.mRemotePort = LAN_REMOTE_PORT;
                this.mSearchRequest = LAN_SEARCH_REQUEST;
                this.setName("LAN search thread");
            }
            this.mWifiMgr = wifiMgr;
        }

        public void run() {
            DatagramSocket socket = null;

            try {
                // If binding or configuring the socket fails, the method returns at once, skipping
                // both sending and listening.
                socket = new DatagramSocket(mLocalPort);
                socket.setBroadcast(true);
                socket.setSoTimeout(mTimeout);
            } catch (SocketException e) {
                e.printStackTrace();
                if (socket != null) {
                    socket.close();
                }
                return;
            }

            try {
                // Send the broadcast package and listen for servers responding
                this.sendDiscoveryRequest(socket);
                this.listenForResponses(socket);
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket.close();
        }

        // Repeatedly broadcast UDP packets containing the search request until stopped
        private void sendDiscoveryRequest(final DatagramSocket socket) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!mStop) {
                        try {
                            // Broadcast
                            DatagramPacket packet = new DatagramPacket(mSearchRequest.getBytes(), mSearchRequest.getBytes().length, getBroadcastAddress(), mRemotePort);
                            socket.send(packet);
                            // Global Broadcast
                            packet = new DatagramPacket(mSearchRequest.getBytes(), mSearchRequest.getBytes().length, InetAddress.getByName("255.255.255.255"), mRemotePort);
                            socket.send(packet);
                        }
                        catch (UnknownHostException e) {
                            e.printStackTrace();
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            Thread.sleep(100);
                        }
                        catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }

        private InetAddress getBroadcastAddress() throws IOException {
            DhcpInfo dhcp = mWifiMgr.getDhcpInfo();
            if (dhcp == null) {
                return null;
            }

            // The network part is ip AND mask, and the broadcast address sets every host bit with
            // OR NOT mask. The loop takes the low byte first as the first octet, so bytes
            // 192,168,1,20 with mask bytes 255,255,255,0 give 192.168.1.255.
            int ipAddr_int = dhcp.ipAddress;
            int netMask_int = dhcp.netmask;

            int netAddr = ipAddr_int & netMask_int;
            int broadcastAddr = netAddr | ~netMask_int;

            byte[] quads = new byte[4];
            for (int k = 0; k < 4; k++) {
                quads[k] = (byte) ((broadcastAddr >> k * 8) & 0xFF);
            }

            InetAddress broadcastAddrAsString = InetAddress.getByAddress(quads);
            return broadcastAddrAsString;
        }

        // Listen on socket for responses until stopped or the socket times out
        private void listenForResponses(DatagramSocket socket) throws IOException {
            System.currentTimeMillis();

            byte[] buffer = new byte[1024];

            try {
                // Ends when mStop is seen between packets or when receive() waits longer than
                // mTimeout and throws SocketTimeoutException. The finally block counts the latch
                // down in both cases, and any other IOException then propagates to run().
                while (!mStop) {
                    // socket.receive() is a blocking call which will only exit
                    // if a packet is received or a SocketTimeoutException occurs
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);

                    // Only the received length is copied, because the buffer is reused for every
                    // packet.
                    this.parseResponse(StrUtil.copyOfRange(packet.getData(), 0, packet.getLength()), ((InetSocketAddress) packet.getSocketAddress()).getAddress());

                    try {
                        Thread.sleep(100);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
            }
            finally {
                mCountDownLatch.countDown();
            }
        }

        private void parseResponse(byte[] responseData, InetAddress sender) throws IOException {
            String sResponse = new String(responseData);

            if (sResponse.startsWith(WLAN_SEARCH_RESPONSE) && responseData.length >= 28) {   // bytes 24..27 hold the IP address
                StringBuffer sb = new StringBuffer();
                for (int i = 24; i < 28; i++) {
                    sb.append(responseData[i] & 0xFF);
                    if (i < 27)
                        sb.append('.');
                }
                synchronized (mIpAdressSet) {
                    mIpAdressSet.add(sb.toString());
                }
            }
            else
            if (sResponse.startsWith(LAN_SEARCH_RESPONSE) && responseData.length >= 14) {   // bytes 10..13 hold the IP address
                // The LAN reply is handled the same way, with the address in bytes 10 to 13, and
                // it must be at least 14 bytes long.
                StringBuffer sb = new StringBuffer();
                for( int i = 10; i < 14; i++ ) {
                    sb.append( (int)(responseData[i] & 0xFF) );
                    if( i < 13 ) {
                        sb.append( '.' );
                    }
                }
                synchronized (mIpAdressSet) {
                    mIpAdressSet.add( sb.toString() );
                }
            }
        }
    }

    /**
     * Only stores the arguments; nothing is sent until the thread is started.
     */
    public BroadcastThread(Context context, Handler handler, int timeout) {
        super();

        // Save our reference to the current context
        mAppContext = context;
        // Save our reference to the handler that should be notified when scanning has stopped.
        // null is passed if no servers are discovered.
        mHandler = handler;
        mTimeout = timeout;

        // A HashSet filled from two threads, guarded by its own lock.
        mIpAdressSet = new HashSet<String>();
    }

    public void run() {
        // Both search threads share this WifiManager, which supplies the DHCP details used to
        // compute the subnet broadcast address.
        WifiManager wifiMgr = (WifiManager) mAppContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        mWlanDatagramSocketThread = new DatagramSocketThread(wifiMgr, true);
        mWlanDatagramSocketThread.start();

        mLanDatagramSocketThread = new DatagramSocketThread(wifiMgr, false);
        mLanDatagramSocketThread.start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Wait
                try {
                    // Returns when both listeners have counted down or after mTimeout, whichever
                    // comes first. A listener times out only after mTimeout of silence, so this
                    // wait can end while a listener is still receiving.
                    mCountDownLatch.await(mTimeout, TimeUnit.MILLISECONDS);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Stop the send and listen thread
                mWlanDatagramSocketThread.mStop = true;
                mLanDatagramSocketThread.mStop = true;
                // Stop the WLAN thread itself
                mWlanDatagramSocketThread.interrupt();
                mWlanDatagramSocketThread = null;

                // Stop the LAN thread itself
                mLanDatagramSocketThread.interrupt();
                mLanDatagramSocketThread = null;

                // Handle the case where no servers were discovered. Return null.
                HashSet<String> ipAdressSet;
                // The copy is taken under the set's lock, so the handler gets a snapshot that
                // later additions cannot change.
                synchronized (mIpAdressSet) {
                    ipAdressSet = new HashSet<String>(mIpAdressSet);
                }
                // An empty result is sent as null rather than as an empty set.
                if (ipAdressSet.size() == 0) {
                    ipAdressSet = null;
                }
                // Send the message to the handler to indicate the discovery has finished
                mHandler.obtainMessage(12, ipAdressSet).sendToTarget();
            }
        }).start();
    }
}
