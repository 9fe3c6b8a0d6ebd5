/*
 * Holds the image, visibility, title and click listener for one settings row, read by data
 * binding. It also declares static binding adapters that apply resource ids, strings and
 * visibility values to views.
 */
package com.galdador.ebiidiag.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.galdador.ebiidiag.MainApplication;
import com.galdador.ebiidiag.R;

public class SettingViewModel {
    /**
     * Defaults to the headlight icon, shown as visible, until a setter changes it.
     */
    public int imageResource =  R.mipmap.ic_setting_headlight;
    public int imageVisibility = View.VISIBLE;
    public String title;
    public View.OnClickListener listener;
    public void setImageResource(int res) { imageResource = res; }
    /**
     * Resolves the string resource at once through the application context, so title holds the
     * text rather than the id.
     */
    public void setTitle(int id) { title = MainApplication.mContext.getString(id); }
    public void setImageVisibility(int visibility) { imageVisibility = visibility; }
    public void setOnTitleClickListener(View.OnClickListener listener) { this.listener = listener; }
    
    @BindingAdapter("android:src")
    public static void setImageViewResource(ImageView imageView, int resource) {
        imageView.setImageResource(resource);
    }

    /**
     * There are two android:text adapters, and data binding picks one by the bound value's type.
     * An int is taken as a string resource id, and a String as literal text.
     */
    @BindingAdapter("android:text")
    public static void setTitle(TextView textView, int resource) {
        textView.setText(resource);
    }
    @BindingAdapter("android:text")
    public static void setTitle(TextView textView, String resource) {
        textView.setText(resource);
    }
    @BindingAdapter("android:visibility")
    public static void setVisibility(View view, int resource) {
        view.setVisibility(resource);
    }


}
