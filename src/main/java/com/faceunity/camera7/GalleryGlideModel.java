/*
 * Subclass of GlideModuleBase that adds no members and inherits all behaviour.
 */
package com.faceunity.camera7;

import glide.GlideModuleBase;

public class GalleryGlideModel extends GlideModuleBase {
}
