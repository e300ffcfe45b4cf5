/*
 * Carries one store reply onto the main thread and hands its type, payload and the owner's JS
 * function name to handleDataResponse.
 */
package app.dispatch2;

class ResponseRunnable implements Runnable {
    final DataResponseCallback owner;
    final int type;
    final String info;

    ResponseRunnable(DataResponseCallback owner, int type, String info) {
        this.owner = owner;
        this.type = type;
        this.info = info;
    }

    @Override
    public void run() {
        owner.manager.handleDataResponse(type, info, owner.jsCallback);
    }
}
