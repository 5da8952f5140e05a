/*
 * Stand-in for an image library's request callback (see org.kymjs.kjframe.KJBitmap).
 */
package org.kymjs.kjframe.http;

public abstract class HttpCallBack {

    /** Called once the request has ended. */
    public void onFinish() {
    }
}
