/*
 * Presenter contract with one start() entry point that callers invoke to begin the presenter's
 * work.
 */
package com.lanvedex.client.core;

public interface BasePresenter {

    void start();

}
