/*
 * Binds blog posts to card rows in a list, greying out posts the local database marks as read, and
 * runs the share actions for each card. The constructor takes the posts from the embedded blog
 * payload, prepares the shared image loader and fixes which share buttons will show. getView
 * rebinds recycled rows through a holder, and it tags every share button with its row position so
 * that one click listener can find the post. shareTo then caches the cover image in the background
 * before it opens a share target on the main thread. addBlogs appends pages, and
 * setFirstItemHeight resizes the header spacer.
 */
package com.mironex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mironex.HotelBaseActivity;
import com.mironex.NativeBlogListActivity;
import com.mironex.R;
import com.mironex.dialogs.MiroNexShareDialog;
import com.mironex.manager.bean.blog.BlogParent;
import com.mironex.manager.bean.blog.Blogs;
import com.mironex.util.DBManager;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.viewer.TypefacedTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class BlogListAdapter extends BaseAdapter {

    /**
     * Stays null when the constructor gets no payload, which is why getCount returns 0 until
     * addBlogs creates the list.
     */
    private ArrayList<Blogs> mBlogs = null;
    private Context mContext = null;
    private DisplayImageOptions options = null;
    /**
     * Read once, at construction, and applied only when a row view is first inflated, so recycled
     * rows keep the visibility they were given then.
     */
    private boolean isWhatsAppInstalled = false;
    private boolean isTwitterInstalled = false;
    private DBManager mDBManager = null;
    /**
     * Height of the spacer shown above the first card: the header height minus 10 pixels.
     */
    private int mFirstItemView = 0;

    /**
     * Also sets HotelBaseActivity.imageLoader if it is still null. Other adapters that use that
     * static loader depend on it being set.
     */
    public BlogListAdapter(Context context, BlogParent blogs, int headerHeight) {
        mContext = context;
        if (blogs != null) {
            mBlogs = blogs.get_embedded().getBlogs();
        }

        if (HotelBaseActivity.imageLoader == null) {
            HotelBaseActivity.imageLoader = ImageLoader.getInstance();
        }
        HotelBaseActivity.checkImageLoaderInit(context);
        // Rows show the blog placeholder while loading, on an empty URL and on failure, and images
        // are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_blog_placeholder)
                .showImageForEmptyUri(R.drawable.bg_blog_placeholder)
                .showImageOnFail(R.drawable.bg_blog_placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        isWhatsAppInstalled = HIQUtil.isPackageInstalled("com.whatsapp");
        isTwitterInstalled = HIQUtil.isPackageInstalled("com.twitter.android");

        // With headerHeight 250, the first row's spacer becomes 240.
        mFirstItemView = headerHeight;
        mFirstItemView = mFirstItemView - 10;

        mDBManager = new DBManager();

    }

    @Override
    public int getCount() {
        return mBlogs != null ? mBlogs.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mBlogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Blogs aBlog = mBlogs.get(position);
        // Queries DBManager on every bind. The result decides the grey text and the desaturated
        // cover photo below.
        boolean read = mDBManager.getReadContentsIdInfo(aBlog.getId(), "BLOG");
        BlogListHolder holder = null;
        if (convertView == null) {
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_blog_list, parent, false);
            holder = new BlogListHolder();

            holder.ivCoverPhoto = (ImageView) convertView.findViewById(R.id.lbl_imageview_cover_photo);

            holder.tvSource = (TypefacedTextView) convertView.findViewById(R.id.lbl_textview_source);
            holder.tvTitle = (TypefacedTextView) convertView.findViewById(R.id.lbl_textview_title);
            holder.tvDescription = (TypefacedTextView) convertView.findViewById(R.id.lbl_textview_desc);

            holder.ivWhatsapp = (ImageView) convertView.findViewById(R.id.lbl_imageview_share_whatsapp);
            holder.ivFacebook = (ImageView) convertView.findViewById(R.id.lbl_imageview_share_facebook);
            holder.ivTwitter = (ImageView) convertView.findViewById(R.id.lbl_imageview_share_twitter);
            holder.ivShare = (ImageView) convertView.findViewById(R.id.lbl_imageview_share);

            holder.cardView = (CardView) convertView.findViewById(R.id.card_view);
            holder.vEmpty = convertView.findViewById(R.id.lbl_view_empty);
            // Compat padding is turned on only from Lollipop, so that card shadows get spacing
            // like they do on older releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.cardView.setUseCompatPadding(true);
            }
            // The parent container is hidden rather than the icon alone, so the whole button slot
            // collapses when the app is missing.
            if (isWhatsAppInstalled) {
                ((View) holder.ivWhatsapp.getParent()).setVisibility(View.VISIBLE);
            } else {
                ((View) holder.ivWhatsapp.getParent()).setVisibility(View.GONE);
            }
            if (isTwitterInstalled) {
                ((View) holder.ivTwitter.getParent()).setVisibility(View.VISIBLE);
            } else {
                ((View) holder.ivTwitter.getParent()).setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        } else {
            holder = (BlogListHolder) convertView.getTag();
        }

        // If the post has no cover photo, the recycled row keeps its previous source text and
        // image, because neither is reset in that case.
        if (aBlog.getCoverPhoto() != null) {
            if (aBlog.getCoverPhoto().getAttribution() != null) {
                holder.tvSource.setText(aBlog.getCoverPhoto().getAttribution());
            } else {
                holder.tvSource.setText("");
            }
            // The read state is stored as the string tag "true" or "false" on the ImageView. The
            // load callback reads it when the image arrives, so it applies the state of whatever
            // post the recycled view shows at that moment.
            if (aBlog.getCoverPhoto().getUrl() != null) {
                if (read)
                    holder.ivCoverPhoto.setTag("true");
                else
                    holder.ivCoverPhoto.setTag("false");
                HotelBaseActivity.imageLoader.displayImage(aBlog.getCoverPhoto().getUrl(), holder.ivCoverPhoto, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        ImageView imageView = ((ImageView) view);
                        // A saturation of 0 turns the loaded image greyscale, which matches the
                        // filter set synchronously below for read posts.
                        if (view.getTag() != null && view.getTag().equals("true")) {

                            ColorMatrix matrix = new ColorMatrix();
                            matrix.setSaturation(0);

                            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                            imageView.setColorFilter(filter);
                        } else
                            imageView.setColorFilter(null);
                        super.onLoadingComplete(imageUri, view, loadedImage);
                    }
                });
            }
        }
        // Clears any filter left from the previous post in this recycled view before the read
        // state sets it again.
        holder.ivCoverPhoto.setColorFilter(null);
        if (read) {
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            holder.tvDescription.setTextColor(mContext.getResources().getColor(R.color.gray_1));
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);

            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            holder.ivCoverPhoto.setColorFilter(filter);
        } else {
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.blog_title));
            holder.tvDescription.setTextColor(mContext.getResources().getColor(R.color.blog_desc));
            holder.ivCoverPhoto.setColorFilter(null);
        }

        // The short description is parsed as HTML, so markup from the feed is rendered rather than
        // shown as text.
        holder.tvDescription.setText(Html.fromHtml(aBlog.getShortDescription()));
        holder.tvTitle.setText(aBlog.getTitle());

        // The position tags are rewritten on every bind, so a recycled button always points at the
        // post it currently shows.
        holder.ivWhatsapp.setTag(position);
        holder.ivFacebook.setTag(position);
        holder.ivTwitter.setTag(position);
        holder.ivShare.setTag(position);

        holder.ivWhatsapp.setOnClickListener(shareClickListener);
        holder.ivFacebook.setOnClickListener(shareClickListener);
        holder.ivTwitter.setOnClickListener(shareClickListener);
        holder.ivShare.setOnClickListener(shareClickListener);

        // Only row 0 shows the spacer. Every other row hides it explicitly, because a recycled
        // view may come from row 0.
        if (position == 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.vEmpty.getLayoutParams();
            lp.height = mFirstItemView;
            holder.vEmpty.setLayoutParams(lp);
            holder.vEmpty.setVisibility(View.VISIBLE);
        } else {
            holder.vEmpty.setVisibility(View.GONE);
        }
        return convertView;
    }

    private View.OnClickListener shareClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Relies on getView having set an Integer tag on each of the four buttons. The view id
            // then picks the target package, and null means the generic share dialog.
            int position = (Integer) v.getTag();
            switch (v.getId()) {
                case R.id.lbl_imageview_share:
                    shareTo(null, position);
                    break;
                case R.id.lbl_imageview_share_facebook:
                    shareTo("com.facebook.katana", position);
                    break;
                case R.id.lbl_imageview_share_twitter:
                    shareTo("com.twitter.android", position);
                    break;
                case R.id.lbl_imageview_share_whatsapp:
                    shareTo("com.whatsapp", position);
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * The AsyncTask runs on the thread pool executor, so it does not wait behind other serial
     * AsyncTasks. onPreExecute shows the progress bar and captures the post on the main thread,
     * and each branch of onPostExecute hides the bar again.
     */
    private void shareTo(final String packageName, final int position) {
        new AsyncTask<Void, Void, Void>() {
            Bitmap imageBitmap = null;
            Blogs aBlog = null;
            Uri imageURI = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (mContext instanceof NativeBlogListActivity) {
                    ((NativeBlogListActivity) mContext).toggleProgressBar(true);
                }
                aBlog = mBlogs.get(position);
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Blocks this background thread until the cover is loaded. Posts without a cover
                // URL skip the file step, and imageURI stays null.
                if (aBlog.getCoverPhoto() != null && aBlog.getCoverPhoto().getUrl() != null) {
                    imageBitmap = HotelBaseActivity.imageLoader.loadImageSync(aBlog.getCoverPhoto().getUrl());
                    if (imageBitmap != null) {
                        // The image goes to a single fixed file under the public Pictures
                        // directory, in a MiroNex folder, so each share overwrites the image of
                        // the previous one.
                        File imageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        File imageDir1 = new File(imageDir, "MiroNex");
                        if (!imageDir1.exists()) {
                            imageDir1.mkdirs();
                        }
                        String path = imageDir1.getAbsolutePath();
                        // Write photo to storage /MiroNex/MiroNex_Image
                        File imageDir2 = new File(path, "MiroNex_Image.jpg");

                        OutputStream fos = null;
                        try {
                            // Any earlier copy is deleted first, so the stream writes a new file.
                            if (imageDir2.exists()) {
                                imageDir2.delete();
                            }
                            fos = new BufferedOutputStream(new FileOutputStream(imageDir2));
                            // Writes a JPEG at quality 100. imageURI is set only after the flush
                            // and close succeed, so a failed write leaves it null.
                            imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                            fos.close();
                            imageURI = Uri.fromFile(imageDir2);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            // Closes the stream if compress or flush threw. After a normal run
                            // this second close is a no-op whose exception is ignored.
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }

                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // For this package the post is handed to the activity's own sharing method, and no
                // intent is built. If the context is not that activity, only the event is sent.
                if (packageName != null && packageName.equals("com.facebook.katana")) {
                    if (mContext instanceof NativeBlogListActivity) {
                        ((NativeBlogListActivity) mContext).toggleProgressBar(false);
                        ((NativeBlogListActivity) mContext).shareToFb(aBlog);
                    }
                    SendEvents("Blog Share", aBlog.getId(), "Facebook");

                } else {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);

                    // A link counts only if it has more than one character. The short link is
                    // preferred over the full link, and if neither qualifies the text is the title
                    // alone.
                    if (aBlog.getShortLink() != null && aBlog.getShortLink().length() > 1) {
                        shareIntent.putExtra(Intent.EXTRA_TEXT, aBlog.getTitle() + "\n" + aBlog.getShortLink());
                    } else if (aBlog.getLink() != null && aBlog.getLink().length() > 1) {
                        shareIntent.putExtra(Intent.EXTRA_TEXT, aBlog.getTitle() + "\n" + aBlog.getLink());
                    } else {
                        shareIntent.putExtra(Intent.EXTRA_TEXT, aBlog.getTitle());
                    }
                    shareIntent.setType("text/plain");

                    if (imageURI != null) {
                    }

                    // setPackage restricts the intent to that app. Any package here other than the
                    // first one compared is logged as the second label, which covers the two
                    // remaining buttons.
                    if (packageName != null) {
                        shareIntent.setPackage(packageName);
                        if (packageName.equals("com.whatsapp"))
                            SendEvents("Blog Share", aBlog.getId(), "WhatsApp");
                        else
                            SendEvents("Blog Share", aBlog.getId(), "Twitter");
                        if (mContext instanceof NativeBlogListActivity) {
                            ((NativeBlogListActivity) mContext).toggleProgressBar(false);
                        }
                        mContext.startActivity(shareIntent);
                    } else {
                        SendEvents("Blog Share", aBlog.getId(), "Overflow");
                        if (mContext instanceof NativeBlogListActivity) {
                            ((NativeBlogListActivity) mContext).toggleProgressBar(false);
                        }
                        // Assumes the adapter's context is an Activity. The dialog receives the
                        // prepared intent and the post.
                        new MiroNexShareDialog((Activity) mContext, shareIntent, aBlog);

                    }

                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sends the same map to two analytics layers, which are HIQWizRocketLayer and the GA helper in
     * HIQUtil. The title doubles as the event name, and the screen name is fixed to the list
     * screen.
     */
    private void SendEvents(String title, int Id, String share_type) {
        HashMap<String, Object> blogEvents = new HashMap<>();
        blogEvents.put("Object Name", title);
        blogEvents.put("Object Id", Id);
        blogEvents.put("Type", share_type);
        blogEvents.put("Screen Name", "Blog List");

        HIQWizRocketLayer.getInstance().pushEvents(title, blogEvents);
        HIQUtil.sendEventToGAFromObject(title, title + " in Android", blogEvents);
    }


    /**
     * A null page is ignored. Otherwise the posts are appended, and the list is created first if
     * the constructor had no payload.
     */
    public void addBlogs(ArrayList<Blogs> blogs) {
        if (blogs != null) {
            if (mBlogs == null) {
                mBlogs = new ArrayList<>();
            }
            mBlogs.addAll(blogs);
            notifyDataSetChanged();
        }
    }

    /**
     * Uses the same 10-pixel reduction as the constructor. notifyDataSetChanged makes row 0 bind
     * again with the new spacer height.
     */
    public void setFirstItemHeight(int h) {
        mFirstItemView = h;
        mFirstItemView = mFirstItemView - 10;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views so that getView does not repeat findViewById on recycled rows.
     */
    private class BlogListHolder {

        // for card view blog item
        CardView cardView;
        /**
         * Spacer at the top of the card, sized and shown only for row 0.
         */
        View vEmpty;

        ImageView ivCoverPhoto = null;
        TypefacedTextView tvSource = null;
        TypefacedTextView tvTitle = null;
        TypefacedTextView tvDescription = null;
        ImageView ivWhatsapp = null;
        ImageView ivFacebook = null;
        ImageView ivTwitter = null;
        ImageView ivShare = null;
    }

}
