package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout (not served by the registries): the type the
 * listeners receive.
 */
public interface RefreshLayout {
}
