/*
 * Shows the chosen photo with speech-bubble items and a frame effect over it, and lets the user
 * drag a bubble or its tip by touch. On a fresh start the constructor first decodes a smaller
 * copy, finds faces and has a MessageSpawner place bubbles for them. It then decodes the display
 * copy and rebuilds the item layer at that size, or takes the layer and frame from the retained
 * state when restored. Most state lives on the owning dialog, which onDraw and onTouch both read
 * and write: the selected item, busy, active, selectionPending and the mapped touch point.
 */
package com.evrivio.look.like.cat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.IOException;

public class DrawingView extends View implements View.OnTouchListener {

	/**
	 * The most faces FaceFinder looks for.
	 */
	private int maxFaces = 8;
	final TalkInPicGenerateDialog dialog;
	int state = 0;
	private int density, width, height;
	Display display;
	private float touchX, touchY;
	/**
	 * Movement threshold in layer pixels, since touches are compared after being mapped to the
	 * layer's size.
	 */
	private float touchSlop = 15f;
	/**
	 * Distance from the grab point to the selected item's centre, set on each down that picks an
	 * item.
	 */
	float offsetX = 0f;
	float offsetY = 0f;

	/**
	 * Must run after the dialog's inputUri, orientation, size, style and restored fields are set,
	 * because it reads all of them. It replaces dialog.photo, cloudManager and frameLayer.
	 */
	public DrawingView(TalkInPicGenerateDialog dialog, Context context)
			throws IOException {
		super(context);
		this.dialog = dialog;
		display = dialog.getWindowManager().getDefaultDisplay();

		this.setOnTouchListener(this);

		if (!dialog.restored) {
			// The detection copy is decoded at the faceSensitivity size in 16-bit RGB_565,
			// separately from the display copy decoded later.
			dialog.photo = BitmapUtils.decodeUri(dialog.memoryClass,
					dialog.inputUri, context, dialog.faceSensitivity,
					Bitmap.Config.RGB_565);
			if (dialog.photo == null) {
				BubbleDialogs.showToast(dialog,
						R.string.failed_to_open_file_no_mem, Toast.LENGTH_LONG);
				// On a failed decode the constructor returns before any layer is built, so the
				// dialog's layers keep their earlier values.
				return;
			} else {
				dialog.photo = BitmapUtils.rotateBitmap(dialog.photo,
						dialog.picOrientation, false, false);
				// Bubbles are first placed in the coordinates of this detection-sized bitmap.
				this.width = dialog.photo.getWidth();
				this.height = dialog.photo.getHeight();

				FaceFinder faceFinder = new FaceFinder(maxFaces);
				faceFinder.detectFaces(dialog.photo);
				faceFinder.sortFacesByX();
				// The detection bitmap is recycled right after detection. Later steps use
				// faceFinder, not its pixels.
				dialog.photo.recycle();
				dialog.cloudManager = new ItemLayer(this.width, this.height,
						getResources());

				if (faceFinder.hasFaces()) {
					MessageSpawner messageSpawner = new MessageSpawner(
							dialog.cloudManager,
							dialog.normalize(dialog.faceSensitivity),
							dialog.fontSize, dialog.language, dialog.talkChoice,
							dialog.phrasesText, dialog.maskType,
							dialog.cloudLineWidth, dialog.cloudAlpha,
							dialog.cloudColor, dialog.cloudSecondaryColor,
							dialog.cloudEffect);
					// A false result only adds a toast. Whatever was placed is kept, and
					// phrasesText is still replaced with the spawner's text.
					if (!messageSpawner.populateFromFaces(faceFinder,
							getContext(), dialog.language, dialog.presets)) {
						BubbleDialogs.showToast(dialog,
								R.string.failed_to_find_dialog,
								Toast.LENGTH_LONG);
					}
					dialog.phrasesText = messageSpawner.getText();
				} else {
					BubbleDialogs.showToast(dialog,
							R.string.failed_to_find_faces, Toast.LENGTH_LONG);
				}

			}
		}
		// The second decode, at pictureSize in ARGB_8888, gives the bitmap that is drawn and
		// saved. It runs on both fresh and restored starts.
		dialog.photo = BitmapUtils.decodeUri(dialog.memoryClass,
				dialog.inputUri, context, dialog.pictureSize,
				Bitmap.Config.ARGB_8888);
		dialog.photo = BitmapUtils.rotateBitmap(dialog.photo,
				dialog.picOrientation, false, false);
		if (dialog.photo == null) {
			BubbleDialogs.showToast(dialog,
					R.string.failed_to_open_file_no_mem, Toast.LENGTH_LONG);
			return;
		}
		density = dialog.photo.getDensity();
		// The staging layer has the display size. A fresh start copies the detection-sized items
		// into it; a restored start uses the retained layer instead. Either way, its items are
		// then copied into a new display-sized layer stored on the dialog.
		ItemLayer cloudManager2 = new ItemLayer(dialog.photo.getWidth(), dialog.photo.getHeight(),
				getResources());
		if (!dialog.restored) {
			dialog.cloudManager.copyItemsTo(cloudManager2);
		} else {
			cloudManager2 = dialog.retainedState.cloudManager;
		}
		dialog.cloudManager = new ItemLayer(dialog.photo.getWidth(),
				dialog.photo.getHeight(), getResources());
		
		cloudManager2.copyItemsTo(dialog.cloudManager);

		dialog.cloudManager.moveBigItemsFront();

		// A fresh start builds a new frame from the dialog's frame settings and refreshes it. A
		// restored start reuses the retained frame unchanged.
		if (!dialog.restored) {
			dialog.frameLayer = new ParticleBrush(context, dialog.photo.getWidth(),
					dialog.photo.getHeight(), dialog.normalize(dialog.pictureSize));
			dialog.frameLayer.setEffect(dialog.frameEffect);
			dialog.frameLayer.setColor(dialog.frameColor);
			dialog.frameLayer.setBrushSize(TalkInPicGenerateDialog.frameThickness);
			dialog.frameLayer.setAlpha(TalkInPicGenerateDialog.frameAlpha);
			dialog.frameLayer.refresh();
		} else {
			dialog.frameLayer = dialog.retainedState.frameLayer;
		}

		if (dialog.showBanner) {
			// A greeting is loaded only when the banner is shown and has no text. Otherwise
			// bannerText is passed on as it is, possibly null.
			if (dialog.bannerText == null || dialog.bannerText.isEmpty()) {
				dialog.bannerText = dialog.loadGreeting(getContext());
			}
		}
		dialog.cloudManager.setFillColor(Color.GRAY);
		dialog.cloudManager.setMainText(dialog.bannerText,
				dialog.normalize(dialog.pictureSize));
		dialog.cloudManager.setCaption(getResources().getString(
				R.string.watermark_text));

	}

	/**
	 * Draws the photo scaled by dialog.getScale(), then the frame, then the items. The canvas
	 * density is set to the photo's so that drawBitmap does not rescale it for density.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		double scale = dialog.getScale();
		canvas.setDensity(density);
		canvas.scale((float) scale, (float) scale);
		canvas.drawBitmap(dialog.photo, 0f, 0f, null);

		// One-shot flag: the first draw after it is set resizes cloudView to the scaled photo and
		// clears the flag. For example, a 1000x800 photo at scale 0.5 gives 500x400.
		if (dialog.enabled) {
			dialog.enabled = false;
			dialog.cloudView
					.setLayoutParams(new LinearLayout.LayoutParams(
							(int) (dialog.photo.getWidth() * scale), (int) (scale * dialog.photo.getHeight())));
		}
		
		dialog.frameLayer.drawEffect(canvas);
		// During a drag, active is false and drawing goes through drawItemsWithList with the
		// thumbnails. ACTION_UP sets active back to true.
		if (dialog.active) {
			dialog.cloudManager.drawItems(canvas, dialog.memoryClass, getResources(), dialog.presets);
		} else {
			dialog.cloudManager.drawItemsWithList(canvas, getResources(), dialog.thumbnails);
		}

	}

	/**
	 * Always returns true so the view keeps receiving the whole gesture. Every event also clears
	 * the dialog's backPressedOnce flag.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		dialog.backPressedOnce = false;

		double heightRatio;
		double widthRatio;
		double maxRatio;

		// View pixels are mapped to layer pixels by the larger of the two ratios. For example, a
		// 2000x1500 layer in a 1000x1000 view gives ratios 2.0 and 1.5, so a touch at (100, 100)
		// maps to (200, 200).
		heightRatio = (float) dialog.cloudManager.getHeight()/ (float) v.getMeasuredHeight();
		widthRatio = (float) dialog.cloudManager.getWidth()/ (float) v.getMeasuredWidth();
		if (heightRatio > widthRatio) {
			maxRatio = heightRatio;
		} else {
			maxRatio = widthRatio;
		}	
		float currentX = event.getX() * (float)maxRatio;
		float currentY = event.getY() * (float)maxRatio;
		dialog.previewWidth = currentX;
		dialog.previewHeight = currentY;

		switch (event.getAction()) {
		// Item selection runs in three steps. An item under the finger is picked to move whole.
		// Failing that, pickItemNear within 30 times the normalized picture size is tried; a hit
		// sets busy, so later moves set its tip instead. Failing that, pickBigItem is tried.
		case MotionEvent.ACTION_DOWN:
			dialog.frameLayer.hide();
			touchX = currentX;
			touchY = currentY;
			dialog.selectionPending = false;
			dialog.selectedCloud = dialog.cloudManager.pickItem(currentX, currentY);
			dialog.busy = false;
			if (dialog.selectedCloud == null) {
				float touchRadius = dialog.normalize(dialog.pictureSize) * 30f;
				dialog.selectedCloud = dialog.cloudManager.pickItemNear(currentX,
						currentY, touchRadius);
				if (dialog.selectedCloud != null) {
					dialog.busy = true;
				} else {
					dialog.selectedCloud = dialog.cloudManager.pickBigItem(currentX,
							currentY);
				}
			}
			if (dialog.selectedCloud != null) {
				// The offset keeps the grab point fixed relative to the item. For example,
				// touching at x 120 on an item centred at 100 gives offset 20, so a move to 150
				// puts the centre at 130.
				offsetX = touchX
						- dialog.selectedCloud.getCenterX();
				offsetY = touchY
						- dialog.selectedCloud.getCenterY();
				if (!dialog.busy){					
					dialog.selectedCloud.applyFillColor(Color.GRAY);
					dialog.selectedCloud.applyStrokeColor(Color.BLACK);
				} else {
					dialog.selectedCloud.applyFillColor(Color.GRAY);
					dialog.selectedCloud.applyStrokeColor(Color.BLACK);
				}
				dialog.cloudManager.moveToTop(dialog.selectedCloud);
				dialog.cloudManager.moveBigItemsFront();

				v.invalidate();
			}

			break;
		case MotionEvent.ACTION_MOVE:
			dialog.frameLayer.hide();
			// A move counts only after the finger has gone more than touchSlop from the down point
			// on either axis. After that, selectionPending stays true, so later small moves still
			// apply.
			boolean moved = (Math.abs(currentX - touchX) > touchSlop)
					|| (Math.abs(currentY - touchY) > touchSlop);
			if (moved || dialog.selectionPending) {
				dialog.selectionPending = true;
				if (dialog.selectedCloud != null) {
					if (!dialog.busy) {
						dialog.selectedCloud.moveCenterTo(
								(int) (currentX - offsetX),
								(int) (currentY - offsetY));
					} else {
						dialog.selectedCloud.setTipPosition(
								(int) currentX,
								(int) currentY);
					}
					// The item is clamped after each move, and active is cleared so that the drag
					// uses the thumbnail drawing path.
					dialog.cloudManager.clampItem(dialog.selectedCloud);
					dialog.active = false;
					v.invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// The frame is hidden from down until up. The handled item then rebuilds its paints.
			dialog.frameLayer.show();
			if (dialog.selectedCloud != null) {
				dialog.selectedCloud.rebuildPaints();
			}
			// An up with no counted move is a tap: it opens the context menu with the picked item
			// still selected. After a drag, the selection is cleared and full drawing resumes.
			if (!dialog.selectionPending) {
				dialog.openContextMenu(v);
				
			} else {
				if (dialog.selectedCloud != null) {
					dialog.selectedCloud = null;
				}

				dialog.active = true;
				v.invalidate();
				dialog.selectionPending = false;

			}
			break;
		default:

			break;
		}
		return true;
	}

}
