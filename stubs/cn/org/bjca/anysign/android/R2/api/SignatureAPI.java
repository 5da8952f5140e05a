/*
 * Stand-in for the device signature SDK (which cannot be had here). It keeps the template and the
 * signature/photo/recording objects by id, shows a plain finger-drawing pad in a Dialog to collect a
 * signature Bitmap, makes the photo frame a PhotoObj asks for in place of the camera, and hands back
 * what was collected as a JSON text.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import cn.org.bjca.anysign.android.R2.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.R2.api.Interface.RecordStatusListener;
import cn.org.bjca.anysign.android.R2.api.exceptions.ApiNotInitializedException;
import cn.org.bjca.anysign.android.R2.api.exceptions.BadFormatException;
import cn.org.bjca.anysign.android.R2.api.exceptions.ConfigNotFoundException;
import cn.org.bjca.anysign.android.R2.api.exceptions.DataFormErrorException;
import cn.org.bjca.anysign.android.R2.api.exceptions.DocumentNotSpecifiedException;
import cn.org.bjca.anysign.android.R2.api.exceptions.SignatureNotGeneratedException;
import cn.org.bjca.anysign.android.R2.api.exceptions.WrongContextIdException;

public class SignatureAPI {

    private final Activity activity;
    private final String channel;
    private byte[] template;
    private boolean committed;
    /** SignatureObj, PhotoObj and MediaObj by id; an id is used once. */
    private final Map<Integer, Object> objects = new HashMap<>();
    private final Map<Integer, Bitmap> signatures = new HashMap<>();
    private final Map<Integer, byte[]> photos = new HashMap<>();
    private OnSignatureResultListener signatureListener;
    private RecordStatusListener recordListener;

    /** The second argument is not used by the stand-in; the channel code must not be empty. */
    public SignatureAPI(Activity activity, String serverUrl, String channel) {
        this.activity = activity;
        this.channel = channel;
    }

    public void setTemplate(int contextId, byte[] template, String businessId, String templateSerial)
            throws WrongContextIdException, DataFormErrorException {
        if (contextId < 0) {
            throw new WrongContextIdException("bad template context id " + contextId);
        }
        if (template == null || template.length == 0) {
            throw new DataFormErrorException("empty template");
        }
        this.template = template.clone();
    }

    public void addSignatureObj(SignatureObj obj) throws WrongContextIdException {
        keep(obj.id, obj);
    }

    public void addPhotoObj(PhotoObj obj) throws WrongContextIdException, BadFormatException {
        checkFrame(obj);
        keep(obj.id, obj);
    }

    public void addMediaObj(MediaObj obj) throws WrongContextIdException, BadFormatException {
        if (isEmpty(obj.mediaType) || isEmpty(obj.mediaFormat) || obj.maxDuration <= 0) {
            throw new BadFormatException("recording " + obj.id + " needs a type, a format and a duration");
        }
        keep(obj.id, obj);
    }

    public void commit() {
        committed = true;
    }

    public void reset() {
        objects.clear();
        signatures.clear();
        photos.clear();
        template = null;
        committed = false;
    }

    public void setOnSignatureResultListener(OnSignatureResultListener listener) {
        this.signatureListener = listener;
    }

    public void setRecordStatusListener(RecordStatusListener listener) {
        this.recordListener = listener;
    }

    public void showInputDialog(final int id) throws ApiNotInitializedException, ConfigNotFoundException,
            BadFormatException, WrongContextIdException, DocumentNotSpecifiedException {
        checkInitialized();
        if (!committed) {
            throw new ConfigNotFoundException("configuration not committed");
        }
        if (template == null) {
            throw new DocumentNotSpecifiedException("no template set");
        }
        Object o = objects.get(id);
        if (!(o instanceof SignatureObj)) {
            throw new WrongContextIdException("no signature with id " + id);
        }
        final SignatureObj obj = (SignatureObj) o;
        if (obj.single_dialog_width <= 0 || obj.single_dialog_height <= 0) {
            throw new BadFormatException("bad pad size for signature " + id);
        }
        activity.runOnUiThread(() -> openPad(obj));
    }

    public void takePicture(int id) throws ApiNotInitializedException, BadFormatException, WrongContextIdException {
        checkInitialized();
        Object o = objects.get(id);
        if (!(o instanceof PhotoObj)) {
            throw new WrongContextIdException("no photo with id " + id);
        }
        PhotoObj obj = (PhotoObj) o;
        checkFrame(obj);
        Bitmap frame = Bitmap.createBitmap(obj.widthPx, obj.heightPx, Bitmap.Config.ARGB_8888);
        frame.eraseColor(obj.effect == PhotoObj.Effect.mono ? Color.GRAY : Color.WHITE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        frame.recycle();
        byte[] bytes = jpeg.toByteArray();
        photos.put(id, bytes);
        if (recordListener != null) {
            recordListener.onDataSaved(id, bytes, BioType.PHOTO);
        }
    }

    /** True when every needed signature is made and every made one can be placed in the template. */
    public boolean isReadyToUpload()
            throws ConfigNotFoundException, SignatureNotGeneratedException, BadFormatException {
        if (!committed) {
            throw new ConfigNotFoundException("configuration not committed");
        }
        if (signatures.isEmpty()) {
            throw new SignatureNotGeneratedException("nothing signed yet");
        }
        String text = template == null ? null : new String(template, StandardCharsets.UTF_8);
        for (Object o : objects.values()) {
            if (!(o instanceof SignatureObj)) {
                continue;
            }
            SignatureObj obj = (SignatureObj) o;
            boolean signed = signatures.containsKey(obj.id);
            if (obj.nessesary && !signed) {
                throw new SignatureNotGeneratedException("signature " + obj.id + " is needed");
            }
            if (signed && !obj.rule.placeableIn(text)) {
                throw new BadFormatException("signature " + obj.id + " cannot be placed in the template");
            }
        }
        return true;
    }

    /** JSON text: template SHA-1, signatures as base64 PNG and photos as base64 JPEG, by id. */
    public Object getUploadDataGram()
            throws ConfigNotFoundException, SignatureNotGeneratedException, BadFormatException {
        isReadyToUpload();
        Map<String, Object> signed = new HashMap<>();
        for (Map.Entry<Integer, Bitmap> e : signatures.entrySet()) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            e.getValue().compress(Bitmap.CompressFormat.PNG, 100, png);
            signed.put(String.valueOf(e.getKey()), Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        }
        Map<String, Object> taken = new HashMap<>();
        for (Map.Entry<Integer, byte[]> e : photos.entrySet()) {
            taken.put(String.valueOf(e.getKey()), Base64.encodeToString(e.getValue(), Base64.NO_WRAP));
        }
        Map<String, Object> all = new HashMap<>();
        all.put("template", sha1Hex(template));
        all.put("signatures", new JSONObject(signed));
        all.put("photos", new JSONObject(taken));
        return new JSONObject(all).toString();
    }

    private void keep(int id, Object obj) throws WrongContextIdException {
        if (objects.containsKey(id)) {
            throw new WrongContextIdException("id " + id + " already used");
        }
        objects.put(id, obj);
    }

    private void checkInitialized() throws ApiNotInitializedException {
        if (activity == null || isEmpty(channel)) {
            throw new ApiNotInitializedException("no activity or channel code");
        }
    }

    private static void checkFrame(PhotoObj obj) throws BadFormatException {
        if (obj.widthPx <= 0 || obj.heightPx <= 0) {
            throw new BadFormatException("bad frame size for photo " + obj.id);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String sha1Hex(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void openPad(final SignatureObj obj) {
        final Dialog dialog = new Dialog(activity);
        dialog.setTitle(obj.title);
        dialog.setCancelable(false);
        final Pad pad = new Pad(activity, obj.penColor);
        pad.setContentDescription("signature_pad");
        pad.setId(View.generateViewId());
        Button ok = button("确定");
        Button cancel = button("取消");
        ok.setOnClickListener(v -> {
            if (pad.strokes.isEmpty()) {
                return;
            }
            Bitmap signature = pad.render(obj.single_dialog_width, obj.single_dialog_height);
            signatures.put(obj.id, signature);
            dialog.dismiss();
            if (signatureListener != null) {
                signatureListener.onSignatureResult(obj.id, signature);
                signatureListener.onDialogDismiss(obj.id);
            }
        });
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (signatureListener != null) {
                signatureListener.onDialogCancel(obj.id);
                signatureListener.onDialogDismiss(obj.id);
            }
        });
        LinearLayout buttons = new LinearLayout(activity);
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(pad, new LinearLayout.LayoutParams(obj.single_dialog_width, obj.single_dialog_height));
        root.addView(buttons, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
        dialog.show();
    }

    private Button button(String text) {
        Button b = new Button(activity);
        b.setId(View.generateViewId());
        b.setText(text);
        return b;
    }

    /** Draws the finger's strokes; each finished stroke is reported through onSignTrack. */
    private final class Pad extends View {
        final List<Path> strokes = new ArrayList<>();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private StringBuilder track;

        Pad(Context context, int penColor) {
            super(context);
            paint.setColor(penColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6f);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            setBackgroundColor(Color.WHITE);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    Path path = new Path();
                    path.moveTo(x, y);
                    strokes.add(path);
                    track = new StringBuilder();
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    if (track == null) {
                        return false;
                    }
                    strokes.get(strokes.size() - 1).lineTo(x, y);
                    break;
                default:
                    return false;
            }
            track.append(track.length() == 0 ? "" : ";").append((int) x).append(',').append((int) y);
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                if (signatureListener != null) {
                    signatureListener.onSignTrack(strokes.size() - 1, track.toString());
                }
                track = null;
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            for (Path p : strokes) {
                canvas.drawPath(p, paint);
            }
        }

        /** The strokes on white, at the pad's size, or at the given size while the pad has none. */
        Bitmap render(int fallbackWidth, int fallbackHeight) {
            int w = getWidth() > 0 ? getWidth() : fallbackWidth;
            int h = getHeight() > 0 ? getHeight() : fallbackHeight;
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            for (Path p : strokes) {
                canvas.drawPath(p, paint);
            }
            return bitmap;
        }
    }
}
