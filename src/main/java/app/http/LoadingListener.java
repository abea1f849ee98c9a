/*
 * Callbacks to show and hide a busy indicator around a request.
 */
package app.http;

public interface LoadingListener
{
    public void showLoading();
    public void hideLoading();
}
