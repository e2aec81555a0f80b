/*
 * Immutable value held by the mask presets; GenerateDialogsTest shows that a placed mask copies
 * all four fractions of the picked preset.
 */
package com.evrivio.look.like.cat;

/**
 * A preset mask image: its offset and size as fractions of the face box, and its raw resource.
 */
class ImageItem {
	final float shiftX, shiftY, scaleX, scaleY;
	final int resourceId;

	ImageItem(float shiftX, float shiftY, float scaleX, float scaleY, int resourceId) {
		this.shiftX = shiftX;
		this.shiftY = shiftY;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.resourceId = resourceId;
	}
}
