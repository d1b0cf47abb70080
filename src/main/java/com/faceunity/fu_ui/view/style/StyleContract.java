/*
 * Member-less type; HiltStyleFragment casts its Hilt component to it on attach.
 */
package com.faceunity.fu_ui.view.style;

public interface StyleContract {
}
