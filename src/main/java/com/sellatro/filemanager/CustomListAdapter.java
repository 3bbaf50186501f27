/*
 * Binds ListModel rows to a list that shows an icon, a title, a counter and an optional checkbox,
 * and tracks which row positions are checked. When the static long-click flag is set, each row's
 * checkbox is shown, restored from a static list of marked positions and toggled through a
 * listener made for that row. When the flag is clear, checkboxes are hidden and the marked list is
 * emptied on every bind. For image files, Universal Image Loader loads the picture itself into the
 * icon view, and other rows put the view back to wrap size. The static fields are shared by every
 * adapter instance.
 */
package com.sellatro.filemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sellatro.apps.filemanager.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class CustomListAdapter extends ArrayAdapter<ListModel> {

    /**
     * Read inside getView, so changing it only shows once rows are bound again, for example after
     * notifyDataSetChanged.
     */
    public static boolean isLongClick = false;
    private final ImageSize imageSize = new ImageSize(100, 100);
    private final Context context;
    private final ArrayList<ListModel> modelsArrayList;
    private HashMap<Integer, Bitmap> loadedThumbs;

    /**
     * Holds row positions rather than paths, so each entry means whatever item sits at that index
     * when it is read.
     */
    static ArrayList<Integer> marked;

    public CustomListAdapter(Context context, ArrayList<ListModel> modelsArrayList) {

        super(context, R.layout.ui, modelsArrayList);

        // The list is static, so building a new adapter also clears the marks made through any
        // earlier adapter.
        marked = new ArrayList<>();

        this.context = context;
        this.modelsArrayList = modelsArrayList;

        loadedThumbs = new HashMap<>();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // 1. Reuse the recycled row or inflate a new one

        View rowView;

        if (convertView != null) {
            rowView = convertView;
        } else {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            rowView = inflater.inflate(R.layout.ui, parent, false);
        }


        // 2. Get icon,title, and counter views from the rowView of the list view
        final ImageView imgView = (ImageView) rowView.findViewById(R.id.item_icon);

        imgView.setImageDrawable(modelsArrayList.get(position).getIcon());

        if (FileOperations.isImageFile(modelsArrayList.get(position).getTitle())) {

            // load the image itself, sized at twice the placeholder icon

            final String uri = Uri.decode(Uri.fromFile(new File(modelsArrayList.get(position)
                    .getIconPath())).toString());

            // The cast requires the icon of an image-file row to be a BitmapDrawable. The view is
            // sized from that placeholder bitmap, so a 48x48 icon gives a 96x96 view and a 96x96
            // decode target.
            BitmapDrawable drawable = (BitmapDrawable) modelsArrayList.get(position).getIcon();

            ImageSize displaySize = new ImageSize(drawable.getBitmap().getWidth() * 2, drawable.getBitmap()
                    .getHeight() * 2);


            ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();

            layoutParams.width = drawable.getBitmap().getWidth() * 2;
            layoutParams.height = drawable.getBitmap().getHeight() * 2;
            imgView.setLayoutParams(layoutParams);


            // The library decodes the file at about displaySize and sets it on imgView when it is
            // ready, so the placeholder stays visible until then.
            ImageLoader.getInstance().displayImage(uri, imgView, displaySize);
        } else {
            // a recycled row may have shown an image: back to the icon's size, with no late image
            ImageLoader.getInstance().cancelDisplayTask(imgView);
            ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();
            layoutParams.width = layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            imgView.setLayoutParams(layoutParams);
        }


        TextView titleView = (TextView) rowView.findViewById(R.id.item_title);
        TextView counterView = (TextView) rowView.findViewById(R.id.item_counter);

        // 3. Set the text for title and counter
        titleView.setText(modelsArrayList.get(position).getTitle());
        counterView.setText(modelsArrayList.get(position).getCounter());

        CheckBox ch = (CheckBox) rowView.findViewById(R.id.checkBox1);

        if (isLongClick) {
            // A new listener is made on each bind, so a recycled checkbox always reports the
            // position it now shows and not the one it showed before.
            ch.setOnClickListener(new ClickListener(position));

            ch.setVisibility(View.VISIBLE);

            // Recycled checkboxes keep their old checked state, so the state is set from marked on
            // every bind.
            ch.setChecked(getChecked(position));


        } else {
            ch.setVisibility(View.GONE);
            // Because this runs on every bind outside selection mode, a single refresh after
            // leaving the mode drops every mark.
            marked.clear();
        }
        // 4. return rowView
        return rowView;
    }

    /**
     * Clears the list first and then marks every position from 0 to count-1, so three rows give
     * [0, 1, 2] with no duplicates. The notify call then rebinds the visible rows, which shows
     * their boxes checked.
     */
    public void selectAllItems() {
        marked.clear();
        for (int i = 0; i < getCount(); i++) {
            marked.add(i);
        }

        notifyDataSetChanged();
    }

    private boolean getChecked(int position) {

        return marked.contains(position);
    }

    /**
     * Returns the live static list and not a copy, so changes made by the caller change the
     * adapter's selection.
     */
    public ArrayList<Integer> getSelectedFiles() {
        return marked;
    }

    private class ClickListener implements View.OnClickListener {
        /**
         * Boxed as Integer so that marked.remove(pos) removes the matching value rather than the
         * element at index pos.
         */
        Integer pos;

        public ClickListener(int position) {
            this.pos = position;
        }


        @Override
        public void onClick(View v) {

            if (((CheckBox) v).isChecked()) {
                marked.add(pos);
            } else {

                marked.remove(pos);
            }


        }
    }

    private class ThumbLoading extends AsyncTask<ImageView, Void, Bitmap> {


        ImageView imgView;

        int imgPosition;

        public ThumbLoading(int imagePosition) {
            imgPosition = imagePosition;

        }

        @Override
        protected Bitmap doInBackground(ImageView... params) {
            // Only the first view passed to execute is used, and it is kept for onPostExecute.
            imgView = params[0];

            try {
                return FileOperations.decodeFile(new File(modelsArrayList.get(imgPosition)
                        .getIconPath
                                ()), 100, 100);
            } catch (NullPointerException e) {
                // If decoding throws NullPointerException, the bundled drawable is returned
                // instead of a thumbnail.
                return BitmapFactory.decodeResource(getContext().getResources(), R.drawable.q);
            }

        }

        @Override
        protected void onPostExecute(Bitmap result) {

            // Stores the bitmap in the cache under its row position.
            loadedThumbs.put(imgPosition, result);
            imgView.setImageBitmap(result);

            // This cast only holds when the image view's parent is a RelativeLayout; the thumbnail
            // is then stretched to fill 120x120.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgView
                    .getLayoutParams();

            layoutParams.width = 120;
            layoutParams.height = 120;
            imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            imgView.setLayoutParams(layoutParams);

        }

    }


}
