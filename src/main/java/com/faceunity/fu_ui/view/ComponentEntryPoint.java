package com.faceunity.fu_ui.view;

/**
 * No members. injectMembers casts the result of g() to this, then to FragmentComponentImpl.
 */
public interface ComponentEntryPoint {
}
