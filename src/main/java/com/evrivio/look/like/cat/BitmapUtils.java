package com.evrivio.look.like.cat;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 *
 * Very simple tools for getting bitmaps from files, and scaling at init time, and rotating


 */

public class BitmapUtils {

    //Rotate Exif degrees
    private static float rotationForOrientation(int orientation) {
        // Flipped and transposed orientations map to 0, so mirroring in the EXIF data is ignored.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
        }
        // Must be undefined or flipped
        return 0;
    }

    public static float getExifRotation(Context context, Uri photoUri) {
        if(photoUri.getScheme().equals("content")) {
            try {
                String[] projection = { MediaStore.Images.ImageColumns.ORIENTATION };
                ContentResolver resolver = context.getContentResolver();
                Cursor cursor = resolver.query(photoUri, projection, null, null, null);
                if (cursor.moveToFirst()) {
                    // The MediaStore orientation column already holds degrees, not an EXIF code.
                    int rotation = cursor.getInt(0);
                    cursor.close();
                    return rotation;
                }
                cursor.close();
            } catch (Exception ignored) {
                // Not worth crashing over this.
            }
        } else if (photoUri.getScheme().equals("file")) {
            try {
                ExifInterface exif = new ExifInterface(photoUri.getPath());
                // A missing tag defaults to 1 (normal), which yields 0 degrees.
                int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                return (int)rotationForOrientation(rotation);
            } catch (Exception ignored) {
                // Not worth crashing over this
            }
        }
        return 0;
    }

    //Sample size that fits the requested box and stays under a memory budget.
    public static int calculateInSampleSize(int apiheap,BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Pixel budget in bytes, assuming ARGB_8888
        float Mb1assumingArgb8888 =1000000;
        // Above 16 the budget is 3.5 million bytes, about 875,000 pixels. Otherwise it is 250,000
        // pixels.
        if(apiheap>16) Mb1assumingArgb8888=3500000;
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;


        // The divisor uses the shorter side. Example: 4000x3000 into 800x600 gives 3000 / 600 = 5.
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = (int) Math.floor((float)height / (float)reqHeight);
            } else {
                inSampleSize = (int) Math.floor((float) width / (float) reqWidth);
            }
        }
        if (inSampleSize < 1) {
            inSampleSize = 1;
        }

        // Raise the sample until the decoded size fits the byte budget at 4 bytes per pixel. With
        // the 1,000,000 budget, 4000x3000 goes from 5 to 7: 571 * 428 * 4 = 977,552.
        while((height/inSampleSize)*(width/inSampleSize)*4>Mb1assumingArgb8888){
            inSampleSize++;

        }
        return inSampleSize;
    }

    public static Bitmap decodeResourceScaled(int apiheap,Resources theResources,
         int resId, int reqWidth, int reqHeight,Bitmap.Config theConfig, boolean fill) {

        int sizeW = reqWidth;
        int sizeH = reqHeight;

        // Decode properties to check the width/ht
        final BitmapFactory.Options bitmapBounds = new BitmapFactory.Options();
        // Reads only outWidth and outHeight, without allocating pixels.
        bitmapBounds.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(theResources, resId, bitmapBounds);

        //Scale to the closest bounding box keeping the aspect ratio.
        if(fill){
            // A landscape source keeps the full requested width when it is relatively wider than
            // the box.
            if (bitmapBounds.outWidth>=bitmapBounds.outHeight) {
                float ratio = (float)bitmapBounds.outHeight/ (float)bitmapBounds.outWidth;
                if (ratio<=((float) reqHeight/ (float) reqWidth)){
                    sizeH=Math.round(ratio * reqWidth);
                    sizeW=reqWidth;
                }else{
                    sizeW=Math.round((reqHeight)/ratio);
                    sizeH=reqHeight;
                }
            }else {

                float ratio = (float) bitmapBounds.outHeight /  (float)bitmapBounds.outWidth;
                if (ratio<=((float)reqWidth/ (float)reqHeight)){
                     sizeH=Math.round(ratio * reqHeight);
                     sizeW=reqHeight;

                }else{
                    sizeW=Math.round((reqWidth)/ratio);
                    sizeH=reqWidth;

                }
            }

        }

        if (sizeW%2!=0) sizeW=sizeW+1; //Force even size

        // Calculate inSampleSize
        bitmapBounds.inSampleSize =  calculateInSampleSize(apiheap,bitmapBounds, reqWidth, reqHeight);
        // Decode next bitmap with inSampleSize set
        bitmapBounds.inPreferredConfig = theConfig;
        // Second pass decodes the pixels at the reduced sample size.
        bitmapBounds.inJustDecodeBounds = false;
        Bitmap temp =   BitmapFactory.decodeResource(theResources, resId, bitmapBounds);
        temp=Bitmap.createScaledBitmap(temp,sizeW,sizeH,true);

        return temp;
    }


    /**
     * Decodes the image at the given uri, sampled down and scaled to fit the requested box.
     * @param context Used to open the image stream
     * @param imageUri The bitmapUri to load
     * @param thereqWidth  Pass the width you need
     * @param thereqHeight Pass the height you need
     * @return  The decoded and scaled bitmap, or null when the content is no image
     */
    public static Bitmap decodeUriScaled(int apiheap,Uri imageUri,Context context, int thereqWidth,
                               int thereqHeight, Bitmap.Config theConfig) throws IOException {

        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // The bounds pass consumes the stream, so the image is opened again for the real decode.
        InputStream inputStreamTemp = context.getContentResolver().openInputStream(imageUri);
        BitmapFactory.decodeStream(inputStreamTemp, null, o);
        inputStreamTemp.close();


        int reqWidth = thereqWidth;
        int reqHeight=thereqHeight;

        //Scale to the closest bounding box keeping the aspect ratio.
        if (o.outWidth>=o.outHeight) {
            // Fits the box while keeping the aspect ratio. For example, a 4000x3000 source in an
            // 800x800 box becomes 800x600.
            float ratio = (float)o.outHeight/ (float)o.outWidth;
            if (ratio<=((float) reqHeight/ (float) reqWidth)){
                reqHeight=Math.round(ratio * reqWidth);
                reqWidth=thereqWidth;
            }else{
                reqWidth=Math.round((reqHeight)/ratio);
                reqHeight=thereqHeight;
            }
        }else {

            float ratio = (float) o.outHeight /  (float)o.outWidth;
            if (ratio<=((float)reqWidth/ (float)reqHeight)){
                reqHeight=Math.round(ratio * reqHeight);
                reqWidth=thereqHeight;

            }else{
                reqWidth=Math.round((reqWidth)/ratio);
                reqHeight=thereqWidth;

            }
        }

        if (reqWidth%2!=0) reqWidth=reqWidth+1; //Force even size

        // Calculate inSampleSize
        o.inSampleSize =  calculateInSampleSize(apiheap,o, thereqWidth, thereqHeight);
        // Decode next bitmap with inSampleSize set
        o.inPreferredConfig =theConfig;
        o.inJustDecodeBounds = false;
        InputStream inputStream = context.getContentResolver().openInputStream(imageUri);
        Bitmap temp =  BitmapFactory.decodeStream(inputStream, null, o);
        inputStream.close();
        // Content that is no image decodes to null, which is returned as it is.
        if (temp == null) return null;
        temp=Bitmap.createScaledBitmap(temp,reqWidth,reqHeight,true);

        return temp;
    }

    //Returns the requested bitmap with a default aspect ratio of 1 to  0.75.
    public static Bitmap decodeUri(int apiheap,Uri imageUri, Context context, int reqWidth,
                                   Bitmap.Config theConfig) throws IOException {
        // For example, a width of 1000 gives a height of 750.
        int reqHeight=Math.round((float)reqWidth*0.75f);

        return decodeUriScaled(apiheap,imageUri,context,reqWidth,reqHeight,theConfig);
    }

    //Rotates the bitmap around its center, mirroring it horizontally when flipHoriz is set and
    //vertically when flipVert is set.
    public static Bitmap rotateBitmap(Bitmap bitmap,
                                      float pivotDegrees, boolean flipHoriz, boolean flipVert) {
        Bitmap ret = null;
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Matrix theMatrix = new Matrix();
            if (flipHoriz) {
                    // Rotation uses the negated angle because the mirror reverses its direction.
                    // Mirroring through x = 0 moves the image to negative x, and translating by w
                    // brings it back.
                    theMatrix.setRotate(-pivotDegrees, w / 2, h / 2);
                    theMatrix.postScale(-1, 1);
                    theMatrix.postTranslate(w, 0);

            } else {
                theMatrix.setRotate(pivotDegrees, w / 2, h / 2);
            }
            // createBitmap moves the result back to the origin, so no translation is needed here.
            if (flipVert) theMatrix.postScale(1, -1);

            try {
                ret = Bitmap.createBitmap(bitmap, 0, 0, w, h, theMatrix, true);
            } catch (OutOfMemoryError ooe) {
                throw ooe;
            }

        }

        if (bitmap != null && null == ret) {
            return bitmap;
        }
        return ret;
    }


}
