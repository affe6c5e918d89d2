/*
 * Persists the app's per-user values in a single private SharedPreferences file and gives each key
 * a static getter and setter, so callers never handle the preferences API directly. Every accessor
 * goes through getPrefs, which looks up the file from the application singleton on each call, so
 * the class keeps no state beyond its key constants. Setters write with commit, which blocks the
 * caller until the write finishes. Getters fall back to a fixed default, usually the empty string
 * or zero, when a key was never written. One list value is turned into a string with
 * SerializationUtil before it is stored, and turned back after it is read.
 */
package com.dornenix.read.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornenix.read.Appcontroller;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds only static members, so callers use it without creating an instance.
 */
public class AppPrefs {

    /**
     * Looks the file up by the name "Appcontroller" on every call instead of caching it. The
     * framework returns the same SharedPreferences object for the same name within a process, so
     * all accessors share one in-memory copy. MODE_PRIVATE restricts the file to this app.
     */
    private static SharedPreferences getPrefs() {
        return Appcontroller.getOrCreateInstance().getSharedPreferences("Appcontroller", Context.MODE_PRIVATE);
    }

    /**
     * Each private constant is the storage key for one accessor pair. The string, not the Java
     * field name, is what gets written to the file, so changing a string orphans values already
     * saved on devices.
     */
    private static final String url = "url";

    public static void setUrl(String url1){
        // commit writes synchronously and returns whether the write succeeded. That result is
        // ignored here, as in every setter. Calling it on the main thread blocks the thread for
        // the disk write.
        getPrefs().edit().putString(url,url1).commit();
    }

    public static String getUrl(){
        // Returns the empty string when the key is absent, so a caller cannot tell a value that
        // was never set from one that was set to empty.
        return getPrefs().getString(url,"");
    }

    private static final String auth = "auth";

    /**
     * Passing null to putString removes the key, so a later getAuth returns the empty-string
     * default again. The same holds for every string setter in this class.
     */
    public static void setAuth(String auth1){
        getPrefs().edit().putString(auth,auth1).commit();
    }

    public static String getAuth(){
        return getPrefs().getString(auth,"");
    }

    private static final String register = "register";

    public static void setRegister(String register1){
        getPrefs().edit().putString(register,register1).commit();
    }

    public static String getRegister(){
        return getPrefs().getString(register,"");
    }

    /**
     * Amounts like this are kept as strings, not numbers, so any arithmetic has to parse them
     * first.
     */
    private static final String surveyCoin = "survey_coin";

    public static void setSurveyCoin(String surveyCoin1){
        getPrefs().edit().putString(surveyCoin,surveyCoin1).commit();
    }

    /**
     * Integer.parseInt on the empty default throws NumberFormatException, so a caller that parses
     * this must handle the never-set case.
     */
    public static String getSurveyCoin(){
        return getPrefs().getString(surveyCoin,"");
    }

    
    private static final String policy = "policy";

    public static void setPolicy(String policy1){
        getPrefs().edit().putString(policy,policy1).commit();
    }

    public static String getPolicy(){
        return getPrefs().getString(policy,"");
    }

    private static final String checkOffer = "CheckOffer";

    public static void setCheckOffer(String checkOffer1){
        getPrefs().edit().putString(checkOffer,checkOffer1).commit();
    }

    public static String getCheckOffer(){
        return getPrefs().getString(checkOffer,"");
    }

    private static final String network = "Network";

    public static void setNetwork(String network1){
        getPrefs().edit().putString(network,network1).commit();
    }

    public static String getNetwork(){
        return getPrefs().getString(network,"");
    }

    private static final String addFeedback = "AddFeedback";

    public static void setAddFeedback(String addFeedback1){
        getPrefs().edit().putString(addFeedback,addFeedback1).commit();
    }

    public static String getAddFeedback(){
        return getPrefs().getString(addFeedback,"");
    }

    private static final String watchSec = "watch_sec";

    public static void setWatchSec(String watchSec1){
        getPrefs().edit().putString(watchSec,watchSec1).commit();
    }

    public static String getWatchSec(){
        return getPrefs().getString(watchSec,"");
    }

    private static final String chatList = "ChatList";

    public static void setChatList(String chatList1){
        getPrefs().edit().putString(chatList,chatList1).commit();
    }

    public static String getChatList(){
        return getPrefs().getString(chatList,"");
    }

    private static final String shareDisplay = "share_display";

    public static void setShareDisplay(String shareDisplay1){
        getPrefs().edit().putString(shareDisplay,shareDisplay1).commit();
    }

    public static String getShareDisplay(){
        return getPrefs().getString(shareDisplay,"");
    }

    private static final String spinAd = "spin_ad";

    public static void setSpinAd(String spinAd1){
        getPrefs().edit().putString(spinAd,spinAd1).commit();
    }

    public static String getSpinAd(){
        return getPrefs().getString(spinAd,"");
    }

    private static final String timer = "timer";

    /**
     * Written with putLong. Reading this key through a string or int getter would make
     * SharedPreferences throw ClassCastException, so the key must always be written and read as a
     * long.
     */
    public static void setTimer(long time){
        getPrefs().edit().putLong(timer,time).commit();
    }

    public static long getTimer(){
        // Yields 0 until setTimer or setTimerKey2 has run, because both pairs store under the same
        // key string.
        return getPrefs().getLong(timer,0);
    }

    private static final String pollfish = "pollfish";

    public static void setPollfish(String pollfish1){
        getPrefs().edit().putString(pollfish,pollfish1).commit();
    }

    public static String getPollfish(){
        return getPrefs().getString(pollfish,"");
    }

    private static final String offerComplete = "OfferComplete";

    public static void setOfferComplete(String offerComplete1){
        getPrefs().edit().putString(offerComplete,offerComplete1).commit();
    }

    public static String getOfferComplete(){
        return getPrefs().getString(offerComplete,"");
    }

    
    private static final String deleteVideo = "DeleteVideo";

    public static void setDeleteVideo(String deleteVideo1){
        getPrefs().edit().putString(deleteVideo,deleteVideo1).commit();
    }

    public static String getDeleteVideo(){
        return getPrefs().getString(deleteVideo,"");
    }

    private static final String rvideo = "rvideo";

    public static void setRvideo(String rvideo1){
        getPrefs().edit().putString(rvideo,rvideo1).commit();
    }

    public static String getRvideo(){
        return getPrefs().getString(rvideo,"");
    }

    private static final String passbook = "Passbook";

    public static void setPassbook(String passbook1){
        getPrefs().edit().putString(passbook,passbook1).commit();
    }

    public static String getPassbook(){
        return getPrefs().getString(passbook,"");
    }

    private static final String appId = "app_id";

    public static void setAppId(String appId1){
        getPrefs().edit().putString(appId,appId1).commit();
    }

    public static String getAppId(){
        return getPrefs().getString(appId,"");
    }

    private static final String banner = "banner";

    public static void setBanner(String banner1){
        getPrefs().edit().putString(banner,banner1).commit();
    }

    public static String getBanner(){
        return getPrefs().getString(banner,"");
    }

    private static final String full = "full";

    public static void setFull(String full1){
        getPrefs().edit().putString(full,full1).commit();
    }

    public static String getFull(){
        return getPrefs().getString(full,"");
    }

    private static final String profile = "profile";

    public static void setProfile(String profile1){
        getPrefs().edit().putString(profile,profile1).commit();
    }

    public static String getProfile(){
        return getPrefs().getString(profile,"");
    }

    private static final String gps = "gps";

    public static void setGps(String gps1){
        getPrefs().edit().putString(gps,gps1).commit();
    }

    public static String getGps(){
        return getPrefs().getString(gps,"");
    }

    /**
     * The field is named nativeAd because native is a Java keyword. The stored key is still
     * "native", and the accessors are getNative and setNative.
     */
    private static final String nativeAd = "native";

    public static void setNative(String nativeAd1){
        getPrefs().edit().putString(nativeAd,nativeAd1).commit();
    }

    public static String getNative(){
        return getPrefs().getString(nativeAd,"");
    }

    private static final String rate = "rate";

    public static void setRate(String rate1){
        getPrefs().edit().putString(rate,rate1).commit();
    }

    public static String getRate(){
        return getPrefs().getString(rate,"");
    }

    private static final String news = "news";

    public static void setNews(String news1){
        getPrefs().edit().putString(news,news1).commit();
    }

    public static String getNews(){
        return getPrefs().getString(news,"");
    }

    private static final String cngProfileResponse = "CngProfileResponse";

    public static void setCngProfileResponse(String cngProfileResponse1){
        getPrefs().edit().putString(cngProfileResponse,cngProfileResponse1).commit();
    }

    public static String getCngProfileResponse(){
        return getPrefs().getString(cngProfileResponse,"");
    }

    private static final String pImage = "p_image";

    public static void setPImage(String pImage1){
        getPrefs().edit().putString(pImage,pImage1).commit();
    }

    public static String getPImage(){
        return getPrefs().getString(pImage,"");
    }

    private static final String walletHistory = "WalletHistory";

    /**
     * Stores whatever single string the caller passes, with no parsing here. Only the package list
     * at the end of the class is converted before storage.
     */
    public static void setWalletHistory(String walletHistory1){
        getPrefs().edit().putString(walletHistory,walletHistory1).commit();
    }

    public static String getWalletHistory(){
        return getPrefs().getString(walletHistory,"");
    }

    private static final String walletCoin = "WalletCoin";

    public static void setWalletCoin(String walletCoin1){
        getPrefs().edit().putString(walletCoin,walletCoin1).commit();
    }

    public static String getWalletCoin(){
        return getPrefs().getString(walletCoin,"");
    }

    private static final String unityPlacement = "unity_placement";

    public static void setUnityPlacement(String unityPlacement1){
        getPrefs().edit().putString(unityPlacement,unityPlacement1).commit();
    }

    public static String getUnityPlacement(){
        return getPrefs().getString(unityPlacement,"");
    }

    private static final String galleryPermission = "gallery_permission";

    public static void setGalleryPermission(String galleryPermission1){
        getPrefs().edit().putString(galleryPermission,galleryPermission1).commit();
    }

    public static String getGalleryPermission(){
        return getPrefs().getString(galleryPermission,"");
    }

    private static final String givePermission = "give_permission";

    public static void setGivePermission(String givePermission1){
        getPrefs().edit().putString(givePermission,givePermission1).commit();
    }

    public static String getGivePermission(){
        return getPrefs().getString(givePermission,"");
    }

    private static final String homeData = "HomeData";

    public static void setHomeData(String homeData1){
        getPrefs().edit().putString(homeData,homeData1).commit();
    }

    public static String getHomeData(){
        return getPrefs().getString(homeData,"");
    }

    private static final String coin = "coin";

    public static void setCoin(String coin1){
        getPrefs().edit().putString(coin,coin1).commit();
    }

    public static String getCoin(){
        return getPrefs().getString(coin,"");
    }

    /**
     * Shares the key string "timer" with the timer constant, so setTimerKey2 and setTimer write
     * one stored long. Either getter returns whichever value was written last.
     */
    private static final String timerKey2 = "timer";

    public static void setTimerKey2(long time){
        getPrefs().edit().putLong(timerKey2,time).commit();
    }

    public static long getTimerKey2(){
        return getPrefs().getLong(timerKey2,0);
    }

    private static final String topEarner = "TopEarner";

    public static void setTopEarner(String topEarner1){
        getPrefs().edit().putString(topEarner,topEarner1).commit();
    }

    public static String getTopEarner(){
        return getPrefs().getString(topEarner,"");
    }

    /**
     * Keys are compared exactly, so "RateUs", "rate" and "rate_msg" are three separate entries
     * that never share a value.
     */
    private static final String rateUs = "RateUs";

    public static void setRateUs(String rateUs1){
        getPrefs().edit().putString(rateUs,rateUs1).commit();
    }

    public static String getRateUs(){
        return getPrefs().getString(rateUs,"");
    }

    private static final String rateMsg = "rate_msg";

    public static void setRateMsg(String rateMsg1){
        getPrefs().edit().putString(rateMsg,rateMsg1).commit();
    }

    public static String getRateMsg(){
        return getPrefs().getString(rateMsg,"");
    }

    private static final String country = "country";

    public static void setCountry(String country1){
        getPrefs().edit().putString(country,country1).commit();
    }

    public static String getCountry(){
        return getPrefs().getString(country,"");
    }

    private static final String locale = "locale";

    public static void setLocale(String locale1){
        getPrefs().edit().putString(locale,locale1).commit();
    }

    public static String getLocale(){
        return getPrefs().getString(locale,"");
    }

    private static final String checkin = "checkin";

    public static void setCheckin(String checkin1){
        getPrefs().edit().putString(checkin,checkin1).commit();
    }

    public static String getCheckin(){
        return getPrefs().getString(checkin,"");
    }


    private static final String redeemArray = "RedeemArray";

    public static void setRedeemArray(String redeemArray1){
        getPrefs().edit().putString(redeemArray,redeemArray1).commit();
    }

    public static String getRedeemArray(){
        return getPrefs().getString(redeemArray,"");
    }

    private static final String addMyVideo = "AddMyVideo";

    public static void setAddMyVideo(String addMyVideo1){
        getPrefs().edit().putString(addMyVideo,addMyVideo1).commit();
    }

    public static String getAddMyVideo(){
        return getPrefs().getString(addMyVideo,"");
    }

    private static final String videoWatchCoin = "video_watch_coin";

    public static void setVideoWatchCoin(String videoWatchCoin1){
        getPrefs().edit().putString(videoWatchCoin,videoWatchCoin1).commit();
    }

    public static String getVideoWatchCoin(){
        return getPrefs().getString(videoWatchCoin,"");
    }

    /**
     * The stored key carries a "Get" prefix that the accessor names lack, so the entry in the file
     * is "GetPlayingVideo", not "PlayingVideo".
     */
    private static final String playingVideo = "GetPlayingVideo";

    public static void setPlayingVideo(String playingVideo1){
        getPrefs().edit().putString(playingVideo,playingVideo1).commit();
    }

    public static String getPlayingVideo(){
        return getPrefs().getString(playingVideo,"");
    }

    private static final String yLink = "y_link";

    public static void setYLink(String yLink1){
        getPrefs().edit().putString(yLink,yLink1).commit();
    }

    public static String getYLink(){
        return getPrefs().getString(yLink,"");
    }

    private static final String watchVideo = "WatchVideo";

    public static void setWatchVideo(String watchVideo1){
        getPrefs().edit().putString(watchVideo,watchVideo1).commit();
    }

    public static String getWatchVideo(){
        return getPrefs().getString(watchVideo,"");
    }

    private static final String playVideo = "PlayVideo";

    public static void setPlayVideo(String playVideo1){
        getPrefs().edit().putString(playVideo,playVideo1).commit();
    }

    public static String getPlayVideo(){
        return getPrefs().getString(playVideo,"");
    }

    private static final String myVideoList = "MyVideoList";

    public static void setMyVideoList(String myVideoList1){
        getPrefs().edit().putString(myVideoList,myVideoList1).commit();
    }

    public static String getMyVideoList(){
        return getPrefs().getString(myVideoList,"");
    }

    private static final String playSpin = "PlaySpin";

    public static void setPlaySpin(String playSpin1){
        getPrefs().edit().putString(playSpin,playSpin1).commit();
    }

    public static String getPlaySpin(){
        return getPrefs().getString(playSpin,"");
    }

    /**
     * "spin", "PlaySpin" and "spin_ad" are independent keys. Writing one leaves the other two
     * unchanged.
     */
    private static final String spin = "spin";

    public static void setSpin(String spin1){
        getPrefs().edit().putString(spin,spin1).commit();
    }

    public static String getSpin(){
        return getPrefs().getString(spin,"");
    }

    private static final String mainBalance = "main_balance";

    public static void setMainBalance(String mainBalance1){
        getPrefs().edit().putString(mainBalance,mainBalance1).commit();
    }

    /**
     * Like the other amounts, this is returned as a raw string, and the empty default means
     * nothing has been saved yet.
     */
    public static String getMainBalance(){
        return getPrefs().getString(mainBalance,"");
    }

    private static final String shareMsg = "share_msg";

    public static void setShareMsg(String shareMsg1){
        getPrefs().edit().putString(shareMsg,shareMsg1).commit();
    }

    public static String getShareMsg(){
        return getPrefs().getString(shareMsg,"");
    }

    private static final String claimCheckin = "claimcheckin";

    public static void setClaimCheckin(String claimCheckin1){
        getPrefs().edit().putString(claimCheckin,claimCheckin1).commit();
    }

    public static String getClaimCheckin(){
        return getPrefs().getString(claimCheckin,"");
    }

    private static final String unity = "unity";

    public static String getUnity(){
        return getPrefs().getString(unity,"");
    }

    public static void setUnity(String unity1){
        getPrefs().edit().putString(unity,unity1).commit();
    }

    private static final String data = "data";

    public static String getData(){
        return getPrefs().getString(data,"");
    }

    public static void setData(String data1){
        getPrefs().edit().putString(data,data1).commit();
    }

    private static final String uId = "u_id";

    public static String getUId(){
        return getPrefs().getString(uId,"");
    }

    public static void setUId(String uId1){
        getPrefs().edit().putString(uId,uId1).commit();
    }

    private static final String name = "name";

    public static String getName(){
        return getPrefs().getString(name,"");
    }

    public static void setName(String name1){
        getPrefs().edit().putString(name,name1).commit();
    }

    private static final String mNo = "m_no";

    public static String getMNo(){
        return getPrefs().getString(mNo,"");
    }

    public static void setMNo(String mNo1){
        getPrefs().edit().putString(mNo,mNo1).commit();
    }

    private static final String mImei = "m_imei";

    public static String getMImei(){
        return getPrefs().getString(mImei,"");
    }

    public static void setMImei(String mImei1){
        getPrefs().edit().putString(mImei,mImei1).commit();
    }

    private static final String mImei2 = "m_imei2";

    public static String getMImei2(){
        return getPrefs().getString(mImei2,"");
    }

    public static void setMImei2(String mImei21){
        getPrefs().edit().putString(mImei2,mImei21).commit();
    }

    private static final String rCode = "r_code";

    public static String getRCode(){
        return getPrefs().getString(rCode,"");
    }

    public static void setRCode(String rCode1){
        getPrefs().edit().putString(rCode,rCode1).commit();
    }

    private static final String balance = "balance";

    /**
     * "balance", "main_balance", "WalletCoin" and "coin" are separate entries. Updating one does
     * not update the others, so each needs its own setter call.
     */
    public static String getBalance(){
        return getPrefs().getString(balance,"");
    }

    public static void setBalance(String balance1){
        getPrefs().edit().putString(balance,balance1).commit();
    }

    private static final String coinB = "coinB";

    private static final String status = "status";

    public static String getStatus(){
        return getPrefs().getString(status,"");
    }

    public static void setStatus(String status1){
        getPrefs().edit().putString(status,status1).commit();
    }

    private static final String appSize = "AppSize";


    public static void setAppSize(String appSize1){
        getPrefs().edit().putString(appSize,appSize1).commit();
    }

    /**
     * Returns a fixed non-empty default instead of the empty string when nothing is stored.
     * Calling setAppSize(null) removes the entry, after which this default is returned again.
     */
    public static String getAppSize(){
        return getPrefs().getString(appSize,"3906605");
    }

    private static final String maxAdClick = "MaxAdClick";

    /**
     * Stored with putInt, so this key must not be written through any string setter or read as a
     * string.
     */
    public static void setMaxAdClick(int maxAdClick1){
        getPrefs().edit().putInt(maxAdClick,maxAdClick1).commit();
    }

    /**
     * Returns 5 when unset, unlike the other int keys here, which default to 0. For example, a
     * fresh install reads 5 here and 0 from getCClick.
     */
    public static int getMaxAdClick(){
        return getPrefs().getInt(maxAdClick,5);
    }

    private static final String date = "date";

    /**
     * Kept as a plain string with no format enforced, so every reader and writer of this key must
     * agree on one format for comparisons to work.
     */
    public static void setDate(String date1){
        getPrefs().edit().putString(date,date1).commit();
    }

    public static String getDate(){
        return getPrefs().getString(date,"");
    }

    private static final String cClick = "CClick";

    public static void setCClick(int cClick1){
        getPrefs().edit().putInt(cClick,cClick1).commit();
    }

    /**
     * Returns 0 until first written. Updating it means a getCClick followed by a setCClick, two
     * separate calls with no locking, so two threads updating at once can lose one change.
     */
    public static int getCClick(){
        return getPrefs().getInt(cClick,0);
    }

    private static final String cVdo = "CVdo";

    public static void setCVdo(int cvdo1){
        getPrefs().edit().putInt(cVdo,cvdo1).commit();
    }

    /**
     * Uses the same read-then-write pattern and the same 0 default as getCClick, so the same
     * lost-update risk applies.
     */
    public static int getCVdo(){
        return getPrefs().getInt(cVdo,0);
    }

    private static final String cVdoMsg = "CVdoMsg";

    public static void setCVdoMsg(String cvdoMsg){
        getPrefs().edit().putString(cVdoMsg,cvdoMsg).commit();
    }

    public static String getCVdoMsg(){
        return getPrefs().getString(cVdoMsg,"");
    }

    private static final String fbNative = "fb_native";

    public static void setFbNative(String FbNative1){
        getPrefs().edit().putString(fbNative,FbNative1).commit();
    }

    public static String getFbNative(){
        return getPrefs().getString(fbNative,"");
    }

    private static final String fbFull = "fb_full";

    public static void setFbFull(String fbFull1){
        getPrefs().edit().putString(fbFull,fbFull1).commit();
    }

    public static String getFbFull(){
        return getPrefs().getString(fbFull,"");
    }

    private static final String fbBanner = "fb_banner";

    public static void setFbBanner(String FbBanner1){
        getPrefs().edit().putString(fbBanner,FbBanner1).commit();
    }

    public static String getFbBanner(){
        return getPrefs().getString(fbBanner,"");
    }

    private static final String newsCredit = "NewsCredit";

    public static void setNewsCredit(String newsCredit1){
        getPrefs().edit().putString(newsCredit,newsCredit1).commit();
    }

    public static String getNewsCredit(){
        return getPrefs().getString(newsCredit,"");
    }

    private static final String newsList = "NewsList";

    public static void setNewsList(String newsList1){
        getPrefs().edit().putString(newsList,newsList1).commit();
    }

    public static String getNewsList(){
        return getPrefs().getString(newsList,"");
    }

    private static final String gcmId = "gcm_id";

    private static final String sec = "sec";

    public static void setSec(String sec1){
        getPrefs().edit().putString(sec,sec1).commit();
    }

    public static String getSec(){
        // Returns "1" rather than the empty string when unset, so code that parses this gets a
        // number even on a fresh install.
        return getPrefs().getString(sec,"1");
    }

    /**
     * The constant shares its identifier with the getMoreApps method below. Java keeps field and
     * method names in separate namespaces, so this compiles, and the stored key is "GetMoreApps".
     */
    private static final String getMoreApps = "GetMoreApps";

    public static void setMoreApps(String getMoreApps1){
        getPrefs().edit().putString(getMoreApps,getMoreApps1).commit();
    }

    public static String getMoreApps(){
        return getPrefs().getString(getMoreApps,"");
    }

    private static final String claimDownload = "ClaimDownload";

    public static void setClaimDownload(String claimDownload1){
        getPrefs().edit().putString(claimDownload,claimDownload1).commit();
    }

    public static String getClaimDownload(){
        return getPrefs().getString(claimDownload,"");
    }

    private static final String downloadApps = "DownloadApps";

    public static void setDownloadApps(String downloadApps1){
        getPrefs().edit().putString(downloadApps,downloadApps1).commit();
    }

    public static String getDownloadApps(){
        return getPrefs().getString(downloadApps,"");
    }

    private static final String packageName = "PackageName";

    // The list is stored as a serialized string; an empty list is the default.
    public static ArrayList<HashMap> getPackageList(){
        // Starts as an empty list, so any caught failure below still returns a non-null list.
        ArrayList<HashMap> list = new ArrayList<>();
        try {
            // The default argument is built by serializing a new empty list on every call, even
            // when a stored value exists, because Java evaluates arguments before the call. If the
            // decoded object is not an ArrayList, the cast throws ClassCastException, which these
            // catch blocks do not handle. Element types are not checked at all.
            list  = (ArrayList<HashMap>) SerializationUtil.deserialize(getPrefs().getString(packageName,SerializationUtil.serialize(new ArrayList<HashMap>())));
        } catch (IOException e) {
            // An I/O failure while serializing the default or decoding the stored string leaves
            // list as the empty list created above.
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            // A stored class that cannot be found at runtime is also only printed, and the empty
            // list is returned.
            e.printStackTrace();
        }

        // Changes the caller makes to this list are not saved until it is passed to
        // setPackageList, because storage holds only the serialized string.
        return list;
    }

    /**
     * Replaces the whole stored list, since there is no per-entry update. To change one element,
     * callers read with getPackageList, modify the list, then write it all back.
     */
    public static void setPackageList(ArrayList<HashMap> list){
        try {
            // The editor is created first, but if serialize throws, putString and commit are never
            // reached, so the previously stored list stays as it was.
            getPrefs().edit().putString(packageName,SerializationUtil.serialize(list)).commit();
        } catch (IOException e) {
            // The failure is only printed. The caller is not told that the list was not saved.
            e.printStackTrace();
        }
    }

}
