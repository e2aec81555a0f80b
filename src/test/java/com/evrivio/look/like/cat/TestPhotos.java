/*
 * Paints test photos with java.awt and saves each as a temporary PNG, returned as an Android file
 * URI; withFaces spaces equal discs along the middle and hands them to withDiscs.
 */
package com.evrivio.look.like.cat;

import android.net.Uri;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;

/** Writes test photos: skin-coloured discs (faces for the face stand-in) on a blue background. */
final class TestPhotos {
	private TestPhotos() {
	}

	/** A 640x480 PNG with the given number of faces in a row, returned as a file: URI. */
	static Uri withFaces(int faces) throws IOException {
		// Divides the width into equal slots with one disc centred in each: 3 faces give a step of
		// 213 and centres at 106, 319 and 532. The max call avoids dividing by zero when faces is
		// 0, which draws no disc.
		int step = 640 / Math.max(faces, 1);
		int[][] discs = new int[faces][];
		for (int i = 0; i < faces; i++) {
			discs[i] = new int[] {i * step + step / 2, 240, 100};
		}
		return withDiscs(640, 480, discs);
	}

	/** A PNG of the given size with a face for each {centre x, centre y, diameter}, as a file: URI. */
	static Uri withDiscs(int width, int height, int[]... discs) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		// The background (40, 60, 160) fails ShadowFaceDetector's red >= 160 test, while the disc
		// colour (230, 180, 140) passes with red - green 50 and green - blue 40.
		g.setColor(new Color(40, 60, 160));
		g.fillRect(0, 0, width, height);
		g.setColor(new Color(230, 180, 140));
		for (int[] disc : discs) {
			g.fillOval(disc[0] - disc[2] / 2, disc[1] - disc[2] / 2, disc[2], disc[2]);
		}
		g.dispose();
		File file = File.createTempFile("photo", ".png");
		file.deleteOnExit();
		ImageIO.write(image, "png", file);
		return Uri.fromFile(file);
	}
}
