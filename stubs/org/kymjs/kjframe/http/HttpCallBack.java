/*
 * Stand-in for an image library's request callback (see org.kymjs.kjframe.KJBitmap).
 */
package org.kymjs.kjframe.http;

public abstract class HttpCallBack {

    /** Called when the image has been saved. */
    public void onSuccess() {
    }

    /** Called once the request has ended. */
    public void onFinish() {
    }
}
