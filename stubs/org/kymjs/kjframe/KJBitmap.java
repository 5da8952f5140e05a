/*
 * Stand-in for an image library that isn't served: saveImage downloads the image at a url into a
 * file (through android-async-http), then calls the callback's onSuccess() if it was saved, and
 * onFinish().
 */
package org.kymjs.kjframe;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;

import org.kymjs.kjframe.http.HttpCallBack;

public class KJBitmap {
    private static final AsyncHttpClient client = new AsyncHttpClient();

    /**
     * @param overwrite replace a file that already holds an image; otherwise such a file is kept
     */
    public void saveImage(Context context, String url, String path, boolean overwrite, final HttpCallBack callBack) {
        File file = new File(path);
        if (!overwrite && file.length() > 0) {
            callBack.onSuccess();
            callBack.onFinish();
            return;
        }
        client.get(context, url, new FileAsyncHttpResponseHandler(file) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File response) {
                callBack.onSuccess();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File response) {
            }

            @Override
            public void onFinish() {
                callBack.onFinish();
            }
        });
    }
}
