/*
 * Holds a list of particles, each with a position, size, color and angle, and draws them near the
 * four edges of a width-by-height bitmap using one shared Paint. The effect number is the shared
 * state: applyPaint sets the paint for it, refresh builds the particles it needs, and drawEffect
 * picks the matching draw method. setColor, setAlpha, setBrushSize and setEffect each call
 * applyPaint, but none of them rebuild the particles, so call refresh after changing them. Effect
 * 1, and any number not listed, draws nothing.
 */
package com.evrivio.look.like.cat;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Random;

/**
 *
 * This class draws border effects along the edges of a bitmap canvas: a blurred frame,
 * scattered particles drawn as circles, rotated stars or ear shapes.
 * Random offsets and color jitter make the border look more organic.
 *
 */

public class ParticleBrush {

    //Mask filter restored when shown again
    private MaskFilter maskFilter;

    /**
     * Converts brushSize and mask sizes into bitmap pixels, and scales the emboss blur radius in
     * applyPaint.
     */
    private float scale = 1.0f;

    private boolean visible = true; //Are we showing??

    //Default effect is 1 (nothing drawn)
    private int effect = 1;

    private int color; //Paint color
    private int alpha = 255; //Paint alpha
    /**
     * Sets how deep, in pixels, the particle band reaches in from each edge (brushSize times
     * scale). It is also the border stroke width for effect 2.
     */
    private int brushSize = 30;
    private Paint paint; //Shared size and color etc for many effects

    private int width; //Bitmap width
    private int height; //Bitmap height

    /**
     * Each generate method clears this list first, so a new generation replaces the old particles.
     */
    private ArrayList<Particle> particles = new ArrayList<>(); // All the elements to draw each time.

    /**
     * No seed is given, so each generation gives a different layout.
     */
    Random random = new Random();

    //Constructor (activity context, bitmap width ,height and scale)
    public ParticleBrush(Context context, int w, int h, float scale) {
        // The stroke width and blur set below only last until the first applyPaint call, which
        // every setter and generator makes.
        this.scale = scale;
        width = w;
        height = h;
        color = context.getResources().getColor(R.color.colorc_white);
        paint = new Paint();
        paint.setMaskFilter(new BlurMaskFilter(30.0f, BlurMaskFilter.Blur.NORMAL));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(70f); //Default
        paint.setColor(color);
    }

    /**
     * Randomly shifts each color channel of the given color, clamped to 0..255,
     * and applies the current alpha.
     */
    private int jitterColor(int theColor) {
        int red = Color.red(theColor);
        // nextInt(200) gives 0..199, so the shift runs from -80 to +119 and leans brighter. For
        // example, red 200 plus 150 minus 80 is 270, which is clamped to 255.
        red = (red + random.nextInt(200)) - 80;
        if (red > 255) red = 255;
        if (red < 0) red = 0;

        int green = Color.green(theColor);
        green = (green + random.nextInt(200)) - 80;
        if (green > 255) green = 255;
        if (green < 0) green = 0;

        int blue = Color.blue(theColor);
        blue = (blue + random.nextInt(200)) - 80;
        if (blue > 255) blue = 255;
        if (blue < 0) blue = 0;
        // The alpha comes from the alpha field, not from the alpha of the color passed in.
        return Color.argb(alpha, red, green, blue);
    }


    public void hide() {
        // The draw methods check this flag, so nothing is drawn while hidden. The particles and
        // paint are kept.
        visible = false;
    }

    //Set paint Color
    public void setColor(int newcolor) {
        color = newcolor;
        // Particles already made keep their jittered colors until they are generated again.
        applyPaint();
    }

    //Fills the particle list with particles placed randomly along the four edges of the bitmap.
    public void generateParticles(int widthofMaskinBitmap, int heightofMaskinBitmap, float minWidthHeightRatio) {

        // For example, brushSize 30 at scale 2 gives a band 60 pixels deep.
        int explodeBy = Math.round(brushSize * scale);

        applyPaint();
        int imgwidth = width;
        int imgheight = height;

        int mWidthOfMask = Math.round(widthofMaskinBitmap * scale);
        int mHeightOfMask = Math.round(heightofMaskinBitmap * scale);

        particles.clear();
        // Stops with an empty list when the ratio is not positive (the negated test also catches
        // NaN) or when a size rounds to zero or below. nextInt needs a positive bound, and a zero
        // step would stop the loops below from ending.
        if (!(minWidthHeightRatio > 0.0f) || explodeBy <=0 || mHeightOfMask <=0 || mWidthOfMask<=0) return;

        //Step between particles along each axis
        final float spreadAxisX =  minWidthHeightRatio / ((float)explodeBy / (float)mHeightOfMask);
        final float spreadAxisY =  minWidthHeightRatio / ((float)explodeBy / (float)mWidthOfMask);

        // Here down only counts the passes. Each pass adds one top and one bottom particle at a
        // random x across the whole width. Size values of mWidthOfMask/2 + nextInt(mWidthOfMask/2)
        // fall in 10..19 for a mask of 20.
        for (float down= 0; down < imgwidth; down += spreadAxisX) {

            // Top edge
            particles.add(new Particle(this,
                    ((random.nextInt(imgwidth))),
                    ((random.nextInt(explodeBy))),
                    (( (mWidthOfMask/2))+random.nextInt(mWidthOfMask/2)),
                    (( (mHeightOfMask/2))+random.nextInt(mHeightOfMask/2)),
                    jitterColor(color),
                    random.nextInt(360)));

            // Bottom edge
            particles.add(new Particle(this,
                    ((random.nextInt(imgwidth))),
                    (imgheight - (random.nextInt(explodeBy))),
                    (( (mWidthOfMask/2))+random.nextInt(mWidthOfMask/2)),
                    (( (mHeightOfMask/2))+random.nextInt(mHeightOfMask/2)),
                    jitterColor(color),
                    random.nextInt(360)));

        }

        // Same as above for the left and right edges, using the step worked out from the mask
        // width.
        for (float down= 0; down < imgheight; down += spreadAxisY) {

            // Left edge
            particles.add(new Particle(this,
                    ((random.nextInt(explodeBy))), //in from edge.
                    ((random.nextInt(imgheight))),
                    (( (mWidthOfMask/2))+random.nextInt(mWidthOfMask/2)),
                    (( (mHeightOfMask/2))+random.nextInt(mHeightOfMask/2)),
                    jitterColor(color),
                    random.nextInt(360)));


            // Right edge
            particles.add(new Particle(this,
                    (imgwidth - (random.nextInt(explodeBy))),
                    ((random.nextInt(imgheight))),
                    (( (mWidthOfMask/2))+random.nextInt(mWidthOfMask/2)),
                    (( (mHeightOfMask/2))+random.nextInt(mHeightOfMask/2)),
                    jitterColor(color),
                    random.nextInt(360)));

        }

    }

    public void drawBorder(Canvas theRender) {
        if (visible) {
            // With the default brushSize 30, the inset is 30/2 - 15 = 0, so the stroke runs along
            // the bitmap edges. This uses integer division. Only effect 2 sets a wide blurred
            // stroke for this rectangle.
            theRender.drawRect(brushSize / 2 + 0 - 15, brushSize / 2 + 0 - 15,
                    width - brushSize / 2 + 15, height - brushSize / 2 + 15, paint);
        }
    }

    public void show() {
        visible = true;
        // Puts the stored mask filter back only when the paint has none, so an effect's filter is
        // not replaced.
        if (paint.getMaskFilter()==null) {
            paint.setMaskFilter(maskFilter);
        }
    }

    public void setEffect(int effect) {
        // The particles are not rebuilt here. Call refresh so the layout matches the new effect.
        this.effect = effect;
        applyPaint();
    }

    /**
     * Fills the particle list with particles spread along the four edges of the bitmap,
     * each position jittered around its step along the edge.
     */
    public void generateScatteredParticles(int widthofMaskinBitmap, int heightofMaskinBitmap, float scatterrateX) {

        int explodeBy = Math.round(brushSize * scale);

        applyPaint();
        int imgwidth = width;
        int imgheight = height;

        int mWidthOfMask = Math.round(widthofMaskinBitmap * scale);
        int mHeightOfMask = Math.round(heightofMaskinBitmap * scale);

        particles.clear();
        // Same guard as generateParticles: a non-positive ratio or size returns with the list
        // empty.
        if (!(scatterrateX > 0.0f) || explodeBy <=0 || mHeightOfMask <=0 || mWidthOfMask<=0) return;
        //Step between particles along each axis
        final float spreadAxisX =  scatterrateX / ((float)explodeBy / (float)mHeightOfMask);
        final float spreadAxisY =  scatterrateX / ((float)explodeBy / (float)mWidthOfMask);

        // Unlike generateParticles, down sets the position: x = down + nextInt(mask) - mask/2,
        // which jitters within half a mask of each step. So x can fall slightly outside the
        // bitmap. For refresh effect 4 (mask 80, ratio 7, brushSize 30, scale 1), the step is 7 /
        // (30/80) = 18.67, which gives 22 passes across 400 pixels.
        for (float down= 0; down < imgwidth; down += spreadAxisX) {

            // Widths are mask/3 + nextInt(mask/2): 26..65 for a mask of 80. Heights are 26 +
            // nextInt(53): 26..78.
            particles.add(new Particle(this,
                    Math.round (((random.nextInt(mWidthOfMask)+down)-(mWidthOfMask/2))),
                    (( (random.nextInt(explodeBy)))),
                    (( (mWidthOfMask/3))+random.nextInt(mWidthOfMask/2)),
                    (( (mHeightOfMask/3))+random.nextInt((mHeightOfMask*2)/3)),
                    jitterColor(color),
                    random.nextInt(360)));

            particles.add(new Particle(this,
                    Math.round (((random.nextInt(mWidthOfMask)+down)-(mWidthOfMask/2))),
                    (imgheight - (random.nextInt(explodeBy)) ),
                    (( (mWidthOfMask/3))+random.nextInt(mWidthOfMask/2)),
                    (( (mHeightOfMask/3))+random.nextInt((mHeightOfMask*2)/3)),
                    jitterColor(color),
                    random.nextInt(360)));
        }


        // Left and right particles are placed the same way down the height, using the step worked
        // out from the mask width.
        for (float down= 0; down < imgheight; down += spreadAxisY) {

            particles.add(new Particle(this,
                    (( (random.nextInt(explodeBy)))),
                    Math.round ((random.nextInt(mHeightOfMask)+down)-(mHeightOfMask/2)),
                    (( (mWidthOfMask/3))+random.nextInt(mWidthOfMask/2)),
                    (( (mHeightOfMask/3))+random.nextInt((mHeightOfMask*2)/3)),
                    jitterColor(color),
                    random.nextInt(360)));

            particles.add(new Particle(this,
                    (imgwidth - (random.nextInt(explodeBy)) ),
                    Math.round (((random.nextInt(mHeightOfMask)+down)-(mHeightOfMask/2))),
                    (( (mWidthOfMask/3))+random.nextInt(mWidthOfMask/2)),
                    (( (mHeightOfMask/3))+random.nextInt((mHeightOfMask*2)/3)),
                    jitterColor(color),
                    random.nextInt(360)));
        }
    }

    // Plain filled circles
    public void drawCircles(Canvas theRender) {
        if (visible) {
            for (Particle p : particles) {
                // Each particle changes the shared paint color, so after drawing the paint keeps
                // the last particle's color until applyPaint runs.
                paint.setColor( p.color );
                theRender.drawCircle( p.x, p.y, p.radius, paint );
            }
        }
    }

    public int getColor() {
        return color;
    }

    public void setAlpha( int alpha ) {
        this.alpha = alpha;
        applyPaint();
    }

    //Rotated stars with a black outline.
    public void drawStars( Canvas theRender ) {
        if (visible) {
            // A new black stroke paint is made on each call to draw the outlines around the
            // effect-paint fill.
            Paint outlinePaint = new Paint();
            outlinePaint.setColor(Color.BLACK);
            outlinePaint.setStyle(Paint.Style.STROKE);
            outlinePaint.setAntiAlias(true);

            ShapeDrawer stars = new ShapeDrawer(outlinePaint,paint);
            for (Particle p : particles) {
                paint.setColor( p.color );
                // Passes both paints again after the color change, so each star gets this
                // particle's color.
                stars.setPaints(outlinePaint,paint);
                stars.drawRotatedStar(theRender,p.x, p.y, p.radius,p.radius, p.angle);
            }
        }
    }

    public int getEffect() {
        return effect;
    }

    public void setBrushSize( int size ) {
        brushSize = size;
        applyPaint();
    }



    // Ear shapes with a black outline
    public void drawOutlinedEars( Canvas theRender ) {
        if (visible) {
            Paint outlinePaint = new Paint();
            outlinePaint.setColor(Color.BLACK);
            outlinePaint.setStyle(Paint.Style.STROKE);
            outlinePaint.setAntiAlias(true);

            ShapeDrawer ears = new ShapeDrawer(outlinePaint,paint);
            for( Particle p : particles ) {
                paint.setColor( p.color );
                ears.setPaints(outlinePaint,paint);
                ears.drawEarShape(theRender,p.x, p.y, p.radius);
            }
        }
    }

    //Current alpha
    public int getAlpha() {
        return alpha;
    }

    // Ear shapes drawn with the effect paint only
    public void drawPlainEars( Canvas theRender ) {
        if (visible) {

            // The effect paint serves as both paints, so these ears have no black outline.
            ShapeDrawer ears = new ShapeDrawer(paint,paint);
            for( Particle p : particles ) {
                paint.setColor( p.color );
                ears.setPaints(paint,paint);
                ears.drawEarShape(theRender,p.x, p.y, p.radius);
            }
        }
    }

    //Return last used brush size
    public int getBrushSize() {
        return brushSize;
    }

    //Draws with the current effect.
    public void drawEffect(Canvas theRender) {
        // Effects 3 and 7 both draw circles, but they differ in mask filter (emboss or blur 7) and
        // in particle spacing from refresh.
        switch( effect ) {
            case 2:
                drawBorder( theRender );
                break;
            case 3:
                drawCircles( theRender );
                break;
            case 4:
                drawStars( theRender );
                break;
            case 5:
                drawOutlinedEars( theRender );
                break;
            case 6:
                drawPlainEars( theRender );
                break;
            case 7:
                drawCircles( theRender );
                break;
        }
    }

    //Resets the shared paint and sets the mask filter for the current effect.
    public void applyPaint() {

        // Resets stroke, style, color, alpha and anti-aliasing first, so a wide stroke from effect
        // 2 or a per-particle color does not carry over to other effects.
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        paint.setColor(color);
        // Comes after setColor because setColor also sets the paint's alpha from the color.
        paint.setAlpha(alpha);

        paint.setAntiAlias(false);
        // For effect 1 or an unlisted value, the mask filter is left as it was.
        switch( effect ) {

            case 2:
                paint.setStyle(Paint.Style.STROKE);
                // The same band depth used for particle placement, so the border is as thick as
                // the particle band.
                paint.setStrokeWidth(Math.round(brushSize * scale));
                paint.setMaskFilter( new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));
                break;

            case 3:
                paint.setMaskFilter( new EmbossMaskFilter(new float[]{1, 1, 1}, 0.4f, 10,scale*10) );
                break;


            case 4:
                paint.setMaskFilter(new BlurMaskFilter(6, BlurMaskFilter.Blur.NORMAL));
                break;

            case 5:
            paint.setMaskFilter(new BlurMaskFilter(12, BlurMaskFilter.Blur.NORMAL));
                break;

            case 6:
                paint.setMaskFilter( new EmbossMaskFilter(new float[]{1, 1, 1}, 0.4f, 10,scale*10) );

                break;

            case 7:
                paint.setMaskFilter(new BlurMaskFilter(7, BlurMaskFilter.Blur.NORMAL));
                break;
        }
    }

    //Regenerates the particles for the current effect.
    public void refresh() {

        // Effect 2 only draws a rectangle and needs no particles, so its case generates nothing.
        // Stars and both ear effects share one scattered layout, and circles use the denser edge
        // layout.
        if (effect>1){
            applyPaint();
            switch(effect){
                case 2:
                    break;

                case 3:
                    generateParticles(20, 20, 8);
                    break;
                case 4:
                    generateScatteredParticles(80, 80, 7);
                    break;
                case 5:
                    generateScatteredParticles(80, 80, 7);
                    break;
                case 6:
                    generateScatteredParticles(80, 80, 7);
                    break;
                case 7:
                    generateParticles(25, 25, 10);
                    break;
            }
        }

    }
}
