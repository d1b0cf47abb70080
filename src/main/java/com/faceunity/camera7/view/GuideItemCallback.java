/*
 * Interface with no methods; it declares no members of its own.
 */
package com.faceunity.camera7.view;

public interface GuideItemCallback {
}
