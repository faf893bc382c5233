/*
 * Stand-in for the Wi-Fi Direct radio, a device Robolectric lacks (its discoverPeers and
 * requestPeers throw there). Only the peers a run puts nearby with putNearby exist:
 * discoverPeers succeeds and announces them, requestPeers answers them, and connect forms a
 * group whose owner is this machine (the loopback address) and announces the change.
 * Named in robolectric.properties; the rest comes from Robolectric's ShadowWifiP2pManager.
 */
package com.yg.shareitnow.stubs;

import android.content.Intent;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowWifiP2pManager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;

@Implements(WifiP2pManager.class)
public class ShadowWifiDirectRadio extends ShadowWifiP2pManager {
    private static final ArrayList<WifiP2pDevice> nearby = new ArrayList<>();
    private final Handler radio = new Handler(Looper.getMainLooper());

    public static void putNearby(WifiP2pDevice... devices) {
        nearby.addAll(Arrays.asList(devices));
    }

    @Resetter
    public static void resetRadio() {
        ShadowWifiP2pManager.reset();
        nearby.clear();
    }

    @Implementation
    protected void discoverPeers(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
        // Always reports success, even with nothing put nearby, whereas the platform's
        // discoverPeers can pass a failure reason to the listener instead.
        radio.post(() -> {
            if (listener != null) {
                listener.onSuccess();
            }
            announce(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        });
    }

    @Implementation
    protected void requestPeers(WifiP2pManager.Channel channel, WifiP2pManager.PeerListListener listener) {
        WifiP2pDeviceList peers = new WifiP2pDeviceList(new ArrayList<>(nearby));
        radio.post(() -> listener.onPeersAvailable(peers));
    }

    @Implementation
    protected void connect(WifiP2pManager.Channel channel, WifiP2pConfig config,
                           WifiP2pManager.ActionListener listener) {
        super.connect(channel, config, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                WifiP2pInfo info = new WifiP2pInfo();
                info.groupFormed = true;
                info.isGroupOwner = false;
                info.groupOwnerAddress = InetAddress.getLoopbackAddress();
                setConnectionInfo(channel, info);
                if (listener != null) {
                    listener.onSuccess();
                }
                announce(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
            }

            @Override
            public void onFailure(int reason) {
                if (listener != null) {
                    listener.onFailure(reason);
                }
            }
        });
    }

    /** The stand-in keeps no persistent groups, so there is none to delete. */
    @Implementation
    protected void deletePersistentGroup(WifiP2pManager.Channel channel, int netId,
                                         WifiP2pManager.ActionListener listener) {
    }

    private static void announce(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
    }
}
