/*
 * Keeps one process-wide Context in a lazily created singleton. init must run before the other
 * managers are first created, because their field initializers read getContext().
 */
package lnw.lnwaccount.manager;

import android.content.Context;

public class AccountContextor {
    private static AccountContextor instance = null;
    private Context mContext;

    public static AccountContextor getInstance()
    {
        if(instance == null)
            instance = new AccountContextor();
        return instance;
    }
    private AccountContextor()
    {
    }
    public void init(Context mContext)
    {
        this.mContext = mContext;
    }
    public Context getContext()
    {
        return mContext;
    }
}
