// Replacement for the finddreams ADBannerView demo's ImagePagerAdapter (not served): banner images loaded
// by URL with Universal Image Loader; a click opens BaseWebActivity with extras "url" and "title".
package com.finddreams.adbanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melnorel.classes.util.ImageLoaderHelper;

import java.util.List;

public class ImagePagerAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> imageUrls;
    private final List<String> linkUrls;
    private final List<String> titles;
    private boolean infiniteLoop;

    public ImagePagerAdapter(Context context, List<String> imageUrls, List<String> linkUrls, List<String> titles) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.linkUrls = linkUrls;
        this.titles = titles;
    }

    public ImagePagerAdapter setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
        return this;
    }

    private int size() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    private int realPosition(int position) {
        return infiniteLoop ? position % size() : position;
    }

    @Override
    public int getCount() {
        int size = size();
        return infiniteLoop && size > 0 ? Integer.MAX_VALUE : size;
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(realPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        final int index = realPosition(position);
        String imageUrl = imageUrls.get(index);
        ImageLoaderHelper.getInstance().getImageLoader().displayImage(imageUrl, imageView); // the app's loader, set up on first use
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = linkUrls != null && index < linkUrls.size() ? linkUrls.get(index) : null;
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(context, BaseWebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", titles != null && index < titles.size() ? titles.get(index) : null);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
        return imageView;
    }
}
