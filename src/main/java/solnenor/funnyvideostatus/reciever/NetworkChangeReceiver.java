/*
 * Forwards every broadcast it receives to the host screen's setNetworkdetail, ignoring the
 * intent's contents.
 */
package solnenor.funnyvideostatus.reciever;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import solnenor.funnyvideostatus.Activity.ExitActivity;
import solnenor.funnyvideostatus.Activity.SplashActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {
    Context host;

    /**
     * Built this way the host stays null, so onReceive matches neither type and does nothing.
     */
    public NetworkChangeReceiver() {
    }
    public NetworkChangeReceiver(Context context) {
        host = context;
    }
    @Override
    public void onReceive(final Context context, final Intent intent) {

        if(host instanceof SplashActivity)
            ((SplashActivity)host).setNetworkdetail();
        else if(host instanceof ExitActivity)
            ((ExitActivity)host).setNetworkdetail();
    }

}
