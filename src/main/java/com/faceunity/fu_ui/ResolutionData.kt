package com.faceunity.fu_ui

/**
 * The render resolution that FuConfig keeps one of (resolutionDataSingleton); nothing in the app
 * reads a member of it.
 */
class ResolutionData
