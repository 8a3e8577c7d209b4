/*
 * Keeps a single shared ReactHelper and gives static helpers that store the local and server
 * bundle file names and start ReactBundleDownloaderService, passing the server bundle name in the
 * "bundleName" extra. It also builds a per-campaign copy of the dynamic bundle under the app's
 * files directory. Both start helpers set serviceRunning on the shared instance before starting or
 * binding the service, so callers can read that flag through getInstance(). The downloader
 * callbacks are implemented with empty bodies. dynamicCampaigns first makes sure the packaged zip
 * and its extracted bundle are present, then writes the campaign copy through ReplaceFileContents.
 */
package com.mironex.react;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.mironex.util.ExceptionUtils;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.ReplaceFileContents;
import com.mironex.util.ZipUtil;

import java.io.File;

/**
 * Eagerly created singleton; the private constructor means getInstance() is the only way to reach
 * it.
 */
public class ReactHelper implements ReactBundleDownloaderCallbacks {

    /**
     * Set through setmContext; none of the methods here read it, since the static helpers take
     * their own Context.
     */
    private Context mContext;

    private static final String TAG = "ReactHelper";

    private static ReactHelper reactHelper = new ReactHelper();
    /**
     * Public and mutable; both start helpers set it to true on the singleton, whichever way the
     * service was launched.
     */
    public boolean serviceRunning = false;


    /**
     * Callers keep the reference they pass here for as long as the singleton lives.
     */
    public void setmContext(Context context){
        this.mContext = context;
    }

    private ReactHelper() {

    }

    public static ReactHelper getInstance() {
        return reactHelper;
    }


    /**
     * The four downloader callbacks do nothing, so any download start, progress, finish or error
     * reported to this object has no effect.
     */
    @Override
    public void onDownloadStarted() {

    }

    @Override
    public void onDownloadFinished() {

    }

    @Override
    public void onDownloadError() {

    }

    @Override
    public void onDownloadProgressChanged(int percentage) {

    }

    /**
     * The stored key is spelled "bundelName"; setBundleFileName writes the same spelling, so the
     * two must be changed together.
     */
    public static String getBundleFileName(Context context) {
        return HIQSharedPrefrence.getString("bundelName", context);
    }

    public static void setBundleFileName(Context context, String fileName) {
        HIQSharedPrefrence.putString("bundelName", fileName, context);
    }

    /**
     * Read and written under "reactServerBundleName", separate from the local bundle name, so both
     * names can be kept at once.
     */
    public static String getServerBundleFileName(Context context) {
        return HIQSharedPrefrence.getString("reactServerBundleName", context);
    }

    public static void setServerBundleFileName(Context context, String fileName) {
        HIQSharedPrefrence.putString("reactServerBundleName", fileName, context);
    }

    /**
     * Starts the downloader as a started service, unbound, with the bundle to fetch in the
     * "bundleName" extra; serviceRunning is set before the start request.
     */
    public static void startServiceOnly(Context context,String serverBundleFilename ){
        ReactHelper.getInstance().serviceRunning = true;
        Intent i = new Intent(context, ReactBundleDownloaderService.class);
        i.putExtra("bundleName", serverBundleFilename);
        context.startService(i);
    }

    /**
     * Same intent as startServiceOnly, but binds with BIND_AUTO_CREATE, so the service is created
     * if needed and the caller's ServiceConnection receives the binder.
     */
    public static void startServiceWithConnection(Context context,ServiceConnection mConnection,String serverBundleFilename ){
        ReactHelper.getInstance().serviceRunning = true;
        Intent i = new Intent(context, ReactBundleDownloaderService.class);
        i.putExtra("bundleName", serverBundleFilename);
        context.bindService(i, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Returns 1 when every step ran without throwing, even if no campaign matched and nothing was
     * written. It returns 0 when any exception is caught, for example a null hiq_campaign_id when
     * stringtoReplace is empty, because equalsIgnoreCase is then called on null.
     */
    public static int dynamicCampaigns(Context context,String hiq_campaign_id,String stringtoReplace) {
        try {

            String reactZipFileName = "dynamic.bundle.zip";
            String reactFolder = context.getFilesDir() + "/react/";
            String reactZipFilePath = reactFolder + reactZipFileName;
            File zipFile = new File(reactZipFilePath);

            // A zip that is missing or shorter than 2048 bytes counts as absent or truncated. The
            // asset is copied over it and unzipped into the same react folder.
            if (!zipFile.exists() || zipFile.length() < 2048) {
                ReplaceFileContents.copyFileFromAsset("dynamic.bundle.zip", context, reactZipFilePath);
                ZipUtil zipUtil = new ZipUtil(context.getFilesDir() + "/react/", reactZipFileName);
                zipUtil.unzipReact();

            }
            String  originalName = "dynamic.bundle";
            String tempFilePath = context.getFilesDir() + "/react/" + originalName;
            File tfile = new File(tempFilePath);

            // Unzips again when the extracted bundle is missing or under 2048 bytes. This covers
            // the case where the zip was already valid but its contents were never extracted or
            // were lost.
            if (!tfile.exists() || tfile.length() < 2048) {
                ZipUtil zipUtil = new ZipUtil(context.getFilesDir() + "/react/", reactZipFileName);
                zipUtil.unzipReact();
            }

                // The campaign output is a separate file next to dynamic.bundle; tempFilePath is
                // passed as the source, so the base bundle stays in place for later campaigns.
                String copybundleName = "campaign.dynamic.bundle";
                String newFilePath = context.getFilesDir() + "/react/" + copybundleName;
            String replaceWith="";
            // Caller-supplied text takes priority over the built-in campaigns. Every backslash is
            // removed first, so an escaped argument such as {\"a\":1} is written as {"a":1}.
            if(stringtoReplace!=null && !stringtoReplace.isEmpty()) {
                replaceWith = stringtoReplace.replace("\\", "");
                ReplaceFileContents.replace(context, tempFilePath, newFilePath, replaceWith);
            }
            else {
                // Ids are compared case-insensitively against "1", "2" and "3"; any other id
                // leaves replaceWith empty and skips the write.
                if (hiq_campaign_id.equalsIgnoreCase("1")) {
                    // Hotel booking campaign
                    replaceWith = "var DynamicCampaign=React.createClass({displayName:'DynamicCampaign',gotoNext:function gotoNext(url){var deeplinkUrl=\"mironex://mironex/hotelshiq/hotels/\";_DeeplinkModule2.default.Navigate(deeplinkUrl);},render:function render(){var _this=this;return(React.createElement(_reactNative.View,{style:{backgroundColor:'#ffffff',width:deviceWidth,height:deviceHeight}},React.createElement(_reactNative.Image,{source:{uri:'hotel_campaign'},resizeMode:'cover',style:{backgroundColor:'#f2f2f2',width:deviceWidth,height:230}}),React.createElement(_reactNative.Text,{style:{marginLeft:15,marginTop:15,color:'#1A3C72',fontSize:20,fontWeight:'500'}},'Why book Hotels on TripHaven'),React.createElement(_reactNative.View,{style:{flexDirection:'row',marginLeft:15,marginTop:10,alignItems:'center',height:23}},React.createElement(_reactNative.Text,{style:{color:'#686868',fontSize:14}},' Best Prices from multiple sites.')),React.createElement(_reactNative.View,{style:{flexDirection:'row',marginLeft:15,alignItems:'center',height:23}},React.createElement(_reactNative.Text,{style:{color:'#686868',fontSize:14}},' Widest range of stays - from hotels to homestays.')),React.createElement(_reactNative.View,{style:{flexDirection:'row',marginLeft:15,alignItems:'center',height:23}},React.createElement(_reactNative.Text,{style:{color:'#686868',fontSize:14}},' Video & Text Reviews from genuine travellers.')),React.createElement(_reactNative.View,{style:{flex:1,flexDirection:'column',justifyContent:'space-between'}},React.createElement(_reactNative.Image,{source:{uri:'hotel_partners'},resizeMode:'cover',style:{backgroundColor:'#f2f2f2',width:deviceWidth,height:80,marginLeft:6,marginRight:6,marginTop:22}}),React.createElement(_reactNative.TouchableHighlight,{style:{height:70,backgroundColor:'#E60070',alignItems:'center',flexDirection:'column'},onPress:function onPress(){_this.gotoNext();}},React.createElement(_reactNative.View,null,React.createElement(_reactNative.Text,{style:{color:'#ffffff',fontSize:16,marginTop:12,fontFamily:'Roboto-Medium'}},'BOOK HOTEL NOW'))))));}});module.exports=DynamicCampaign;});";
                    // Each branch passes the same source and destination paths and differs only in
                    // the JavaScript component text it supplies.
                    ReplaceFileContents.replace(context, tempFilePath, newFilePath, replaceWith);
                } else if (hiq_campaign_id.equalsIgnoreCase("2")) {
                    // Package Campaign
                    replaceWith = "var DynamicCampaign=React.createClass({displayName:'DynamicCampaign',gotoNext:function gotoNext(url){var deeplinkUrl=\"mironex://mironex/holidayhiq/international/\";_DeeplinkModule2.default.Navigate(deeplinkUrl+this.props.args.type);},render:function render(){var _this=this;return(React.createElement(_reactNative.View,{style:{backgroundColor:'#ffffff',width:deviceWidth,height:deviceHeight}},React.createElement(_reactNative.Image,{source:{uri:'package_campaign'},resizeMode:'cover',style:{backgroundColor:'#f2f2f2',width:deviceWidth,height:230}}),React.createElement(_reactNative.Text,{style:{marginLeft:15,marginTop:15,color:'#1A3C72',fontSize:20,fontWeight:'500'}},'Get customized trip plans from TripHaven verified travel partners'),React.createElement(_reactNative.Text,{style:{color:'#686868',fontSize:15,marginLeft:15,marginTop:5}},'Unheard of deals & Experts to help you plan customised getaways'),React.createElement(_reactNative.View,{style:{flex:1,flexDirection:'column',justifyContent:'space-between'}},React.createElement(_reactNative.View,{style:{flexDirection:'column',marginTop:22}},React.createElement(_reactNative.Image,{source:{uri:'package_partners'},resizeMode:'cover',style:{backgroundColor:'#f2f2f2',width:deviceWidth,height:80,marginLeft:3}}),React.createElement(_reactNative.Text,{style:{color:'#4380DC',fontSize:14,marginLeft:15,marginTop:5}},'1000+ partners')),React.createElement(_reactNative.TouchableHighlight,{style:{height:70,backgroundColor:'#1A3C72',alignItems:'center',flexDirection:'column'},onPress:function onPress(){_this.gotoNext();}},React.createElement(_reactNative.View,null,React.createElement(_reactNative.Text,{style:{color:'#ffffff',fontSize:16,marginTop:12,fontFamily:'Roboto-Medium'}},'BOOK HOLIDAY NOW'))))));}});module.exports=DynamicCampaign;});";
                    // Unlike the first campaign, this component appends this.props.args.type to
                    // its deeplink, so it depends on the args prop being supplied.
                    ReplaceFileContents.replace(context, tempFilePath, newFilePath, replaceWith);
                } else if (hiq_campaign_id.equalsIgnoreCase("3")) {
                    // Video review campaign
                    replaceWith = "var DynamicCampaign=React.createClass({displayName:'DynamicCampaign',gotoNext:function gotoNext(url){_DeeplinkModule2.default.Navigate(url);},render:function render(){var _this=this;var oMap={CampaignName:\"VR\"};_DeeplinkModule2.default.SendEvents(\"Campaign Screen Loaded\",oMap);return(React.createElement(_reactNative.View,{style:{backgroundColor:'#ffffff',width:deviceWidth,height:deviceHeight}},React.createElement(_reactNative.Image,{source:{uri:'https://img1.triphaven.example/images/app/homescreencards/banners/banner.jpg'},style:{backgroundColor:'#f2f2f2',width:deviceWidth,height:203}}),React.createElement(_reactNative.Text,{style:{marginLeft:15,marginTop:15,marginRight:15,color:'#333333',fontSize:20}},'Get Guaranteed Cash for a Hotel Video Review!'),React.createElement(_reactNative.Text,{style:{color:'#686868',fontSize:15,marginLeft:15,marginTop:5,marginRight:15}},'Search for your hotel, Record a Video Review, Enter the Promo Code, and Submit! PS: If you cannot find your hotel, go ahead and add a new hotel to record!'),React.createElement(_reactNative.View,{style:{flex:1,flexDirection:'column',justifyContent:'space-between'}},React.createElement(_reactNative.View,{style:{flexDirection:'column',marginTop:22}},React.createElement(_reactNative.Image,{source:{uri:'https://img1.triphaven.example/images/app/homescreencards/banners/campaign_logos.jpg'},style:{backgroundColor:'#f2f2f2',width:deviceWidth,height:86,marginLeft:3}}),React.createElement(_reactNative.Text,{style:{color:'#4380DC',fontSize:14,marginLeft:15,marginTop:5}},'1000+ partners')),React.createElement(_reactNative.TouchableHighlight,{style:{height:70,backgroundColor:'#854ec5',alignItems:'center',flexDirection:'column'},onPress:function onPress(){_this.gotoNext(\"mironex://www.triphaven.example/videoreviews\");var oMap={CTAName:\"Record Now\"};_DeeplinkModule2.default.SendEvents(\"Campaign CTA Clicked\",oMap);}},React.createElement(_reactNative.View,null,React.createElement(_reactNative.Text,{style:{color:'#ffffff',fontSize:16,marginTop:12,fontFamily:'Roboto-Medium'}},'RECORD NOW'))))));}});module.exports=DynamicCampaign;});";
                    // This component also calls SendEvents when it renders and when its button is
                    // pressed, so it reports analytics in addition to navigating.
                    ReplaceFileContents.replace(context, tempFilePath, newFilePath, replaceWith);
                }
            }

        } catch (Exception e) {
            // The stack trace is printed and also passed to ExceptionUtils.logException before the
            // 0 result is returned.
            e.printStackTrace();
            ExceptionUtils.logException(e);
            return 0;
        }
        return 1;
    }


}
