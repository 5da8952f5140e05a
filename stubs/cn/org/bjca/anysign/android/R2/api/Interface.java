/* Stand-in for the device signature SDK (which cannot be had here): the callbacks the API reports through. */
package cn.org.bjca.anysign.android.R2.api;

import android.graphics.Bitmap;
import android.location.Location;

public interface Interface {

    interface OnSignatureResultListener {
        void onSignatureResult(int id, Bitmap signature);

        void onDialogCancel(int id);

        void onDialogDismiss(int id);

        void onSignTrack(int index, String track);

        void onBufferSaved(boolean saveRes);

        void onDataDeleted(int id, boolean deleteRes);

        void onLowMemory();
    }

    interface RecordStatusListener {
        void onStartRecording(int id);

        void onPermissionDenied(int id);

        void onStopRecording(int id);

        void onDataSaved(int id, Object data, BioType type);

        void onGeoRequestTimeout(int id, int timeoutSeconds);

        void onGeoObtained(int id, int accuracy, Location location);

        void onGeoProviderDisabled(int id, int disableAction, String provider);
    }
}
