/*
 * Drives one shared, non-cancelable loading dialog kept in static fields. creatSubmitLoading
 * builds and shows it with a spinning image and a message, and the other methods later turn it
 * into a success, timeout or failure state and close it. Most of them wait 800 ms, check that the
 * dialog is still showing, wait 300 ms to swap the image and text, then dismiss it 1200 ms later,
 * so the result stays visible until about 2.3 s after the call. The variants that take a listener
 * call it only after dismissing. creatSubmitLoading must run first, because the later steps use
 * the views and context it stores.
 */
package com.lx.bd.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.bd.R;

public class SubmitLodingUtils {
    /**
     * The one dialog every method acts on; it stays null until creatSubmitLoading runs, which each
     * null check covers.
     */
    private static Dialog loadingDialog;
    private static ImageView spaceshipImage;
    /**
     * Context from the latest create, used later to read the success, timeout and failure strings.
     */
    private static Context mContext;
    private static TextView tipTextView;
    /**
     * Read when a delayed step runs, not when the method was called, so a second listener call
     * made while the first is pending replaces the callback that step will invoke.
     */
    private static SuccessListener mSuccessListener;

    /**
     * Called once the dialog has been dismissed by loadingSuccess, loadingSuccessShowMessage or
     * setOtherLoadingSuccess.
     */
    public interface SuccessListener {
        void success();
    }

    /**
     * 创建提交中的loading
     *
     * @param context 上下文
     */
    @SuppressLint("InflateParams")
    public static void creatSubmitLoading(Context context, String msg) {
        mContext = context;
        // Each call builds a new dialog and overwrites the static references, so these methods can
        // no longer reach an earlier dialog.
        loadingDialog = new Dialog(context, R.style.loading_dialog);
        // Inflated without a parent; the layout parameters are supplied at setContentView instead.
        View v = LayoutInflater.from(context).inflate(R.layout.view_progressdialog, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        spaceshipImage = (ImageView) v.findViewById(R.id.img);
        tipTextView = (TextView) v.findViewById(R.id.tipTextView);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        // The spin runs until a result step clears it and swaps in the success or fail image.
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(msg);
        // With cancel off, the back key cannot close the dialog, so it stays until one of the
        // dismiss steps here runs.
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingDialog.show();
    }

    /**
     * 设置loading显示成功
     */
    public static void loadingSuccess(SuccessListener successListener){
        mSuccessListener=successListener;
        // new Handler() binds to the calling thread's Looper, so this and the other delayed
        // methods need a thread that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only this first step checks the dialog; the two nested steps use the stored
                // views and dismiss without checking again.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            spaceshipImage.setImageResource(R.drawable.ll_loading_success);
                            // clearAnimation stops the spin so the success image stays still.
                            spaceshipImage.clearAnimation();
                            tipTextView.setText(mContext.getResources().getString(R.string.submit_loading_success));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                    // The listener runs after dismiss, so it sees the dialog
                                    // already closed.
                                    mSuccessListener.success();
                                }
                            }, 1200);
                        }
                    }, 300);
                }
            }
        }, 800);
    }

    /**
     * Same sequence as loadingSuccess, but the caller's message replaces the success string
     * resource.
     */
    public static void loadingSuccessShowMessage(final String message, SuccessListener successListener){
        mSuccessListener=successListener;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            spaceshipImage.setImageResource(R.drawable.ll_loading_success);
                            spaceshipImage.clearAnimation();
                            tipTextView.setText(message);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                    mSuccessListener.success();
                                }
                            }, 1200);
                        }
                    }, 300);
                }
            }
        }, 800);
    }

    /**
     * 设置loading显示成功
     */
    public static void loadingSuccessQuckly(){
        // Same timing and success state as loadingSuccess, but no listener is stored or called.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            spaceshipImage.setImageResource(R.drawable.ll_loading_success);
                            spaceshipImage.clearAnimation();
                            tipTextView.setText(mContext.getResources().getString(R.string.submit_loading_success));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                }
                            }, 1200);
                        }
                    }, 300);
                }
            }
        }, 800);
    }

    /**
     * Shows the caller's message in the success state and dismisses with no callback.
     */
    public static void loadingSuccessShowMessageQuckly(final String message){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            spaceshipImage.setImageResource(R.drawable.ll_loading_success);
                            spaceshipImage.clearAnimation();
                            tipTextView.setText(message);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                }
                            }, 1200);
                        }
                    }, 300);
                }
            }
        }, 800);
    }

    /**
     * 延迟消失loading并回调成功
     */
    public static void setOtherLoadingSuccess(SuccessListener successListener){
        mSuccessListener=successListener;
        // No result state is shown: after 800 ms the dialog is closed and the listener runs, but
        // only if the dialog was still showing, so a dialog already dismissed means the listener
        // is never called.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    mSuccessListener.success();
                }
            }
        }, 800);
    }


    /**
     * 设置loading显示请求超时
     */
    public static void loadingTimeout() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Same flow as the success steps, but with the fail image and the
                            // timeout string.
                            spaceshipImage.setImageResource(R.drawable.ll_loading_fail);
                            spaceshipImage.clearAnimation();
                            tipTextView.setText(mContext.getResources().getString(R.string.submit_loading_timeout));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                }
                            }, 1200);
                        }
                    }, 300);
                }
            }
        }, 800);
    }

    /**
     * 设置loading显示请求失败
     */
    public static void loadingFailure() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Fail image with the failure string; otherwise identical to
                            // loadingTimeout.
                            spaceshipImage.setImageResource(R.drawable.ll_loading_fail);
                            spaceshipImage.clearAnimation();
                            tipTextView.setText(mContext.getResources().getString(R.string.submit_loading_failure));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                }
                            }, 1200);
                        }
                    }, 300);
                }
            }
        }, 800);
    }

    /**
     * 延迟消失提交中的loading
     */
    public static void loadingDismiss() {
        // Closes the dialog after 800 ms with no result state in between.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }, 800);
    }

    /**
     * 立即消失提交中的loading
     */
    public static void loadingDismissQuckly() {
        // No Handler is used, so the dialog closes at once on the calling thread; steps already
        // posted by other methods still run when due.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
