/*
 * Fills the home RecyclerView with the presenter's pictures and puts a banner ad before every
 * group of up to three pictures. getItemCount, getItemViewType and onBindViewHolder share one
 * layout rule: position 0 and every fourth position after it is an ad, and the remaining positions
 * map back to picture indexes. Each picture row tags its image and like button with that index,
 * and one shared listener reads the tag to vote through the presenter or open FullImageActivity.
 * The adapter keeps no copy of the list, so each call reads mainPresenter.getPictures() again.
 */
package com.lorletia.sent.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lorletia.sent.Presenter.MainPresenter;
import com.lorletia.sent.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

class MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the view-type ids returned by getItemViewType. onCreateViewHolder treats any value
     * other than MENU_ITEM_VIEW_TYPE as an ad.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int BANNER_AD_VIEW_TYPE = 1;
    int pictureIndex = 0;

    Context context;
    MainPresenter mainPresenter;

    /**
     * One listener serves every picture row. It casts the R.id.tag tag to int, so only views
     * tagged in onBindViewHolder may use it.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int tempIndex = (int) view.getTag(R.id.tag);
            switch (view.getId()) {
                case R.id.likeButton:
                    // The vote uses the index captured at bind time, so the presenter's list must
                    // keep the same order between binding and the click.
                    mainPresenter.voteUp(mainPresenter.getPictures().get(tempIndex));
                    break;
                case R.id.pictureImageView:
                    // Along with the user and the picture, the "From" extra is set to "Main" to
                    // identify the sending screen.
                    Intent newIntent = new Intent(context, FullImageActivity.class);
                    newIntent.putExtra("User", mainPresenter.getUser());
                    newIntent.putExtra("Picture", mainPresenter.getPictures().get(tempIndex));
                    newIntent.putExtra("From", "Main");
                    context.startActivity(newIntent);
                    break;
            }
        }
    };

    MainAdapter(Context context, MainPresenter mainPresenter) {
        this.context = context;
        this.mainPresenter = mainPresenter;
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {

        AdViewHolder(View convertView) {
            super(convertView);
        }
    }

    public class MenuItemViewHolder extends RecyclerView.ViewHolder {

        ImageView pictureImageView;
        TextView pictureOwnerText, pictureLikeText, datePictureText;
        Button likeButton;
        View view;

        public MenuItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;

            likeButton = this.view.findViewById(R.id.likeButton);
            pictureImageView = this.view.findViewById(R.id.pictureImageView);
            pictureOwnerText = this.view.findViewById(R.id.ownerFullImageText);
            pictureLikeText = this.view.findViewById(R.id.likeFullImageText);
            datePictureText = this.view.findViewById(R.id.datePictureText);
        }
    }

    @Override
    public int getItemCount() {
        // There is one ad per started group of three pictures, which integer division turns into
        // ceil(n/3). With 0 pictures there are 0 ads; 3 pictures give 1 ad and 4 rows; 4 pictures
        // give 2 ads and 6 rows (ad, 3 pictures, ad, picture).
        int adnumber = (mainPresenter.getPictures().size() + 2) / 3;
        Log.e("adnumber", "" + adnumber);
        return mainPresenter.getPictures().size() + adnumber;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0, 4, 8 and so on are ads. This matches getItemCount: every ad is followed by
        // at least one picture, so the last row is always a picture, e.g. 7 pictures give rows 0
        // to 9 with ads at 0, 4 and 8.
        if (position % 4 == 0) {
            return BANNER_AD_VIEW_TYPE;
        } else {
            return MENU_ITEM_VIEW_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:
                View menuItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_layout, parent, false);
                return new MenuItemViewHolder(menuItemLayoutView);
            default:
                View bannerLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ad_layout, parent, false);
                return new AdViewHolder(bannerLayoutView);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case MENU_ITEM_VIEW_TYPE:
                // every fourth position, starting at 0, holds an ad
                pictureIndex = position - position / 4 - 1;
                // pictureIndex removes the ads counted so far. Position 1 gives 1 - 0 - 1 = 0, and
                // position 5 gives 5 - 1 - 1 = 3, the fourth picture.
                RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                        .load(mainPresenter.getPictures().get(pictureIndex).getUrl()).centerCrop();
                requestBuilder.into(((MenuItemViewHolder) holder).pictureImageView);


                // Today's date is formatted and then parsed back, so it has the same day-only
                // precision as the parsed picture date. A picture from today then gives a
                // difference of exactly 0.
                String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date pictureDate, today;
                try {
                    today = sdf.parse(currentDate);
                    pictureDate = sdf.parse(mainPresenter.getPictures().get(pictureIndex).getDate());
                    // TimeUnit truncates to whole days, e.g. a difference of 48 hours shows " 2d".
                    // A date string that does not parse falls to the catch branch, which shows the
                    // raw string.
                    long difference = today.getTime() - pictureDate.getTime();
                    if (difference == 0) {
                        ((MenuItemViewHolder) holder).datePictureText.setText(" Today");
                    } else {
                        ((MenuItemViewHolder) holder).datePictureText.setText(" " + TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS) + "d");
                    }
                } catch (ParseException e) {
                    ((MenuItemViewHolder) holder).datePictureText.setText(" " + mainPresenter.getPictures().get(pictureIndex).getDate());
                    // The exception is only logged, and the row still binds normally with the raw
                    // date text.
                    e.printStackTrace();
                }

                ((MenuItemViewHolder) holder).pictureOwnerText.setText(mainPresenter.getPictures().get(pictureIndex).getOwner().getUsername());
                ((MenuItemViewHolder) holder).pictureLikeText.setText(" " + mainPresenter.getPictures().get(pictureIndex).getLike() + " ");
                ((MenuItemViewHolder) holder).pictureImageView.setTag(R.id.tag, pictureIndex);
                ((MenuItemViewHolder) holder).likeButton.setTag(R.id.tag, pictureIndex);
                ((MenuItemViewHolder) holder).pictureImageView.setOnClickListener(onClickListener);
                ((MenuItemViewHolder) holder).likeButton.setOnClickListener(onClickListener);
                pictureIndex++;
                break;
            default:
                // Each bind builds a new AdView and sends a new AdRequest. Whatever the recycled
                // card held is removed first, so a card never stacks two banners.
                AdViewHolder bannerHolder = (AdViewHolder) holder;
                AdView adView = new AdView(context);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

                ViewGroup adCardView = (ViewGroup) bannerHolder.itemView;
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }

                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }

                adCardView.addView(adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
        }
    }

}
