/*
 * Builds and shows this app's dialogs and pop-up menus in code: a mask picker, a bubble text
 * editor, a frame editor, three option menus and centered toasts. The text and frame dialogs first
 * copy the current colors, effect, typeface and frame type from the bubble or brush into static
 * fields. The populate helpers then read those fields to mark the current choice or, for colors,
 * to leave out the swatch that matches the other color. Clicks are handled by separate listener
 * objects that receive the views and seek bars they need. The menus and the text and frame dialogs
 * are stored in static fields so the matching dismiss method can close them later.
 */
package com.evrivio.look.like.cat;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Every member is static, so all callers share the dialog references and the selection state
 * below; each field tracks only the most recently shown dialog of its kind.
 */
public class BubbleDialogs {

    /**
     * Set by showTextDialog. A later call replaces the reference, so dismissTalkDialog closes only
     * the newest text dialog.
     */
    static AlertDialog talkDialog = null;
    /**
     * Set by showFrameDialog and closed by dismissFrameDialog; as with talkDialog, only the latest
     * instance is reachable.
     */
    static AlertDialog frameDialog = null;
    /**
     * Set by showMenu; null until the first call, which is why dismissMenuDialog checks for null.
     */
    static Dialog menuDialog = null;
    /**
     * Set by showAddInfoMenu and used only by dismissAddInfoDialog.
     */
    static Dialog addInfoDialog = null;
    /**
     * Set by showGenerateMenu and used only by dismissGenerateMenu.
     */
    static Dialog generateDialog = null;

    /**
     * Does nothing if showMenu has never run, because the field starts null.
     */
    public static void dismissMenuDialog() {
        if (menuDialog != null) {
            menuDialog.dismiss();
        }
    }

    /**
     * Shows a dialog to set the mask size and rotation and to pick one of the masks in the list.
     */
    public static void showMaskDialog(int memoryClass, Context context, BubbleShape bubble, ItemLayer itemLayer, View view, ArrayList thumbnails, float scalingFactor,
                                      ArrayList maskList)
    {
        int maskSize;
        // The size range scales with scalingFactor and is truncated to int. With scalingFactor 2.0
        // it runs from 30 to 340 pixels, which gives the size seek bar a maximum of 310.
        int MIN_FACE_SIZE = (int) (15 * scalingFactor);
        int MAX_FACE_SIZE = (int) (170 * scalingFactor);
        int maskIndex;
        int maskListSize = maskList.size();

        // Holds one thumbnail per mask. The loop below fills indexes 0 to maskListSize - 1, so the
        // mask list must have at most 14 entries.
        ImageView[] maskView = new ImageView[14];
        // One wrap-content params object is shared by every thumbnail added to the icon row.
        LinearLayout.LayoutParams lpOption = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams paramsWholeView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        alertDialog.setTitle(context.getResources().getString(R.string.what_kind_of_mask));
        final SeekBar sb3 = new SeekBar(context);
        // Progress is an offset from MIN_FACE_SIZE: progress 0 is the smallest mask and the
        // maximum is the largest.
        sb3.setMax(MAX_FACE_SIZE - MIN_FACE_SIZE);
        maskSize = bubble.getPadding();
        // A padding of 0 is treated as unset, so the slider starts in the middle. With the 30 to
        // 340 range above that is progress 155, a size of 185. A padding of 100 instead gives
        // progress 70.
        if (maskSize == 0)
            sb3.setProgress((MAX_FACE_SIZE - MIN_FACE_SIZE) / 2);
        else
            sb3.setProgress(bubble.getPadding() - MIN_FACE_SIZE);

        final SeekBar sb4 = new SeekBar(context);
        // The rotation slider covers -30 to +30 degrees, shifted by 30. A rotation of 10 gives
        // progress 40, and 0 gives the middle value 30. The int cast truncates toward zero, so
        // -12.7 becomes -12 and then progress 18.
        sb4.setMax(60);
        sb4.setProgress((int) bubble.getRotation() + 30);

        TextView tv2 = new TextView(context);
        tv2.setText(context.getResources().getString(R.string.set_mask_size));
        TextView tv3 = new TextView(context);
        tv3.setText(context.getResources().getString(R.string.set_mask_rotation));
        TextView tv4 = new TextView(context);
        tv4.setText(context.getResources().getString(R.string.select_mask));

        /*create the main LinearLayout*/
        LinearLayout wholeView = new LinearLayout(context);
        // Children are stacked top to bottom in the order added below: size label and bar,
        // rotation label and bar, mask label, then the thumbnail strip.
        wholeView.setOrientation(LinearLayout.VERTICAL);

        LinearLayout iconsView = new LinearLayout(context);
        iconsView.setOrientation(LinearLayout.HORIZONTAL);
        iconsView.setGravity(Gravity.CENTER);


        // Wrapping the icon row in a HorizontalScrollView lets the row grow wider than the dialog
        // and scroll sideways.
        HorizontalScrollView iconsScrollView = new HorizontalScrollView(context);
        iconsScrollView.addView(iconsView);
        wholeView.setPadding(10, 10, 10, 10);
        wholeView.addView(tv2, paramsWholeView);
        wholeView.addView(sb3, paramsWholeView);
        wholeView.addView(tv3, paramsWholeView);
        wholeView.addView(sb4, paramsWholeView);
        wholeView.addView(tv4, paramsWholeView);
        wholeView.addView(iconsScrollView, paramsWholeView);

        // The outer ScrollView lets the whole form scroll vertically when the dialog is taller
        // than the screen.
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(wholeView);

        alertDialog.setView(scrollView);
        // The dialog is created before the thumbnails because each click listener receives a
        // reference to it. It is shown only after the loop, so the strip is complete when it first
        // appears.
        final AlertDialog theDialog = alertDialog.create();

        for (maskIndex = 0; maskIndex < maskListSize; maskIndex++) {
            /*create a view to represent this mask in the list*/
            maskView[maskIndex] = new ImageView(context);

            // Each thumbnail is decoded from the mask's resource id with the arguments 80, 80 and
            // RGB_565. RGB_565 stores two bytes per pixel and has no alpha channel. memoryClass is
            // passed straight through to the decoder.
            maskView[maskIndex].setImageBitmap(BitmapUtils.decodeResourceScaled(memoryClass, context.getResources(),
                    ((ImageItem) maskList.get(maskIndex)).resourceId, 80, 80,
                    Bitmap.Config.RGB_565, false));

            maskView[maskIndex].setPadding(10, 10, 10, 10);
            /*add to the icons scroller WRAP_CONTENT*/
            iconsView.addView(maskView[maskIndex], lpOption);
            // The listener gets the live seek bars rather than their current values. It can
            // therefore see whatever size and rotation the user has set by the time a mask is
            // clicked, plus the index, MIN_FACE_SIZE and the dialog.
            maskView[maskIndex].setOnClickListener(new ItemSelectListener(bubble, maskIndex, sb3, MIN_FACE_SIZE, sb4, maskList, itemLayer, view, theDialog));
        }
        theDialog.show();

    }


    /**
     * Centers the toast on screen. The toast's default offsets are halved and reused as offsets
     * from the center, so a default y offset of 64 becomes 32 pixels.
     */
    public static void showToast(Context context, int stringId, int duration) {
        Toast toast = Toast.makeText(context, stringId, duration);
        int xOffset = toast.getXOffset() / 2;
        int yOffset = toast.getYOffset() / 2;
        toast.setGravity(Gravity.CENTER, xOffset, yOffset);
        toast.show();
    }

    /**
     * Inflates the main options menu into an untitled Dialog placed at the bottom right, wires
     * three buttons, and keeps the dialog in menuDialog so dismissMenuDialog can close it.
     */
    public static void showMenu(Context context, Application app) {
        // Menu layout
        View menuView = LayoutInflater.from(context).inflate(R.layout.options_menu_main, null);

        // Create the dialog
        menuDialog = new Dialog(context);
        // requestWindowFeature must run before setContentView; Android throws if a feature is
        // requested after content has been added.
        menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Set the background of the dialog
        menuDialog.getWindow().setBackgroundDrawableResource(R.drawable.style_background_dialog);

        // Set the content view to the menu
        menuDialog.setContentView(menuView);

        // Make sure the menu appears on the bottom right
        WindowManager.LayoutParams lp = menuDialog.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        // Wire the menu buttons
        Button bnt1 = (Button) menuView.findViewById(R.id.menu_settings);
        // Each listener gets the Application and the Context. The three button ids must exist in
        // options_menu_main, or findViewById returns null before setOnClickListener is called.
        bnt1.setOnClickListener(new SettingsClickListener(app,context));

        Button bnt2 = (Button) menuView.findViewById(R.id.menu_help);
        bnt2.setOnClickListener(new AboutClickListener(app,context));
        Button bnt4 = (Button) menuView.findViewById(R.id.menu_about);
        bnt4.setOnClickListener(new CopyRightClickListener(app,context));

        // Show the menu
        menuDialog.show();
    }

    /**
     * Builds the same kind of bottom-right untitled menu as showMenu, but from
     * options_menu_generate and stored in generateDialog.
     */
    public static void showGenerateMenu(Context context, TalkInPicGenerateDialog activity, Application app) {
        // Menu layout
        View menuView = LayoutInflater.from(context).inflate(R.layout.options_menu_generate, null);

        // Create the dialog
        generateDialog = new Dialog(context);
        // As in showMenu, the title feature is removed before any content is set.
        generateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Set the background of the dialog
        generateDialog.getWindow().setBackgroundDrawableResource(R.drawable.style_background_dialog);

        // Set the content view to the menu
        generateDialog.setContentView(menuView);

        // Make sure the menu appears on the bottom right
        WindowManager.LayoutParams lp = generateDialog.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        // Wire the menu buttons
        Button bnt2 = (Button) menuView.findViewById(R.id.menu_save);
        // The save button's listener receives the TalkInPicGenerateDialog itself, while the help
        // button's listener only receives the context.
        bnt2.setOnClickListener(new GenerateClickListener(app,activity));
        Button bnt3 = (Button) menuView.findViewById(R.id.menu_generate_help);
        bnt3.setOnClickListener(new HelpGenerateDialogClickListener(app,context));

        // Show the menu
        generateDialog.show();
    }


    /**
     * Same centering as showToast, but it takes a ready string instead of a string resource id.
     */
    static void showToastText(Context context, String str, int duration) {
        Toast toast = Toast.makeText(context, str, duration);
        int xOffset = toast.getXOffset() / 2;
        int yOffset = toast.getYOffset() / 2;
        toast.setGravity(Gravity.CENTER, xOffset, yOffset);
        toast.show();
    }

    /**
     * Rebuilds the typeface row with one gray, black-text box per entry of listTypefaceName. The
     * box whose option equals typefaceIndex gets the color_select background.
     */
    private static void populateTypefaceList(TextView tv3, EditText tv2, LinearLayout horizontalScroll, int paddingPixels, int heightPixels,
                                             Context activity) {
        String[] p = activity.getResources().getStringArray(R.array.listTypefaceName);
        // Maps position to option number starting at 0. This matches typefaceIndex, which is a
        // 0-based index into the name array, and it allows at most 11 names.
        int[] pi = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

        int i = 0;
        // Clearing first lets the row be rebuilt in place without stacking duplicate boxes.
        horizontalScroll.removeAllViews();
        for (String result : p) {
            int option = pi[i++];
            TextView tv = new TextView(activity);
            tv.setText(result);
            tv.setGravity(Gravity.CENTER);
            tv.setHeight(heightPixels);
            tv.setWidth(paddingPixels);
            tv.setTextColor(Color.BLACK);
            tv.setBackgroundColor(Color.LTGRAY);
            // Only one box can match the current index. If typefaceIndex matches no option, every
            // box stays gray.
            if (option == typefaceIndex)
                tv.setBackgroundColor(activity.getResources().getColor(R.color.color_select));

            // The listener receives the label, the full name array, its own option number, the row
            // and the bubble text field.
            tv.setOnClickListener(new TypefaceOptionClickListener(tv3, p, option, horizontalScroll, tv2, activity));
            horizontalScroll.addView(tv);
        }
    }

    /**
     * Works like the typeface row, but options start at 1 to match the 1-based effectIndex. It
     * allows at most 10 effect names.
     */
    private static void populateEffectList(TextView tv3, LinearLayout horizontalScroll, int paddingPixels, int heightPixels, Context activity) {
        String[] p = activity.getResources().getStringArray(R.array.listCloudEffect);
        // Option numbers are 1-based here, unlike the typeface row, so option 1 is the first name
        // in listCloudEffect.
        int[] pi = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        int i = 0;
        horizontalScroll.removeAllViews();
        for (String result : p) {
            int option = pi[i++];
            TextView tv = new TextView(activity);
            tv.setText(result);
            tv.setGravity(Gravity.CENTER);
            tv.setHeight(heightPixels);
            tv.setWidth(paddingPixels);
            tv.setTextColor(Color.BLACK);
            tv.setBackgroundColor(Color.LTGRAY);
            // The current effect's box gets color_select; every other box stays light gray.
            if (option == effectIndex)
                tv.setBackgroundColor(activity.getResources().getColor(R.color.color_select));

            // Unlike the typeface listener, this one gets no text field, only the label, names,
            // option number and row.
            tv.setOnClickListener(new EffectOptionClickListener(tv3, p, option, horizontalScroll));
            horizontalScroll.addView(tv);
        }
    }


    /**
     * Builds the frame editor for a brush. It has a color swatch row with a preview box, a frame
     * type row, and transparency and thickness sliders; the positive button applies them.
     */
    public static void showFrameDialog(ParticleBrush brush, Context context, View parent) {
        String[] optionsFrameType = context.getResources().getStringArray(R.array.listFrameType);

        // These statics must be set before populateColorRow and populateFrameTypeList run, because
        // the preview box color and the type highlight read them.
        frameColor = brush.getColor();
        frameTypeIndex = brush.getEffect();
        // Color boxes are 50 dp wide and 45 dp tall, converted to pixels for this screen; at
        // density 2.0 that is 100 by 90 pixels.
        int MARGIN_LEFT_PIXELS = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                context.getResources().getDisplayMetrics());
        int MARGIN_HEIGHT_PIXELS = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45,
                context.getResources().getDisplayMetrics());


        LinearLayout wholeLayout = new LinearLayout(context);
        wholeLayout.setOrientation(LinearLayout.VERTICAL);

        TextView tv2 = new TextView(context);
        tv2.setText(context.getResources().getString(R.string.editframe_dialog_framecolor));

        TextView tv3 = new TextView(context);
        // tv3 is an empty preview box filled with the current frame color. It is handed to every
        // swatch listener in the row.
        tv3.setText("");
        tv3.setHeight(MARGIN_HEIGHT_PIXELS);
        tv3.setWidth(MARGIN_LEFT_PIXELS);
        tv3.setGravity(Gravity.CENTER);
        tv3.setBackgroundColor(frameColor);

        LinearLayout hgl2 = new LinearLayout(context);
        hgl2.setOrientation(LinearLayout.VERTICAL);
        hgl2.addView(tv2);

        LinearLayout wholeHorizontalLayout = new LinearLayout(context);
        wholeHorizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
        wholeHorizontalLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Fills the row with one swatch per palette color. Each swatch's listener gets its color
        // and the preview box tv3.
        populateColorRow(tv3, wholeHorizontalLayout, MARGIN_LEFT_PIXELS, MARGIN_HEIGHT_PIXELS, context);

        wholeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        wholeLayout.setPadding(10, 0, 10, 0);

        // Weight 1 lets the swatch strip take the leftover width, while weight 0 keeps the preview
        // box at its own size beside it.
        LinearLayout.LayoutParams paramsScroll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        LinearLayout.LayoutParams paramsTextView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f);

        /*put the linear layout inside a horizontalScrollView*/
        HorizontalScrollView hi = new HorizontalScrollView(context);
        hi.addView(wholeHorizontalLayout);

        LinearLayout verticalLayoutFrameColor = new LinearLayout(context);

        verticalLayoutFrameColor.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout verticalLayout3 = new LinearLayout(context);
        verticalLayout3.setOrientation(LinearLayout.VERTICAL);
        verticalLayout3.setPadding(0, 0, 5, 0);
        LinearLayout verticalLayout4 = new LinearLayout(context);
        verticalLayout4.setOrientation(LinearLayout.VERTICAL);
        verticalLayout4.setPadding(5, 0, 0, 0);

        verticalLayout3.addView(hi);
        verticalLayout4.addView(tv3);
        verticalLayout3.setLayoutParams(paramsScroll);
        verticalLayout4.setLayoutParams(paramsTextView);

        verticalLayoutFrameColor.addView(verticalLayout3);
        verticalLayoutFrameColor.addView(verticalLayout4);
        hgl2.addView(verticalLayoutFrameColor);

        LinearLayout wholeHorizontalLayout3 = new LinearLayout(context);
        wholeHorizontalLayout3.setOrientation(LinearLayout.HORIZONTAL);
        wholeHorizontalLayout3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout hg3 = new LinearLayout(context);
        hg3.setOrientation(LinearLayout.HORIZONTAL);

        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int boxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, metrics);
        // Frame type boxes are 90 by 45 dp, twice the width of a color box.
        int boxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, metrics);


        LinearLayout vertical1 = new LinearLayout(context);
        vertical1.setOrientation(LinearLayout.VERTICAL);
        vertical1.setLayoutParams(paramsScroll);
        vertical1.setPadding(0, 0, 5, 0);
        LinearLayout vertical2 = new LinearLayout(context);
        vertical2.setOrientation(LinearLayout.VERTICAL);
        vertical2.setLayoutParams(paramsScroll);
        vertical2.setPadding(5, 0, 0, 0);


        TextView tv3b = new TextView(context);
        // frameTypeIndex is 1-based, so a value of 1 shows the first name of listFrameType. The
        // brush's effect must lie between 1 and the array length.
        tv3b.setText(context.getResources().getString(R.string.frametype) + optionsFrameType[frameTypeIndex - 1]);
        vertical1.addView(tv3b);
        populateFrameTypeList(tv3b, wholeHorizontalLayout3, boxWidth, boxHeight, context);
        /*put the linear layout inside a horizontalScrollView*/
        HorizontalScrollView hi3 = new HorizontalScrollView(context);
        hi3.addView(wholeHorizontalLayout3);
        vertical1.addView(hi3);
        vertical1.setPadding(0, 10, 0, 0);
        hg3.addView(vertical1);
        hgl2.addView(hg3);


        LinearLayout horizontalLayoutSeekbars = new LinearLayout(context);
        horizontalLayoutSeekbars.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout verticalLayout1 = new LinearLayout(context);
        verticalLayout1.setOrientation(LinearLayout.VERTICAL);
        verticalLayout1.setLayoutParams(paramsScroll);
        verticalLayout1.setPadding(0, 10, 5, 0);
        LinearLayout verticalLayout2 = new LinearLayout(context);
        verticalLayout2.setOrientation(LinearLayout.VERTICAL);
        verticalLayout2.setLayoutParams(paramsScroll);
        verticalLayout2.setPadding(5, 10, 5, 0);


        TextView tv8 = new TextView(context);
        tv8.setText(context.getResources().getString(R.string.editframe_dialog_transparency));
        verticalLayout1.addView(tv8);

        TextView tv9 = new TextView(context);
        tv9.setText(context.getResources().getString(R.string.editframe_dialog_thickness));
        verticalLayout2.addView(tv9);

        final SeekBar sb8 = new SeekBar(context);
        // The transparency slider stores alpha minus 80, so alpha runs from 80 to 255; an alpha of
        // 200 becomes progress 120.
        sb8.setMax(255 - 80);
        verticalLayout1.addView(sb8);

        final SeekBar sb9 = new SeekBar(context);
        // The thickness slider stores brush size minus 10, so it covers sizes 10 to 70; a size of
        // 25 becomes progress 15.
        sb9.setMax(60);
        verticalLayout2.addView(sb9);

        horizontalLayoutSeekbars.addView(verticalLayout1);
        horizontalLayoutSeekbars.addView(verticalLayout2);

        hgl2.addView(horizontalLayoutSeekbars);

        ScrollView scV = new ScrollView(context);
        scV.addView(hgl2);
        wholeLayout.addView(scV);


        // SeekBar clamps progress to 0..max, so a brush alpha below 80 or a size below 10 shows as
        // 0.
        sb8.setProgress(brush.getAlpha() - 80);
        sb9.setProgress(brush.getBrushSize() - 10);


        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(context);


        // The view and the button are set on the created dialog rather than on the builder. Both
        // calls must happen before show.
        frameDialog = alertDialog2.create();
        frameDialog.setView(wholeLayout);
        // ApplySettingsListener receives the brush, both live seek bars and the parent view, so it
        // has access to the slider positions at the moment the button is pressed.
        frameDialog.setButton(Dialog.BUTTON_POSITIVE, context.getResources().getString(R.string.editframe_dialog_setframe),
                new ApplySettingsListener(brush, sb8, sb9, parent));
        frameDialog.show();


    }

    /**
     * Shows the dialog to edit the text, colors, effect, typeface and sizes of a bubble.
     *
     * @param placeholder text for the text field; when empty, the bubble's own text is used
     */
    public static void showTextDialog(BubbleShape bubble, ItemLayer itemLayer, Context context, View view, String placeholder,
                                      boolean doNotReposition) {

        // Effect names are indexed from 1 and typeface names from 0 below, matching the option
        // numbers used by populateEffectList and populateTypefaceList.
        String[] optionsEffect = context.getResources().getStringArray(R.array.listCloudEffect);
        String[] optionsTypeface = context.getResources().getStringArray(R.array.listTypefaceName);

        // Copies the bubble's state into the statics before any row is built. The fill color
        // becomes the background color and the stroke color becomes the text color.
        // populateFilteredColorRow then reads bubbleTextColor to drop the matching swatch, and the
        // effect and typeface rows read their indexes for the highlight.
        bubbleBackgroundColor = bubble.getFillColor();
        bubbleTextColor = bubble.getStrokeColor();
        effectIndex = bubble.getEffect();
        typefaceIndex = bubble.getFontResource();


        LinearLayout wholeLayout = new LinearLayout(context);
        wholeLayout.setOrientation(LinearLayout.VERTICAL);

        TextView tv2 = new TextView(context);
        tv2.setText(context.getResources().getString(R.string.editcloud_dialog_bubbletext));

        EditText tv3 = new EditText(context);

        // Plain text input, allowed to wrap over several lines and shown with at most 5 visible
        // lines.
        tv3.setInputType(InputType.TYPE_CLASS_TEXT);
        tv3.setSingleLine(false);
        tv3.setMaxLines(5);

        InputFilter[] FilterArray = new InputFilter[1];
        // A single length filter caps the bubble text at 300 characters; longer typed or pasted
        // text is cut off at that limit.
        FilterArray[0] = new InputFilter.LengthFilter(300);
        tv3.setFilters(FilterArray);
        tv3.setHorizontalScrollBarEnabled(false);

        // The edit field previews the bubble: its typeface, its fill color as the background and
        // its stroke color as the text color.
        tv3.setTypeface(TypefaceLoader.loadTypeface(context, bubble.getFontResource(), bubble.getText()));
        tv3.setBackgroundColor(bubbleBackgroundColor);
        tv3.setTextColor(bubbleTextColor);

        LinearLayout hgl2 = new LinearLayout(context);
        hgl2.setOrientation(LinearLayout.VERTICAL);
        hgl2.addView(tv2);
        hgl2.addView(tv3);

        LinearLayout wholeHorizontalLayout = new LinearLayout(context);
        wholeHorizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
        wholeHorizontalLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));


        // Size of a color box in pixels
        int MARGIN_LEFT_PIXELS = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                context.getResources().getDisplayMetrics());
        // At density 2.0 these boxes are 100 by 90 pixels, the same size as the frame dialog's
        // swatches.
        int MARGIN_HEIGHT_PIXELS = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45,
                context.getResources().getDisplayMetrics());

        // With isBackground set to true, the row starts out offering background colors and leaves
        // out the current text color.
        populateFilteredColorRow(true, tv3, wholeHorizontalLayout, MARGIN_LEFT_PIXELS, MARGIN_HEIGHT_PIXELS, context);

        wholeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        wholeLayout.setPadding(10, 0, 10, 0);
        // Weight 1 makes the swatch column fill the spare width; weight 0 keeps the toggle column
        // beside it at its natural size.
        LinearLayout.LayoutParams paramsNewScroll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        LinearLayout.LayoutParams paramsTextView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f);

        /*put the linear layout inside a horizontalScrollView*/
        HorizontalScrollView hi = new HorizontalScrollView(context);
        hi.addView(wholeHorizontalLayout);

        TextView tv4 = new TextView(context);
        tv4.setText(context.getResources().getString(R.string.editcloud_dialog_bf));

        TextView tv3b = new TextView(context);
        tv3b.setText(context.getResources().getString(R.string.editcloud_dialog_background));

        TextView tv5 = new TextView(context);
        tv5.setHeight(MARGIN_HEIGHT_PIXELS);
        tv5.setWidth(MARGIN_LEFT_PIXELS);
        tv5.setText(context.getResources().getString(R.string.editcloud_dialog_f));
        tv5.setGravity(Gravity.CENTER);
        tv5.setTextColor(Color.BLACK);
        tv5.setBackgroundColor(Color.LTGRAY);
        // tv5 is a gray box whose ThemeToggleListener gets itself, the label tv3b, the edit field,
        // the swatch row and the box sizes.
        tv5.setOnClickListener(new ThemeToggleListener(tv5, context, tv3b, tv3, wholeHorizontalLayout, MARGIN_LEFT_PIXELS, MARGIN_HEIGHT_PIXELS));

        LinearLayout verticalLayout1b = new LinearLayout(context);
        verticalLayout1b.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout verticalLayout3 = new LinearLayout(context);
        verticalLayout3.setOrientation(LinearLayout.VERTICAL);
        verticalLayout3.setPadding(0, 10, 5, 0);
        LinearLayout verticalLayout4 = new LinearLayout(context);
        verticalLayout4.setOrientation(LinearLayout.VERTICAL);
        verticalLayout4.setPadding(5, 10, 0, 0);

        verticalLayout3.addView(tv3b);
        verticalLayout3.addView(hi);
        verticalLayout4.addView(tv4);
        verticalLayout4.addView(tv5);

        verticalLayout3.setLayoutParams(paramsNewScroll);
        verticalLayout4.setLayoutParams(paramsTextView);


        verticalLayout1b.addView(verticalLayout3);
        verticalLayout1b.addView(verticalLayout4);

        hgl2.addView(verticalLayout1b);

        LinearLayout wholeHorizontalLayout3 = new LinearLayout(context);
        wholeHorizontalLayout3.setOrientation(LinearLayout.HORIZONTAL);
        wholeHorizontalLayout3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout hg3 = new LinearLayout(context);
        hg3.setOrientation(LinearLayout.HORIZONTAL);

        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int boxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, metrics);
        // Effect boxes use the same 90 by 45 dp size as the frame type boxes.
        int boxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, metrics);


        LinearLayout vertical1 = new LinearLayout(context);
        vertical1.setOrientation(LinearLayout.VERTICAL);
        vertical1.setLayoutParams(paramsNewScroll);
        vertical1.setPadding(0, 0, 5, 0);
        LinearLayout vertical2 = new LinearLayout(context);
        vertical2.setOrientation(LinearLayout.VERTICAL);
        vertical2.setLayoutParams(paramsNewScroll);
        vertical2.setPadding(5, 0, 0, 0);


        TextView tv3c = new TextView(context);
        // effectIndex is 1-based, so effect 3 shows the third name in listCloudEffect.
        tv3c.setText(context.getResources().getString(R.string.effect) + optionsEffect[effectIndex - 1]);
        vertical1.addView(tv3c);
        populateEffectList(tv3c, wholeHorizontalLayout3, boxWidth, boxHeight, context);
        /*put the linear layout inside a horizontalScrollView*/
        HorizontalScrollView hi3 = new HorizontalScrollView(context);
        hi3.addView(wholeHorizontalLayout3);
        vertical1.addView(hi3);
        vertical1.setPadding(0, 10, 0, 0);
        hg3.addView(vertical1);
        hgl2.addView(hg3);

        LinearLayout wholeHorizontalLayoutTypeface = new LinearLayout(context);
        wholeHorizontalLayoutTypeface.setOrientation(LinearLayout.HORIZONTAL);
        wholeHorizontalLayoutTypeface.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout hgTypeface = new LinearLayout(context);
        hgTypeface.setOrientation(LinearLayout.HORIZONTAL);

        Resources resourcesTypeface = context.getResources();
        DisplayMetrics metricsTypeface = resourcesTypeface.getDisplayMetrics();
        int boxHeightTypeface = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, metricsTypeface);
        // Typeface boxes are converted again with the same 90 by 45 dp size as the effect boxes.
        int boxWidthTypeface = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, metricsTypeface);

        LinearLayout verticalTypefaceLeft = new LinearLayout(context);
        verticalTypefaceLeft.setOrientation(LinearLayout.VERTICAL);
        verticalTypefaceLeft.setLayoutParams(paramsNewScroll);
        verticalTypefaceLeft.setPadding(0, 0, 5, 0);
        LinearLayout verticalTypefaceRight = new LinearLayout(context);
        verticalTypefaceRight.setOrientation(LinearLayout.VERTICAL);
        verticalTypefaceRight.setLayoutParams(paramsNewScroll);
        verticalTypefaceRight.setPadding(5, 0, 0, 0);

        TextView tvTypeface = new TextView(context);
        // typefaceIndex is 0-based, unlike the effect index above, so index 0 shows the first
        // typeface name.
        tvTypeface.setText(context.getResources().getString(R.string.typeface) + optionsTypeface[typefaceIndex]);
        verticalTypefaceLeft.addView(tvTypeface);
        // Only the typeface row receives the edit field tv3 along with its label.
        populateTypefaceList(tvTypeface, tv3, wholeHorizontalLayoutTypeface, boxWidthTypeface, boxHeightTypeface, context);
        /*put the linear layout inside a horizontalScrollView*/
        HorizontalScrollView hiTypeface = new HorizontalScrollView(context);
        hiTypeface.addView(wholeHorizontalLayoutTypeface);
        verticalTypefaceLeft.addView(hiTypeface);
        verticalTypefaceLeft.setPadding(0, 10, 0, 0);
        hgTypeface.addView(verticalTypefaceLeft);
        hgl2.addView(hgTypeface);

        LinearLayout linearSliders = new LinearLayout(context);
        linearSliders.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout verticalLayout1 = new LinearLayout(context);
        verticalLayout1.setOrientation(LinearLayout.VERTICAL);
        verticalLayout1.setLayoutParams(paramsNewScroll);
        verticalLayout1.setPadding(0, 10, 5, 0);
        LinearLayout verticalLayout2 = new LinearLayout(context);
        verticalLayout2.setOrientation(LinearLayout.VERTICAL);
        verticalLayout2.setLayoutParams(paramsNewScroll);
        verticalLayout2.setPadding(5, 10, 5, 0);
        LinearLayout verticalLayout5 = new LinearLayout(context);
        verticalLayout5.setOrientation(LinearLayout.VERTICAL);
        verticalLayout5.setLayoutParams(paramsNewScroll);
        verticalLayout5.setPadding(5, 10, 0, 0);

        TextView tv8 = new TextView(context);
        tv8.setText(context.getResources().getString(R.string.editcloud_dialog_transparency));
        verticalLayout1.addView(tv8);

        TextView tv9 = new TextView(context);
        tv9.setText(context.getResources().getString(R.string.editcloud_dialog_thickness));
        verticalLayout2.addView(tv9);

        TextView tv15 = new TextView(context);
        tv15.setText(context.getResources().getString(R.string.editcloud_dialog_fontsize));
        verticalLayout5.addView(tv15);


        final SeekBar sb8 = new SeekBar(context);
        // Same alpha mapping as the frame dialog: progress is fill alpha minus 80, covering 80 to
        // 255.
        sb8.setMax(255 - 80);
        verticalLayout1.addView(sb8);

        final SeekBar sb9 = new SeekBar(context);
        // Stroke width is stored in thousandths, covering 0 to 7.0 in steps of 0.001; a width of
        // 2.5 becomes progress 2500.
        sb9.setMax(7000);
        verticalLayout2.addView(sb9);

        final SeekBar sb15 = new SeekBar(context);
        // Text size is stored in thousandths above 10, so the slider covers sizes 10 to 25; a size
        // of 18 becomes progress 8000.
        sb15.setMax(15000);
        verticalLayout5.addView(sb15);

        linearSliders.addView(verticalLayout1);
        linearSliders.addView(verticalLayout2);
        linearSliders.addView(verticalLayout5);

        hgl2.addView(linearSliders);

        ScrollView scV = new ScrollView(context);
        scV.addView(hgl2);

        wholeLayout.addView(scV);

        // placeholder must not be null, because equals is called on it.
        if (placeholder.equals("") && bubble != null)
            tv3.setText(bubble.getText());
        else
            tv3.setText(placeholder);

        sb8.setProgress(bubble.getFillAlpha() - 80);
        // Math.round picks the nearest step instead of truncating, so a product such as 2499.9997
        // still gives 2500.
        sb9.setProgress(Math.round(bubble.getStrokeWidth() * 1000));
        sb15.setProgress(Math.round((bubble.getTextSize() - 10) * 1000));


        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(context);
        // The dialog is created first; setView and setButton are then applied to it rather than to
        // the builder, before show.
        talkDialog = alertDialog2.create();
        talkDialog.setView(wholeLayout);
        /*wire the dialog*/
        talkDialog.setButton(Dialog.BUTTON_POSITIVE, context.getResources().getString(R.string.talk), new SaveSlot1Listener(tv3, bubble, context, sb8, sb9, sb15, itemLayer, view));
        // AlertDialog offers one positive, one neutral and one negative button, so the three
        // bubble styles take one each. All three listeners get the same edit field, bubble, seek
        // bars, layer and view.
        talkDialog.setButton(Dialog.BUTTON_NEUTRAL, context.getResources().getString(R.string.thought), new SaveSlot2Listener(tv3, bubble, context, sb8, sb9, sb15, itemLayer, view));
        talkDialog.setButton(Dialog.BUTTON_NEGATIVE, context.getResources().getString(R.string.scream), new SaveSlot3Listener(tv3, bubble, context, sb8, sb9, sb15, itemLayer, view));

        /*show it*/
        talkDialog.show();
    }


    /**
     * Does nothing until showAddInfoMenu has run once, since the field starts null.
     */
    public static void dismissAddInfoDialog() {
        if (addInfoDialog != null) {
            addInfoDialog.dismiss();
        }
    }

    /**
     * Builds the same bottom-right untitled menu pattern from options_menu_addinfo with two
     * buttons, kept in addInfoDialog.
     */
    public static void showAddInfoMenu(Context context, Application app) {
        // Menu layout
        View menuView = LayoutInflater.from(context).inflate(R.layout.options_menu_addinfo, null);

        // Create the dialog
        addInfoDialog = new Dialog(context);
        // The feature request again precedes setContentView, as Android requires.
        addInfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Set the background of the dialog
        addInfoDialog.getWindow().setBackgroundDrawableResource(R.drawable.style_background_dialog);

        // Set the content view to the menu
        addInfoDialog.setContentView(menuView);

        // Make sure the menu appears on the bottom right
        WindowManager.LayoutParams lp = addInfoDialog.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        // Wire the menu buttons
        Button bnt1 = (Button) menuView.findViewById(R.id.menu_settings);
        bnt1.setOnClickListener(new PreferencesClickListener(app,context));

        Button bnt2 = (Button) menuView.findViewById(R.id.menu_help);
        bnt2.setOnClickListener(new HelpAdditionalInfoClickListener(app,context));

        // Show the menu
        addInfoDialog.show();
    }

    // Colors
    static int bubbleTextColor = Color.BLACK;

    /**
     * Current bubble fill and text colors, seeded from the bubble by showTextDialog.
     * populateFilteredColorRow compares against them so a row does not offer the color the other
     * part already uses.
     */
    static int bubbleBackgroundColor = Color.WHITE;
    /**
     * Rebuilds the frame color row with every palette color and no filtering. Each swatch's
     * ColorPickListener gets its color and the preview box.
     */
    private static void populateColorRow(TextView tv6b, LinearLayout horizontalScroll, int paddingPixels, int heightPixels, Context activity) {

        // Sixteen colors: two resource colors, six platform constants and eight more resource
        // colors. populateFilteredColorRow lists the same sixteen in the same order.
        int[] color = new int[]{
                activity.getResources().getColor(R.color.colorc_black),
                activity.getResources().getColor(R.color.colorc_white),

                Color.YELLOW, Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN,
                activity.getResources().getColor(R.color.colorc_yellow),
                activity.getResources().getColor(R.color.colorc_orange),
                activity.getResources().getColor(R.color.colorc_red),
                activity.getResources().getColor(R.color.colorc_pink),
                activity.getResources().getColor(R.color.colorc_violet),
                activity.getResources().getColor(R.color.colorc_blue),
                activity.getResources().getColor(R.color.colorc_cyan),
                activity.getResources().getColor(R.color.colorc_green),};

        // Clearing the row first means repeated calls replace the swatches instead of appending to
        // them.
        horizontalScroll.removeAllViews();

        for (int col : color) {
            TextView tv6d = new TextView(activity);
            tv6d.setText("");
            tv6d.setHeight(heightPixels);
            tv6d.setWidth(paddingPixels);

            tv6d.setBackgroundColor(col);
            tv6d.setOnClickListener(new ColorPickListener(col, tv6b));
            horizontalScroll.addView(tv6d);

        }
    }


    // Lists the colors for the bubble background (isBackground) or the text, leaving out the color currently used by the other one
    static void populateFilteredColorRow(boolean isBackground, EditText editTextView, LinearLayout horizontalScroll, int paddingPixels,
                                         int heightPixels, Context context) {


        // Same palette as populateColorRow; the filter below decides which entries are shown.
        int[] color = new int[]{
                context.getResources().getColor(R.color.colorc_black),
                context.getResources().getColor(R.color.colorc_white),

                Color.YELLOW, Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN,
                context.getResources().getColor(R.color.colorc_yellow),
                context.getResources().getColor(R.color.colorc_orange),
                context.getResources().getColor(R.color.colorc_red),
                context.getResources().getColor(R.color.colorc_pink),
                context.getResources().getColor(R.color.colorc_violet),
                context.getResources().getColor(R.color.colorc_blue),
                context.getResources().getColor(R.color.colorc_cyan),
                context.getResources().getColor(R.color.colorc_green),};

        // The row is emptied first, so switching between background and text mode replaces the
        // whole set of swatches.
        horizontalScroll.removeAllViews();

        for (int col : color) {
            // With isBackground true, every entry equal to the current text color is skipped; with
            // false, every entry equal to the background color is skipped. For example, when
            // bubbleTextColor is Color.RED, red is left out of the background row.
            if (isBackground && col != bubbleTextColor) {
                TextView textView = new TextView(context);
                textView.setText("");
                textView.setHeight(heightPixels);
                textView.setWidth(paddingPixels);

                textView.setBackgroundColor(col);
                /*handle view's selection*/

                textView.setOnClickListener(new TextBackgroundColorListener(col, editTextView));
                horizontalScroll.addView(textView);
            } else if (!isBackground && col != bubbleBackgroundColor) {

                TextView textView = new TextView(context);
                textView.setText("");
                textView.setHeight(heightPixels);
                textView.setWidth(paddingPixels);

                textView.setBackgroundColor(col);
                // In text mode each swatch gets a TextColorListener instead, with its color and
                // the edit field.
                textView.setOnClickListener(new TextColorListener(col, editTextView));
                horizontalScroll.addView(textView);

            }
        }
    }

    /**
     * Does nothing until showGenerateMenu has run once, since the field starts null.
     */
    public static void dismissGenerateMenu() {
        if (generateDialog != null) {
            generateDialog.dismiss();
        }
    }


    // FrameType
    static int frameTypeIndex = 1;

    /**
     * Builds the frame type row with 1-based options, allowing at most 10 types. It highlights
     * frameTypeIndex, which showFrameDialog copies from the brush's effect.
     */
    private static void populateFrameTypeList(TextView tv3, LinearLayout horizontalScroll, int paddingPixels, int heightPixels, Context activity) {

        String[] p = activity.getResources().getStringArray(R.array.listFrameType);
        int[] pi = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10};


        int i = 0;
        // The row is cleared before rebuilding so old boxes are not kept.
        horizontalScroll.removeAllViews();
        for (String result : p) {
            int option = pi[i++];
            TextView tv = new TextView(activity);
            tv.setText(result);
            tv.setGravity(Gravity.CENTER);
            tv.setHeight(heightPixels);
            tv.setWidth(paddingPixels);
            tv.setTextColor(Color.BLACK);
            tv.setBackgroundColor(Color.LTGRAY);
            if (option == frameTypeIndex)
                tv.setBackgroundColor(activity.getResources().getColor(R.color.color_select));
            // FrameTypeListener receives the label, the names, its option number and the row.
            tv.setOnClickListener(new FrameTypeListener(tv3, p, option, horizontalScroll));
            horizontalScroll.addView(tv);
        }
    }

    /**
     * Closes the latest text dialog if one was ever shown.
     */
    public static void dismissTalkDialog() {
        if (talkDialog != null) {
            talkDialog.dismiss();
        }
    }

    /**
     * Closes the latest frame dialog if one was ever shown.
     */
    public static void dismissFrameDialog() {
        if (frameDialog != null) {
            frameDialog.dismiss();
        }
    }


    // Frame Color
    static int frameColor = Color.WHITE;

    // Effect
    static int effectIndex = 1;

    // Typefaces
    static int typefaceIndex = 0;


}
