/*
 * Two callbacks, onOpen and onClose, which take no arguments and return nothing.
 */
package com.tubb.smrv.listener;

public interface SwipeTapListener {
    void onOpen();
    void onClose();
}
