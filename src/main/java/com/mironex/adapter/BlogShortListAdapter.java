/*
 * Turns a list of BlogSLResult entries into shortlist rows, each with a thumbnail, a type icon,
 * rating and review lines and a per-row note that can be added or edited in place. getView binds
 * each row through a recycled ViewHolder, which is also the click, focus and text listener for
 * that row's own views and finds its entry through mPosition. Edit mode is kept on the entry's
 * inEditMode flag, so a row scrolled into view during editing comes back with the editor open.
 * Submitting a note writes it to the entry, leaves edit mode, and saves it with
 * DBManager.updateShortlistNotes.
 */
package com.mironex.adapter;

import android.content.Context;
import android.support.v7.widget.ListPopupWindow;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mironex.HotelBaseActivity;
import com.mironex.R;
import com.mironex.ShortlistActivity;
import com.mironex.manager.bean.blog.BlogSLResult;
import com.mironex.manager.bean.shortlist.ShortlistBeenhereData;
import com.mironex.util.DBManager;
import com.mironex.util.HIQUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class BlogShortListAdapter extends BaseAdapter{
	private LayoutInflater li;
	private ArrayList<BlogSLResult> innerList;
	private DisplayImageOptions ss_options;
    /**
     * Filled by the text watcher, keyed by row position, with the text typed so far in that row's
     * note field.
     */
    HashMap<Integer, String> currentUserNotes; // String is Notes of user or possible changes.
	/**
	 * Passes, within one getView call, whether the ratings line was shown, so the reviews line can
	 * start with " & "; it is reset after every row so it never carries into the next row.
	 */
	private Boolean isRating=false;
    private Context mContext;

	/**
	 * Returns the same list the adapter draws from, so changes made through it show on the next
	 * refresh.
	 */
	public ArrayList<BlogSLResult> getInnerList() {
		return innerList;
	}

    /**
     * Keeps the caller's list by reference, so addBlogsBlogSL also grows the caller's list.
     * Thumbnails here are not cached in memory or on disk.
     */
    public BlogShortListAdapter(Context context, ArrayList<BlogSLResult> FavObjectData) {
        mContext = context;
		li = LayoutInflater.from(mContext);
		this.innerList = FavObjectData;
		ss_options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_shortlist_ss_img)
		.showImageForEmptyUri(R.drawable.ic_shortlist_ss_img)
		.showImageOnFail(R.drawable.ic_shortlist_ss_img)
		.cacheInMemory(false)
		.cacheOnDisk(false)
		.considerExifParams(true)
        .build();
         
        // The image loader is a static field shared with HotelBaseActivity; it is fetched here
        // when still null, and checkImageLoaderInit is then called on it before any row is drawn.
        if (HotelBaseActivity.imageLoader == null)
            HotelBaseActivity.imageLoader = ImageLoader.getInstance();
        HotelBaseActivity.checkImageLoaderInit(context);
        currentUserNotes = new HashMap<>();
	}

	@Override
	public int getCount() {
		return innerList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Appends items to the list and refreshes the view.
	 * @param newItems list of User BlogSL
	 */
	public void addBlogsBlogSL(ArrayList<BlogSLResult> newItems){
		// A null batch is ignored, and no refresh is triggered.
		if(newItems != null){
			innerList.addAll(newItems);
			notifyDataSetChanged();
		}
	}
	
/*
 * list Row representation
 */

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Views are looked up only when a row is first inflated; recycled rows reuse the holder
        // stored in the tag.
        if(convertView==null) {
            convertView = li.inflate(R.layout.blog_shortlist_items, parent,false);
            holder = new ViewHolder();
            holder.blog_obj_image = (ImageView)convertView.findViewById(R.id.blog_obj_image);
            holder.blog_obj_name = (TextView)convertView.findViewById(R.id.blog_obj_name);
            holder.blog_obj_type_name = (TextView)convertView.findViewById(R.id.blog_obj_type_name);
            holder.blog_rating_text = (TextView)convertView.findViewById(R.id.blog_rating_text);
            holder.blog_review_text = (TextView)convertView.findViewById(R.id.blog_review_text);
            holder.blog_rating = (RatingBar)convertView.findViewById(R.id.blog_rating);
            holder.mIvObjType = (ImageView)convertView.findViewById(R.id.ivObjType);
            holder.mCommentEditText = (EditText) convertView.findViewById(R.id.commentEditText);
            holder.mCommentTextView = (TextView) convertView.findViewById(R.id.commentTextView);
            holder.mMenuIcon = (ImageView) convertView.findViewById(R.id.menu_icon);
            holder.mCommentTextCount = (TextView) convertView.findViewById(R.id.text_count);
            holder.mCommentSubmit = (TextView) convertView.findViewById(R.id.submit);
            holder.mRatingCount = (TextView) convertView.findViewById(R.id.rating_text);
            // Makes the bar display-only; the touch listener set during binding also swallows
            // every touch on it.
            holder.blog_rating.setIsIndicator(true);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Updated on every bind, because a recycled holder may now show another row and its
        // listeners read this index.
        holder.mPosition = position;

        if(innerList != null){
			final BlogSLResult inListObj = innerList.get(position);
			if(inListObj!=null) {
                holder.blog_rating.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                HotelBaseActivity.imageLoader.displayImage(
                        inListObj.getIconUrl(), holder.blog_obj_image, ss_options);
                holder.blog_obj_name.setText(inListObj.getObjectName());

                /**
                 * Let the title height wrap its content
                 */
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.blog_obj_name.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;


                // Holiday entries show their duration under the title; every other type shows its
                // parent object's name.
                if (inListObj.getObjectType().equalsIgnoreCase("holiday")) {
                    holder.blog_obj_type_name.setText(inListObj.getDuration());
                } else {
                    holder.blog_obj_type_name.setText(inListObj.getParentObjectName());
                }

                setObjTypeImage(holder.mIvObjType, inListObj.getObjectType());

                // A rating that is null, the text "null" or "0" hides both the stars and the
                // score. Otherwise it is parsed as a float, so non-numeric text throws
                // NumberFormatException; for example "4" shows "4.0/7" and four stars.
                if (inListObj.getOverAllRating() != null && !inListObj.getOverAllRating().equals("null")
                        && !inListObj.getOverAllRating().equals("0")) {
                    holder.blog_rating.setVisibility(View.VISIBLE);
                    holder.mRatingCount.setVisibility(View.VISIBLE);
                    float rating = Float.parseFloat(inListObj.getOverAllRating());
                    String rate = String.format("%.1f", rating);
                    holder.mRatingCount.setText(rate + "/7");
                    holder.blog_rating.setRating(rating);
                } else {
                    holder.blog_rating.setVisibility(View.GONE);
                    holder.mRatingCount.setVisibility(View.GONE);
                }

                // The count is compared as text, so only exactly "1" takes the singular form, e.g.
                // "3" gives "3 Ratings".
                if (inListObj.getRatingsCount() != null && !inListObj.getRatingsCount().equals("null")
                        && !inListObj.getRatingsCount().equals("0")) {
                    holder.blog_rating_text.setVisibility(View.VISIBLE);
                    isRating = true;
                    if (inListObj.getRatingsCount().equals("1")) {
                        holder.blog_rating_text.setText(inListObj.getRatingsCount() + " Rating");
                    } else {
                        holder.blog_rating_text.setText(inListObj.getRatingsCount() + " Ratings");
                    }
                } else {
                    holder.blog_rating_text.setVisibility(View.GONE);
                }

                if (inListObj.getReviewsCount() != null && !inListObj.getReviewsCount().equals("null")
                        && !inListObj.getReviewsCount().equals("0")) {
                    holder.blog_review_text.setVisibility(View.VISIBLE);
                    String rev;
                    // With ratings shown the reviews line reads for example " & 2 Reviews";
                    // without them it is indented by three spaces.
                    if (isRating) {
                        rev = " & " + inListObj.getReviewsCount();
                    } else {
                        rev = "   " + inListObj.getReviewsCount();
                    }
                    isRating = false;
                    if (inListObj.getReviewsCount().equals("1")) {
                        holder.blog_review_text.setText(rev + " Review");
                    } else {
                        holder.blog_review_text.setText(rev + " Reviews");
                    }
                } else {
                    isRating = false;
                    holder.blog_review_text.setVisibility(View.GONE);
                }

                // Blog entries hide the whole container holding the rating and review lines,
                // whatever was decided above.
                if (inListObj.getObjectType().equalsIgnoreCase("blog")) {
                    holder.blog_review_text.setVisibility(View.GONE);
                    holder.blog_rating.setVisibility(View.GONE);
                    holder.blog_rating_text.setVisibility(View.GONE);
                    ((View) holder.blog_rating_text.getParent()).setVisibility(View.GONE);
                } else {
                    ((View) holder.blog_rating_text.getParent()).setVisibility(View.VISIBLE);
                }

                holder.mCommentTextView.setText(inListObj.getComment());

                // Entries marked for editing reopen the editor here, which is how a row that was
                // scrolled into view after choosing the menu item ends up in edit mode.
                if (inListObj.inEditMode) {
                    showEditableNotes(true, holder);
                } else {
                    // Outside edit mode, an empty or null note hides the text and shows only the
                    // menu icon, from which a note can be added.
                    if (inListObj.getComment() == null || inListObj.getComment().equals("")) {
                        holder.mCommentTextView.setVisibility(View.GONE);
                        holder.mCommentEditText.setVisibility(View.GONE);
                        holder.mCommentTextCount.setVisibility(View.GONE);
                        holder.mMenuIcon.setVisibility(View.VISIBLE);
                        holder.mCommentSubmit.setVisibility(View.GONE);// Edit Text's Next button
                    } else {
                        holder.mCommentTextView.setVisibility(View.VISIBLE);
                        holder.mMenuIcon.setVisibility(View.VISIBLE);
                        holder.mCommentEditText.setVisibility(View.GONE);
                        holder.mCommentTextCount.setVisibility(View.GONE);
                        holder.mCommentSubmit.setVisibility(View.GONE);// Edit Text's Next button
                    }
                }
                // Listeners are attached on every bind; the watcher is removed before it is added
                // because EditText keeps a list of watchers, and a recycled row would otherwise
                // gain one more each time.
                holder.mCommentEditText.setOnFocusChangeListener(holder);
                holder.mCommentEditText.removeTextChangedListener(holder);
                holder.mCommentEditText.addTextChangedListener(holder);
                holder.mCommentSubmit.setOnClickListener(holder);
                holder.mMenuIcon.setOnClickListener(holder);
            }
		}
		return convertView;
	}

    /**
     * Switches a row between editing and display. Opening fills the field with the stored note,
     * puts the cursor at its end and shows the count and submit views; closing shows the stored
     * note again and clears the entry's inEditMode flag.
     */
    private void showEditableNotes(boolean shouldShow, ViewHolder holder) {
        if (shouldShow) {
            holder.mCommentEditText.setText(innerList.get(holder.mPosition).getComment());
            holder.mCommentTextView.setVisibility(View.GONE);
            holder.mMenuIcon.setVisibility(View.GONE);
            holder.mCommentEditText.setVisibility(View.VISIBLE);
            holder.mCommentTextCount.setVisibility(View.VISIBLE);
            holder.mCommentSubmit.setVisibility(View.VISIBLE);// Edit Text's Next button
            holder.mCommentEditText.requestFocus();
            holder.mCommentEditText.setSelection(holder.mCommentEditText.getText().length());
            // The count is taken from the text view, which getView has already set to the stored
            // note.
            holder.mCommentTextCount.setText(String.valueOf(holder.mCommentTextView.getText().toString().length()));
            holder.mMenuClicked = true;
        } else {
            holder.mCommentTextView.setVisibility(View.VISIBLE);
            holder.mCommentTextView.setText(innerList.get(holder.mPosition).getComment());
            holder.mMenuIcon.setVisibility(View.VISIBLE);
            holder.mCommentEditText.setVisibility(View.GONE);
            holder.mCommentTextCount.setVisibility(View.GONE);
            holder.mCommentSubmit.setVisibility(View.GONE);// Edit Text's Next button
            holder.mMenuClicked = false;
            innerList.get(holder.mPosition).inEditMode = false;
        }
    }

    /**
	 *  Shows the icon matching the object type
	 */
	private void setObjTypeImage(ImageView oIvObjType, String oObjectType) {
		// Picks the icon by exact, case-sensitive type; "destination" and "state" share one icon,
		// and blog entries hide the icon's parent.
		switch(oObjectType){
			case "hotel":
				((View) oIvObjType.getParent()).setVisibility(View.VISIBLE);
				oIvObjType.setImageResource(R.drawable.ic_hotel);
				break;
			case "sightseeing":
				((View) oIvObjType.getParent()).setVisibility(View.VISIBLE);
				oIvObjType.setImageResource(R.drawable.ic_ss);
				break;
			case "destination":
			case "state":
				((View) oIvObjType.getParent()).setVisibility(View.VISIBLE);
				oIvObjType.setImageResource(R.drawable.ic_destination);
				break;
			case "holiday":
				((View) oIvObjType.getParent()).setVisibility(View.VISIBLE);
				oIvObjType.setImageResource(R.drawable.ic_holiday);
				break;
            case "blog":
                ((View) oIvObjType.getParent()).setVisibility(View.GONE);
                break;
		}
	}

    /**
     * Holds one row's views and handles that row's events, reading its entry through mPosition.
     * mMenuClicked records whether the editor was opened.
     */
    private class ViewHolder implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher {
        private ImageView blog_obj_image;
        private TextView blog_obj_name;
        private TextView blog_obj_type_name;
        private TextView blog_rating_text;
        private TextView blog_review_text;
        private TextView mRatingCount;
        private RatingBar blog_rating;
        private ImageView mIvObjType;
        private TextView mCommentTextView;
        private EditText mCommentEditText;
        private TextView mCommentSubmit;
        private TextView mCommentTextCount;
        private ImageView mMenuIcon;
        private int mPosition;
        private boolean mMenuClicked;
        private ListPopupWindow mListPopupWindow;

        @Override
        public void onClick(View v) {
            // The menu offers one item, "Edit Notes" when the entry already has a non-empty note
            // and "Add Notes" otherwise.
            if (v.getId() == mMenuIcon.getId()) {
                mListPopupWindow = new ListPopupWindow(mContext);
                String[] menuText;
                String[] menuEdit = {"Edit Notes"};
                String[] menuAdd = {"Add Notes"};
                menuText = menuAdd;
                String comment = BlogShortListAdapter.this.getInnerList().get(mPosition).getComment();
                if (comment != null && !comment.equals("")) {
                    menuText = menuEdit;
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, menuText);
                mListPopupWindow.setAdapter(adapter);
                mListPopupWindow.setAnchorView(v);
                int widthPix = HIQUtil.dpToPixel(130);
                mListPopupWindow.setWidth(widthPix);
                mListPopupWindow.setModal(true);
                mListPopupWindow.setHorizontalOffset(-200);

                mListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        // Both menu variants have a single item, so only position 0 can occur. The
                        // context must be a ShortlistActivity for the casts below.
                        if (position == 0) { // the menu has only one item
                            innerList.get(mPosition).inEditMode = true;
                            // If this row is not the first visible one, the list scrolls it to the
                            // top and the flag set above opens the editor when the row is bound
                            // again; otherwise the editor opens at once.
                            if (((ShortlistActivity) mContext).mBlogShortListView.getFirstVisiblePosition() != mPosition) {
                                ((ShortlistActivity) mContext).mBlogShortListView.smoothScrollToPositionFromTop(mPosition, 0);
                            } else {
                                showEditableNotes(true, ViewHolder.this);
                            }
                            mListPopupWindow.dismiss();
                        }
                    }
                });

                // While the keyboard is up, the tap only hides it and the popup is not shown.
                if (((ShortlistActivity) mContext).isKeyboardVisible) {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(((View) v.getParent()).getApplicationWindowToken(), 0);
                } else {
                    mListPopupWindow.show();
                }
            } else if (v.getId() == mCommentSubmit.getId()) {
                // The trimmed text becomes the entry's note before the row leaves edit mode, so
                // the display mode shows the new text.
                BlogSLResult slResult = innerList.get(mPosition);
                String userNotes = mCommentEditText.getText().toString().trim();
                slResult.setComment(userNotes);
                showEditableNotes(false, this);// leave edit mode
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                ShortlistBeenhereData shortlistBeenhereData = new ShortlistBeenhereData();
                shortlistBeenhereData.setUserNotes(userNotes);
                // The object id is stored as text and converted with Integer.valueOf, which throws
                // NumberFormatException if it is not a whole number.
                shortlistBeenhereData.setObjectId(Integer.valueOf(slResult.getObjectId()));
                shortlistBeenhereData.setObjectType(slResult.getObjectType());
                DBManager dbManager = new DBManager();
                dbManager.updateShortlistNotes(shortlistBeenhereData);
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The count is shown against 75, e.g. twelve characters give "12/ 75".
            mCommentTextCount.setText(s.length() + "/ " + 75);

            // An empty field hides the count and the submit button, so an empty note cannot be
            // submitted from here.
            if (s.length() != 0) {
                mCommentTextCount.setVisibility(View.VISIBLE);
                mCommentSubmit.setVisibility(View.VISIBLE);
            } else {
                mCommentTextCount.setVisibility(View.GONE);
                mCommentSubmit.setVisibility(View.GONE);// Edit Text's Next button

            }
            currentUserNotes.put(mPosition, s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
