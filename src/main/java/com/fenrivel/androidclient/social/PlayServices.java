package com.fenrivel.androidclient.social;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Receives its own client's callbacks; the client is static, so calling setup again replaces the
 * one every instance uses.
 */
public class PlayServices implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    // Google API Client object.
    public static GoogleApiClient mGoogleApiClient;

    // Log tag.
    private final String TAG = "PlayServices";

    // Request code to use when launching the resolution activity
    public final int REQUEST_CONNECTION_RESOLUTION = 10001;

    /**
     * Must be an Activity when a resolvable connection failure arrives, because that path casts it
     * to start the resolution screen.
     */
    private Context mContext;

    /***
     * Class constructor.
     *
     * @param ctx
     */
    public PlayServices(Context ctx) {
        mContext = ctx;
    }

    /***
     * Setups and builds the Google API Client object.
     */
    public void setup(){
        // Must run before connect or disconnect; connect checks for null, but disconnect does not.
        mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .build();
    }

    /***
     * Connects the Google API Client if it isn't already connected or trying to connect.
     */
    public void connect(){
        // Any exception from connecting is only logged, so the caller never learns that the
        // attempt failed.
        try {
            // A client that is null, already connected or still connecting is left as it is, and
            // each case logs "Already Connected".
            if (mGoogleApiClient != null && !mGoogleApiClient.isConnected() && ! mGoogleApiClient.isConnecting()) {
                mGoogleApiClient.connect();
            } else {
                Log.d(TAG, "Already Connected");
            }
        }  catch (Exception e) {
            Log.d(TAG, e.getLocalizedMessage());
        }

    }

    /***
     * Disconnects the Google API Client if it's connected.
     */
    public void disconnect(){
        // Throws if setup was never called, because the static client is still null here.
        if (mGoogleApiClient.isConnected()) {
            Log.d(TAG, "Disconnecting user..");
            mGoogleApiClient.disconnect();
        } else {
            Log.d(TAG, "Can't disconnect. User not connected!");
        }
    }

    /***
     * Google API Client Listener Implementation.
     *
     * @param bundle
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.d(TAG, "Connected");
    }

    /***
     * Google API Client Listener Implementation.
     *
     * @param i
     */
    @Override
    public void onConnectionSuspended(int i) {
        // The client is asked to connect again at once, without waiting and without any retry
        // limit.
        Log.d(TAG, "Connection Suspended");
        // Retry until the connection is re-established.
        mGoogleApiClient.connect();
    }

    /***
     * Google API Client Listener Implementation.
     *
     * @param connectionResult
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // With no resolution available the failure is only logged and nothing retries.
        Log.d(TAG, "Connection Failed");
        // Try to resolve the problem if a resolution is available
        if(connectionResult.hasResolution()) {

            try {
                // The result comes back to the Activity's onActivityResult under request code
                // 10001, which is where a new connect has to be made.
                connectionResult.startResolutionForResult((Activity) mContext, REQUEST_CONNECTION_RESOLUTION);
            } catch (IntentSender.SendIntentException e) {
                // Will try again
                mGoogleApiClient.connect();
            }
        }
    }
}
