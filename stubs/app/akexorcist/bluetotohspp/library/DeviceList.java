// The project's own small replacement of the Bluetooth SPP library, which isn't served by any registry.
package app.akexorcist.bluetotohspp.library;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the bonded devices; a tap returns RESULT_OK with the device's address in
 * {@link #EXTRA_DEVICE_ADDRESS}. Back returns RESULT_CANCELED.
 */
public class DeviceList extends Activity {
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);

        final List<String> addresses = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            if (adapter != null) {
                for (BluetoothDevice device : adapter.getBondedDevices()) {
                    addresses.add(device.getAddress());
                    rows.add(device.getName() + "\n" + device.getAddress());
                }
            }
        } catch (SecurityException ignored) {
            // no BLUETOOTH_CONNECT permission: an empty list
        }

        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_DEVICE_ADDRESS, addresses.get(position)));
            finish();
        });
        setContentView(list);
    }
}
