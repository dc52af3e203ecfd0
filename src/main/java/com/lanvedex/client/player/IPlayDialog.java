package com.lanvedex.client.player;

/**
 * A dialog shown over the player. Implementations are Views added to the player's tip layout.
 */
public interface IPlayDialog {

    void show();

    void dismiss();
}
