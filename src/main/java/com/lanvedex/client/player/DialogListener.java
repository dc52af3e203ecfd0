package com.lanvedex.client.player;

/**
 * Buttons of a two-choice player dialog, e.g. the play record dialog: submit continues, cancel
 * starts over.
 */
public abstract class DialogListener {

    public abstract void submit();

    public abstract void cancel();
}
