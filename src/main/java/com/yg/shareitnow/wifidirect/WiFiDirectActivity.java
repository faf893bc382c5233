/*
 * Discovery runs only while the screen is in front. onResume registers the receiver and starts
 * discovery; each broadcast triggers a query whose answer comes back as a PeerListListener or
 * ConnectionInfoListener callback. The channel uses the main looper, so those callbacks and the
 * adapter updates run on the main thread. A tap connects to the peer at that position, and the
 * first formed group seen opens the send screen.
 */
package com.yg.shareitnow.wifidirect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.yg.shareitnow.R;
import com.yg.shareitnow.activity.SendInfoToActivity;
import com.yg.shareitnow.pojo.PojoClassname;
import com.yg.shareitnow.utilities.MyPrefs;

import java.util.ArrayList;

/**
 * Lists the nearby Wi-Fi Direct peers, connects to the one tapped and, once the group forms, hands
 * the picked files to SendInfoToActivity with the group owner's address.
 */
public class WiFiDirectActivity extends AppCompatActivity implements AdapterView.OnItemClickListener,
        WifiP2pManager.PeerListListener, WifiP2pManager.ConnectionInfoListener {

    /** The port the receiving phone listens on. */
    public static final int PORT = 8988;
    private WifiP2pManager manager;
    private WifiP2pManager.Channel channel;
    /**
     * peers and peerNames are filled in the same loop, so a list position indexes both.
     */
    private final ArrayList<WifiP2pDevice> peers = new ArrayList<>();
    private ArrayAdapter<String> peerNames;
    private ArrayList<PojoClassname> listoffiles;
    private MyPrefs myPrefs;
    private final IntentFilter intentFilter = new IntentFilter();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only two actions are registered, so every other broadcast here is a connection
            // change.
            if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(intent.getAction())) {
                manager.requestPeers(channel, WiFiDirectActivity.this);
            } else {
                manager.requestConnectionInfo(channel, WiFiDirectActivity.this);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifidirect_activity);
        myPrefs = new MyPrefs(this);
        // The list arrives from FileSelected under key2 and is passed on unchanged under
        // keylistfile.
        listoffiles = (ArrayList<PojoClassname>) getIntent().getSerializableExtra("key2");
        peerNames = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView peerList = (ListView) findViewById(R.id.peerslist);
        peerList.setAdapter(peerNames);
        peerList.setOnItemClickListener(this);
        manager = (WifiP2pManager) getSystemService(Context.WIFI_P2P_SERVICE);
        channel = manager.initialize(this, getMainLooper(), null);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(receiver, intentFilter);
        // Results come through the peers-changed broadcast, not a listener.
        manager.discoverPeers(channel, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume. Unregistering a receiver that is not
        // registered throws, so the two must stay together.
        unregisterReceiver(receiver);
    }

    @Override
    public void onPeersAvailable(WifiP2pDeviceList list) {
        // The list is replaced wholesale on each answer, so peers that have left disappear.
        peers.clear();
        peers.addAll(list.getDeviceList());
        peerNames.clear();
        for (WifiP2pDevice device : peers) {
            peerNames.add(device.deviceName);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WifiP2pConfig config = new WifiP2pConfig();
        config.deviceAddress = peers.get(position).deviceAddress;
        // Push-button setup, so no PIN is involved.
        config.wps.setup = WpsInfo.PBC;
        // The receiving phone owns the group and listens; this one joins it as a client.
        config.groupOwnerIntent = 0;
        manager.connect(channel, config, new WifiP2pManager.ActionListener() {
            // Success means only that the request was accepted. The group forming shows up later
            // as a connection broadcast.
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int reason) {
                Toast.makeText(WiFiDirectActivity.this, "Connect failed. Retry.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onConnectionInfoAvailable(WifiP2pInfo info) {
        // Every connection change asks again; the connected status lets only the first formed
        // group open the send screen.
        if (info.groupFormed && !myPrefs.getConnectedStatus()) {
            myPrefs.setConnectedStatus(true);
            Intent intent = new Intent(this, SendInfoToActivity.class);
            // The group owner's address is passed as text, which is where the receiver is
            // listening.
            intent.putExtra(SendInfoToActivity.EXTRAS_GROUP_OWNER_ADDRESS, info.groupOwnerAddress.getHostAddress());
            intent.putExtra(SendInfoToActivity.EXTRAS_GROUP_OWNER_PORT, PORT);
            intent.putExtra("keylistfile", listoffiles);
            startActivity(intent);
            // Finishing means Back from the send screen does not return to this list.
            finish();
        }
    }
}
