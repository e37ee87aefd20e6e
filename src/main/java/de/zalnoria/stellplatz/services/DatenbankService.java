/*
 * Creates nine app databases in a fixed order when the service handles an intent, then broadcasts
 * the outcome when the service is destroyed. onHandleIntent runs each helper's createDataBase in
 * turn and stores the result in extraOut. A failed step ends the run, and its message replaces the
 * "OK" status. onDestroy logs that status and sends it as a broadcast extra, so the steps in
 * onHandleIntent must finish before onDestroy reads extraOut.
 */
package de.zalnoria.stellplatz.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import de.zalnoria.stellplatz.database.DataBaseAtlas;
import de.zalnoria.stellplatz.database.DataBaseCamping;
import de.zalnoria.stellplatz.database.DataBaseCcinfos;
import de.zalnoria.stellplatz.database.DataBaseEigene;
import de.zalnoria.stellplatz.database.DataBaseSfuehrer;
import de.zalnoria.stellplatz.database.DataBaseStellplatz;
import de.zalnoria.stellplatz.database.DataBaseUserHelper;
import de.zalnoria.stellplatz.database.DataBaseWoming_de;
import de.zalnoria.stellplatz.database.DataBaseWoming_eu;

import java.io.IOException;

public class DatenbankService extends IntentService {

    /**
     * Action of the status broadcast sent from onDestroy; a receiver matches on this string
     * together with the default category added there.
     */
    public static final String ACTION_MyIntentService = "de.tfix.services.RESPONSE";
    /**
     * Key under which the broadcast carries the value of extraOut.
     */
    public static final String EXTRA_KEY_OUT = "EXTRA_OUT";

    /**
     * Written by onHandleIntent and read by onDestroy on the same service instance, so this field
     * carries the result from one callback to the other.
     */
    String extraOut;

    String TAG = "Datenbank IntentService";

    /**
     * Each helper is built together with the service instance and gets the service as its context;
     * onHandleIntent calls createDataBase on each one.
     */
    DataBaseWoming_de womingdHelper = new DataBaseWoming_de(this);
    DataBaseWoming_eu womingeuHelper = new DataBaseWoming_eu(this);
    DataBaseCamping campingHelper = new DataBaseCamping(this);
    DataBaseStellplatz stellplatzHelper = new DataBaseStellplatz(this);
    DataBaseAtlas atlasHelper = new DataBaseAtlas(this);
    DataBaseEigene eigeneHelper = new DataBaseEigene(this);
    DataBaseUserHelper dbUserHelper = new DataBaseUserHelper(this);
    DataBaseCcinfos ccinfosHelper = new DataBaseCcinfos(this);
    DataBaseSfuehrer sfuehrerHelper = new DataBaseSfuehrer(this);

    public DatenbankService() {
        super("DatenbankService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The status is "OK" unless a database cannot be created; then it is that Error's message.
        extraOut = "OK";

        // The databases are created one after another on the service's worker thread, before
        // onDestroy broadcasts the status. An IOException in any step is rethrown as an Error,
        // which skips every database after it and becomes the status.
        Thread thread = new Thread() {
            @Override
            public void run() {

                //Create Datenbank
                try {
                    // This is the first step, so if it fails no other database is touched and the
                    // status is the Promobil message.
                    stellplatzHelper.createDataBase();
                    Log.e(TAG, "Stellplatz");
                } catch (IOException e) {
                    throw new Error("So ein Dreck: Unable to create Promobil");
                }

                try {
                    atlasHelper.createDataBase();
                    Log.e(TAG, "Atlas");
                } catch (IOException e) {
                    throw new Error("So ein Dreck: Unable to create Bord Atlas");
                }

                try {
                    // Example: if this step fails, Stellplatz and Atlas are already created, the
                    // six later steps are skipped, and the status becomes the Camping Datenbank
                    // message.
                    campingHelper.createDataBase();
                    Log.e(TAG, "Camping");
                } catch (IOException e) {
                    throw new Error("So ein Dreck: Unable to create Camping Datenbank");
                }

                try {
                    womingdHelper.createDataBase();
                    Log.e(TAG, "Woming DE");
                } catch (IOException e) {
                    throw new Error("So ein Dreck: Unable to create Woming Deutschland");
                }

                try {
                    womingeuHelper.createDataBase();
                    Log.e(TAG, "Woming EU");
                } catch (IOException e) {
                    throw new Error("So ein Dreck: Unable to create Woming Europa");
                }

                try {
                    eigeneHelper.createDataBase();
                    Log.e(TAG, "Eigene");
                } catch (IOException e) {
                    throw new Error("So ein Dreck: Unable to create Eigene Datenbank");
                }

                try {
                    dbUserHelper.createDataBase();
                    Log.e(TAG, "DB User");
                } catch (IOException e) {
                    // The last three steps share this message, so the broadcast status alone does
                    // not say which of them failed.
                    throw new Error("Unable to create database");
                }

                try {
                    ccinfosHelper.createDataBase();
                    Log.e(TAG, "DB CC");
                } catch (IOException e) {
                    throw new Error("Unable to create database");
                }

                try {
                    sfuehrerHelper.createDataBase();
                    Log.e(TAG, "Sfuehrer");
                } catch (IOException e) {
                    throw new Error("Unable to create database");
                }
            }
        };
        try {
            // run is called directly rather than start, so the steps execute on the current thread
            // and an Error they throw reaches the catch below.
            thread.run();
        } catch (Error e) {
            // Only the first failing step's message is kept, because the Error ends run at that
            // step.
            extraOut = e.getMessage();
        }
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, extraOut);

        // senden von Infos
        Intent intentResponse = new Intent();
        intentResponse.setAction(ACTION_MyIntentService);
        intentResponse.addCategory(Intent.CATEGORY_DEFAULT);
        intentResponse.putExtra(EXTRA_KEY_OUT, extraOut);
        // The receiver gets "OK" only when all nine createDataBase calls returned without an
        // IOException; otherwise it gets the Error message.
        sendBroadcast(intentResponse);
        super.onDestroy();
    }
}
