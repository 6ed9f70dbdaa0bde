/*
 * Interface with a single method that takes no arguments and returns nothing.
 */
package com.zalbenor.mediacreator;

public interface ActionCallback {
    void onFinish();
}
