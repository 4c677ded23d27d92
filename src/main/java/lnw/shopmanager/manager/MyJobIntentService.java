/*
 * Job-queue worker that runs myListener once per queued intent and ignores the intent's contents;
 * with no listener set, queued work does nothing.
 */
package lnw.shopmanager.manager;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import lnw.shopmanager.listener.MyListener;

public class MyJobIntentService extends JobIntentService {

    public MyListener myListener;

    public static void enqueueWork(Context context, int JOB_ID, Intent work) {
        enqueueWork(context, MyJobIntentService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        if (myListener != null) {
            myListener.callMe();
        }
    }
}
