/*
 * Performs a single HTTPS GET and returns the status code and body text. The constructor takes the
 * base URL and the query parameters, and addHeader adds request headers in a chainable way; both
 * must happen before execute. execute appends the URL-encoded parameters to the base URL and opens
 * an HttpsURLConnection with 10-second connect and read timeouts. It sends the headers, reads the
 * whole body as UTF-8, and closes the stream and the connection on both success and failure.
 */
package app.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import com.google.firebase.crashlytics.internal.Logger;

public class HttpGetRequest {
    private final String url;
    private final Map params;
    private final Map headers;

    public HttpGetRequest(String url, Map params) {
        this.url = url;
        this.params = params;
        this.headers = new HashMap();
    }

    /**
     * Joins entries as key=value with & between them, in the map's iteration order. Only values
     * are URL-encoded, keys go in as given, and a null value gives an empty value, so {q: "a b",
     * x: null} becomes q=a+b&x=. An empty map returns an empty string.
     */
    private String buildQuery(Map params) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        Iterator it = params.entrySet().iterator();
        if (!it.hasNext()) {
            return "";
        }
        Map.Entry entry = (Map.Entry) it.next();
        query.append((String) entry.getKey());
        query.append("=");
        query.append(entry.getValue() != null ? URLEncoder.encode((String) entry.getValue(), "UTF-8") : "");
        while (it.hasNext()) {
            Map.Entry nextEntry = (Map.Entry) it.next();
            query.append("&");
            query.append((String) nextEntry.getKey());
            query.append("=");
            query.append(nextEntry.getValue() != null ? URLEncoder.encode((String) nextEntry.getValue(), "UTF-8") : "");
        }
        return query.toString();
    }

    private String appendQuery(String url, Map params) throws UnsupportedEncodingException {
        String query = buildQuery(params);
        if (query.isEmpty()) {
            return url;
        }
        // When the URL already has a query, the new pairs are joined with &, and the & is left out
        // if the URL already ends in one; a?x=1 plus y=2 gives a?x=1&y=2, and a? plus y=2 gives
        // a?y=2.
        if (url.contains("?")) {
            if (!url.endsWith("&")) {
                query = "&" + query;
            }
            return url + query;
        }
        return url + "?" + query;
    }

    private String readStream(InputStream in) throws IOException {
        Reader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        char[] buffer = new char[8192];
        StringBuilder sb = new StringBuilder();
        while (true) {
            int read = reader.read(buffer);
            if (read != -1) {
                sb.append(buffer, 0, read);
            } else {
                return sb.toString();
            }
        }
    }

    public HttpResponse execute() throws IOException {
        InputStream in = null;
        String response = null;
        HttpsURLConnection connection = null;
        int status;
        try {
            String url = appendQuery(this.url, this.params);
            Logger.getLogger().v("GET Request URL: " + url);
            connection = (HttpsURLConnection) new URL(url).openConnection();
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");
            for (Map.Entry entry : (Set<Map.Entry>) this.headers.entrySet()) {
                connection.addRequestProperty((String) entry.getKey(), (String) entry.getValue());
            }
            connection.connect();
            // The status is read before the stream. For an error status, getInputStream throws
            // IOException, and the catch below closes the connection and rethrows.
            status = connection.getResponseCode();
            in = connection.getInputStream();
            if (in != null) {
                response = readStream(in);
            }
        } catch (Throwable th) {
            if (in != null) {
                in.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
            throw th;
        }
        if (in != null) {
            in.close();
        }
        // connection is non-null here because this line is reached only when the try block
        // completed.
        connection.disconnect();
        return new HttpResponse(status, response);
    }

    public HttpGetRequest addHeader(String key, String value) {
        this.headers.put(key, value);
        return this;
    }
}
