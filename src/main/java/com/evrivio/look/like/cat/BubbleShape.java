/*
 * Draws one speech shape around a wrapped block of text and aims it at a tip point: an elliptical
 * bubble with a pointed tail, a cloud trailed by circles, a spiky star, or a picture. Setters
 * store colors, stroke, effect and typeface, then call rebuildPaints. rebuildPaints recreates the
 * three paints and calls updateLayout, which rewraps the text into a StaticLayout and derives the
 * bounds box the outline is fitted to. The draw methods read posX/posY, tipX/tipY and the bounds
 * box, fill and stroke one path, then paint the text on top. Position and tip setters rerun
 * updateLayout so the bounds follow the moved text.
 */
package com.evrivio.look.like.cat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.ArrayList;

public class BubbleShape
{
	/**
	 * rebuildPaints has to run before updateLayout here, because updateLayout measures text with
	 * textPaint, which only exists once the paints are built.
	 */
	public BubbleShape(int shapeType, float scale, final int textSize, float strokeWidth, final int fillAlpha,
			int fillColor, int strokeColor, int effect)
	{
		this.shapeType = shapeType;
		this.scale = scale;
		this.textSize = textSize;
		this.strokeWidth = strokeWidth;
		this.fillAlpha = fillAlpha;
		this.fillColor = fillColor;
		this.strokeColor = strokeColor;
		this.effect = effect;

		shiftX = 0;
		shiftY = 0;
		scaleX = 1;
		scaleY = 1;

		rebuildPaints();
		updateLayout();
	}

	/**
	 * Copies a shape scaled by s. Positions, tip and text box are multiplied and truncated to int,
	 * so s = 2 turns posX 10 into 20. textSize is kept, while scale becomes the parent's scale
	 * times s, so rebuildPaints sizes text and stroke by the product. The copied bounds are
	 * recomputed by the layout pass at the end for the shape types updateLayout handles.
	 */
	public BubbleShape(BubbleShape pParent, float s)
	{
		textSize = pParent.textSize;
		posX = pParent.posX;
		posY = pParent.posY;
		tipX = pParent.tipX;
		tipY = pParent.tipY;
		text = pParent.text;
		shapeType = pParent.shapeType;
		width = pParent.width;
		height = pParent.height;

		boundsLeft = pParent.boundsLeft;
		boundsTop = pParent.boundsTop;
		boundsWidth = pParent.boundsWidth;
		boundsHeight = pParent.boundsHeight;

		tipX = (int)(pParent.tipX * s);
		tipY = (int)(pParent.tipY * s);
		posX = (int)(pParent.posX * s);
		posY = (int)(pParent.posY * s);
		width = (int)(pParent.width * s);
		height = (int)(pParent.height * s);

		fillAlpha = pParent.fillAlpha;
		fillColor = pParent.fillColor;
		strokeColor = pParent.strokeColor;
		strokeWidth = pParent.strokeWidth;
		effect = pParent.effect;
		scale = pParent.scale * s;
		rotation = pParent.rotation;

		shiftX = pParent.shiftX;
		shiftY = pParent.shiftY;
		scaleX = pParent.scaleX;
		scaleY = pParent.scaleY;

		this.typeface = pParent.typeface;

		this.fontResId = pParent.fontResId;

		rebuildPaints();
		updateLayout();

	}

	/**
	 * Font resource id; applyTypeface only loads it into an unset typeface when it is above 0.
	 */
	private int fontResId = 0;

	/**
	 * save and restore bracket the translate, so the canvas matrix is unchanged for whatever draws
	 * after the text.
	 */
	private void drawLayout(int x, int y, StaticLayout layout, Canvas canvas)
	{
		canvas.save();
		canvas.translate(x, y);
		layout.draw(canvas);
		canvas.restore();
	}

	private void drawBubble(Canvas canvas)
	{
		Path path = new Path();
		RectF arcBounds = new RectF();

		arcBounds.set(boundsLeft, boundsTop, boundsLeft + boundsWidth, boundsTop + boundsHeight);

		// The tail direction is measured from the text box centre, in degrees clockwise from the
		// +x axis, since screen y grows downward.
		float angle = computeAngle(posX + width / 2, posY + height / 2, tipX, tipY);

		// Tail base widths, turned into degrees of ellipse to leave open; text blocks 100 px or
		// wider use the larger base.
		final float triangleWidth = 12 * scale;
		final float triangleWidthLarge = 17 * scale;

		float sweepAngle = computeGapAngle(width / 2, height / 2, angle, triangleWidth);

		if (width >= 100)
			sweepAngle = computeGapAngle(width / 2, height / 2, angle, triangleWidthLarge);

		// leave a gap in the ellipse towards the tip and close it through the tip
		path.addArc(arcBounds, angle + sweepAngle / 2, 360f - sweepAngle);

		// From the arc's end the path runs to the tip, and close() returns to the arc's start,
		// forming the tail. Example: angle 90 and sweep 40 draw the arc from 110° through 320° to
		// 70°, so the open 40° faces the tip.
		path.lineTo(tipX, tipY);
		path.close();

		canvas.drawPath(path, fillPaint);
		canvas.drawPath(path, strokePaint);

		drawLayout(posX, posY, textLayout, canvas);
	}

	/**
	 * Returns the direction from (x1, y1) to (x2, y2) in 0–360 degrees: it takes atan of |dy|/|dx|
	 * and picks the quadrant from the signs. Example: dx = 10 and dy = -10 give 45, and because dy
	 * is negative with dx positive the result is 360 - 45 = 315. With dx = 0 the result is 90 for
	 * a tip below, 270 for one above, and 90 for identical points.
	 */
	private float computeAngle(float x1, float y1, float x2, float y2)
	{
		float angleInDegrees = 0;

		float dx = x2 - x1;
		float dy = y2 - y1;

		if (dx != 0)
			angleInDegrees = (float)Math.toDegrees(Math.atan(Math.abs(dy) / Math.abs(dx)));
		else
			angleInDegrees = 90;

		if (dx == Math.abs(dx) && dy == Math.abs(dy))
			angleInDegrees = angleInDegrees + 0;
		else if (dx != Math.abs(dx) && dy == Math.abs(dy))
			angleInDegrees = 180 - angleInDegrees;
		else if (dx != Math.abs(dx) && dy != Math.abs(dy))
			angleInDegrees = angleInDegrees + 180;
		else if (dx == Math.abs(dx) && dy != Math.abs(dy))
			angleInDegrees = 360 - angleInDegrees;

		return angleInDegrees;
	}

	private void drawCloud(Canvas canvas)
	{
		float centerX = posX + width / 2;
		float centerY = posY + height / 2;

		float angle = computeAngle(centerX, centerY, tipX, tipY);

		// fold the angle into the first quadrant
		if (angle >= 0 && angle <= 90)
		{
		}
		else if (angle > 90 && angle <= 180)
		{
			angle = 180 - angle;
		}
		else if (angle > 180 && angle <= 270)
		{
			angle = angle - 180;
		}
		else if (angle > 270 && angle <= 360)
		{
			angle = 360 - angle;
		}

		// The cloud's radius toward the tip is blended from half the bounds width at folded angle
		// 0 (tip level with the centre) to half the bounds height at 90; at 45 it is the mean of
		// the two.
		float sWidth = boundsWidth / 2;
		float sHeight = boundsHeight / 2;
		float radius = (90 - angle) / 90 * sWidth + angle / 90 * sHeight;

		float lengthToTip = (float)Math.sqrt(Math.pow(tipX - centerX, 2) + Math.pow(tipY - centerY, 2));

		// Circle spacing and the largest and smallest circle radius, in scaled units. Narrow text,
		// or a tip less than 100 px beyond the cloud edge, uses the smaller set.
		float circleRadius = 28 * scale;
		float maxCircleRadius = 13 * scale;
		float straightCircleRadius = 5 * scale;

		if (width < 100 || lengthToTip - radius < 100)
		{
			circleRadius = 22 * scale;
			maxCircleRadius = 10 * scale;

			straightCircleRadius = 5 * scale;
		}

		// Places the first circle on the centre-to-tip line at distance radius + maxCircleRadius
		// from the centre, just outside the cloud.
		float scaleFactor = (radius + maxCircleRadius) / lengthToTip;

		float circBeginX = scaleFactor * (tipX - centerX) + centerX;
		float circBeginY = scaleFactor * (tipY - centerY) + centerY;

		float circlesLength = (float)Math.sqrt(Math.pow(tipX - circBeginX, 2) + Math.pow(tipY - circBeginY, 2));

		float lengthToCloud = (float)Math.sqrt(Math.pow(tipX - centerX, 2) + Math.pow(tipY - centerY, 2));
		float circBeginLength = (float)Math.sqrt(Math.pow(circBeginX - centerX, 2) + Math.pow(circBeginY - centerY, 2));

		// circlesCount + 1 circles are drawn, their radius falling linearly from maxCircleRadius
		// to straightCircleRadius. A tip closer to the centre than the first circle sets the count
		// to 0.
		int circlesCount = Math.round(circlesLength / circleRadius);

		if (lengthToCloud < circBeginLength)
			circlesCount = 0;

		float circIncrementX = (tipX - circBeginX) / circlesCount;
		float circIncrementY = (tipY - circBeginY) / circlesCount;
		float circRadIncrement = (maxCircleRadius - straightCircleRadius) / circlesCount;
		float circRadStartIncrement = (maxCircleRadius + straightCircleRadius) / 2;

		float cI = 0;

		Path path = new Path();

		RectF arcBounds2 = new RectF();

		// trail of shrinking circles from the cloud towards the tip
		for (int i = 0; i <= circlesCount; i++)
		{
			path.addCircle(circBeginX + cI * circIncrementX, circBeginY + cI * circIncrementY,
				maxCircleRadius - i * circRadIncrement, Path.Direction.CW);
			// Each step advances by the next radius divided by the mean radius, so smaller circles
			// sit closer together. Example: radii 13 down to 5 over count 4 (step 2, mean 9) give
			// positions 0, 1.22, 2.22, 3.0 and 3.56 of the increment, so the smallest circle stops
			// short of the tip.
			cI = cI + (maxCircleRadius - (i + 1) * circRadIncrement)
				/ circRadStartIncrement;
		}

		// Eight elliptical arcs, each placed as fractions of the bounds box, form the cloud's
		// bumps. addArc starts the outline, each arcTo joins its arc to the previous end with a
		// straight segment, and close() finishes it.
		arcBounds2
			.set(boundsLeft + boundsWidth * 0,
				boundsTop + boundsHeight * 0.30034056f,
				boundsLeft + boundsWidth * 0.32428932f,
				boundsTop + boundsHeight * 0.6805318f);
		path.addArc(arcBounds2, 108.2f, 134f);

		arcBounds2
			.set(boundsLeft + boundsWidth * 0.081499234f,
				boundsTop + boundsHeight * 0.14739686f,
				boundsLeft + boundsWidth * 0.3377365f,
				boundsTop + boundsHeight * 0.6117867f);
		path.arcTo(arcBounds2, 191.4f, 103.2f);

		arcBounds2
			.set(boundsLeft + boundsWidth * 0.25558746f,
				boundsTop + boundsHeight * 0,
				boundsLeft + boundsWidth * 0.59585965f,
				boundsTop + boundsHeight * 0.43759805f);
		path.arcTo(arcBounds2, 193.9f, 135.6f);

		arcBounds2
			.set(boundsLeft + boundsWidth * 0.51150775f,
				boundsTop + boundsHeight * 0.06733149f,
				boundsLeft + boundsWidth * 0.8444541f,
				boundsTop + boundsHeight * 0.53323036f);
		path.arcTo(arcBounds2, 239.2f, 123.8f);

		arcBounds2
			.set(boundsLeft + boundsWidth * 0.7379663f,
				boundsTop + boundsHeight * 0.30323327f,
				boundsLeft + boundsWidth * 1,
				boundsTop + boundsHeight * 0.6971902f);
		path.arcTo(arcBounds2, 262.6f, 187.1f);

		arcBounds2
			.set(boundsLeft + boundsWidth * 0.54184115f,
				boundsTop + boundsHeight * 0.5324192f,
				boundsLeft + boundsWidth * 0.8689396f,
				boundsTop + boundsHeight * 0.9460823f);
		path.arcTo(arcBounds2, 352.4f, 138.9f);

		arcBounds2
			.set(boundsLeft + boundsWidth * 0.36343035f,
				boundsTop + boundsHeight * 0.68983614f,
				boundsLeft + boundsWidth * 0.60384315f,
				boundsTop + boundsHeight * 1);
		path.arcTo(arcBounds2, 13.4f, 143.6f);

		arcBounds2
			.set(boundsLeft + boundsWidth * 0.119475424f,
				boundsTop + boundsHeight * 0.5116991f,
				boundsLeft + boundsWidth * 0.441336f,
				boundsTop + boundsHeight * 0.9455575f);
		path.arcTo(arcBounds2, 56f, 136.4f);

		path.close();

		canvas.drawPath(path, fillPaint);
		canvas.drawPath(path, strokePaint);

		drawLayout(posX, posY, textLayout, canvas);

	}

	/**
	 * Returns ab·√2 for positive inputs and -1 otherwise. With angle = atan(ba/ab), the cosine and
	 * sine are ab/d and ba/d for d = √(ab² + ba²), so the root equals ba·√2/d; multiplying by len
	 * = (ab/ba)·d leaves ab·√2. updateLayout uses it as the horizontal axis of an ellipse through
	 * the text box corners.
	 */
	public float computeEllipseArc(float ab, float ba)
	{
		float result = -1;
		if (ab > 0 && ba > 0)
		{
			float angle = (float)Math.atan(ba / ab);
			float len = (ab / ba) * (float)Math.sqrt(Math.pow(ab, 2) + Math.pow(ba, 2));

			result = (float)Math.sqrt(Math.pow((ba / ab) * Math.cos(angle), 2)
				+ Math.pow((Math.sin(angle)), 2))
				* len;
		}

		return result;
	}

	/**
	 * Mirrors computeEllipseArc and reduces the same way to ba·√2 for positive inputs, -1
	 * otherwise. For a 164 × 72 text box it gives about 101.8, the vertical axis of the enclosing
	 * ellipse.
	 */
	public float computeEllipseRadius(float ab, float ba)
	{
		float result = -1;
		if (ab > 0 && ba > 0)
		{
			float angle = (float)Math.atan(ba / ab);
			float len = (ba / ab) * (float)Math.sqrt(Math.pow(ab, 2) + Math.pow(ba, 2));

			result = (float)Math.sqrt(Math.pow(Math.cos(angle), 2)
				+ Math.pow((ab / ba) * (Math.sin(angle)), 2))
				* len;
		}

		return result;
	}

	/**
	 * Converts a gap length along the ellipse into degrees, after folding angle into 0–90.
	 * Example: ab = 100, ba = 20 and angle 0 give ellLength = π·20 ≈ 62.8, so a gap of 17 becomes
	 * 180·17/62.8 ≈ 48.7 degrees. Angles outside 0–360 or non-positive axes return -1.
	 */
	public float computeGapAngle(float ab, float ba, float angle, float gapLength)
	{
		float result = -1;
		if (ab > 0 && ba > 0 && angle >= 0 && angle <= 360)
		{
			if (angle >= 0 && angle <= 90)
			{
			}
			else if (angle > 90 && angle <= 180)
			{
				angle = 180 - angle;
			}
			else if (angle > 180 && angle <= 270)
			{
				angle = angle - 180;
			}
			else if (angle > 270 && angle <= 360)
			{
				angle = 360 - angle;
			}

			// approximate half perimeter of the ellipse, weighted by the angle
			double ellLength = Math.PI * ab * (double)(angle) / 90 + Math.PI * ba * (90 - angle) / 90;

			result = (float)(180 * gapLength / ellLength);
		}

		return result;
	}

	public void drawStar(Canvas canvas)
	{
		// 34 outline points given as fractions of the bounds box; x maps to boundsLeft +
		// x·boundsWidth, and y likewise. A few values slightly above 1 reach just past the box.
		PointF[] p = {new PointF(0.050f, 0.273f),
			new PointF(0.115642510f, 0.230997830f),
			new PointF(0.099864230f, 0.095322720f),
			new PointF(0.221478730f, 0.124774660f),
			new PointF(0.258388070f, 0.033585384f),
			new PointF(0.386127000f, 0.099906330f),
			new PointF(0.465001050f, 0f),
			new PointF(0.576041300f, 0.092055835f),
			new PointF(0.669009150f, 0.023334880f),
			new PointF(0.737164200f, 0.106998526f),
			new PointF(0.842081960f, 0.055186935f),
			new PointF(0.845756000f, 0.198062500f),
			new PointF(0.945778400f, 0.176586150f),
			new PointF(0.922109900f, 0.324165700f),
			new PointF(1f, 0.393240600f),
			new PointF(0.917745200f, 0.495780620f),
			new PointF(0.997545500f, 0.610737560f),
			new PointF(0.912234300f, 0.691242400f),
			new PointF(0.959866300f, 0.839911000f),
			new PointF(0.856631160f, 0.852886860f),
			new PointF(0.837489600f, 0.970787100f),
			new PointF(0.737015700f, 0.938175800f),
			new PointF(0.634091300f, 1.038515800f),
			new PointF(0.541887640f, 0.951477000f),
			new PointF(0.450297620f, 1.038515800f),
			new PointF(0.357634700f, 0.952126500f),
			new PointF(0.261602640f, 1.008413700f),
			new PointF(0.188085180f, 0.867937900f),
			new PointF(0.090984270f, 0.897172900f),
			new PointF(0.099100160f, 0.759298440f),
			new PointF(0.021750387f, 0.702036440f),
			new PointF(0.109682165f, 0.584585960f),
			new PointF(0f, 0.502302050f),
			new PointF(0.081486800f, 0.378149100f)};

		Path path = new Path();

		// find the star point closest to the tip; it is replaced by the tip
		double minLength = -1;
		int firstPoint = 0;
		{
			int p1 = 0;
			for (PointF pt : p)
			{
				double aX = Math.pow(tipX - (pt.x * boundsWidth + boundsLeft), 2);
				double aY = Math.pow(tipY - (pt.y * boundsHeight + boundsTop), 2);

				double len = Math.sqrt(aY + aX);

				// A minLength of -1 marks that nothing has been measured yet, so point 0 always
				// becomes the first candidate; on ties the earlier point is kept.
				if (len < minLength || minLength == -1)
				{
					minLength = len;
					firstPoint = p1;
				}

				p1++;
			}

		}

		int p1 = 0;

		// The nearest point is swapped for the tip wherever it falls, including the starting point
		// 0, so one spike of the star reaches out to the tip.
		if (firstPoint != 0)
			path.moveTo(boundsLeft + p[0].x * boundsWidth, boundsTop +
				p[0].y * boundsHeight);
		else
			path.moveTo(tipX, tipY);
		for (PointF pt : p)
		{
			if (p1 != 0)
			{
				if (p1 != firstPoint)
					path.lineTo(boundsLeft + pt.x * boundsWidth,
						boundsTop + pt.y * boundsHeight);
				else
					path.lineTo(tipX, tipY);
			}
			p1++;

		}
		path.close();

		canvas.drawPath(path, fillPaint);
		canvas.drawPath(path, strokePaint);

		drawLayout(posX, posY, textLayout, canvas);
	}

	/**
	 * Scales the bitmap to the text box times scaleX/scaleY and rotates it about the middle of the
	 * scaled image. It then moves the image so the growth is split evenly around the box and
	 * offset by shiftX/shiftY fractions of it. Example: posX 50, width 100, scaleX 1.5 and shiftX
	 * 0.1 put the left edge at 50 + 10 - 25 = 35, the same value getLeft returns.
	 */
	public void drawBitmap(Canvas eCanvas, Bitmap pBitmap)
	{
		Paint outPaint = new Paint();
		outPaint.setFilterBitmap(true);

		Matrix m = new Matrix();
		m.postScale(width * scaleX / (float)pBitmap.getWidth(),
			height * scaleY / (float)pBitmap.getHeight());

		m.postRotate(rotation, width * scaleX / 2, height * scaleY / 2);
		m.postTranslate(posX + shiftX * width - (width * scaleX - width) / 2,
			posY + shiftY * height - (height * scaleY - height) / 2);
		eCanvas.drawBitmap(pBitmap, m, outPaint);
	}

	/**
	 * A 0–255 alpha applied after fillColor in rebuildPaints, so it overrides the color's own
	 * alpha.
	 */
	private int fillAlpha = 255;

	private int fillColor = Color.WHITE;

	private int strokeColor = Color.BLACK;

	/**
	 * Mask effect chosen in rebuildPaints: 2 is emboss, 3 a large blur, and 4 a small blur on
	 * fill, stroke and text; other values add no filter.
	 */
	private int effect = 1;

	/**
	 * applyFillColor and applyStrokeColor change only the current paint and leave the stored
	 * colors untouched, so the next rebuildPaints restores those colors.
	 */
	public void applyFillColor(int color)
	{
		fillPaint.setColor(color);
	}

	public void applyStrokeColor(int color)
	{
		strokePaint.setColor(color);
	}

	public int getFillAlpha()
	{
		return fillAlpha;
	}

	public int getEffect()
	{
		return effect;
	}

	public void setEffect(int effect)
	{
		this.effect = effect;

		rebuildPaints();
	}

	public float getRotation()
	{
		return rotation;
	}

	public void setRotation(int degrees)
	{
		rotation = degrees;
	}

	/**
	 * Box the outline is fitted to, derived from the text box by updateLayout; posX/posY sit
	 * inside it, offset by the padding.
	 */
	public float boundsLeft = 0;

	public float boundsTop = 0;

	public float boundsWidth = 0;

	public float boundsHeight = 0;

	/**
	 * top left corner of the text layout
	 */
	public int posX = 10;

	public int posY = 10;

	/**
	 * Point that the tail, circle trail or star spike aims at.
	 */
	public int tipX = 100;

	public int tipY = 100;

	/**
	 * text layout width height
	 */
	public float width = 0;

	public float height = 0;

	/**
	 * Fractional offset of the text box and its scale factors. Only drawBitmap and the getLeft,
	 * getTop and scaled size getters read them; both constructors set the scales to 1 or copy
	 * them.
	 */
	public float shiftX = 0, shiftY = 0;

	public float scaleX = 0, scaleY = 0;

	public float rotation = 0;

	private String text = "test";

	private float textSize = 15;

	private float strokeWidth = 1;

	private float lineRatio = 0.6667f;

	/**
	 * Left edge of the box as drawBitmap places it, truncated to int.
	 */
	public int getLeft()
	{
		return (int)(posX + shiftX * width - (width * scaleX - width) / 2);
	}

	public int getTop()
	{
		return (int)(posY + shiftY * height - (height * scaleY - height) / 2);
	}

	public int getScaledWidth()
	{
		return (int)(width * scaleX);
	}

	/**
	 * Does not rerun updateLayout, so the bounds and wrapping keep the previous type's values
	 * until a later setter or rebuildPaints triggers it.
	 */
	public void setShapeType(int shapeType)
	{
		this.shapeType = shapeType;
	}

	/**
	 * Only stored; the text paint picks up the new size at the next rebuildPaints.
	 */
	public void setTextSize(float pTextSize)
	{
		textSize = pTextSize;
	}

	public float getTextSize()
	{
		return textSize;
	}

	public int getShapeType()
	{
		return shapeType;
	}

	public void setTipPosition(int aTipX, int aTipY)
	{
		tipX = aTipX;
		tipY = aTipY;

		updateLayout();
	}

	public int getCenterX()
	{
		return (int)(boundsLeft + boundsWidth / 2);
	}

	public int getCenterY()
	{
		return (int)(boundsTop + boundsHeight / 2);
	}

	public int getScaledHeight()
	{
		return (int)(height * scaleY);
	}

	public void setPosition(int aPosX, int aPosY)
	{
		posX = aPosX;
		posY = aPosY;

		updateLayout();
	}

	/**
	 * Sets a square box four times halfsize wide centred on (x, y). Example: x 100 and halfsize 10
	 * give posX 80 and width 40, spanning 80 to 120. For text shapes, updateLayout then replaces
	 * width and height from the text.
	 */
	public void setCenteredSize(int x, int y, int halfsize)
	{
		int width = 2 * halfsize;
		int height = 2 * halfsize;
		posX = x - width;
		posY = y - height;

		this.width = 2 * width;
		this.height = 2 * height;

		updateLayout();
	}

	/**
	 * Keeps the text's offset inside the bounds and moves the bounds centre to (x, y). Example:
	 * boundsLeft 40, posX 50, boundsWidth 100 and x 200 give posX 10 + 150 = 160, so the bounds
	 * start near 150 once updateLayout pads again.
	 */
	public void moveCenterTo(int x, int y)
	{
		float lX = posX - boundsLeft;
		float lY = posY - boundsTop;

		setPosition((int)(lX + (x - boundsWidth / 2)),
			(int)(lY + (y - boundsHeight / 2)));

	}

	public void setText(String pText)
	{
		text = pText;

		updateLayout();
	}

	public void setStrokeWidth(float strokeWidth)
	{
		this.strokeWidth = strokeWidth;

		rebuildPaints();
	}

	public float getStrokeWidth()
	{
		return strokeWidth;
	}

	// 1: speech bubble, 2: cloud, 3: star, above 100: image from the list
	private int shapeType = 1;

	private float scale = 1.0f;

	private StaticLayout textLayout;

	private TextPaint textPaint;

	private Paint fillPaint;

	private Paint strokePaint;

	private Typeface typeface = null;

	public void setFillAlpha(int a)
	{
		fillAlpha = a;

		rebuildPaints();
	}

	public String getText()
	{
		return text;
	}

	public void setFillColor(int fillColor)
	{
		this.fillColor = fillColor;

		rebuildPaints();
	}

	public void setStrokeColor(int strokeColor)
	{
		this.strokeColor = strokeColor;

		rebuildPaints();
	}

	/**
	 * Text shapes are drawn only when the text is non-empty. Image types decode, on each call, the
	 * resource of list item shapeType - 101, so 101 is the first entry, requesting 300 × 300 in
	 * RGB_565.
	 */
	public void drawContent(Canvas canvas, int memoryClass, Resources res, ArrayList<ImageItem> pBitmaps)
	{
		if (shapeType == 1)
		{
			if (text.length() > 0)
				drawBubble(canvas);
		}
		else if (shapeType == 2)
		{
			if (text.length() > 0)
				drawCloud(canvas);
		}
		else if (shapeType == 3)
		{
			if (text.length() > 0)
				drawStar(canvas);
		}
		else if (shapeType > 100)
		{
			Bitmap bmp = BitmapUtils.decodeResourceScaled(memoryClass,
				res, pBitmaps.get(shapeType - 101).resourceId, 300, 300, Bitmap.Config.RGB_565, false);
			drawBitmap(canvas, bmp);
		}
	}

	/**
	 * Same dispatch as drawContent, but text shapes are drawn even with empty text, and images
	 * come from already decoded bitmaps indexed by shapeType - 101.
	 */
	public void drawShape(Canvas eCanvas, ArrayList<Bitmap> pBitmaps)
	{
		if (shapeType == 1)
		{
			drawBubble(eCanvas);
		}
		else if (shapeType == 2)
		{
			drawCloud(eCanvas);
		}
		else if (shapeType == 3)
		{
			drawStar(eCanvas);
		}
		else if (shapeType > 100)
		{
			drawBitmap(eCanvas, pBitmaps.get(shapeType - 101));
		}
	}

	public void setTypeface(Typeface pTypeface)
	{
		typeface = pTypeface;

		rebuildPaints();
	}

	/**
	 * Does not rerun updateLayout; the values only affect drawBitmap and the box getters.
	 */
	public void setTransform(float x, float y, float pScaleX, float pScaleY)
	{
		shiftX = x;
		shiftY = y;
		scaleX = pScaleX;
		scaleY = pScaleY;
	}

	public float measureTextHeight(Paint textPaint)
	{
		Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
		textPaint.getFontMetrics(fontMetrics);

		// ascent is negative above the baseline, so its magnitude plus descent is one line's
		// height: ascent -14 and descent 4 give 18.
		float height = Math.abs(fontMetrics.ascent)
			+ fontMetrics.descent;

		return height;
	}

	public Typeface getTypeface()
	{
		return typeface;
	}

	/**
	 * Replaces the box with a square of side 3·dotSize around the old centre. Example: dotSize 10
	 * gives padding 15 and a 30 × 30 box, and getPadding returns 30 / 2 / 1.5 = 10, recovering
	 * dotSize.
	 */
	public void expand(int dotSize)
	{
		int padding = (int)(dotSize * 1.5);

		int px = (int)(posX + (width) / 2) - padding;
		int py = (int)(posY + (height) / 2) - padding;

		posX = px;
		posY = py;

		width = padding * 2;
		height = padding * 2;

		updateLayout();
	}

	public void setFontResource(int fontResId, Context context)
	{
		this.fontResId = fontResId;

		applyTypeface(context);
	}

	public int getFontResource()
	{
		return fontResId;
	}

	/**
	 * Sets the loaded typeface in two cases: none is set yet and the font resource id is above 0,
	 * or one is set and the loaded one is a different object. With no typeface and id 0, nothing
	 * changes.
	 */
	public void applyTypeface(Context context)
	{
		Typeface typeface = TypefaceLoader.loadTypeface(context, fontResId, text);

		if (getTypeface() == null && fontResId > 0)
		{
			setTypeface(typeface);
		}
		else if (getTypeface() != null && getTypeface() != typeface)
		{
			setTypeface(typeface);
		}
	}

	public int getPadding()
	{
		return (int)(width / 2 / 1.5f);
	}

	public void updateLayout()
	{
		if (shapeType == 1
			|| shapeType == 2
			|| shapeType == 3
		)
		{
			// Width of the whole text on one line and height of one line, the inputs to the wrap
			// width below.
			final int lineWidth = Math.round(textPaint.measureText(text));
			float singleLineHeight = measureTextHeight(textPaint);

			// wrap the text so the block gets roughly the target side ratio
			final float TARGETSIDERATIO = lineRatio;
			// With the one-line text width L, the wrap width is sqrt(L·h) / 0.6667. The block's
			// height/width then comes to about 0.44. Example: L = 600, h = 20
			// gives about 164 px.
			int maxTextWidth = (int)(lineWidth / ((float)Math.sqrt(lineWidth / singleLineHeight) * TARGETSIDERATIO));

			textLayout = new StaticLayout(text, textPaint,
				maxTextWidth,
				Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

			int textHeight = textLayout.getHeight();
			int textWidth = maxTextWidth;

			width = textWidth;
			height = textHeight;

			// Both helpers return side·√2, so the bounds become the box of an ellipse passing
			// through the text box corners. Example: 164 × 72 gives padX = (231 - 164) / 2 = 33
			// and padY = (101 - 72) / 2 = 14 after int truncation.
			int padX = ((int)computeEllipseArc(width, height) - (int)width) / 2;
			int padY = ((int)computeEllipseRadius(width, height) - (int)height) / 2;

			boundsLeft = posX - padX;
			boundsTop = posY - padY;
			boundsWidth = width + 2 * padX;
			boundsHeight = height + 2 * padY;
		}

		// The cloud's bumps need extra room, so its bounds grow by 20·scale in each direction,
		// half on each side.
		if (shapeType == 2)
		{
			int padX = (int)(20 * scale);
			int padY = (int)(20 * scale);

			boundsLeft -= padX / 2;
			boundsTop -= padY / 2;
			boundsWidth += padX;
			boundsHeight += padY;
		}

		// Type 0 uses the box exactly as set, with no padding.
		if (shapeType == 0)
		{
			boundsLeft = posX;
			boundsTop = posY;
			boundsWidth = width;
			boundsHeight = height;
		}

		// Image types get 60·scale extra width and 80·scale extra height around the box, split
		// evenly on both sides.
		if (shapeType >= 100)
		{
			int padX = (int)(30 * 2 * scale);
			int padY = (int)(40 * 2 * scale);

			boundsLeft = posX - padX / 2;
			boundsTop = posY - padY / 2;
			boundsWidth = width + padX;
			boundsHeight = height + padY;
		}
	}

	/**
	 * The paints are created new rather than modified, and updateLayout runs last so the text
	 * layout is built on the new text paint.
	 */
	public void rebuildPaints()
	{

		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setColor(fillColor);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setStrokeWidth(1.0f);
		fillPaint.setAlpha(fillAlpha);

		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setColor(strokeColor);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setDither(true);
		// A stroke width of 0 hides the stroke through alpha 0; otherwise the stroke is opaque
		// whatever the alpha of strokeColor.
		if (strokeWidth != 0)
		{
			strokePaint.setStrokeWidth(strokeWidth * scale);
			strokePaint.setAlpha(255);
		}
		else
		{
			strokePaint.setStrokeWidth(strokeWidth * scale);
			strokePaint.setAlpha(0);
		}

		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		// Text is drawn in the stroke color and sized by textSize·scale.
		textPaint.setTextSize(textSize * scale);
		textPaint.setColor(strokeColor);
		strokePaint.setStyle(Paint.Style.STROKE);

		switch (effect)
		{
			// Emboss shades the fill and hides the outline by setting the stroke alpha to 0.
			case 2:
				EmbossMaskFilter eFilter = new EmbossMaskFilter(new float[] {1, 1, 1}, 0.4f,
					10, strokeWidth * scale);
				fillPaint.setMaskFilter(eFilter);
				strokePaint.setAlpha(0);
				break;
			case 3:
				BlurMaskFilter bFilter = new BlurMaskFilter(20 * scale, BlurMaskFilter.Blur.NORMAL);
				fillPaint.setMaskFilter(bFilter);

				// Only strokes thicker than 1.5 get a blur.
				if (strokeWidth > 1.5f)
				{
					strokePaint.setMaskFilter(new BlurMaskFilter(strokeWidth * 1.2f * scale,
						BlurMaskFilter.Blur.NORMAL));
				}
				break;

			case 4:
				fillPaint.setMaskFilter(new BlurMaskFilter(8,
					BlurMaskFilter.Blur.NORMAL));

				if (strokeWidth > 1.5f)
				{
					strokePaint.setMaskFilter(new BlurMaskFilter(strokeWidth * scale,
						BlurMaskFilter.Blur.NORMAL));
				}

				// The text blur radius follows the unscaled text size: textSize 18 gives 2.
				textPaint.setMaskFilter(new BlurMaskFilter(textSize / 9,
					BlurMaskFilter.Blur.NORMAL));
				break;
		}

		if (typeface != null)
		{
			textPaint.setTypeface(typeface);
		}

		// the text layout keeps the paint it was built with, so it is built again on the new one
		updateLayout();
	}

	public int getFillColor()
	{
		return fillColor;
	}

	public int getStrokeColor()
	{
		return strokeColor;
	}
}
