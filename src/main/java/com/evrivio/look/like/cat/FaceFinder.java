package com.evrivio.look.like.cat;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.FaceDetector;

/**
 *
 * This class is what uses the FaceDetector class to find faces.
 *
 */

public class FaceFinder {

    private int maxFaces;

    private int faceCount=0;

    //Detected faces, filled by detectFaces
    public FaceDetector.Face[] faces;

    //Get how many faces.
    public int getFaceCount(){
        return faceCount;
    }

    public FaceFinder(){
        maxFaces = 8;
    }

    public  FaceFinder(int maxfaces){
        maxFaces = maxfaces;
    }

    //Pass in a bitmap, find faces, and store them in faces array
    public int detectFaces(Bitmap bmp){
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        // Each call allocates a new array, so slots from faceCount up to maxFaces stay null.
        faces = new FaceDetector.Face[maxFaces];
        FaceDetector faceDetector = new FaceDetector(w,h,maxFaces);
        // findFaces fills slots from index 0 and returns the count, at most maxFaces.
        faceCount = faceDetector.findFaces(bmp,faces);
        return faceCount;
    }

    public boolean hasFaces(){
        if(faceCount>0) return true;
        return false;
    }

    //Swap entries so the faces are sorted left to right by mid point.
    public void sortFacesByX(){
        if (faceCount > 0) {
            // Each pass of i swaps the leftmost remaining midpoint into slot i. Only the first
            // faceCount entries are visited, because later slots stay null.
            for (int i = 0; i < faceCount; i++) {
                for(int k = i; k<faceCount;k++){
                    PointF point1 = new PointF();
                    PointF point2 = new PointF();
                    faces[k].getMidPoint(point1);
                    faces[i].getMidPoint(point2);
                    if(point1.x<point2.x){
                        FaceDetector.Face tempface = faces[k];
                        faces[k]=faces[i];
                        faces[i]=tempface;

                    }
                }
            }
        }
    }





}
