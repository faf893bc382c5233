/*
 * Robolectric tests of WiFiDirectActivity against ShadowWifiDirectRadio. Two nearby peers are
 * registered before the activity starts. setUp reaches the activity the way the app does: it adds
 * a file to FileSelected's list, presses the floating button and builds WiFiDirectActivity from
 * the intent that press starts. One test checks the peer list and the send screen's extras after a
 * tap, and that a later connection-change broadcast starts nothing more. The other makes connect
 * fail and checks the toast and the list.
 */
package com.yg.shareitnow.wifidirect;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.yg.shareitnow.R;
import com.yg.shareitnow.activity.FileSelected;
import com.yg.shareitnow.activity.SendInfoToActivity;
import com.yg.shareitnow.pojo.PojoClassname;
import com.yg.shareitnow.stubs.ShadowWifiDirectRadio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WiFiDirectActivityTest {

    WiFiDirectActivity activity;
    ListView peers;

    private static WifiP2pDevice peer(String name, String address) {
        WifiP2pDevice device = new WifiP2pDevice();
        device.deviceName = name;
        device.deviceAddress = address;
        return device;
    }

    @Before
    public void setUp() {
        // Registered before the activity exists, so its peer discovery finds both devices.
        ShadowWifiDirectRadio.putNearby(peer("Anna's phone", "02:00:00:00:00:01"), peer("Ben's phone", "02:00:00:00:00:02"));
        FileSelected picker = Robolectric.setupActivity(FileSelected.class);
        PojoClassname photo = new PojoClassname();
        photo.setName("/sdcard/DCIM/a.jpg");
        photo.setFilename("img");
        // The file goes into FileSelected's static list; the first test checks that it reaches the
        // send screen's "keylistfile" extra.
        FileSelected.listoffilestosend.add(photo);
        picker.findViewById(R.id.floatt).performClick();
        Intent open = shadowOf(picker).getNextStartedActivity();

        activity = Robolectric.buildActivity(WiFiDirectActivity.class, open).setup().get();
        // Idling runs the posted radio callbacks, so the peer list is filled before the tests read
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        peers = (ListView) activity.findViewById(R.id.peerslist);
    }

    private void tapPeer(int position) {
        // The position doubles as the item id.
        peers.performItemClick(peers.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsThePeersAndOpensTheSendScreenOnceTheGroupForms() {
        assertEquals(2, peers.getCount());
        String first = ((TextView) peers.getChildAt(0)).getText().toString();
        String second = ((TextView) peers.getChildAt(1)).getText().toString();
        // Sorts the two names first, so the check holds whatever order the list shows them in.
        assertEquals("Anna's phone+Ben's phone", first.compareTo(second) < 0 ? first + "+" + second : second + "+" + first);
        tapPeer(1);

        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(SendInfoToActivity.class.getName(), send.getComponent().getClassName());
        // The send screen is pointed at loopback port 8988.
        assertEquals("127.0.0.1", send.getStringExtra(SendInfoToActivity.EXTRAS_GROUP_OWNER_ADDRESS));
        assertEquals(8988, send.getIntExtra(SendInfoToActivity.EXTRAS_GROUP_OWNER_PORT, 0));
        ArrayList<PojoClassname> files = (ArrayList<PojoClassname>) send.getSerializableExtra("keylistfile");
        assertEquals("/sdcard/DCIM/a.jpg", files.get(0).getName());

        // A connection change after the send screen has opened must not start another activity.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aFailedConnectKeepsTheListShown() {
        WifiP2pManager manager = (WifiP2pManager) activity.getSystemService(Context.WIFI_P2P_SERVICE);
        ((ShadowWifiDirectRadio) Shadow.extract(manager)).setNextActionFailure(WifiP2pManager.BUSY);
        tapPeer(0);

        // After a failed connect a retry toast shows, no screen starts, and both peers stay
        // listed.
        assertEquals("Connect failed. Retry.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(2, peers.getCount());
    }
}
