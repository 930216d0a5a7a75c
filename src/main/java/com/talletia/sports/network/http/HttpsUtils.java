/*
 * Sends one JSON POST over HTTPS through an HttpsURLConnection that trusts servers according to a
 * keystore bundled as a raw resource. The constructor opens and configures the connection,
 * doRequest writes the body and reads the reply into resp and status, and the getters expose those
 * results. A connection serves one request, so each request needs a new instance. getConnectStream
 * is a second way to read the reply, returning it as plain UTF-8 text.
 */
package com.talletia.sports.network.http;

import android.content.res.Resources;
import android.util.Log;

import com.talletia.sports.R;
import com.talletia.sports.SportsApplication;
import com.talletia.sports.utils.Logs;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class HttpsUtils {
    private static final String TAG = "HttpsUtils";

    private String ksFile = "client.ks";
    private String ksPass = "KEYSTORE_PASSWORD";
    private String ksType = "JKS";

    /**
     * Decoded response text set by doRequest; stays null if the request failed.
     */
    protected String resp;

    //the status of request, default is 0
    protected int status;

    /**
     * Opened in the constructor and left null if the URL cannot be parsed or opened; doRequest and
     * getConnectStream both read from it.
     */
    protected HttpsURLConnection conn;

    /**
     * construction
     */
    public HttpsUtils(String urlAdress) {

        InputStream kis = null;
        try {
            URL url = new URL(urlAdress);
            //connection
            conn = (HttpsURLConnection) url.openConnection();
            // Both limits are 15000 ms, that is 15 seconds, one for connecting and one for each
            // read.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);

            SSLContext ctx = SSLContext.getInstance("TLS");
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The certificates to trust come from the BKS keystore in the raw resource
            // R.raw.client, unlocked with ksPass.
            KeyStore ks = KeyStore.getInstance("BKS");



            Resources rs = SportsApplication.sAppContext.getResources();
            kis = rs.openRawResource(R.raw.client);
            ks.load(kis, ksPass.toCharArray());
            tmf.init(ks);
            // Null key managers mean no client certificate is offered; only server chains that tmf
            // accepts against that keystore pass the handshake.
            ctx.init(null, tmf.getTrustManagers(), new SecureRandom());
            SSLSocketFactory ssf = ctx.getSocketFactory();
            conn.setSSLSocketFactory(ssf);
            // These request settings must be made before connect: POST with input and output
            // enabled and no caching, so doRequest can write a body and read the reply.
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        } catch (Exception e) {
            // Any setup failure is only printed, leaving conn configured only as far as the steps
            // before the failure got.
            e.printStackTrace();
        } finally {
            // The keystore stream is needed only for ks.load, so it is closed whether or not setup
            // succeeded.
            if (kis != null) {
                try {
                    kis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * do request
     * <p>
     * <p>
     * get state and content
     */
    public void doRequest(String body) {
        DataOutputStream out = null;
        BufferedReader buffer = null;
        try {
            //connect server
            Logs.e(TAG,"body = " + body);
            conn.connect();

            out = new DataOutputStream(conn.getOutputStream());
            // writeBytes sends only the low byte of each char, so the body arrives unchanged only
            // when it is ASCII text.
            out.writeBytes(body);
            out.flush();
            out.close();
            // Nulling the closed stream keeps the finally block from closing it a second time; the
            // reader below is handled the same way.
            out = null;

            buffer = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String inputLine = null;
            StringBuffer resultBuffer = new StringBuffer("");
            // readLine strips line breaks, so the lines are joined without them, and each line is
            // URL-decoded first: a line "a%20b+c" becomes "a b c".
            while ((inputLine = buffer.readLine()) != null) {
                //解码
                inputLine = URLDecoder.decode(inputLine, "utf-8");
                resultBuffer.append(inputLine);
            }
            buffer.close();
            buffer = null;
            // The code is read only after the body, so status stays 0 whenever reading fails;
            // getInputStream also throws for codes of 400 and above, which ends in the catch with
            // resp still null.
            status = conn.getResponseCode();
            resp = resultBuffer.toString();

        } catch (IOException e) {
            e.printStackTrace();
            // On any I/O failure the connection is closed and resp and status keep the values they
            // had before, null and 0 for a new instance.
            conn.disconnect();
        } finally {
            closeQuietly(out);
            closeQuietly(buffer);
        }
    }

    /**
     * Closes c if it is not null, printing any IOException instead of throwing it, so cleanup
     * cannot replace the request's own outcome.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * get Input stream
     *
     * @return the response body, or null on failure
     */
    public String getConnectStream() {

        try {
            // Reads the connection's input stream one byte at a time until -1 and decodes it as
            // UTF-8, keeping line breaks and doing no URL decoding, unlike doRequest.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int len = 0;
            while ((len = in.read()) != -1) {
                out.write(len);
            }
            in.close();

            return new String(out.toByteArray(), "UTF-8");
        } catch (Exception e) {
            // Any failure is logged and gives null rather than an exception.
            Log.d(TAG, " getConnectStream e=" + e.toString());
            return null;
        }
    }

    /**
     * @return the resp
     */
    public String getResp() {
        return resp;
    }

    /**
     * @return the status
     */
    public int getStatus() {
        // Nonzero only after a doRequest call that read the whole reply.
        return status;
    }

}
