/*
 * Runs off the main thread to post a form with the app id and a device token to a backend URL. It
 * reads the whole reply as text, parses it as JSON and, when "status" is true, stores true under
 * the TOKEN preference key. Network errors and read or parse errors are caught at separate levels
 * and only logged. Nothing is returned to the caller.
 */
package solnenor.funnyvideostatus.global;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SendAppToken extends AsyncTask<String, Void, Void> {

    InputStream inputStream;
    JSONObject response;
    int statusCode;
    /**
     * Needed only for the preference write after a successful reply.
     */
    Context context;
    private String url_g =
            "http://videoapps.example/backend/service/Gstore/publisher";

    public SendAppToken(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... params) {
        // params[0] must exist; it is only logged, and the posted device_token is always "DEMO".
        Log.i("Token", params[0]);
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url_g);
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("app_id", Globals.APP_ID));
            nameValuePairs.add(new BasicNameValuePair("device_token", "DEMO"));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // A network failure throws here and is logged as "Fail 1", and the inner block is
            // skipped.
            final HttpResponse httpResponse = httpClient.execute(httpPost);
            statusCode = httpResponse.getStatusLine().getStatusCode();
            try {
                inputStream = httpResponse.getEntity().getContent();
                BufferedReader bReader =
                        new BufferedReader(new InputStreamReader(inputStream,
                                "iso-8859-1"), 8);
                StringBuilder sBuilder = new StringBuilder();
                String line = null;
                while ((line = bReader.readLine()) != null) {
                    sBuilder.append(line);
                    System.out.println(sBuilder);
                }
                inputStream.close();
                // An empty or non-JSON body throws here and is logged as "Fail 2", leaving TOKEN
                // unchanged.
                response = new JSONObject(sBuilder.toString());
                Log.e("token: ", " " + response);
                if (response != null) {
                    // TOKEN becomes true only when "status" is true; it is never reset to false
                    // here. A missing "status" or bad JSON is logged by the inner catch.
                    if (response.getBoolean("status")) {
                        Globals.setPrefBoolean(context, Globals.TOKEN, true);
                    }
                }
            } catch (Exception e) {
                Log.e("Fail 2", e.toString());
            }

        } catch (Exception e) {
            Log.e("Fail 1", e.toString());
        } finally {
            // Closes the connection, and with it the response stream, on every path.
            httpClient.getConnectionManager().shutdown();
        }
        // The outcome lives only in the TOKEN preference, since the result type is Void.
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }
}
