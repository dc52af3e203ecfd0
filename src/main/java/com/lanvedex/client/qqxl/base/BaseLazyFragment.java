package com.lanvedex.client.qqxl.base;

/**
 * Base of the tab fragments the tab host creates only when their tab is first shown.
 */
public abstract class BaseLazyFragment extends BaseFragment {
}
