/*
 * Shows a splash layout for three seconds while it creates the billing client with this activity
 * as listener, then opens Main and removes itself. The billing callbacks here are empty.
 */
package com.sellatro.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import sellatro.apps.filemanager.R;

import com.sellatro.filemanager.purchase.helper.BillingClass;

public class SplashScreen extends Activity implements BillingClass.BillingClassResponseListener {

    /**
     * An event if occures when BillingClass connection is started
     */
    @Override
    public void onConnectionStarted(int response) {}

    /**
     * An event if occures when BillingClass failed to connect
     */
    @Override
    public void onConnectionFailedToStart(int response) {}

    /**
     * An event if occures when an item purchased successfully
     */
    @Override
    public void onItemPurchased(int response, String sku) {}

	@Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash);
        this.getActionBar().setIcon(R.drawable.tital_bar_ico);

        // Registers this activity as listener on the client returned by initializeClient.
        BillingClass b = new BillingClass(this);
        b.initializeClient().setBillingClassResponseListener(this);

        // The wait runs on a separate thread so the UI thread stays free to draw the splash.
        Thread background = new Thread(new Runnable() {

            public void run() {

                try {
                    Thread.sleep(3 * 1000);

                    // finish is called before startActivity, so the splash is not on the back
                    // stack and back from Main does not return here.
                    finish();
                    startActivity(new Intent(SplashScreen.this, Main.class));

                } catch (InterruptedException e){
                    e.printStackTrace();
                }

            }
        });

        background.start();
    }
}
