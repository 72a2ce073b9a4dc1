/*
 * Runnable that calls sendTypeMessage(200); type 200 is the message MessageBoxHandler answers with
 * the alert.
 */
package com.star.carcard;

class ShowMessageTask implements Runnable {
    final messageBoxActivity activity;
    
    ShowMessageTask(messageBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sendTypeMessage(200);
    }

}
