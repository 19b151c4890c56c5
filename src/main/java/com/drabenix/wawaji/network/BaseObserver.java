/*
 * Base RxJava observer for API calls. Errors print their stack trace and show a connection-error
 * toast. Each emitted BaseResponse whose isOk is false has its message toasted and logged. Code
 * 8108 also clears the user preferences and relaunches to LoginActivity. Subscribe and complete do
 * nothing, and values of other types are ignored here.
 */
package com.drabenix.wawaji.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.activities.LoginActivity;
import com.drabenix.wawaji.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<T> {


    @Override
    public void onSubscribe(Disposable d) {

    }


    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        ToastUtils.showConnectError();
    }

    @Override
    public void onNext(T t) {
        if (t instanceof BaseResponse) {

            Log.v("BaseObserver", "onNext: " + t.getClass().toString());

            final BaseResponse response = (BaseResponse) t;
            if (!response.isOk()) {
                // Toasts need a Looper thread, so off the main thread the message is posted to the
                // main looper. response is final so the Runnable can capture it.
                if(Looper.getMainLooper().getThread() == Thread.currentThread()){
                    ToastUtils.showToast(response.getMessage(), Toast.LENGTH_SHORT);
                }else{
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(response.getMessage(), Toast.LENGTH_SHORT);
                        }
                    });

                }

                Log.e("BaseObserver", t.getClass().toString() + response.getCode() + ": " + response.getMessage());
                // apply updates the in-memory preferences at once, so LoginActivity starts with
                // cleared user preferences.
                if(response.getCode() == 8108) {
                    WaApplication.getInstance()
                            .getUserPrefs()
                            .edit()
                            .clear()
                            .apply();
                    WaApplication.getInstance().relaunchTo(LoginActivity.class);
                }
            }
        }
    }
}
