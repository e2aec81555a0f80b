/*
 * Plain holder of a frame-effect element's centre, size, color and turn. The fields are
 * package-visible and not final, so code in the package can change them after creation.
 */
package com.evrivio.look.like.cat;

/**
 * One element of a frame effect: where ParticleBrush draws it, how big, in which color and at
 * which angle.
 */
public class Particle {

    float x;
    float y;
    //Half of the mean of width and height, e.g. 40 x 60 gives 25
    float radius;
    int color;
    //Degrees, used to turn stars
    int angle;

    //The brush is the one whose edges the particle decorates
    public Particle(ParticleBrush brush, int x, int y, int width, int height, int color, int angle) {
        this.x = x;
        this.y = y;
        // Float division keeps the fraction: 41 x 60 gives 25.25, where integer division would
        // give 25.
        this.radius = (width + height) / 4f;
        this.color = color;
        this.angle = angle;
    }
}
