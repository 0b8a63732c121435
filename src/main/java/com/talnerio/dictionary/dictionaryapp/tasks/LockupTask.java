/*
 * Asks the backend for the latest app version and maintenance state while the splash screen is
 * shown. fetchData runs on the background thread through NetworkAsyncTask: it posts the platform
 * and app identifier, reads the whole reply and parses it into a Lockup. onPostExecute then shows
 * the maintenance dialog, shows the update dialog when the server version is higher than the
 * installed one, or passes the result to the base class, which calls the listener. Progress is
 * shown by toggling SplashActivity's loading view.
 */
package com.talnerio.dictionary.dictionaryapp.tasks;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.talnerio.dictionary.dictionaryapp.activities.SplashActivity;
import com.talnerio.dictionary.dictionaryapp.model.UtilityClass;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class LockupTask extends NetworkAsyncTask<Void,Void, LockupTask.Lockup> {

    public LockupTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Only a SplashActivity can show these dialogs; any other or collected context does nothing,
     * here and in showMaintenance.
     */
    private void showUpdateRequired() {
        Context item = contextRef.get();
        if (item instanceof SplashActivity) {
            ((SplashActivity) item).showUpdateDialog();
        }
    }

    private void showMaintenance() {
        Context item = contextRef.get();
        if (item instanceof SplashActivity) {
            ((SplashActivity) item).showMaintenanceDialog();
        }
    }


    @Override
    public Lockup fetchData(Void[] params) throws IOException {
        String urlStr = UtilityClass.BASE_API_URL + "lookup";

        URL url;
        StringBuilder result = new StringBuilder();
        // Form-encoded body: platform=Android&company= followed by APP_IDENTIFIER.
        String urlParameters = "platform=Android" + "&company=" + UtilityClass.APP_IDENTIFIER  ;

        url = new URL (urlStr);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setRequestProperty("charset", "utf-8");

        System.out.println(url);


        // An IOException while sending or reading goes up to NetworkAsyncTask, which marks the
        // connection as failed.
        DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
        wr.writeBytes(urlParameters);
        wr.flush();
        wr.close();
        // readLine drops line breaks, so the reply is joined into one string before JSON parsing.
        BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream(), Charset.forName("ISO-8859-1")));
        String line;

        try {
            while ((line = rd.readLine()) != null) {
                result.append(line);
            }
        } finally {
            rd.close();
            connection.disconnect();
        }

        if (UtilityClass.debug)
            Log.d("result:", result.toString());

        try {
            JSONObject answer = new JSONObject(result.toString());
            // A missing status_code reads as 0, so only an explicit 200 produces a Lockup. A
            // missing response object throws JSONException and gives null too.
            int statusCode  = answer.optInt("status_code");
            JSONObject response = answer.getJSONObject("response");

            // Missing keys give defaults, so a missing maintenance_mode reads as 0 and means no
            // maintenance.
            String appVersionNumber = response.optString("APP_version_number");
            String apiUrl = response.optString("api_url");
            int maintenanceMode = response.optInt("maintenance_mode");

            System.out.println(appVersionNumber);

            if (statusCode == 200) {
                return new Lockup(appVersionNumber, apiUrl, maintenanceMode);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A null result here leaves connectionFailed false, and the base class passes it on to the
        // listener.
        return null;
    }

    /**
     * The base class calls this and showProgress; onPostExecute here also hides the loading view
     * itself because some of its paths skip the base method.
     */
    @Override
    public void hideProgress() {
        if (contextRef.get() instanceof SplashActivity) {
            ((SplashActivity)contextRef.get()).setLoadingVisible(false);
        }
    }

    /**
     * The base method, and so the listener, is reached only for a null result or a current
     * installed version. Maintenance, an update, a missing activity or a version that fails to
     * parse end here without calling the listener.
     */
    @Override
    protected void onPostExecute(Lockup result) {
        Context activity = contextRef.get();
        if (activity instanceof SplashActivity) {
            ((SplashActivity) activity).setLoadingVisible(false);
        }

        // A null result goes to the base class, which shows the connection error after a failed
        // request and otherwise passes it on to the listener.
        if (result != null) {

            // Only a maintenance_mode of exactly 1 shows maintenance. Any other value goes on to
            // the version check, which needs the activity to be still there.
            if (result.maintenanceMode == 1) {
                showMaintenance();
            } else if (activity != null) {

                String packageName = activity.getPackageName();
                PackageInfo pInfo = null;
                try {
                    pInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
                    String version = pInfo.versionName;

                    // Versions are compared as decimals: server "1.5" against installed "1.4"
                    // shows the update dialog, equal or lower goes on. A name like "1.2.3" throws
                    // NumberFormatException, which is only printed.
                    double thisVersion = Double.parseDouble(version);
                    // compare the API version with this version
                    if (Double.parseDouble(result.appVersionNumber) > thisVersion)
                        showUpdateRequired();
                    else
                        super.onPostExecute(result);

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (NumberFormatException ne) {
                    ne.printStackTrace();
                }

            }
        } else {
            super.onPostExecute(result);
        }

    }

    @Override
    public void showProgress() {
        if (contextRef.get() instanceof SplashActivity) {
            ((SplashActivity)contextRef.get()).setLoadingVisible(true);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    /**
     * Parsed lookup reply; LockupTask reads the version and maintenance fields directly, and only
     * apiUrl has a getter.
     */
    public static class Lockup {
        private String appVersionNumber;
        private String apiUrl;
        private int maintenanceMode;

        Lockup(String appVersionNumber, String apiUrl, int maintenanceMode) {
            this.appVersionNumber = appVersionNumber;
            this.apiUrl = apiUrl;
            this.maintenanceMode = maintenanceMode;
        }

        public String getApiUrl() {
            return apiUrl;
        }
    }
}
