/*
 * Resets HomeActivity's exitPending flag to false whenever this runnable is executed.
 */
package com.altelin.storekirana.activities.main;

class ClearFlagRunnable implements Runnable {

    final HomeActivity owner;

    ClearFlagRunnable(HomeActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.exitPending = false;
    }
}
