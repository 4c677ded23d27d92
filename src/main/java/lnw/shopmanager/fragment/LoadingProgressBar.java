/*
 * Declares a pair of calls that show and hide a loading progress bar.
 */
package lnw.shopmanager.fragment;

public interface LoadingProgressBar {
    public abstract void openProgressBar();
    public abstract void closeProgressBar();
}
