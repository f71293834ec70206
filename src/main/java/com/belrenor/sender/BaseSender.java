package com.belrenor.sender;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import callback.ResultCallback;

/**
 * 上报发送基类: 把一批上报项以 JSON POST 到目标地址
 */
public abstract class BaseSender {

    private int mode;
    private String target;

    /**
     * Sets the upload mode written into the body and the address posted to.
     */
    public void prepare(int mode, String target) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * The items this sender posts.
     */
    protected abstract List<?> getItems();

    /**
     * Waits without a time limit.
     */
    public void send(ResultCallback<Boolean> callback) {
        post(0, callback);
    }

    /**
     * POSTs {"mode":..,"items":[..]} and hands the callback, when there is one, whether the
     * server answered 2xx.
     *
     * @param timeoutMillis connect and read timeout; 0 waits without limit
     */
    protected void post(int timeoutMillis, ResultCallback<Boolean> callback) {
        Gson gson = new Gson();
        JsonObject body = new JsonObject();
        body.addProperty("mode", mode);
        // Gson serializes the items from their fields.
        body.add("items", gson.toJsonTree(getItems()));
        boolean ok = false;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(gson.toJson(body).getBytes(StandardCharsets.UTF_8));
            out.close();
            // Any 2xx counts as sent; e.g. 204 gives true, 404 or 500 gives false.
            ok = connection.getResponseCode() / 100 == 2;
            connection.disconnect();
        } catch (IOException e) {
            // Unsent: the batch is lost.
        }
        // The callback runs on the thread that called post, after the request ends, and gets false
        // on any IOException.
        if (callback != null) {
            callback.call(ok);
        }
    }
}
