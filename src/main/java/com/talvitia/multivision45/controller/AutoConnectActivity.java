/*
 * Connects to a Bluetooth device through a BluetoothService. onCreate checks that an adapter
 * exists, and onStart either asks to enable Bluetooth or builds and starts a session that connects
 * by a fixed device name. onActivityResult handles the enable prompt and a device-address pick,
 * and onDestroy resets the service.
 */
package com.talvitia.multivision45.controller;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import app.bluetooth.BluetoothService;
import app.bluetooth.BluetoothSession;

import com.talvitia.multivision45.R;

import ui.listeners.AutoConnectClickListener;
import ui.listeners.ConnectionToastListener;

public class AutoConnectActivity extends Activity {
    public BluetoothService bluetoothController;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autoconnect);

        this.bluetoothController = new BluetoothService(this);


        try {
            // finish() does not end onCreate, so the listener setup below still runs. After a
            // finish in onCreate, the platform calls onDestroy without onStart, so onStart never
            // reads a missing adapter.
            if (this.bluetoothController.adapter == null || this.bluetoothController.adapter.getAddress().equals(null)) {
                Toast.makeText(this.getApplicationContext(), "Bluetooth is not available", Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (NullPointerException e) {
            // a missing adapter address also means no usable Bluetooth
            Toast.makeText(this.getApplicationContext(), "Bluetooth is not available", Toast.LENGTH_SHORT).show();
            finish();
        }

        // Connect and disconnect events each get their own ConnectionToastListener for this
        // activity.
        this.bluetoothController.connectionListener = new ConnectionToastListener(this);
        this.bluetoothController.disconnectionListener = new ConnectionToastListener(this);

        Button connectButton = (Button) findViewById(R.id.btnConnect);
        // Code 0 is the connect button. Code 1 goes to the send button only once a session exists.
        connectButton.setOnClickListener(new AutoConnectClickListener(this,0));
    }

    @Override
    public final void onStart() {
        super.onStart();
        // When the adapter is off, the user is asked to turn it on (request 385), and no session is
        // made now. Setup waits for that answer, or for a later start with the adapter on.
        if (!this.bluetoothController.adapter.isEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 385);
        } else {
            // The null check stops a restart, when onStart runs again after onStop, from replacing
            // a live session.
            if (this.bluetoothController.session == null) {
                this.bluetoothController.session = new BluetoothSession(this.bluetoothController.handler);
                this.bluetoothController.startSession();

                Button sendButton = (Button) findViewById(R.id.btnSend);
                sendButton.setOnClickListener(new AutoConnectClickListener(this,1));

                // Connects by a fixed device name instead of a picked address.
                this.bluetoothController.connectTo("Galaxy J7");
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 384) {
            if (resultCode == Activity.RESULT_OK) {
                // Request 384 expects the picked device's address in the "device_address" extra.
                // It also needs a session to be set already, because it connects through that
                // session.
                String address = data.getExtras().getString("device_address");
                BluetoothDevice device = this.bluetoothController.adapter.getRemoteDevice(address);
                this.bluetoothController.session.connect(device);
            }
        } else if (requestCode == 385) {
            if (resultCode == Activity.RESULT_OK) {
                // The session is rebuilt, listens and gets its send button only when Bluetooth was
                // enabled. A refusal closes the activity.
                this.bluetoothController.session = new BluetoothSession(this.bluetoothController.handler);
                this.bluetoothController.startSession();
                findViewById(R.id.btnSend).setOnClickListener(new AutoConnectClickListener(this, 1));
            } else {
                Toast.makeText(this.getApplicationContext(), "Bluetooth was not enabled.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Resets the service whenever the activity is destroyed, including right after the early
        // finish in onCreate.
        this.bluetoothController.reset();
    }
}
