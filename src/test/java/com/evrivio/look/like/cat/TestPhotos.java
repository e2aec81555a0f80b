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
		BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(40, 60, 160));
		g.fillRect(0, 0, 640, 480);
		g.setColor(new Color(230, 180, 140));
		int step = 640 / Math.max(faces, 1);
		for (int i = 0; i < faces; i++) {
			g.fillOval(i * step + step / 2 - 50, 190, 100, 100);
		}
		g.dispose();
		File file = File.createTempFile("photo", ".png");
		file.deleteOnExit();
		ImageIO.write(image, "png", file);
		return Uri.fromFile(file);
	}
}
