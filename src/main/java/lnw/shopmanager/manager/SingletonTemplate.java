/*
 * Holds one lazily created shared instance; building it copies the context held by ManageContextor
 * into a private field.
 */
package lnw.shopmanager.manager;

import android.content.Context;

public class SingletonTemplate {
    private static SingletonTemplate instance = null;
    private Context mContext;

    public static SingletonTemplate getInstance(){
        if(instance==null){
            instance=new SingletonTemplate();
        }
        return instance;
    }

    private SingletonTemplate() {
        mContext = ManageContextor.getInstance().getContext();
    }

}
