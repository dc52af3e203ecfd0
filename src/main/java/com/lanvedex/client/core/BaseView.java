/*
 * View contract whose setPresenter receives a presenter typed by the generic parameter T.
 */
package com.lanvedex.client.core;

public interface BaseView<T> {

    void setPresenter(T presenter);
}
