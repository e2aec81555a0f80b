package com.evrivio.look.like.cat.stubs;

import android.graphics.Bitmap;
import android.media.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the host's face detector: a Robolectric shadow of android.media.FaceDetector, whose
 * native part does nothing under Robolectric. A pixel is skin when red >= 160, red - green >= 20
 * and green - blue >= 10; each 8-connected region of skin pixels whose bounding box is at least a
 * twentieth of the bitmap's width wide is one face, its midpoint at the box's centre, its eyes
 * distance a third of the box's width and its confidence 0.6.
 */
@Implements(FaceDetector.class)
public class ShadowFaceDetector {

	@RealObject
	private FaceDetector realDetector;

	/**
	 * Android's FaceDetector throws IllegalArgumentException when the bitmap's size differs from
	 * the size given to its constructor, or when faces is shorter than its maximum. This stub
	 * checks neither and stops once faces is full.
	 */
	@Implementation
	protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		boolean[] seen = new boolean[pixels.length];
		int[] stack = new int[pixels.length];
		int count = 0;
		for (int start = 0; start < pixels.length && count < faces.length; start++) {
			if (seen[start] || !isSkin(pixels[start])) {
				continue;
			}
			int left = width, top = height, right = -1, bottom = -1;
			int size = 0;
			stack[size++] = start;
			seen[start] = true;
			while (size > 0) {
				int p = stack[--size];
				int x = p % width, y = p / width;
				left = Math.min(left, x);
				right = Math.max(right, x);
				top = Math.min(top, y);
				bottom = Math.max(bottom, y);
				for (int dy = -1; dy <= 1; dy++) {
					for (int dx = -1; dx <= 1; dx++) {
						int nx = x + dx, ny = y + dy;
						if (nx >= 0 && nx < width && ny >= 0 && ny < height) {
							int n = ny * width + nx;
							if (!seen[n] && isSkin(pixels[n])) {
								seen[n] = true;
								stack[size++] = n;
							}
						}
					}
				}
			}
			float boxWidth = right - left + 1;
			if (boxWidth * 20 >= width) {
				faces[count++] = newFace((left + right + 1) / 2f, (top + bottom + 1) / 2f, boxWidth / 3f);
			}
		}
		return count;
	}

	private static boolean isSkin(int color) {
		int red = (color >> 16) & 0xFF, green = (color >> 8) & 0xFF, blue = color & 0xFF;
		return red >= 160 && red - green >= 20 && green - blue >= 10;
	}

	private FaceDetector.Face newFace(float midX, float midY, float eyesDistance) {
		FaceDetector.Face face = ReflectionHelpers.callConstructor(FaceDetector.Face.class,
				ClassParameter.from(FaceDetector.class, realDetector));
		ReflectionHelpers.setField(face, "mMidPointX", midX);
		ReflectionHelpers.setField(face, "mMidPointY", midY);
		ReflectionHelpers.setField(face, "mEyesDist", eyesDistance);
		ReflectionHelpers.setField(face, "mConfidence", 0.6f);
		return face;
	}
}
