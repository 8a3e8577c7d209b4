/*
 * Runs a sightseeing review form. It reads how the screen was opened from the launching intent,
 * fills the header and photo pager, and when editing a draft restores every answer from that
 * draft's stored JSON. Taps on the seven rating boxes, the fee radio group and the length, time
 * and facility check items write code strings into shared fields (rating_val, attr1 to attr3,
 * FacLilst), which validateSubmit, saveDraftData and isComplete all read. Submitting or leaving
 * the screen turns those fields into a JSON row in the local review table and then opens
 * DraftActivity. A hint text and sight metadata arrive from the network in onSuccess.
 */
package com.mironex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mironex.adapter.ContributionpagerAdapter;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.dialogs.HIntDialog;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.failedreview.RequestParser;
import com.mironex.manager.bean.hint.WriteGoodReviewHint;
import com.mironex.util.CutCopyPasteEditText;
import com.mironex.util.DBHelper;
import com.mironex.util.DBManager;
import com.mironex.util.DbModel;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for button clicks, touches, pager page changes and network responses,
 * so each of those callbacks below runs on this one object and shares its fields.
 */
public class SightSeeingContributionActivity extends HotelBaseActivity implements View.OnClickListener,View.OnTouchListener, ViewPager.OnPageChangeListener,NetworkResponseHandler {

	/**
	 * Request code for the multiple-image picker started from onTouch; onActivityResult matches on
	 * it to replace the photo list.
	 */
	public static int RESULT_LOAD_IMAGE = 200;
	private ViewPager sightPager;
	private TextView sightName,photoCount;
	/**
	 * Paths of the photos shown in the pager and written into the stored JSON; null means no
	 * photos, and the pager then shows a single placeholder.
	 */
	private String[] all_path;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sight_seeing_contribution);
        // The two box drawables are loaded before initView because restoring a draft there already
        // calls setRatingImage, which paints with them.
        grayBox = (LayerDrawable) getResources().getDrawable(R.drawable.gray_box);
        yelloBox = (LayerDrawable) getResources().getDrawable(R.drawable.yellow_box);
        // Starts as an empty array; initView then replaces it from the intent, or sets it to null
        // when the "images" extra is missing or its first entry is empty.
        all_path = new String[0];
        // initToolbar runs first so the colour, title and toolbar changes that follow have a
        // toolbar to act on.
        initToolbar();
        setToolbarBgColorNC(HIQUtil.getSightseeingThemeColor());
        setToolbarTitleNC("Sightseeing Review");
        setToolbarChanges();
        initView();
        // Prefetches the review-writing hint so a tap on the hint icon can show it at once; if the
        // reply has not arrived yet, that tap requests it again.
        getWriteGoodReviewHint();
        HIQUtil.sendScreenNameToGAWithDimension("WAR Screen", 2,"Sightseeing");
        // Built after initView because the event reads the sight name and place that initView has
        // already put into the header views.
        HashMap<String, Object> valObj=new HashMap<String, Object>();
    	valObj.put("Name",sightName.getText().toString());
    	valObj.put("Place",txtSubHeader.getText().toString());
    	valObj.put("Type","Sightseeing");
    	HIQWizRocketLayer.getInstance().pushEvents("WAR Screen Loaded", valObj);
    }

	
	@SuppressWarnings("deprecation")
    private void initView() {
	    activity=this;
	    // reviewPasted becomes true only when the paste callback below fires; it is stored as
	    // "isPasted" with the review.
	    reviewPasted =false;
        //getting sight details passed in intent
       Intent getIntent = getIntent();
        if(getIntent!=null){
        	// "search_for" picks the flow: "menu_review", "camera" and "gallery" take the header
        	// from "sight_name", "sight_review" adds a city name, and "edit_draft" loads a saved
        	// row.
        	flow_frm = getIntent.getStringExtra("search_for");
        	sight_id = getIntent.getStringExtra("sight_id");
        	// Only the presence of "deepLinkFlow" matters, not its value; it later forces the
        	// metadata request and is passed on to DraftActivity.
        	if(getIntent.hasExtra("deepLinkFlow")) {
        		isDeepLinking = true;
        	}
        	if(getIntent.hasExtra("channelName")) {
        		channelName=getIntent.getStringExtra("channelName");
        	}
        	if(getIntent.hasExtra("images")) {
        		all_path = getIntent.getStringArrayExtra("images");
        		if(all_path != null) {
	        		// An array whose first path is empty is treated as having no photos, so the
	        		// pager falls back to the placeholder.
	        		if(all_path[0].equals("")){
	        			all_path = null;
	        		}
        		}
        	}
        	else{
        		all_path = null;
        	}
        	
        }
        // Images are cached in memory only, not on disk, decoded as RGB_565 with EXIF orientation
        // applied, and faded in over 300 ms; empty or failed loads show the placeholder drawable.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.placeholder_contribution_img).showImageOnFail(R.drawable.placeholder_contribution_img).resetViewBeforeLoading(true).cacheOnDisk(false).cacheInMemory(true).imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
                              
      	//view linking
      	sightName = (TextView) findViewById(R.id.sightseeing_image_header);
      	sight_review_Scroll = (ScrollView) findViewById(R.id.sight_review_Scroll);
      	txtSubHeader = (TextView)findViewById(R.id.txtSubHeader);
      	photoCount = (TextView)findViewById(R.id.hotel_curent_image);
      	total_char_count = (TextView)findViewById(R.id.total_char_count);
      	txtGoodRating = (TextView)findViewById(R.id.txtGoodRating);
      	rl_title_writeReview = (RelativeLayout)findViewById(R.id.rl_title_writeReview);
      	rl_writeReview = (RelativeLayout)findViewById(R.id.rl_writeReview);
      	fee_layout = (LinearLayout)findViewById(R.id.fee_layout);
      	length_of_visit_layout = (LinearLayout)findViewById(R.id.length_of_visit_layout);
      	best_time_to_visit_layout = (LinearLayout)findViewById(R.id.best_time_to_visit_layout);
      	attraction_layout = (LinearLayout)findViewById(R.id.attraction_layout);
      	goodReviewIcon=(ImageButton)findViewById(R.id.goodRatingicon);	
      	
      	//SightSeeing Review Screen Editview
      	length1=(CheckedTextView)findViewById(R.id.length1);
		length2=(CheckedTextView)findViewById(R.id.length2);
		length3=(CheckedTextView)findViewById(R.id.length3);
		length4=(CheckedTextView)findViewById(R.id.length4);
		time1=(CheckedTextView)findViewById(R.id.time1);
		time2=(CheckedTextView)findViewById(R.id.time2);
		time3=(CheckedTextView)findViewById(R.id.time3);
		time4=(CheckedTextView)findViewById(R.id.time4);
		facility1=(CheckedTextView)findViewById(R.id.facility1);
		facility2=(CheckedTextView)findViewById(R.id.facility2);
		facility3=(CheckedTextView)findViewById(R.id.facility3);
		facility4=(CheckedTextView)findViewById(R.id.facility4);
		facility5=(CheckedTextView)findViewById(R.id.facility5);
		txtRatingTitle=(TextView)findViewById(R.id.txtRatingTitle);
		ratingReview_header=(TextView)findViewById(R.id.ratingReview_header);
		attraction_fee_header=(TextView)findViewById(R.id.attraction_fee_header);
		length_of_visit_header=(TextView)findViewById(R.id.length_of_visit_header);
		best_time_to_visit_header=(TextView)findViewById(R.id.best_time_to_visit_header);
		attraction_header=(TextView)findViewById(R.id.attraction_header);
       	reviewTitle=(EditText)findViewById(R.id.editTitle);
       	reviewText=(EditText)findViewById(R.id.editWriteReview);
       	rating1=(TextView)findViewById(R.id.rating1);
       	rating2=(TextView)findViewById(R.id.rating2);
       	rating3=(TextView)findViewById(R.id.rating3);
       	rating4=(TextView)findViewById(R.id.rating4);
       	rating5=(TextView)findViewById(R.id.rating5);
       	rating6=(TextView)findViewById(R.id.rating6);
       	rating7=(TextView)findViewById(R.id.rating7);
       	txtRating=(TextView)findViewById(R.id.txtRating);
       	((CutCopyPasteEditText) reviewText).setOnCutCopyPasteListener(new CutCopyPasteEditText.OnCutCopyPasteListener() {
				
				@Override
				public void onPaste() {
					reviewPasted = true;
				}
				
				@Override
				public void onCut() {
				}
				
				@Override
				public void onCopy() {
				}
			});
       	
       	// on loading this screen from the sight list selection form 
       	if (flow_frm.equals("menu_review") || (flow_frm.equals("camera")) || flow_frm.equals("gallery"))
       	{
       		// Here "sight_name" holds the name and the place together; a name with a comma is
       		// split by HIQUtil.spitString into [0] for the header and [1] for the sub-header.
       		// Without a comma the whole string is the name and the place is a single space, which
       		// trim turns into an empty sub-header, so the metadata check at the end of initView
       		// then fires when sight_id is set.
       		String sigName = getIntent().getStringExtra("sight_name");
       		if (sigName.contains(",")) {
				temString = HIQUtil.spitString(sigName);					
			} else {
				temString[0] = sigName;
				temString[1] = " ";
			}
			sightName.setText(temString[0]);
       		txtSubHeader.setText(temString[1].trim());
       	}
       	
       	// on loading the screen from sight seeing review screen
       	else if(flow_frm.equals("sight_review")){
       		// The name comes alone; the place is "sight_city_name" when present and non-empty,
       		// otherwise mDestName, which holds the empty string until a metadata reply sets it.
       		String sight_name = getIntent().getStringExtra("sight_name"); 
       		sightName.setText(sight_name);
       		if(getIntent.getStringExtra("sight_city_name")!= null && (getIntent.getStringExtra("sight_city_name").toString().length()>0))
   			{
       			txtSubHeader.setText(getIntent.getStringExtra("sight_city_name").toString());
       			temString[1] = getIntent.getStringExtra("sight_city_name").toString();
   			}
   			else
   			{
   				txtSubHeader.setText(mDestName);
   				temString[1] = mDestName;
   			}
       		
       		temString[0] = sight_name;

       	}
       	
       	// Shared by all seven rating boxes; each box's tag holds its position 1 to 7. Example:
       	// tapping the box tagged "3" sets rating_val to "3", shows reviewArr[2] as the label,
       	// highlights positions 0 to 2 and greys 3 to 6. The container's red error background from
       	// validateSubmit is cleared, with the same vertical padding validateSubmit applies.
       	RatingType = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strTag= (String) v.getTag();
				int tagValue = Integer.parseInt(strTag);
				txtRating.setText(HIQConstant.reviewArr[tagValue-1]);
				// The grandparent of the tapped box is the rating container; setRatingImage looks
				// the boxes up inside it.
				RelativeLayout temp =(RelativeLayout) v.getParent().getParent();
				rating_val =String.valueOf(tagValue);
				temp.setBackgroundResource(R.drawable.trasparent);
				temp.setPadding(0,getResources().getDimensionPixelOffset(R.dimen.ratingReviewLayout_padding),0,getResources().getDimensionPixelOffset(R.dimen.ratingReviewLayout_padding));
				for(int i = 0;i<7;i++){
					if(i<=tagValue-1)
						setRatingImage(i,true,temp);
					else
						setRatingImage(i,false,temp);
				}
			}
		};
		
       	rating1.setOnClickListener(RatingType);
		rating2.setOnClickListener(RatingType);
		rating3.setOnClickListener(RatingType);
		rating4.setOnClickListener(RatingType);
		rating5.setOnClickListener(RatingType);
		rating6.setOnClickListener(RatingType);
		rating7.setOnClickListener(RatingType);
		
        sightPager=(ViewPager)findViewById(R.id.sight_contributionPager);
		submitBtn=(TextView)findViewById(R.id.sight_review_submit);
		saveAsDraftBtn=(TextView)findViewById(R.id.sight_save_draft_btn);
		submitBtn.setBackgroundColor(HIQUtil.getSightseeingThemeColor());
		feeGroup =(RadioGroup)findViewById(R.id.fee_group);
		//pager change listener 
		sightPager.setOnPageChangeListener(this);
		//register all click listeners 
		registerListeners();
		// Restores a saved draft: the row's task value is the JSON written by saveDraftData or
		// validateSubmit, parsed here into RequestParser.
		if(flow_frm.equals("edit_draft"))
		{
			savedDraftData = getIntent.getParcelableExtra("saved_data");
			if(savedDraftData != null)
			{
				sightName.setText(savedDraftData.getHotelname());
				txtSubHeader.setText(savedDraftData.getDestName());
				
				if(savedDraftData.getTaskValue()!= null)
				{
					String formData1 = savedDraftData.getTaskValue();
					if(formData1!= null && !formData1.equals(""))
		        	{
						JSONObject jObj;
						try {
							jObj = new JSONObject(formData1);
							if(jObj!= null)
			            	{
								Gson gson=new Gson();
			                    // Gson maps the JSON keys onto RequestParser; malformed JSON
			                    // throws JsonSyntaxException, which goes to the catch below.
			                    reqestParser=gson.fromJson(jObj.toString(), RequestParser.class);
			            		if(reqestParser!= null)
			            		{
			            			// Stored photo paths replace any that came with the intent,
			            			// and the counter starts at "1/n Photos", for example "1/3
			            			// Photos" for three paths.
			            			if(reqestParser.getPhotos()!= null && reqestParser.getPhotos().size() > 0)
			            			{
			            				all_path=null;
			            				all_path = new String[reqestParser.getPhotos().size()];
			        		    		
			        		    		for(int i =0;i<reqestParser.getPhotos().size();i++)
			        		    		{
			        		    			all_path[i] = reqestParser.getPhotos().get(i);
			        		    		}
			            				ContributionpagerAdapter adapter =new ContributionpagerAdapter(SightSeeingContributionActivity.this, all_path,imageLoader,options);
			                			sightPager.setAdapter(adapter);
			                			if(all_path != null && all_path.length>0){
			                				photoCount.setText("1/"+all_path.length+" Photos");
			                			}
			            			}
			            			// A draft without an attraction id keeps the sight_id read
			            			// from the intent.
			            			if(reqestParser.getAttraction_id()!= null && !reqestParser.getAttraction_id().equals(""))
				                	{
				                		sight_id = reqestParser.getAttraction_id();
				                	}
			        			
			            			// Both save paths store the rating as a one-element array, so
			            			// element 0 is the value. Example: "4" labels the rating with
			            			// reviewArr[3] and highlights boxes 0 to 3; boxes 4 to 6 are
			            			// not touched here. An empty stored rating fails the length
			            			// check and restores nothing.
			            			if(reqestParser.getRating()!= null && reqestParser.getRating().size() >0 )
			            			{	
			            				rating_val = reqestParser.getRating().get(0);
			            				if(rating_val.length()>=1)
			            				{
			            					int rating = Integer.parseInt(rating_val);
			            					txtRating.setText(HIQConstant.reviewArr[rating-1]);
			            					RelativeLayout temp =(RelativeLayout) findViewById(R.id.ll_RatingReviewLayout);
			            					
			            						for(int i = 0;i<rating;i++){
				            						setRatingImage(i,true,temp);
				            					}
			            					
			            				}
			            				
			            			}
			            			// An empty stored title restores with the red error
			            			// background; a non-empty one clears it.
			            			if(reqestParser.getTitle()!=null)
				                	{
				                		reviewTitle.setText(reqestParser.getTitle());
				                		if (reqestParser.getTitle().length()>0 ) {
											rl_title_writeReview.setBackgroundResource(R.drawable.trasparent);
				                		}
				                		else
				                		{
				                			rl_title_writeReview.setBackgroundResource(R.drawable.bg_red);
				                		}
				                	}
			            			// Under 150 characters the counter shows the length against
			            			// 150 on a red background, for example "120/150"; at 150 or
			            			// more the counter text is blanked.
			            			if(reqestParser.getReview()!=null)
				                	{
				                		reviewText.setText(reqestParser.getReview());
				                		if (reqestParser.getReview().length()<150) {
											total_char_count.setText(reqestParser.getReview().length()+"/150");
											rl_writeReview.setBackgroundResource(R.drawable.bg_red);
				                		}
				                		else{
				                			total_char_count.setText("");
				                		}
				                	}
			            			// The list order matches what saveDraftData writes: index 0
			            			// fee, 1 length of visit, 2 best time, 3 the facility list's
			            			// string form.
			            			if(reqestParser.getAttributes()!=null && reqestParser.getAttributes().size() > 0)
			            			{

			            				attr1 = reqestParser.getAttributes().get(0);
			            				// Fee code "1" checks the radio at child index 1 and "2"
			            				// the one at index 0; checking a button fires the group's
			            				// change listener set in registerListeners, which derives
			            				// attr1 again from that button's label.
			            				if(attr1.equals("1"))
			            				{
			            					RadioButton rb  = (RadioButton) feeGroup.getChildAt(1);
			            					rb.setChecked(true);
			            				}
			            				if(attr1.equals("2"))
			                			{
			                				RadioButton rb  = (RadioButton) feeGroup.getChildAt(0);
			            					rb.setChecked(true);
			            				}
			            				if(reqestParser.getAttributes().size() > 1)
			            				{
			            					// Length codes "3" to "6" map to length1 to length4,
			            					// the same codes VisitLenghtListener assigns.
			            					attr2 = reqestParser.getAttributes().get(1);
			            					
			            					if(attr2.equals("3"))
			            					{
			            						((CheckedTextView)findViewById(R.id.length1)).setChecked(true);
			            						((CheckedTextView)findViewById(R.id.length1)).setCheckMarkDrawable(R.drawable.sight_checkmark_img);
			            					}
			            					if(attr2.equals("4"))
			            					{
			            						((CheckedTextView)findViewById(R.id.length2)).setChecked(true);
			            						((CheckedTextView)findViewById(R.id.length2)).setCheckMarkDrawable(R.drawable.sight_checkmark_img);
			            					}
			            					if(attr2.equals("5"))
			            					{
			            						((CheckedTextView)findViewById(R.id.length3)).setChecked(true);
			            						((CheckedTextView)findViewById(R.id.length3)).setCheckMarkDrawable(R.drawable.sight_checkmark_img);
			            					}
			            					if(attr2.equals("6"))
			            					{
			            						((CheckedTextView)findViewById(R.id.length4)).setChecked(true);
			            						((CheckedTextView)findViewById(R.id.length4)).setCheckMarkDrawable(R.drawable.sight_checkmark_img);
			            					}
			            				}
			            				if(reqestParser.getAttributes().size() > 2)
			            				{
			            					// Best-time codes "7" to "10" map to time1 to time4,
			            					// matching VisitTimeListener.
			            					attr3 =  reqestParser.getAttributes().get(2);
			            					if(attr3.equals("7"))
			            					{
			            						((CheckedTextView)findViewById(R.id.time1)).setChecked(true);
			            						((CheckedTextView)findViewById(R.id.time1)).setCheckMarkDrawable(R.drawable.sight_checkmark_img);
			            					}
			            					if(attr3.equals("8"))
			            					{
			            						((CheckedTextView)findViewById(R.id.time2)).setChecked(true);
			            						((CheckedTextView)findViewById(R.id.time2)).setCheckMarkDrawable(R.drawable.sight_checkmark_img);
			            					}
			            					if(attr3.equals("9"))
			            					{
			            						((CheckedTextView)findViewById(R.id.time3)).setChecked(true);
			            						((CheckedTextView)findViewById(R.id.time3)).setCheckMarkDrawable(R.drawable.sight_checkmark_img);
			            					}
			            					if(attr3.equals("10"))
			            					{
			            						((CheckedTextView)findViewById(R.id.time4)).setChecked(true);
			            						((CheckedTextView)findViewById(R.id.time4)).setCheckMarkDrawable(R.drawable.sight_checkmark_img);
			            					}
			            				}
			            				if(reqestParser.getAttributes().size() > 3)
			            				{
			            					// Index 3 holds ArrayList.toString output such as
			            					// "[11, 13]": removing the brackets gives "11, 13",
			            					// splitting on commas gives "11" and " 13", and trim
			            					// makes each match. Codes "11" to "15" check facility1
			            					// to facility5 and are added back to FacLilst so the
			            					// toggle listener and validation see them.
			            					String fac = reqestParser.getAttributes().get(3);
			            					fac = fac.replaceAll("\\[", "").replaceAll("\\]", "");
			            					String[] facArr = fac.split(",");
			            					if(facArr != null && facArr.length>0)
			            					{
			            						for(int i=0;i<facArr.length;i++)
			            						{
			            							if(facArr[i].trim().equals("11"))
			            							{
			            								((CheckedTextView)findViewById(R.id.facility1)).setChecked(true);
					            						((CheckedTextView)findViewById(R.id.facility1)).setCheckMarkDrawable(R.drawable.sight_checkmark_img);
					            						FacLilst.add("11");
			            							}
			            							if(facArr[i].trim().equals("12"))
			            							{
			            								((CheckedTextView)findViewById(R.id.facility2)).setChecked(true);
					            						((CheckedTextView)findViewById(R.id.facility2)).setCheckMarkDrawable(R.drawable.sight_checkmark_img);
					            						FacLilst.add("12");
			            							}
			            							if(facArr[i].trim().equals("13"))
			            							{
			            								((CheckedTextView)findViewById(R.id.facility3)).setChecked(true);
					            						((CheckedTextView)findViewById(R.id.facility3)).setCheckMarkDrawable(R.drawable.sight_checkmark_img);
					            						FacLilst.add("13");
			            							}
			            							if(facArr[i].trim().equals("14"))
			            							{
			            								((CheckedTextView)findViewById(R.id.facility4)).setChecked(true);
					            						((CheckedTextView)findViewById(R.id.facility4)).setCheckMarkDrawable(R.drawable.sight_checkmark_img);
					            						FacLilst.add("14");
			            							}
			            							if(facArr[i].trim().equals("15"))
			            							{
			            								((CheckedTextView)findViewById(R.id.facility5)).setChecked(true);
					            						((CheckedTextView)findViewById(R.id.facility5)).setCheckMarkDrawable(R.drawable.sight_checkmark_img);
					            						FacLilst.add("15");
			            							}
			            						}
			            					}
			            				}

			            			}

			            		}
				                
				                
			            	}
						} catch (JsonSyntaxException |JSONException e) {
							// The exception is kept in mException and a message is posted to
							// ssContributionHandler, which reports it when the main looper handles
							// the message; it is also logged here.
							mException = e;
							Message msg = new Message();
		                    msg.what = 560094;
		                    ssContributionHandler.sendMessage(msg);
							HIQLog.e("Exception", e);
							
						}
		        		
		        	}
			
				}	
			}
			
		}
		// Shows a counter such as "12/ 50" while the title is non-empty and hides it when empty;
		// any insertion (count > 0) clears the red error background, while pure deletions leave it
		// as it is.
		reviewTitle.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			  TextView titleCounter=(TextView)findViewById(R.id.title_counter);
			  titleCounter.setText(""+s.length()+"/ 50");
			  if(s.length()!=0){
				  titleCounter.setVisibility(View.VISIBLE);
			  }else{
				  titleCounter.setVisibility(View.GONE);
			  }
			  
			 
			  if (count > 0) {
				  rl_title_writeReview.setBackgroundResource(R.drawable.trasparent);
			  }
			  
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
				
			}
		});

		// Reads the field's whole text on every change, so a draft restored below 150 characters
		// updates as the user types; 87 characters, for example, shows "87/150" on red.
		reviewText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// The background becomes clear at 150 characters or more. Below 150, the
				// counter stays visible and the background stays red.
				if(reviewText.getText().toString().length()>=150)
				{
					rl_writeReview.setBackgroundResource(R.drawable.trasparent);
					total_char_count.setVisibility(View.GONE);
				}
				else
				{
					rl_writeReview.setBackgroundResource(R.drawable.bg_red);
					total_char_count.setVisibility(View.VISIBLE);
					total_char_count.setText(reviewText.getText().toString().length()+"/150");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
				
			}
		});
		
		// Registered after registerListeners, so this replaces the activity as the title's touch
		// listener; it scrolls the title container into view and returns false so the EditText
		// still handles the touch.
		reviewTitle.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				focusOnView(rl_title_writeReview);
				return false;
			}
		});
		// Fires both on gaining and on losing focus, scrolling to the body's container each time.
		reviewText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				focusOnView(rl_writeReview);
				
			}
		});
		
// Shows the first tooltip content from the cached hint reply; until that reply has arrived a tap
// only requests it again, and a later tap shows it.
goodReviewIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				if(goodReviewData!= null)
				{
					showHintDialog(goodReviewData.get_embedded().getTooltip_contents().get(0).getContent().toString());
				}
				else
				{
					getWriteGoodReviewHint();
				}
				
			}
		});
		  
		// Same behaviour as the hint icon above, for the hint text label.
		txtGoodRating.setOnClickListener(new View.OnClickListener()
		  	{
			 	
				@Override
				public void onClick(View v) {
					
					if(goodReviewData!= null)
					{
						showHintDialog(goodReviewData.get_embedded().getTooltip_contents().get(0).getContent().toString());
					}
					else
					{
						getWriteGoodReviewHint();
					}
				}
			});
		
		// deep linking flow, or sight name / destination name still missing
		if(isDeepLinking || ((sightName.getText().toString()!=null && sightName.getText().toString().equals("")) || (txtSubHeader.getText().toString() != null && txtSubHeader.getText().toString().equals(""))) && (sight_id != null && !sight_id.equals("")))
		{
			// The condition reads as isDeepLinking || ((name empty || sub-header empty) &&
			// sight_id non-empty), because && binds tighter than ||: a deep link always fetches
			// metadata, while otherwise a blank header needs a sight id. A "menu_review" name
			// without a comma is one such case.
			calMetaData();
		}
	
		
	}
	
	/**
	 * Clears the sub-header, then, when the network is available, requests metadata for sight_id
	 * as an attraction; the reply is handled in onSuccess under GET_METADATA, which fills the name
	 * and place. With no network the sub-header stays empty.
	 */
	private void calMetaData() {
		txtSubHeader.setText("");
		temString[1] = "";
		
		//meta data call, to get sight name & destination name
		String hotelMetaUrl = ""; 
		if(HIQUtil.isNetworkAvailable())
		{
			// The URL is GET_METADATA followed by the id and "?type=attraction".
			StringBuilder builder = new StringBuilder(HIQConstant.GET_METADATA);
			builder.append(sight_id);
	        builder.append("?type=").append("attraction");
	        hotelMetaUrl	 = builder.toString();
	        
	      //For Making Get Requests for metaData Call
	      		NetworkManager manger = new NetworkManager(this, hotelMetaUrl, this, RequestId.GET_METADATA);
	      		manger.executeGet();
		}
	}
	/**
	 * Creates and shows a new HIntDialog with the given text on each call.
	 */
	private void showHintDialog(String content)
	{
		//set the message here
		hintDialog= new HIntDialog(this, content);
		hintDialog.show();
	}
	
	/**
	 * Posting to a Handler delays the scroll until the current touch, focus or click callback has
	 * returned, and only then reads view.getTop() and scrolls there.
	 */
	private final void focusOnView(final View view){
		 new Handler().post(new Runnable() {
				@Override
				public void run() {
					 sight_review_Scroll.smoothScrollTo(0, view.getTop());

				}
			 });
		}
	
	/**
	 * Highlights or greys out the rating box at the given position
	 * 
	 * @param j position of the rating box
	 * @param b true to highlight the box
	 * @param temp layout holding the rating boxes
	 */
	private void setRatingImage(int j,boolean b, RelativeLayout temp){
		// Re-binding the seven fields from temp makes this method, and any later reader of rating1
		// to rating7, use the boxes inside the given container.
		rating1=(TextView)temp.findViewById(R.id.rating1);
       	rating2=(TextView)temp.findViewById(R.id.rating2);
       	rating3=(TextView)temp.findViewById(R.id.rating3);
       	rating4=(TextView)temp.findViewById(R.id.rating4);
       	rating5=(TextView)temp.findViewById(R.id.rating5);
       	rating6=(TextView)temp.findViewById(R.id.rating6);
       	rating7=(TextView)temp.findViewById(R.id.rating7);
		
		// Position j is zero-based, so 0 is rating1; values outside 0 to 6 hit default and change
		// nothing. Highlighting runs the fade-in and sets the yellow box with black text;
		// un-highlighting sets the grey box with grey text and no animation.
		switch (j) {
		case 0:
			if(b){
				Animation a = fade_anim_visible();
	        	rating1.setAnimation(a);	
				// setBackground exists only from API 16 (JELLY_BEAN), so older devices use the
				// deprecated setBackgroundDrawable; each case below repeats this branch.
				if (HIQUtil.getAPILevel() < Build.VERSION_CODES.JELLY_BEAN) {
					rating1.setBackgroundDrawable(yelloBox);
				}
				else {
					rating1.setBackground(yelloBox);
				}
				rating1.setTextColor(getResources().getColor(R.color.black));
				
			}
			else {
				if (HIQUtil.getAPILevel() < Build.VERSION_CODES.JELLY_BEAN) {
					rating1.setBackgroundDrawable(grayBox);
				}
				else {
					rating1.setBackground(grayBox);
				}
				rating1.setTextColor(getResources().getColor(R.color.text_gray));
			}	 
			break;
		case 1:
			if(b){
				Animation a = fade_anim_visible();
	        	rating2.setAnimation(a);	
				if (HIQUtil.getAPILevel() < Build.VERSION_CODES.JELLY_BEAN) {
					rating2.setBackgroundDrawable(yelloBox);
				}
				else {
					rating2.setBackground(yelloBox);
				}
				rating2.setTextColor(getResources().getColor(R.color.black));
			}
			else {
				if (HIQUtil.getAPILevel() < Build.VERSION_CODES.JELLY_BEAN) {
					rating2.setBackgroundDrawable(grayBox);
				}
				else {
					rating2.setBackground(grayBox);
				}
				rating2.setTextColor(getResources().getColor(R.color.text_gray));
			}	 
			break;
		case 2:
			if(b){
				Animation a = fade_anim_visible();
	        	rating3.setAnimation(a);	
				if (HIQUtil.getAPILevel() < Build.VERSION_CODES.JELLY_BEAN) {
					rating3.setBackgroundDrawable(yelloBox);
				}
				else {
					rating3.setBackground(yelloBox);
				}
				rating3.setTextColor(getResources().getColor(R.color.black));
			}
			else {
				if (HIQUtil.getAPILevel() < Build.VERSION_CODES.JELLY_BEAN) {
					rating3.setBackgroundDrawable(grayBox);
				}
				else {
					rating3.setBackground(grayBox);
				}
				rating3.setTextColor(getResources().getColor(R.color.text_gray));		
			
			
			}	 
			break;
		case 3:
			if(b){
				Animation a = fade_anim_visible();
	        	rating4.setAnimation(a);	
				if (HIQUtil.getAPILevel() < Build.VERSION_CODES.JELLY_BEAN) {
					rating4.setBackgroundDrawable(yelloBox);
				}
				else {
					rating4.setBackground(yelloBox);
				}
				rating4.setTextColor(getResources().getColor(R.color.black));
			}
			else {
				if (HIQUtil.getAPILevel() < Build.VERSION_CODES.JELLY_BEAN) {
					rating4.setBackgroundDrawable(grayBox);
				}
				else {
					rating4.setBackground(grayBox);
				}

				rating4.setTextColor(getResources().getColor(R.color.text_gray));
			}	 
			break;
		case 4:
			if(b){
				Animation a = fade_anim_visible();
	        	rating5.setAnimation(a);
				if (HIQUtil.getAPILevel() < Build.VERSION_CODES.JELLY_BEAN) {
					rating5.setBackgroundDrawable(yelloBox);
				}
				else {
					rating5.setBackground(yelloBox);
				}
				rating5.setTextColor(getResources().getColor(R.color.black));
			}
			else {
				if (HIQUtil.getAPILevel() < Build.VERSION_CODES.JELLY_BEAN) {
					rating5.setBackgroundDrawable(grayBox);
				}
				else {
					rating5.setBackground(grayBox);
				}

				rating5.setTextColor(getResources().getColor(R.color.text_gray));
			}	 
			break;
		case 5:
			if(b){
				Animation a = fade_anim_visible();
	        	rating6.setAnimation(a);
				if (HIQUtil.getAPILevel() < Build.VERSION_CODES.JELLY_BEAN) {
					rating6.setBackgroundDrawable(yelloBox);
				}
				else {
					rating6.setBackground(yelloBox);
				}
				rating6.setTextColor(getResources().getColor(R.color.black));
			}
			else {
				if (HIQUtil.getAPILevel() < Build.VERSION_CODES.JELLY_BEAN) {
					rating6.setBackgroundDrawable(grayBox);
				}
				else {
					rating6.setBackground(grayBox);
				}

				rating6.setTextColor(getResources().getColor(R.color.text_gray));
			}	 
			break;
		case 6:
			if(b){
				Animation a = fade_anim_visible();
	        	rating7.setAnimation(a);
				if (HIQUtil.getAPILevel() < Build.VERSION_CODES.JELLY_BEAN) {
					rating7.setBackgroundDrawable(yelloBox);
				}
				else {
					rating7.setBackground(yelloBox);
				}
				rating7.setTextColor(getResources().getColor(R.color.black));
				
			}
			else {
				if (HIQUtil.getAPILevel() < Build.VERSION_CODES.JELLY_BEAN) {
					rating7.setBackgroundDrawable(grayBox);
				}
				else {
					rating7.setBackground(grayBox);
				}
				rating7.setTextColor(getResources().getColor(R.color.text_gray));

			}	 
			break;
		default:
			break;
		}
		

		
	}
	
	/**
	 * Loads the fade-in animation used when a rating box is highlighted.
	 * @return Animation
	 */
	public Animation fade_anim_visible() {
		// Each call loads a fresh Animation, so every highlighted box gets its own instance; reset
		// puts it back at its start before setAnimation attaches it.
		Animation a = AnimationUtils.loadAnimation(this, R.anim.fade_in_enter);
		a.reset();
		return a;
	}
    
	/**
	 * Register all listeners
	 */
	private void registerListeners()
    {
    	
		if(Build.MODEL.toLowerCase().contains(
			"sm-g935")) {
			// On devices whose model string contains "sm-g935", long-click is turned off for the
			// review body.
			reviewText.setLongClickable(false);
		}
		//review edit text listener
		reviewTitle.setOnTouchListener(this);
		// initView later gives the title its own touch listener, so this activity's onTouch ends
		// up handling only the review body among these two fields.
		reviewText.setOnTouchListener(this);
    	//set up the photo pager according to the flow this screen was opened from
		if(flow_frm.equals("camera"))
    	{
    		// In the "camera", "gallery" and "sight_review" flows the pager shows the passed
    		// photos and the counter starts at "1/n Photos"; with no photos it shows one
    		// placeholder, whose path is the drawable's resource id as a string, and the counter
    		// is blank.
    		if(all_path != null)
    		{
    			ContributionpagerAdapter adapter =new ContributionpagerAdapter(this, all_path,imageLoader,options);
    			sightPager.setAdapter(adapter);
    			photoCount.setText("1/"+all_path.length+" Photos");
    		}
    		else
    		{
    			ContributionpagerAdapter adapter =new ContributionpagerAdapter(this, new String[]{String.valueOf(R.drawable.placeholder_contribution_img)},imageLoader,options);
    			sightPager.setAdapter(adapter);
    			photoCount.setText("");
    		}

    	}
		else if(flow_frm.equals("gallery"))
    	{
    		if(all_path != null)
    		{
    			ContributionpagerAdapter adapter =new ContributionpagerAdapter(this, all_path,imageLoader,options);
    			sightPager.setAdapter(adapter);
    			photoCount.setText("1/"+all_path.length+" Photos");
    		}
    		else
    		{
    			ContributionpagerAdapter adapter =new ContributionpagerAdapter(this, new String[]{String.valueOf(R.drawable.placeholder_contribution_img)},imageLoader,options);
    			sightPager.setAdapter(adapter);
    			photoCount.setText("");
    		}

    	}
		else if(flow_frm.equals("sight_review"))
    	{
    		if(all_path != null)
    		{
    			ContributionpagerAdapter adapter =new ContributionpagerAdapter(this, all_path,imageLoader,options);
    			sightPager.setAdapter(adapter);
    			photoCount.setText("1/"+all_path.length+" Photos");
    		}
    		else
    		{
    			ContributionpagerAdapter adapter =new ContributionpagerAdapter(this, new String[]{String.valueOf(R.drawable.placeholder_contribution_img)},imageLoader,options);
    			sightPager.setAdapter(adapter);
    			sightPager.setOnPageChangeListener(this);
    			photoCount.setText("");
    		}

    	}
		else 
		{
			// Any other flow, including "menu_review" and "edit_draft", starts with the
			// placeholder; for "edit_draft", initView afterwards swaps in the draft's photos if it
			// has any.
			ContributionpagerAdapter adapter =new ContributionpagerAdapter(this, new String[]{String.valueOf(R.drawable.placeholder_contribution_img)},imageLoader,options);
			sightPager.setAdapter(adapter);
			photoCount.setText("");

		}
    
		
		//regster button listeners 
		submitBtn.setOnClickListener(this);
		fee_layout.setOnClickListener(this);
		feeGroup.setOnClickListener(this);
		// Maps the checked fee button's label to the fee code: "Yes" gives "1" and "No" gives "2";
		// any other label leaves attr1 unchanged.
		feeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				// find the radiobutton by returned id
				feeBtn = (RadioButton) findViewById(checkedId);
				
				//Checking The Conditions
				if(feeBtn != null){
					String getText = feeBtn.getText().toString();
					
					if(getText.equalsIgnoreCase("Yes"))
					{
						attr1 = "1";
					}
					else if(getText.equalsIgnoreCase("No"))
					{
						attr1 = "2";
					}
					
				}
    			
			}
		});
		saveAsDraftBtn.setOnClickListener(this);
		
		// Single choice among the four length items: the tapped item gets the check mark, the
		// other three are cleared, and attr2 becomes "3" to "6" for length1 to length4. Any tap
		// clears the section's red error background.
		VisitLenghtListener =new View.OnClickListener() {
    		public void onClick(final View v)   
    		{
    			CheckedTextView lenghtType=(CheckedTextView)v;	
    			if(lenghtType==length1)
    			{
    				length1.setChecked(true);
    				length1.setCheckMarkDrawable(R.drawable.sight_checkmark_img);
    				length2.setChecked(false);
    				length3.setChecked(false);
    				length4.setChecked(false);
    				length2.setCheckMarkDrawable(R.drawable.trasparent);
    				length3.setCheckMarkDrawable(R.drawable.trasparent);
    				length4.setCheckMarkDrawable(R.drawable.trasparent);
    				attr2= "3";
    			}
    			else if(lenghtType==length2)
    			{
    				length2.setChecked(true);
    				length2.setCheckMarkDrawable(R.drawable.sight_checkmark_img);
    				length1.setChecked(false);
    				length3.setChecked(false);
    				length4.setChecked(false);
    				length1.setCheckMarkDrawable(R.drawable.trasparent);
    				length3.setCheckMarkDrawable(R.drawable.trasparent);
    				length4.setCheckMarkDrawable(R.drawable.trasparent);
    				attr2 = "4";
    			}
    			else if(lenghtType==length3)
    			{
    				length3.setChecked(true);
    				length3.setCheckMarkDrawable(R.drawable.sight_checkmark_img);
    				length1.setChecked(false);
    				length2.setChecked(false);
    				length4.setChecked(false);
    				length1.setCheckMarkDrawable(R.drawable.trasparent);
    				length2.setCheckMarkDrawable(R.drawable.trasparent);
    				length4.setCheckMarkDrawable(R.drawable.trasparent);
    				attr2 = "5";
    			}
    			else if(lenghtType==length4)
    			{
    				length4.setChecked(true);
    				length4.setCheckMarkDrawable(R.drawable.sight_checkmark_img);
    				length1.setChecked(false);
    				length3.setChecked(false);
    				length2.setChecked(false);
    				length1.setCheckMarkDrawable(R.drawable.trasparent);
    				length3.setCheckMarkDrawable(R.drawable.trasparent);
    				length2.setCheckMarkDrawable(R.drawable.trasparent);
    				attr2 = "6";
    			}
    			length_of_visit_layout.setBackgroundResource(R.drawable.trasparent);
    		}
		};

    	// Same single-choice pattern for the best time to visit, writing "7" to "10" for time1 to
    	// time4 into attr3.
    	VisitTimeListener=new View.OnClickListener() {

    		public void onClick(final View v){

    			CheckedTextView timetType=(CheckedTextView)v;	
    			if(timetType==time1)
    			{
    				time1.setChecked(true);
    				time1.setCheckMarkDrawable(R.drawable.sight_checkmark_img);
    				time2.setChecked(false);
    				time3.setChecked(false);
    				time4.setChecked(false);
    				time2.setCheckMarkDrawable(R.drawable.trasparent);
    				time3.setCheckMarkDrawable(R.drawable.trasparent);
    				time4.setCheckMarkDrawable(R.drawable.trasparent);
    				attr3= "7";
    			}
    			else if(timetType==time2)
    			{
    				time2.setChecked(true);
    				time2.setCheckMarkDrawable(R.drawable.sight_checkmark_img);
    				time1.setChecked(false);
    				time3.setChecked(false);
    				time4.setChecked(false);
    				time1.setCheckMarkDrawable(R.drawable.trasparent);
    				time3.setCheckMarkDrawable(R.drawable.trasparent);
    				time4.setCheckMarkDrawable(R.drawable.trasparent);
    				attr3 = "8";
    			}
    			else if(timetType==time3)
    			{
    				time3.setChecked(true);
    				time3.setCheckMarkDrawable(R.drawable.sight_checkmark_img);
    				time1.setChecked(false);
    				time2.setChecked(false);
    				time4.setChecked(false);
    				time1.setCheckMarkDrawable(R.drawable.trasparent);
    				time2.setCheckMarkDrawable(R.drawable.trasparent);
    				time4.setCheckMarkDrawable(R.drawable.trasparent);
    				attr3 = "9";
    			}
    			else if(timetType==time4)
    			{
    				time4.setChecked(true);
    				time4.setCheckMarkDrawable(R.drawable.sight_checkmark_img);
    				time1.setChecked(false);
    				time3.setChecked(false);
    				time2.setChecked(false);
    				time1.setCheckMarkDrawable(R.drawable.trasparent);
    				time3.setCheckMarkDrawable(R.drawable.trasparent);
    				time2.setCheckMarkDrawable(R.drawable.trasparent);
    				attr3 = "10";
    			}
    			best_time_to_visit_layout.setBackgroundResource(R.drawable.trasparent);
    		}
		};

    	
        // Facilities allow several choices: each tap toggles one item and adds or removes its
        // code, "11" to "15", in FacLilst. Codes are appended in tap order, so tapping facility3
        // and then facility1 stores "[13, 11]".
        FacalityListener=new View.OnClickListener() {

            public void onClick(final View v)  
            {
            	if(v==facility1)
            	{
            		if(facility1.isChecked()){
            			facility1.setChecked(false);
            			facility1.setCheckMarkDrawable(R.drawable.trasparent);
                		if(FacLilst.contains("11"))
                		{
                			FacLilst.remove("11");
                		}
            		}
            		else
            		{
            			facility1.setChecked(true);	
            			facility1.setCheckMarkDrawable(R.drawable.sight_checkmark_img);
            			FacLilst.add("11");
            		}
            	}
            	else if(v==facility2)
            	{
            		if(facility2.isChecked()){
            			facility2.setChecked(false);
            			facility2.setCheckMarkDrawable(R.drawable.trasparent);
                		if(FacLilst.contains("12"))
                		{
                			FacLilst.remove("12");
                		}
            		}
            		else
            		{
            			facility2.setChecked(true);	
            			facility2.setCheckMarkDrawable(R.drawable.sight_checkmark_img);
            			FacLilst.add("12");
            		}
            	}
            	else if(v==facility3)
            	{
            		if(facility3.isChecked()){
            			facility3.setChecked(false);
            			facility3.setCheckMarkDrawable(R.drawable.trasparent);
            			if(FacLilst.contains("13")){
                			FacLilst.remove("13");
                		}
            		}
            		else
            		{
            			facility3.setChecked(true);
            			facility3.setCheckMarkDrawable(R.drawable.sight_checkmark_img);
            			FacLilst.add("13");
            		}
            	}
            	else if(v==facility4)
            	{
            		if(facility4.isChecked()){
            			facility4.setChecked(false);
            			facility4.setCheckMarkDrawable(R.drawable.trasparent);
                		if(FacLilst.contains("14")){
                			FacLilst.remove("14");
                		}
            		}
            		else
            		{
            			facility4.setChecked(true);	
            			facility4.setCheckMarkDrawable(R.drawable.sight_checkmark_img);
            			FacLilst.add("14");
            		}
            	}
            	else if(v==facility5)
            	{
            		if(facility5.isChecked()){
            			facility5.setChecked(false);
            			facility5.setCheckMarkDrawable(R.drawable.trasparent);
                		if(FacLilst.contains("15")){
                			FacLilst.remove("15");
                		}
            		}
            		else
            		{
            			facility5.setChecked(true);	
            			facility5.setCheckMarkDrawable(R.drawable.sight_checkmark_img);
            			FacLilst.add("15");
            		}
            	}
            	// Any facility tap, including one that unchecks the last item, clears the
            	// section's red background; validation marks it red again if the list is empty.
            	attraction_layout.setBackgroundResource(R.drawable.trasparent);
            }
		};

        
        length1.setOnClickListener(VisitLenghtListener);
        length2.setOnClickListener(VisitLenghtListener);
        length3.setOnClickListener(VisitLenghtListener);
        length4.setOnClickListener(VisitLenghtListener);

        time1.setOnClickListener(VisitTimeListener);
        time2.setOnClickListener(VisitTimeListener);
        time3.setOnClickListener(VisitTimeListener);
        time4.setOnClickListener(VisitTimeListener);

        facility1.setOnClickListener(FacalityListener);
        facility2.setOnClickListener(FacalityListener);
        facility3.setOnClickListener(FacalityListener);
        facility4.setOnClickListener(FacalityListener);
        facility5.setOnClickListener(FacalityListener);
        
    }

	@Override
	public void onClick(View v) {
	//for submit button
		
		if(v == submitBtn)
		{
			// When FbSharedPrefrences reports no login, LoginScreen is opened for a result under
			// REVIEW_INTENT, carrying the id, name, title and body so onActivityResult can pass
			// them back into reviewUpload; with a login the upload starts at once.
			if(!FbSharedPrefrences.getInstance(SightSeeingContributionActivity.this).isLoggedIn())

			{
				Intent i = new Intent(this,LoginScreen.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("objectId", sight_id);
				i.putExtra("object_name", sightName.getText().toString());
				i.putExtra(HIQConstant.TITLE, reviewTitle.getText().toString());
				i.putExtra(HIQConstant.DESC, reviewText.getText().toString());
				i.putExtra("review_from", "contributionpage");
				startActivityForResult(i, REVIEW_INTENT);
				overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
			}
			else
			{
				reviewUpload(sight_id, sightName.getText().toString(), reviewTitle.getText().toString(), reviewText.getText().toString());
				
			}
		}
		else if(v == saveAsDraftBtn)
		{
			// mSaveClicked makes saveDraft report the source as "save" instead of "back";
			// onBackPressed then stores the draft.
			mSaveClicked = true;
			onBackPressed();
		}
		
		
	}
	

	


/**
 * Button submit handling and checking conditions for Sight Seeing Review 
 * @param oSSId 
 * @param oSSName 
 * @param oSSTitle 
 * @param oSSDesc 
 */
private void reviewUpload(String oSSId,String oSSName, String oSSTitle, String oSSDesc)
{
	// Analytics payload for the "Reviewed" event pushed after a successful save; the Facebook
	// bundle leaves the destination name empty.
	HashMap<String, Object> Reviewed = new HashMap<String, Object>();
	Reviewed.put("Type", "Sightseeing");
	Reviewed.put("ID", oSSId);
	Reviewed.put("Name", oSSName);
 			

	Bundle bundleFb = new Bundle();
	bundleFb.putString("Destination Name", "");
	bundleFb.putString("Object Name", oSSName);
	bundleFb.putString("Object Type", "Sightseeing");

	// The title and body go into fields because validateSubmit and isComplete read them from there
	// rather than from the views.
	review_title = oSSTitle;
	review_text = oSSDesc;
	
	// check that the user has entered all the details; if so the review
	// is saved and the draft screen is opened
	
	validateSubmit(Reviewed,bundleFb);
}
/**
 * Saves the review only when every required answer is present; otherwise it shows one dialog for
 * the first missing item, in the order rating, title, body, fee, length, time, facilities, scrolls
 * to it, and then marks every empty section red. Example: with a 100-character body and no fee
 * chosen, the dialog names the body, yet only the fee section turns red, because the body's red
 * marking tests for an empty body, not a short one.
 */
private void validateSubmit(HashMap<String, Object> oReviewed, Bundle bundleFb) {
	
	JSONObject jobj = new JSONObject();
	JSONObject tempDbjobj = new JSONObject();
	JSONObject attrObj = new JSONObject();
	// All nine conditions must hold, including a body of at least 150 characters.
	if (!sight_id.equals("") && !review_text.equals("") && !review_title.equals("")&& review_text.length()>=150 && !rating_val.equals("") && !attr1.equals("") && !attr2.equals("") && !attr3.equals("") && FacLilst.size()>0) {
		ArrayList<String> rating = null;
        try {
        	
			// jobj gathers the review fields, with the answers keyed "attributes[1]" to
			// "attributes[4]"; photos are added only when selected_image64_ary has entries.
			jobj.put("attraction_id", sight_id);
			rating = new ArrayList<String>();
			rating.add(rating_val);
			jobj.put("rating", rating_val);
			jobj.put("review",review_text);
			jobj.put("reviewer",FbSharedPrefrences.getInstance(SightSeeingContributionActivity.this).getUserId());
			if (selected_image64_ary.size() > 0) {
				jobj.put("photos", new JSONArray(selected_image64_ary));
			}
			jobj.put("title",review_title);
			jobj.put("review_submitted_source","APP");
			jobj.put("source_type","MOBILE_APP_ANDROID");
			// "source" is written only when INSTALL_CHANNEL is set.
			if(HIQConstant.INSTALL_CHANNEL != null) {
				jobj.put("source",HIQConstant.INSTALL_CHANNEL);
			}
			attrObj.put("attributes[1]",attr1);
			attrObj.put("attributes[2]",attr2);
			attrObj.put("attributes[3]",attr3);
			attrObj.put("attributes[4]", FacLilst);	
			jobj.put("attributes", attrObj);
			
			// Name and place come from the header views, so any metadata reply that updated them
			// is included.
			jobj.put("new_attraction_name",sightName.getText().toString() );
			jobj.put("destination_name", txtSubHeader.getText().toString());
						
			// tempDbjobj is what gets stored as the row's task value; it keeps the answers as a
			// plain array in the order fee, length, time, facility string, the order initView
			// reads back when restoring a draft.
			optionList.add(0,attr1);
			optionList.add(1,attr2);
			optionList.add(2,attr3);
			optionList.add(3,FacLilst.toString());
			
			tempDbjobj.put("attraction_id", sight_id);
			tempDbjobj.put("attributes", new JSONArray(optionList));
			tempDbjobj.put("rating", new JSONArray(rating));
			tempDbjobj.put("review",review_text);
			tempDbjobj.put("reviewer",FbSharedPrefrences.getInstance(SightSeeingContributionActivity.this).getUserId());
			// The stored row keeps photo paths, not image data, so restoring a draft reloads the
			// photos from these paths.
			if(all_path != null && all_path.length>0)
	    	{
				JSONArray photosArray = new JSONArray();
	    		for(int index=0;index<all_path.length;index++)
	    		{
	    			photosArray.put(all_path[index]);
	    		}
	    		tempDbjobj.put("photos",photosArray);
	    	}
			tempDbjobj.put("title",review_title);
			tempDbjobj.put("review_submitted_source","APP");
			tempDbjobj.put("source_type","MOBILE_APP_ANDROID");
			if(HIQConstant.INSTALL_CHANNEL != null) {
				tempDbjobj.put("source",HIQConstant.INSTALL_CHANNEL);
			}
			tempDbjobj.put("new_attraction_name",sightName.getText().toString() );
			tempDbjobj.put("destination_name", txtSubHeader.getText().toString());
			// "channel" is added only when the intent supplied "channelName".
			if(channelName!=null)
			{
				jobj.put("channel",channelName);
				tempDbjobj.put("channel",channelName);
			}

			tempDbjobj.put("isPasted",reviewPasted);
			new DBHelper(SightSeeingContributionActivity.this);
			// The current time in milliseconds serves as the task id, and the same value is passed
			// to DraftActivity as "taskId".
			long asyncId=System.currentTimeMillis();
			temString[0] = sightName.getText().toString();
			temString[1] = txtSubHeader.getText().toString();
				if(temString[0] == null)
	        	{
	        		temString[0] ="";
	        	}
	        	if(temString[1] == null)
	        	{
	        		temString[1] ="";
	        	}
				DbModel model=new DbModel();
				model.setTaskId(asyncId);
				// The status -999 and type "sight" are written as they stand; saveDraftData writes
				// the same pair.
				model.setTaskStatus(-999);
				model.setTaskValue(tempDbjobj.toString());
				model.setType("sight");
				model.setHotelname(temString[0]);
				model.setDestName(temString[1]);
				model.setUserId(FbSharedPrefrences.getInstance(SightSeeingContributionActivity.this).getUserId());
				
				DBManager manager=new DBManager();
				// Editing a draft with a known non-zero row id overwrites that row; every other
				// case inserts a new row.
				if(flow_frm.equals("edit_draft") && (savedDraftData != null && savedDraftData.getRowId()!= 0))
				{
					manager.updateReview(savedDraftData.getRowId(), model);
				}
				else
				{
					manager.insertReview(model);
				}

			HIQUtil.sendFacebookEvent(SightSeeingContributionActivity.this,	"Text Review Submitted", bundleFb);
			HIQWizRocketLayer.getInstance().pushEvents("Reviewed",oReviewed );

            // CLEAR_TOP brings an existing DraftActivity in the task to the front and removes the
            // activities above it, and finish closes this form either way.
            Intent intent = new Intent(SightSeeingContributionActivity.this, DraftActivity.class);
            intent.putExtra("deepLinkForContribution", isDeepLinking);
            intent.putExtra("intent_from", "main_submit");
            intent.putExtra("taskId", asyncId);
            intent.putExtra("isEdit", flow_frm);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
			finish();

		} catch (JSONException e) {
			// A JSON error is reported through HIQExceptionHandler and the screen stays open; the
			// red-marking checks below still run.
			HIQExceptionHandler.getInstance().sendException(SightSeeingContributionActivity.this, e);
			
		}
	} 
	
	else if (rating_val.equals("")) 
	{
		showAlertDialog(getResources().getString(R.string.sight_rating_error));
		focusOnView(ratingReview_header);
		
	}
	else if (review_title.equals("")) 
	{
		showAlertDialog(getResources().getString(R.string.title_error));
		focusOnView(reviewTitle);
	}
	else if (review_text.equals("") || review_text.length()<150) 
	{
		showAlertDialog(getResources().getString(R.string.ss_reviewtext_error));
		focusOnView(reviewText);
	}
	else if(attr1.equals(""))
	{
		showAlertDialog(getResources().getString(R.string.sight_fee_error));
		focusOnView(fee_layout);
	}
	else if(attr2.equals(""))
	{
		showAlertDialog(getResources().getString(R.string.sight_length_visit_error));
		focusOnView(length_of_visit_header);
	}
	
	else if(attr3.equals(""))
	{
		showAlertDialog(getResources().getString(R.string.sight_time_visit_error));
		focusOnView(best_time_to_visit_header);
	}
	else if(FacLilst.size()==0)
	{
		showAlertDialog(getResources().getString(R.string.sight_facility_error));
		focusOnView(attraction_header);
	}
	
	
	else {
		// Reached when every answer checked above is present, which leaves only an empty sight_id.
		Toast.makeText(SightSeeingContributionActivity.this, "Please select all the fields", Toast.LENGTH_LONG).show();
	}
	
	// These checks run after every attempt, including a successful one, where all fields are
	// filled and none of them fires.
	if(review_text.equals(""))
	{
		rl_writeReview.setBackgroundResource(R.drawable.bg_red);
	}
	if(review_title.equals(""))
	{
		rl_title_writeReview.setBackgroundResource(R.drawable.bg_red);
	}
	if(rating_val.equals(""))
	{
		// Uses the same padding the RatingType listener applies when clearing the red state, so
		// switching between the two does not shift the boxes.
		RelativeLayout tempLayoyt = (RelativeLayout) findViewById(R.id.ll_RatingReviewLayout);
		tempLayoyt.setBackgroundResource(R.drawable.bg_red);
		tempLayoyt.setPadding(0,getResources().getDimensionPixelOffset(R.dimen.ratingReviewLayout_padding),0,getResources().getDimensionPixelOffset(R.dimen.ratingReviewLayout_padding));
	}
	if(attr1.equals(""))
	{
		fee_layout.setBackgroundResource(R.drawable.bg_red);
	}
	if(attr2.equals(""))
	{
		length_of_visit_layout.setBackgroundResource(R.drawable.bg_red);
	}
	if(attr3.equals(""))
	{
		best_time_to_visit_layout.setBackgroundResource(R.drawable.bg_red);
	}
	if(FacLilst.size()==0)
	{
		attraction_layout.setBackgroundResource(R.drawable.bg_red);
	}
}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Only ACTION_DOWN is acted on. For the review body, the parent is told not to intercept,
		// so the surrounding ScrollView does not take the gesture from the EditText, and the event
		// is passed to the field directly; a touch on the pager opens the picker. Returning false
		// lets the view's normal handling continue.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if(v==reviewTitle)
			{
				
			}
			else if(v==reviewText)
			{
				int action = event.getAction();
				switch (action) {
				    case MotionEvent.ACTION_DOWN:
				      v.getParent().requestDisallowInterceptTouchEvent(true);
				      break;

				    case MotionEvent.ACTION_UP:
				      v.getParent().requestDisallowInterceptTouchEvent(false);
				      break;
				}
				v.onTouchEvent(event);
			}
			else if(v==sightPager)
			{
				// Starts the picker by its action string; the chosen paths come back in
				// onActivityResult under RESULT_LOAD_IMAGE.
				Intent i = new Intent("mironex.ACTION_MULTIPLE_PICK");
				startActivityForResult(i,RESULT_LOAD_IMAGE);
			}
			
			break;
	
		}
		return false;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		
		// Pages are zero-based, so selecting index 1 of three photos shows "2/3 Photos"; all three
		// branches produce the same text.
		if(flow_frm.equals("gallery"))
		{
			photoCount.setText((arg0+1)+"/"+all_path.length+" Photos");
		}
		else if(flow_frm.equals("edit_draft"))
		{
			photoCount.setText((arg0+1)+"/"+all_path.length+" Photos");
		}
		else
		{
			photoCount.setText((arg0+1)+"/"+all_path.length+" Photos");
		}
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    // "images" is read after "all_path", so if both extras are present "images" wins. A
	    // non-empty result rebuilds the pager and resets the counter to "1/n Photos"; an empty or
	    // missing one shows the placeholder with a blank counter.
	    if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data)
        {
	    	if(data.hasExtra("all_path"))
    		{
    			all_path = data.getStringArrayExtra("all_path");	
    		}
	    	if(data.hasExtra("images"))
	    	{
	    		all_path = data.getStringArrayExtra("images");
	    	}
    		if(all_path != null && all_path.length>0)
    		{
    			ContributionpagerAdapter adapter =new ContributionpagerAdapter(SightSeeingContributionActivity.this, all_path,imageLoader,options);
    			sightPager.setAdapter(adapter);
    			photoCount.setText("1/"+all_path.length+" Photos");
    		}
    		else
    		{
    			ContributionpagerAdapter adapter =new ContributionpagerAdapter(SightSeeingContributionActivity.this, new String[]{String.valueOf(R.drawable.placeholder_contribution_img)},imageLoader,options);
    			sightPager.setAdapter(adapter);
    			photoCount.setText("");
    		}
    		
        }
	    
	    else if (requestCode == REVIEW_INTENT && resultCode ==RESULT_OK && null != data) {
	    	// The id, name, title and body are read from the returned intent's extras and passed
	    	// to reviewUpload, so submission continues after login.
	    	reviewUpload(data.getStringExtra("objectId"), data.getStringExtra("object_name"), data.getStringExtra(HIQConstant.TITLE), data.getStringExtra(HIQConstant.DESC));
		}
	    
	}
	
	@Override
    protected void onPause() {
    	super.onPause();
    }

	@Override
	public void onBackPressed() {
		// Every back navigation, including the toolbar's home button and Save as draft, first
		// stores the form as a draft; saveDraft finishes the activity before super.onBackPressed
		// runs.
		saveDraft();
		super.onBackPressed();
	}
	
	private void saveDraft()
	{
		// Stores the row first, then reports a "DraftReviewed" event with completeness, whether
		// photos exist ("photo" or "text") and whether it came from the save button or back; after
		// finishing, it pushes DBHelper's count of text reviews as a profile value.
		saveDraftData();
		HashMap<String, Object> reviewed = new HashMap<String, Object>();
		reviewed.put("type", "SIGHTSEEING");
		reviewed.put("ID", sight_id);
		reviewed.put("Name", sightName.getText().toString());
		reviewed.put("isComplete", isComplete());
		String reviewType = "text";
		if (all_path != null && all_path.length > 0) {
			reviewType = "photo";
		}
		reviewed.put("reviewType", reviewType);
		reviewed.put("source", mSaveClicked ? "save" : "back");
		
    	Bundle bundleFb = new Bundle();
    	bundleFb.putString("Destination Name", "");
    	bundleFb.putString("Object Name", sightName.getText().toString());
    	bundleFb.putString("Object Type","Sightseeing");
 		// Sends the same Facebook event name that a successful submit sends.
 		HIQUtil.sendFacebookEvent(this,"Text Review Submitted", bundleFb);
 		HIQWizRocketLayer.getInstance().pushEvents("DraftReviewed", reviewed);
		
 		HIQUtil.sendEventToGAFromObject("DraftReviewed", "DraftReviewed in Android", reviewed);
    	HIQLog.d("EVENTS","DraftReviewed : "+ reviewed.toString());
 		
 		Intent intent = new Intent(this, DraftActivity.class);
 		intent.putExtra("deepLinkForContribution", isDeepLinking);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.open_scale, R.anim.close_translate);	
		DBHelper mydb=new DBHelper(SightSeeingContributionActivity.this);
		HIQWizRocketLayer.getInstance().pushProfileEventSingle("TextReviewsCount", mydb.getTextReviewsCount());
	}
	
	private String isComplete() {
		// Applies the same test as validateSubmit and returns "yes" or "no"; it reads review_title
		// and review_text as saveDraftData has just set them. The conditional operator binds
		// looser than &&, so the whole chain is its condition.
		return !sight_id.equals("") && !review_text.equals("")
		&& !review_title.equals("")
		&& review_text.length() >= 150 && !rating_val.equals("")
		&& !attr1.equals("") && !attr2.equals("") && !attr3.equals("")
		&& FacLilst.size() > 0 ? "yes" : "no";
	}
	
	
	private void showAlertDialog(String mess) {
		// Shows an info dialog titled with the error string and the given message.
		HIQDialogs.showInfoDialog(this, getString(R.string.error), mess, null);
	}
	private void saveDraftData() {
		
		JSONObject tempDbjobj = new JSONObject();
		// Stores the form as it stands, with no validation, so incomplete drafts are kept too;
		// title and body are read straight from the views.
		review_title = reviewTitle.getText().toString();
		review_text = reviewText.getText().toString();
		//Getting RadioButton selected Id from Fee group
		int selectedId = feeGroup.getCheckedRadioButtonId();

		// find the radio button by returned id
				feeBtn = (RadioButton) findViewById(selectedId);
				
				//Checking The Conditions
				if(feeBtn != null){
					// attr1 is derived again from the checked fee button's label and keeps its
					// value when no checked button is found.
					String getText = feeBtn.getText().toString();
					
					if(getText.equalsIgnoreCase("Yes"))
					{
						attr1 = "1";
					}
					// Both are plain ifs; a label matches at most one of them.
					if(getText.equalsIgnoreCase("No"))
					{
						attr1= "2";
					}
				
				}
        try {
        	
			
			optionList.add(0,attr1);
			optionList.add(1,attr2);
			optionList.add(2,attr3);
			optionList.add(3,FacLilst.toString());
			ArrayList<String> rating = null;
			
        	rating = new ArrayList<String>();
			// An empty rating_val is stored as a one-element array holding "", which initView's
			// length check skips on restore.
			rating.add(rating_val);
        	tempDbjobj.put("attraction_id", sight_id);
			tempDbjobj.put("attributes", new JSONArray(optionList));
			tempDbjobj.put("rating", new JSONArray(rating));
			tempDbjobj.put("review",review_text);
			tempDbjobj.put("reviewer",FbSharedPrefrences.getInstance(SightSeeingContributionActivity.this).getUserId());
			if(all_path != null && all_path.length>0)
	    	{
				JSONArray photosArray = new JSONArray();
	    		for(int index=0;index<all_path.length;index++)
	    		{
	    			photosArray.put(all_path[index]);
	    		}
	    		tempDbjobj.put("photos",photosArray);
	    	}
			tempDbjobj.put("title",review_title);
			tempDbjobj.put("review_submitted_source","APP");
			tempDbjobj.put("source_type","MOBILE_APP_ANDROID");
			if(HIQConstant.INSTALL_CHANNEL != null) {
				tempDbjobj.put("source",HIQConstant.INSTALL_CHANNEL);
			}
			tempDbjobj.put("new_attraction_name",sightName.getText().toString() );
			tempDbjobj.put("destination_name", txtSubHeader.getText().toString());
			// Same stored layout as validateSubmit, including photo paths and isPasted; unlike
			// validateSubmit, no "channel" key is written.
			tempDbjobj.put("isPasted",reviewPasted);
			new DBHelper(SightSeeingContributionActivity.this);
			// Each save gets a new time-based task id; for an edited draft the row id, not this
			// id, selects the row to update.
			long asyncId=System.currentTimeMillis();
			temString[0] = sightName.getText().toString();
			temString[1] = txtSubHeader.getText().toString();
				if(temString[0] == null)
	        	{
	        		temString[0] ="";
	        	}
	        	if(temString[1] == null)
	        	{
	        		temString[1] ="";
	        	}
				DbModel model=new DbModel();
				model.setTaskId(asyncId);
				model.setTaskStatus(-999);
				model.setTaskValue(tempDbjobj.toString());
				model.setType("sight");
				model.setHotelname(temString[0]);
				model.setDestName(temString[1]);
				model.setUserId(FbSharedPrefrences.getInstance(SightSeeingContributionActivity.this).getUserId());
				
				DBManager manager=new DBManager();
				// Same insert-or-update rule as validateSubmit: only an edited draft with a
				// non-zero row id is overwritten.
				if(flow_frm.equals("edit_draft") && (savedDraftData != null && savedDraftData.getRowId()!= 0))
				{
					manager.updateReview(savedDraftData.getRowId(), model);
				}
				else
				{
					manager.insertReview(model);
				}
			
			} catch (JSONException e) {
				// A JSON error is reported and no row is written, since the insert or update comes
				// after every put; saveDraft still opens DraftActivity.
				HIQExceptionHandler.getInstance().sendException(
						SightSeeingContributionActivity.this, e);

		}
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String response) {
		// The hint reply arrives under GET_DESTINATION_DATA, the id getWriteGoodReviewHint uses.
		// Replies that HIQUtil.isInteger(response, 3) accepts are skipped; others are parsed into
		// WriteGoodReviewHint and cached in goodReviewData, with a toast when parsing yields
		// nothing or fails.
		if(requestId == RequestId.GET_DESTINATION_DATA.getId())
		{
			if(response != null && !HIQUtil.isInteger(response, 3))
			{
				new JSONParser(response, WriteGoodReviewHint.class) {
					@Override
					public void onJsonSuccess(HIQJson parsedData) {
						if(parsedData != null)
						{
							goodReviewData = (WriteGoodReviewHint) parsedData;
						}
						else
						{
							HIQUtil.showToast(SightSeeingContributionActivity.this, SightSeeingContributionActivity.this.getString(R.string.nodata_available), Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onJsonFailure(String message) {
						HIQUtil.showToast(SightSeeingContributionActivity.this, SightSeeingContributionActivity.this.getString(R.string.invalid_server_response), Toast.LENGTH_SHORT);
					}
				};
			}
		}
		else if(requestId == RequestId.GET_METADATA.getId() && response != null)
		{
			// When "name" is not the string "null", the name, destinationName and destinationId
			// come from the reply; otherwise the name falls back to the intent's "sight_name" and
			// the place to "dest_name" if that extra exists, else it keeps its current value. The
			// place is also kept in mDestName. getString throws JSONException for a missing key,
			// which is reported.
			try {
				JSONObject dataObject = new JSONObject(response);
				if(dataObject != null)
				{
					if(!dataObject.getString("name").equalsIgnoreCase("null"))
					{
						temString[0] = dataObject.getString("name");
						temString[1] = dataObject.getString("destinationName");
						destinationId = dataObject.getString("destinationId");
					}
					else
					{
						temString[0] = getIntent().getStringExtra("sight_name");
						if(getIntent().hasExtra("dest_name"))
						{
							temString[1] = getIntent().getStringExtra("dest_name");
						}
					}
					sightName.setText(temString[0]);
					txtSubHeader.setText(temString[1]);
					mDestName = temString[1];
				}
			} catch (JSONException e) {
				HIQExceptionHandler.getInstance().sendException(this, e);
			}
		}
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String response, Object object, View view) {
		
	}

	@Override
	public void onFailure(int statusCode, int requestId, String requestTag, Exception exception) {
		
	}

	private void getWriteGoodReviewHint() {
		StringBuilder builder = new StringBuilder(HIQConstant.SIGHT_REVIEW_HINT);
		// Requests the hint text from SIGHT_REVIEW_HINT on each call; the reply arrives in
		// onSuccess.
		NetworkManager manger = new NetworkManager(this, builder.toString(), this, RequestId.GET_DESTINATION_DATA);
		manger.executeGet();
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String requestType, String response) {
		
	}

	@Override
	public void onProgress(int current, int total) {
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's home button takes the same path as the back key, so it also saves a draft.
		if(item.getItemId() == android.R.id.home)
		{
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * Receives the message posted when draft JSON fails to parse in initView and reports
	 * mException using the application context; any other what value is ignored.
	 */
	private final Handler ssContributionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 560094:
				if (mException != null) {
					HIQExceptionHandler.getInstance().sendException(
							MiroNex.getHIQApplicationContext(), mException);
				}
				break;
			default:
				break;
			}
		}
	};

	HIntDialog hintDialog;
	private DisplayImageOptions options;
	/**
	 * Request code for LoginScreen; a result under it resumes the upload in onActivityResult.
	 */
	private int REVIEW_INTENT = 98;
	
	/**
	 * All start as "" except flow_frm, so validation compares them with ""; flow_frm comes from
	 * the "search_for" extra.
	 */
	private String sight_id = "",rating_val = "",review_title = "",review_text = "",flow_frm;
	private CheckedTextView length1,length2,length3,length4,time1,time2,time3,time4,facility1,facility2,facility3,facility4,facility5;
    private RadioButton feeBtn;
	private RadioGroup feeGroup;
	private TextView txtRatingTitle,ratingReview_header ,attraction_fee_header ,length_of_visit_header ,best_time_to_visit_header ,attraction_header ,txtSubHeader;
	private TextView rating1,rating2,rating3,rating4,rating5,rating6,rating7,txtRating;
	private EditText reviewTitle,reviewText;
	private TextView submitBtn;
    /**
     * One instance each, shared by all seven rating boxes.
     */
    private LayerDrawable grayBox,yelloBox;
	private LinearLayout fee_layout,length_of_visit_layout,best_time_to_visit_layout,attraction_layout;
	private RelativeLayout  rl_title_writeReview,rl_writeReview;
	Activity activity;
	private TextView total_char_count,txtGoodRating;
	private ScrollView sight_review_Scroll;
	private WriteGoodReviewHint  goodReviewData;
	/**
	 * Filled with the four answers and written into the stored JSON as the "attributes" array.
	 */
	private ArrayList<String> optionList = new ArrayList<String>();
    /**
     * Selected facility codes "11" to "15", shared by the toggle listener, draft restore,
     * validation and both save paths; an empty list fails validation.
     */
    private ArrayList<String> FacLilst = new ArrayList<String>();
    /**
     * Sent as "photos" in jobj only when it has entries.
     */
    private ArrayList<String> selected_image64_ary = new ArrayList<String>();
	private TextView saveAsDraftBtn;
	private ImageButton goodReviewIcon;

	private RequestParser reqestParser;

	/**
	 * The row passed as "saved_data" when editing a draft; its row id selects the row to update on
	 * save.
	 */
	private DbModel savedDraftData;
	/**
	 * Header parts: [0] the sight name, [1] the place; refreshed from the header views before each
	 * save.
	 */
	private String temString[] = new String[2];
	/**
	 * Fee code "1" or "2", length "3" to "6", best time "7" to "10"; "" means unanswered.
	 */
	private String attr1 = "";
	private String attr2 = "";
	private String attr3 = "";
	private View.OnClickListener RatingType;
    private View.OnClickListener VisitTimeListener,VisitLenghtListener;
    private View.OnClickListener FacalityListener;
	/**
	 * Set when the intent carries "deepLinkFlow"; forces the metadata call and is passed on to
	 * DraftActivity.
	 */
	private boolean isDeepLinking=false;
	private String destinationId=null;
	private String channelName=null;
	private	boolean mIsDiscardClicked = false;
	/**
	 * Place name from the last metadata reply; the sub-header fallback in the "sight_review" flow.
	 */
	private String mDestName = "";
	/**
	 * Holds a draft-parse exception until ssContributionHandler reports it.
	 */
	private Exception mException = null;
	/**
	 * Becomes true once Save as draft is tapped, which saveDraft reports as the source "save".
	 */
	private boolean mSaveClicked = false;
	/**
	 * Set by the paste callback and stored as "isPasted" in both save paths.
	 */
	private boolean reviewPasted = false;
}
