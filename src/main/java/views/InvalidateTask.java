/*
 * A Runnable that redraws the web view of a WebPageClient; the client posts it one second after
 * each page finishes.
 */
package views;

final class InvalidateTask implements Runnable {
    private WebPageClient client;

    InvalidateTask(WebPageClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        client.webView.invalidate();
    }
}
