/*
 * Supplies the image loader with network streams fetched through Apache HttpClient. Each request
 * creates a new DefaultHttpClient and issues a plain GET. The whole entity is buffered before
 * returning, so the stream handed back is read from memory rather than from the connection.
 */
package com.ralradex.paysdk;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Image downloader
 */
public final class HttpClientImageDownloader extends BaseImageDownloader {

    /**
     * Replaced on every fetch, so it holds the client of the most recent request only.
     */
    public HttpClient httpClient;
    public HttpClientImageDownloader(Context context) {
        super(context);
    }
    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        httpClient = new DefaultHttpClient();
        HttpGet method = new HttpGet(imageUri);
        HttpResponse response = httpClient.execute(method);
        HttpEntity entity = response.getEntity();
        BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
        return bufHttpEntity.getContent();
    }
}
