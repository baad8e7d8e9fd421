/*
 * Fills a list view with one row per string in the given list. Each string is parsed as a URI and
 * loaded by Glide into a rounded image that is sized from the screen dimensions.
 */
package com.melsatix.bkbtnanywhere;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class COM_BLFOUR_GalleryAdapter extends BaseAdapter {


    private String title[];
    private String title2[];
    private String title3[];
    private String title4[];
    private Context mContext;
    private ArrayList<String> image;
   LayoutInflater inflater = null;


    public COM_BLFOUR_GalleryAdapter(Context context, ArrayList<String> images) {
        mContext = context;
       image =images;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {

        return image.size();
    }

    /**
     * Returns the boxed position, not the URI string at that position.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        // A recycled row is reused as it is, and a new one is inflated only when none is offered.
        if (convertView == null) {
            rowView = inflater.inflate(R.layout.com_blfour_notepad_list_text_image, null);
        }

        RoundedImageView imageView = rowView.findViewById(R.id.image);

        RelativeLayout item = rowView.findViewById(R.id.item);

        // The size is scaled from a 1080x1920 reference. Multiplying before dividing keeps the
        // fraction, so on a 720x1280 screen the image is 720*1040/1080 = 693 wide and
        // 1280*122/1920 = 81 tall after integer truncation.
        RelativeLayout.LayoutParams dparams = new RelativeLayout.LayoutParams(mContext.getResources().getDisplayMetrics().widthPixels*1040/1080, mContext.getResources().getDisplayMetrics().heightPixels*122/1920);

        dparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(dparams);

        Glide.with(mContext).load(Uri.parse(image.get(position))).into(imageView);
        return rowView;
    }
}
