/*
 * Supplies one tappable, centre-cropped thumbnail for each picture of the presenter's current
 * user, loading each URL with Glide. Count, items and taps all read the user's picture list live,
 * so they follow whatever user the presenter holds. Tapping a thumbnail opens FullImageActivity
 * with the user, that picture, and "From" set to "Profile".
 */
package com.lorletia.sent.View;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorletia.sent.Presenter.ProfilePresenter;
import com.lorletia.sent.R;

class ImageAdapter extends BaseAdapter {
    private int width, height;
    Context context;
    ProfilePresenter profilePresenter;

    ImageAdapter(Context context, ProfilePresenter profilePresenter, int height, int width) {
        this.context = context;
        this.profilePresenter = profilePresenter;
        this.width = width;
        this.height = height;

        Log.e("width", width + "");
        Log.e("height", height + "");
    }

    @Override
    public int getCount() {
        return profilePresenter.getUser().getPictures().size();
    }

    @Override
    public Object getItem(int position) {
        return profilePresenter.getUser().getPictures().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position comes from the tag set in getView, so it indexes the same list the
            // thumbnail was drawn from.
            int pos = (int) v.getTag(R.id.tag);
            Intent intent = new Intent(context, FullImageActivity.class);
            intent.putExtra("User", profilePresenter.getUser());
            intent.putExtra("Picture", profilePresenter.getUser().getPictures().get(pos));
            intent.putExtra("From", "Profile");
            context.startActivity(intent);
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new ImageView is made on every call; convertView is not reused.
        ImageView imageView = new ImageView(context);
        imageView.setOnClickListener(onClickListener);
        imageView.setTag(R.id.tag, position);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each cell is width/3 wide and width/3+50 tall; for example, a width of 1080 gives 360 by
        // 410.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(width/3, width/3+50));
        Glide.with(context).load(profilePresenter.getUser().getPictures().get(position).getUrl()).centerCrop().into(imageView);
        return imageView;
    }
}
