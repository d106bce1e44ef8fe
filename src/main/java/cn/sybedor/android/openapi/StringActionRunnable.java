package cn.sybedor.android.openapi;

/**
 * Runnable that passes a stored message to the client when run, for posting onto another thread.
 */
final class StringActionRunnable implements Runnable {
    private SybedorClient client;

    private String message;

    StringActionRunnable(SybedorClient client, String message) {
        this.client = client;
        this.message = message;
    }

    @Override
    public final void run() {
        client.showMessage(message);
    }
}
