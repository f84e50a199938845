/*
 * Talks to the radio web service, whose base URL comes from a string resource. It builds the URL
 * of the privacy-policies page and downloads the ad-settings document as JSON.
 */
package app.services;

import android.content.Context;
import android.net.Uri;

import app.R;
import app.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public final class RadioWebService {

    public static final class ServerFactory {

        public static Server getServer(Context context) {
            return new Server(Uri.parse(context.getString(R.string.radio_web_service__url)));
        }
    }

    public static final class Server {

        private final Uri baseUrl;

        Server(Uri baseUrl) {
            this.baseUrl = baseUrl;
        }

        public Uri getUrlOfPrivacyPolicies(Context context) {
            return baseUrl.buildUpon().appendPath("privacy-policies").build();
        }

        public JSONObject getAdSettings() throws IOException, JSONException {
            try (InputStream in = new URL(baseUrl.buildUpon().appendPath("ad-settings").build().toString()).openStream()) {
                // The \A delimiter matches only at the start of input, so next() returns the whole
                // body as one string; on an empty body next() throws NoSuchElementException.
                return new JSONObject(new Scanner(in, Constants.UTF8).useDelimiter("\\A").next());
            }
        }
    }
}
