/*
 * A TextView that loads its typeface from an app asset path given in a styled XML attribute. Only
 * the constructors that take attributes apply the font; the context-only one keeps the default
 * typeface. If the asset cannot be loaded, the error is logged and the current typeface stays.
 */
package com.beldeza.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.beldeza.indiatourism.R;

@SuppressLint("AppCompatCustomView")
public class TextViewPlus extends TextView {
    public TextViewPlus(Context context) {
        super(context);
    }

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context,attrs);
    }

    public TextViewPlus(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        setCustomFont(context,attrs);

    }

    @SuppressLint("WrongConstant")
    private void setCustomFont(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextViewPlus);
        // Index 0 is the first attribute declared in the TextViewPlus styleable; an unset
        // attribute yields null, and the load below then fails into its catch.
        String customFont = typedArray.getString(0);
        setCustomFont(context,customFont);
        // Recycled after reading; the array must not be used afterwards.
        typedArray.recycle();
    }

    private void setCustomFont(Context context, String customFont) {
        Typeface typeface = null;
        try{
            typeface = Typeface.createFromAsset(context.getAssets(),customFont);

        }catch (Exception e){
            Log.e("Font Style","Could not get typeface: "+e.getMessage());
            // Skips setTypeface so a failed load leaves the existing font in place.
            return;
        }
        setTypeface(typeface);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }
}
