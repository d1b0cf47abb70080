package com.faceunity.camera7.view;

/**
 * The injector that Hilt's fragment component implements for ShopFragment: the fragment casts its
 * component to it before reading its bindings.
 */
public interface ShopFragmentInjector {
}
