/*
 * Holds the one shared Context set by init; getContext returns null until then, and other managers
 * copy it when first built.
 */
package lnw.shopmanager.manager;

import android.content.Context;

public class ManageContextor {
    private static ManageContextor instance;
    private Context mContext;

    public static ManageContextor getInstance() {
        if (instance==null){
            instance = new ManageContextor();
        }
        return instance;
    }

    private ManageContextor() {
    }

    public void init(Context context){
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
