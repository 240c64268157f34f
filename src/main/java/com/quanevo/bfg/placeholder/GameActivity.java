/*
 * Runs the game's main activity. onCreate loads preferences and the game view, and builds an
 * activity observable that passes lifecycle callbacks to billing, video ads and game services. It
 * then creates the game and picks how the expansion assets are obtained. When the assets are
 * ready, onObbResourceReady clears the failed-start marker, restores the unlock state from
 * preferences and shows the view. Other code reaches the current instance through the static
 * getGameActivity. Results go back to the game as GameNativeMsgProcessor messages, and start
 * counts, purchase counts and unlock counters live in the activity's private SharedPreferences.
 * Ads start only after User Messaging Platform consent allows them, and they are initialized once.
 */
package com.quanevo.bfg.placeholder;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentContainerView;

import com.quanevo.analytics.AnalyticsWrapper;
import com.quanevo.analytics.AppAnalytics.Events.FailedStartEvent;
import com.quanevo.analytics.AppAnalytics.Events.FirstStartDeviceInfoEvent;
import com.quanevo.analytics.AppAnalytics.Events.FirstStartEvent;
import com.quanevo.analytics.AppAnalytics.Events.gdpr.GDPRWindowEvent;
import com.quanevo.bfg.placeholder.PlayAssetDelivery.PlayAssetDeliveryService;
import com.quanevo.bfg.placeholder.PlayAssetDelivery.PlayAssetDeliveryUI;
import com.quanevo.bfg.placeholder.UI.RateDialogFactory;
import com.quanevo.bfg.placeholder.billing.ActivityObservable;
import com.quanevo.bfg.placeholder.billing.BillingService;
import com.quanevo.bfg.placeholder.billing.StoreItem;
import com.quanevo.bfg.placeholder.downloader.GooglePlayObbDownloaderClient;
import com.quanevo.bfg.placeholder.server.RequestToServer;
import com.quanevo.bfg.placeholder.services.google.GooglePlayGamesService;
import com.quanevo.bfg.placeholder.support.ZohoDesk.ZohoDeskManager;
import com.quanevo.bfg.placeholder.videoAds.VideoAdsManager;
import com.quanevo.cc5.R;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.safedk.android.utils.Logger;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class GameActivity extends FragmentActivity {
    /**
     * Set to true when an unlock is restored or bought, and reset by deUnlockGame.
     * nativeCheckPurchase reads it so that the base unlock SKU is only counted and acknowledged
     * while the game is still locked.
     */
    public boolean m_bIsUnlocked = false;
    /**
     * A separate "activity_pref" file. In this class only ExiGame uses it, for the first-run flag.
     */
    protected SharedPreferences prefs = null;
    public  Bundle m_SaveBundle;
    /**
     * Assigned in onCreate right after super.onCreate, so it is null until the first activity is
     * created. Each newly created instance replaces the previous one.
     */
    protected static  GameActivity gameActivity;
    public static  GameActivity getGameActivity() {
        return gameActivity;
    }
    public GameView mView;
    public GameNativeMsgProcessor m_GameNativeMsgProcessor;
    /**
     * Static, so helpers can read it without an instance. It is the activity's private preferences
     * file and holds the start count, the failed-start marker, the purchase count and the per-SKU
     * unlock counters.
     */
    public static SharedPreferences m_SharedPreferences;
    public static final String	m_StartCountID	= "startcount";
    public static final String	m_RateCount     = "rate_count";
    private static final String	m_FirstRunID    = "firstrun";
    /**
     * These key strings are already stored on devices. Changing a value here would orphan the
     * existing entries.
     */
    public static final String	m_StartFailed   = "starfailed";
    public static final String  m_PurchaseCount = "purchase_count";
    public static final String  m_MoreGamesUpdated_at = "MoreGamesUpdated_at";
    public static final String  m_IsMoreGamesCacheReady = "IsMoreGamesCacheReady";
    protected ViewGroup mLayout;
    protected GooglePlayObbDownloaderClient mObbDownloader;
    protected PlayAssetDeliveryService mPlayAssetDeliveryService;
    public final String TAG = getClass().getSimpleName();
    /**
     * Static, so it lasts across activity recreation within the same process. onObbResourceReady
     * uses it to decide whether to show the more-games fragment again.
     */
    public  static boolean m_bIsMoregamesShown;
    private static final String LOG_TAG = "GameActivity";
    protected BillingService m_BillingService;
    protected VideoAdsManager m_VideoAdsManager;
    private ConsentInformation     consentInformation;
    public Permission    mPermissions;
    protected ActivityObservable m_Observable;
    private RateDialogFactory m_RateDialogFactory;
    private GooglePlayGamesService googlePlayGamesService;


    private static final int REQUEST_READ_WRITE = 200;
    private static final int PERMISSION_REQUEST_CODE = 1;


    /**
     * progressBarLayout is assigned in onCreate after setContentView. Calling this or
     * hideProgressBar before that throws a NullPointerException.
     */
    public void showProgressBar() {
        progressBarLayout.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        progressBarLayout.setVisibility(View.GONE);
    }

    /**
     * Posts to the UI thread through the static instance, so any thread may call it. duration goes
     * straight to Toast.makeText, so it should be Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public void ShowToast(final String text, final int duration){
        GameActivity.getGameActivity().runOnUiThread(new Runnable() {
            public void run() {
                Toast toast = Toast.makeText(getGameActivity(),text,duration);
                toast.show();
            }
        });
    }


    private RelativeLayout progressBarLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onCreate" );
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        m_SaveBundle=savedInstanceState;
        prefs = getSharedPreferences("activity_pref", Activity.MODE_PRIVATE);
        // Assigned before the failed-start check below and before createMainGame, both of which
        // read it.
        m_SharedPreferences = getPreferences(0);

        super.onCreate(savedInstanceState);
        gameActivity = this;
        setContentView(R.layout.main_activity);
        progressBarLayout = findViewById(R.id.progressBar);
        showProgressBar();

        m_moreGamesFrag = findViewById(R.id.moreGamesFrag);
        mView = findViewById(R.id.glSurfaceView);
        // A nonzero value here was written by an earlier launch that set the marker to 1 and never
        // reached onObbResourceReady.
        int crt_start_failed = m_SharedPreferences.getInt(m_StartFailed, 0);
        // Send failed start event if start is failed
        if(crt_start_failed > 0){
            FailedStartEvent failedStartEvent = new FailedStartEvent(GameActivity.getGameActivity());
            failedStartEvent.sendEvent();
        }

        SharedPreferences.Editor editor = m_SharedPreferences.edit();
        // The marker is set to 1 for this launch. onObbResourceReady resets it to 0 once the game
        // has started, so only a launch that never got there is reported.
        crt_start_failed = 1;
        editor.putInt(m_StartFailed, crt_start_failed);
        editor.apply();
        // The observable must exist before createMainGame registers observers, and before onStart
        // and onResume forward to it.
        m_Observable = new ActivityObservable(this);
        m_GameNativeMsgProcessor = new GameNativeMsgProcessor();

        mPermissions = new Permission(this);

        // The view needs the processor before createMainGame and permissionIsGranted drive it. On
        // the bundled-assets path, permissionIsGranted reaches onObbResourceReady synchronously
        // and pushes unlock messages.
        mView.SetGameNativeMsgProcessor(m_GameNativeMsgProcessor);
        mLayout = findViewById(R.id.mLayout);

        // The advertising id lookup blocks, so it runs off the main thread on a new single-thread
        // executor, whose thread ends once the lookup is done.
        ExecutorService gaidExecutor = Executors.newSingleThreadExecutor();
        new GetGAIDTask().executeOnExecutor(gaidExecutor);
        gaidExecutor.shutdown();
        AnalyticsWrapper.activityIsReady(this);

        // Order matters: billing and the other observers are created first, because
        // permissionIsGranted may call onObbResourceReady straight away.
        createMainGame();
        permissionIsGranted();
        hideProgressBar();
        AnalyticsWrapper.requestDeepLink(this);
    }

    private FragmentContainerView m_moreGamesFrag;
    /**
     * Sets the static flag so that a later onObbResourceReady in the same process skips the
     * more-games fragment and tells the view directly.
     */
    public void runGameAfterMoreGamesIsShown()
    {
        m_bIsMoregamesShown = true;
        m_moreGamesFrag.setVisibility(View.GONE);
        mView.setMoreGamesShownFlag();
    }


    /**
     * Observers are added before m_Observable.onCreate so each one receives that callback. The
     * start count is incremented on every launch, and the first-start events fire only when it
     * reaches 1. For example, a fresh install reads 0 and stores 1, so the events are sent; the
     * next launch stores 2 and sends nothing. Consent is requested on every launch.
     */
    void createMainGame() {
        m_RateDialogFactory = new RateDialogFactory();

        // initialize billing
        m_BillingService = new BillingService(this);
        m_Observable.addObserver(m_BillingService);
        m_VideoAdsManager = new VideoAdsManager();
        m_Observable.addObserver(m_VideoAdsManager);
        googlePlayGamesService = new GooglePlayGamesService(this, null);
        m_Observable.addObserver(googlePlayGamesService);
        m_Observable.onCreate();
        int start_count = m_SharedPreferences.getInt(m_StartCountID, 0);
        start_count++;
        SharedPreferences.Editor editor = m_SharedPreferences.edit();
        editor.putInt(m_StartCountID, start_count);
        editor.apply();

        RequestConsent();

        if (start_count == 1) {
            FirstStartEvent firstStartEvent = new FirstStartEvent(GameActivity.getGameActivity());
            firstStartEvent.sendEvent();

            FirstStartDeviceInfoEvent deviceInfoEvent = new FirstStartDeviceInfoEvent(GameActivity.getGameActivity());
            deviceInfoEvent.sendEvent();

        }
    }

    /**
     * Defaults to the package name plus ".unlock". The native id replaces it only when the native
     * side reports an active discount and returns a non-empty id.
     */
    private String getCrtUnlockId()
    {
        String unlockId = getPackageName() + ".unlock";
        String crtUnlockId = nativeGetCrtUnlockId();
        if(nativeIsDiscountActive() && !crtUnlockId.isEmpty())
        {
            unlockId = crtUnlockId;
        }
        return unlockId;
    }

    /**
     * The base id always comes first. The native discount id is appended under the same condition
     * as in getCrtUnlockId. For example, with an active discount and a native id "x", the list is
     * [package.unlock, x].
     */
    private ArrayList<String> getUnlockIds()
    {
        ArrayList<String> ids = new ArrayList<>();
        ids.add( getPackageName() + ".unlock" );

        String crtUnlockId = nativeGetCrtUnlockId();
        if(nativeIsDiscountActive() && !crtUnlockId.isEmpty())
        {
            ids.add(crtUnlockId);
        }
        return ids;
    }

    /**
     * Written by the consent callback and read by the delayed runnable in initializeMobileAdsSdk.
     * Both run on the UI thread.
     */
    private int consentStatus = ConsentInformation.ConsentStatus.UNKNOWN;
    private Object lock = new Object();
    /**
     * requestConsentInfoUpdate returns at once, and its callbacks run later. The canRequestAds
     * check after the call uses consent info kept from an earlier session, so ads can start before
     * the update finishes. The success callback checks again once the form step is done, and the
     * AtomicBoolean turns the second call into a no-op.
     */
    private void RequestConsent() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(this, params, () -> {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, loadAndShowError -> {
                if (loadAndShowError != null) {
                    // Consent gathering failed.
                    Log.w(TAG, String.format("%s: %s",
                            loadAndShowError.getErrorCode(),
                            loadAndShowError.getMessage()));
                    GDPRWindowEvent gdprUnknownErrorEvent = new GDPRWindowEvent("window_GDPR_error", this);
                    gdprUnknownErrorEvent.sendEvent();
                }
                // The status is stored even when the form failed, so the delayed agreed-event
                // check sees the latest value.
                consentStatus = consentInformation.getConsentStatus();
                Log.d(TAG, "GDPR status: " + consentStatus);

                // NOT_REQUIRED starts the DMA system with false. OBTAINED starts it with true and
                // sends the EU window event. REQUIRED after the form step sends the not-showing
                // event. UNKNOWN does nothing.
                if (consentInformation.getConsentStatus()== ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                    App.getApp().initDMASystem(false);
                } else if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
                    App.getApp().initDMASystem(true);
                    GDPRWindowEvent gdprEuEvent = new GDPRWindowEvent("window_GDPR_EU", this);
                    gdprEuEvent.sendEvent(this);
                }else if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                    GDPRWindowEvent gdprNotShowingEvent = new GDPRWindowEvent("window_GDPR_not_showing", this);
                    gdprNotShowingEvent.sendEvent();
                }

                if (consentInformation.canRequestAds()) {
                    initializeMobileAdsSdk();
                }
            });
        }, error ->{
            // On an update error, consentStatus keeps its previous value. Ads start only if the
            // canRequestAds check below allows it.
            Log.w(TAG, String.format("%s: %s",
                    error.getErrorCode(),
                    error.getMessage()));
            GDPRWindowEvent gdprRequestErrorEvent = new GDPRWindowEvent("window_GDPR_error", this);
            gdprRequestErrorEvent.sendEvent();
        });

        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk();
        }

    }

    /**
     * getAndSet returns the old value, so only the first caller gets through, whether that is
     * RequestConsent's direct check or its callback.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    private void initializeMobileAdsSdk()
    {
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        MobileAds.initialize(this);
        // The view is notified exactly once, together with the single MobileAds.initialize call.
        mView.onAnalyticsReady();
        GameActivity activity = this;
        Runnable runnable = () -> {
            try {
                // The status is read 10 s later on the UI thread. If the consent callback has not
                // run by then, consentStatus is still UNKNOWN and no event is sent. The thread is not
                // tied to the activity lifecycle.
                Thread.sleep(10000);
                runOnUiThread(() -> {
                    if(consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED){
                        GDPRWindowEvent gdprAgreedEvent = new GDPRWindowEvent("agreed_GDPR", activity);
                        gdprAgreedEvent.sendEvent();
                    } else if(consentStatus == ConsentInformation.ConsentStatus.OBTAINED){
                        GDPRWindowEvent gdprAgreedEuEvent = new GDPRWindowEvent("agreed_GDPR_EU", activity);
                        gdprAgreedEuEvent.sendEvent();
                    }
                });
            } catch (InterruptedException e) {
                Log.e(TAG, "Error sending events agreed_GDPR(EU)");
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Any listed id with a stored counter above 0 pushes message 1000 and sets the flag. If both
     * the base id and the discount id are stored, the message is pushed twice.
     */
    void tryToRestoreUnlockStatus() {
        ArrayList<String> unlockIds = getUnlockIds();
        for (int index = 0; index != unlockIds.size(); ++index) {
            int unlocked = m_SharedPreferences.getInt(unlockIds.get(index), 0);
            if (unlocked > 0) {
                m_GameNativeMsgProcessor.pushMessage(1000);
                m_bIsUnlocked = true;
            }
        }
    }

    public BillingService getBillingService()
    {
        return m_BillingService;
    }

    public VideoAdsManager getVideoAdsManager()
    {
        return m_VideoAdsManager;
    }

    public PlayAssetDeliveryService getPlayAssetDeliveryService()
    {
        return mPlayAssetDeliveryService;
    }

    /**
     * Writes only when the value changes, which avoids a needless preferences write on each call.
     */
    public void setIsMoreGamesCacheReady(boolean isMoreGamesCacheReady)
    {
        if(isMoreGamesCacheReady != m_SharedPreferences.getBoolean(m_IsMoreGamesCacheReady, false)) {
            SharedPreferences.Editor editor = m_SharedPreferences.edit();
            editor.putBoolean(m_IsMoreGamesCacheReady, isMoreGamesCacheReady);
            editor.apply();
        }
    }

    /**
     * Zeroes the stored counters for the three listed SKUs, so a later tryToRestoreUnlockStatus
     * treats those ids as locked. It then asks billing to consume each one and clears the
     * in-memory flag.
     */
    public void deUnlockGame() {
        String[] ids = { getPackageName() + ".unlock",
            getPackageName() + ".deluxe", getPackageName() + ".dop" };
        SharedPreferences.Editor editor =  m_SharedPreferences.edit();

        for (int index = 0; index != ids.length; ++index) {
            editor.putInt(ids[index], 0);
        }
        editor.apply();
        for (int index = 0; index != ids.length; ++index) {
            m_BillingService.consume(ids[index]);
        }
        m_bIsUnlocked = false;
    }

    /**
     * Always starts the purchase of the base unlock SKU, with an empty second argument.
     */
    public void unlockGame() {
        String sku = getPackageName() + ".unlock";
        m_BillingService.purchase(sku, "");
    }

    /**
     * A null array pushes a single FAILED 6000 message with an empty id. Otherwise each id is
     * handled in turn. A response code of 0 adds one to the purchase count per id, so a batch of
     * three ids adds 3. The base SKU is handled only while the game is locked: it pushes 1000,
     * then 6000, increments its counter and acknowledges it. Every other id pushes 6000 with the
     * mapped state. An exception pushes FAILED and the loop moves on. For example, code 0 with ids
     * [package.unlock, other] while locked adds 2 to the count and pushes 1000, 6000, 6000.
     */
    public void nativeCheckPurchase(int responseCode, String[] ids)
    {
        if (ids == null)
        {
            getGameActivity().m_GameNativeMsgProcessor.pushMessage(6000, String.valueOf(GameNativeMsgProcessor.IAPPurchaseState.FAILED), "");
            return;
        }

        String sku = getPackageName() + ".unlock";

        for (int index = 0; index != ids.length; ++index) {
            if (responseCode == 0) {
                int purchase_count = m_SharedPreferences.getInt(m_PurchaseCount, 0);
                purchase_count++;
                SharedPreferences.Editor editor = m_SharedPreferences.edit();
                editor.putInt(m_PurchaseCount, purchase_count);
                editor.apply();
            }
            String id = ids[index];
            int purchaseState = GameNativeMsgProcessor.IAPPurchaseState.FromInAppBillingResponceCodeToAPPurchaseState(responseCode);
            try {
                if (id.equals(sku)) {
                    if(!m_bIsUnlocked) {
                        m_bIsUnlocked = true;
                        m_GameNativeMsgProcessor.pushMessage(1000);
                        m_GameNativeMsgProcessor.pushMessage(6000, String.valueOf(purchaseState), id);

                        int unlocked = m_SharedPreferences.getInt(sku, 0);
                        unlocked++;

                        SharedPreferences.Editor editor = m_SharedPreferences.edit();
                        editor.putInt(sku, unlocked);
                        editor.apply();

                        m_BillingService.acknowledge(sku);
                    }
                } else {
                    m_GameNativeMsgProcessor.pushMessage(6000, String.valueOf(purchaseState), id);
                }
            }catch(Exception es) {
                es.printStackTrace();
                m_GameNativeMsgProcessor.pushMessage(6000, String.valueOf(GameNativeMsgProcessor.IAPPurchaseState.FAILED), "");
            }
        }
    }

    /**
     * commit writes the counter synchronously before the flag is set. Any value above 0 counts as
     * unlocked, so incrementing works as well as setting it.
     */
    public void saveUnlockState() {
        String sku = getPackageName() + ".unlock";
        int unlocked = m_SharedPreferences.getInt(sku, 0);
        unlocked++;
        SharedPreferences.Editor editor = m_SharedPreferences.edit();
        editor.putInt(sku, unlocked);
        editor.commit();
        m_bIsUnlocked = true;
    }

    /**
     * Any stored value above 0 counts as rated. The key is not written anywhere in this class.
     */
    public boolean isAppRated() {
        int rate = m_SharedPreferences.getInt("never_rate_dialog", 0);
        if (rate > 0) {
            return true;
        } else {
            return false;
        }
    }

    public void rateDialog() {
        if (!isAppRated()) m_RateDialogFactory.show(this);
    }

    /**
     * Opens the asset delivery screen through the logging start wrapper.
     */
    public void PlayAssetDelivelyUI()
    {
        safedk_GameActivity_startActivity_6fb082c38928fd0f17952ae9fa196c36(this, new Intent(GameActivity.this, PlayAssetDeliveryUI.class));
    }

    /**
     * Tries the in-app rating link first and falls back to the web link when no activity can
     * handle the first one.
     */
    public void rateApp()
    {
        Intent intent = null;
            try {
                intent = openIntentForUrl(getResources().getString(R.string.rate_game_inapp_url_google));
                safedk_GameActivity_startActivity_6fb082c38928fd0f17952ae9fa196c36(this, intent);
            } catch (android.content.ActivityNotFoundException anfe) {
                intent = openIntentForUrl(getResources().getString(R.string.rate_game_url_google));
                safedk_GameActivity_startActivity_6fb082c38928fd0f17952ae9fa196c36(this, intent);
            }
    }
    /**
     * Formatting with "%s" leaves the string unchanged. NO_HISTORY, NEW_DOCUMENT and MULTIPLE_TASK
     * open each page in its own task, which is not kept in history.
     */
    private Intent openIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s", url)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_NEW_DOCUMENT|Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        return intent;
    }

    /**
     * A page that no app can open, such as the empty one of acceptAdsOffer(2), is ignored silently.
     */
    public void showPage(String page_url) {
        // The start wrapper lets ActivityNotFoundException through, and it is caught here so that
        // nothing happens.
        Intent intent = openIntentForUrl(page_url);
        try {
            safedk_GameActivity_startActivity_6fb082c38928fd0f17952ae9fa196c36(this, intent);
        } catch (android.content.ActivityNotFoundException anfe) {
        }
    }

    /**
     * Offers 1 and 3 open a fixed page and return its URL. Offer 2 opens and returns an empty
     * string. Any other value opens nothing and returns an empty string.
     */
    public String acceptAdsOffer(int offer)
    {
        switch(offer)
        {
            case 1:{
                showPage("https://ads.example/offer?campaign=test&creative=trailer");
                return "https://ads.example/offer?campaign=test&creative=trailer";
            }
            case 2:{
                showPage("");
                return "";
            }
            case 3:{
                showPage("https://store.example/dev?id=0000000000000000000");
                return "https://store.example/dev?id=0000000000000000000";
            }
            default:{
                return "";
            }
        }
    }

    public void showMoreGames(String url)
    {
        Intent intent = null;
            try {
                // The target link comes from a string resource. If no app can open it, the call
                // returns without doing anything.
                intent = openIntentForUrl(getResources().getString(R.string.more_games_url_google));
                safedk_GameActivity_startActivity_6fb082c38928fd0f17952ae9fa196c36(this, intent);
            } catch (android.content.ActivityNotFoundException anfe) {
            }
    }

    public  void showZohodesk() {
        // Passes the current instance to the support manager singleton, which registers or logs in
        // the user.
        ZohoDeskManager.getInstance().registerOrLogin(GameActivity.getGameActivity());
    }

    public void showDominiAppPage(String url) {
        Intent intent = null;
            try {
                intent = openIntentForUrl(getResources().getString(R.string.more_games_app_url_google));
                safedk_GameActivity_startActivity_6fb082c38928fd0f17952ae9fa196c36(this, intent);
            } catch (android.content.ActivityNotFoundException anfe) {
            }
    }

    public void sendMail(String address)
    {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        String aEmailList[] = {address};
        // The message/rfc822 type limits the chooser to mail apps. The address is prefilled, and
        // the subject and body are left empty.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,"");
        safedk_GameActivity_startActivity_6fb082c38928fd0f17952ae9fa196c36(this, Intent.createChooser(emailIntent, "Send mail..."));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Forwarded so the game view can react to focus changes.
        mView.onFocusChanged(hasFocus);
    }

    public ViewGroup getLayout(){
        return mLayout;
    }

    @Override
    protected void onStart() {
        // mObbDownloader exists only on the GOOGLE asset path set up in permissionIsGranted, so
        // the other paths skip this.
        if (mObbDownloader != null) {
            // Connect the client to the service
            mObbDownloader.onStart();
        }
        super.onStart();
        m_Observable.onStart();
    }

    @Override
    protected void onPause() {
        // Each pause goes to the game view, all observers and analytics. onResume mirrors this.
        super.onPause();
        mView.onPause();
        m_Observable.onPause();
        AnalyticsWrapper.onPause(this);
    }

    @Override
    protected void onResume() {
        if (mObbDownloader != null) {
            // Connect the client to the service
            mObbDownloader.onResume();
        }
        super.onResume();
        mView.onResume();
        m_Observable.onResume();
        AnalyticsWrapper.onResume(this);
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets observers handle intents delivered to the already running activity.
        m_Observable.onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        // The downloader client is stopped before the activity and its observers stop, the reverse
        // of onStart.
        if (mObbDownloader != null) {
            mObbDownloader.onStop();
        }
        super.onStop();
        m_Observable.onStop();
    }

    @Override
    protected void onDestroy() {
        // Observers are destroyed and analytics is shut down after the framework teardown.
        super.onDestroy();
        m_Observable.onDestroy();
        AnalyticsWrapper.shutdown(this);
    }

    /**
     * super is not called, so Back does not finish the activity. It sends message 1001 to the game
     * through openQuitDialog, and the observers still get the event.
     */
    @Override
    public void onBackPressed() {
        openQuitDialog();
        m_Observable.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event)  {

        //ignoring menu button
        if(keyCode == android.view.KeyEvent.KEYCODE_MENU)
            return  true;

        mView.m_GameInputProcessor.onKeyDown(keyCode,event);

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, android.view.KeyEvent event)  {

        //ignoring menu button
        if(keyCode == android.view.KeyEvent.KEYCODE_MENU)
            return  true;

        mView.m_GameInputProcessor.onKeyUp(keyCode,event);

        return super.onKeyUp(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from activities that observers started come back here and are forwarded to them.
        m_Observable.onActivityResult(requestCode, resultCode, data);
        if (ObbProvider.getObbProviderType().equals(ObbProvider.ObbProviderType.GOOGLE))
        {
        }
    }

    private void openQuitDialog() {
        m_GameNativeMsgProcessor.pushMessage(1001);
    }

    /**
     * Opens this app's system details page with PERMISSION_REQUEST_CODE, so the result comes back
     * through onActivityResult.
     */
    private void openApplicationSettings() {

        Intent appSettingsIntent =
                new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
        safedk_GameActivity_startActivityForResult_18ca206a3c57600013fbe1ce60a98a69(this, appSettingsIntent, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The Permission helper owns the handling of permission results.
        mPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    /**
     * Three asset paths. GOOGLE creates the expansion file downloader client.
     * GOOGLE_PLAY_ASSET_DELIVERY creates the delivery service and checks the asset state. Any
     * other type treats the assets as ready and calls onObbResourceReady at once. On the first two
     * paths this method does not call onObbResourceReady itself.
     */
    public void permissionIsGranted() {
        mView.onViewPermissionReady();
        Log.v(LOG_TAG, "ObbProvider type: " + ObbProvider.getObbProviderTypeString());
        if (ObbProvider.getObbProviderType() == ObbProvider.ObbProviderType.GOOGLE) {
            mObbDownloader = new GooglePlayObbDownloaderClient();
            mObbDownloader.onCreate();
        } else if (ObbProvider.getObbProviderType() == ObbProvider.ObbProviderType.GOOGLE_PLAY_ASSET_DELIVERY) {
            mPlayAssetDeliveryService = new PlayAssetDeliveryService(this);
            mPlayAssetDeliveryService.updateAssetState();
        } else {
            onObbResourceReady();
        }
    }

    public void ExiGame() {
        // commit rather than apply, so the flag reaches disk before the process is killed below. A
        // killed process also skips onStop and onDestroy.
        if (prefs.getBoolean(m_FirstRunID, true)) {
            prefs.edit().putBoolean(m_FirstRunID, false).commit();
        }

        try {
            // Kill Process
            android.os.Process.killProcess(android.os.Process.myPid());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clearing the marker first means the next onCreate will not report a failed start. The unlock
     * state is then restored and the view is shown. The more-games fragment appears only if it has
     * not been shown yet in this process; otherwise the view gets the flag directly.
     */
    public void onObbResourceReady() {
        m_SharedPreferences.edit().putInt(m_StartFailed, 0).apply();
        tryToRestoreUnlockStatus();
        mView.setVisibility(View.VISIBLE);
        if(m_bIsMoregamesShown == false) {
            m_moreGamesFrag.setVisibility(View.VISIBLE);
        }
        else
        {
            mView.setMoreGamesShownFlag();
        }
        mView.onObbResourceReady();
    }

    private void printKeyHash() {
        try {
            // For each signing certificate of the named package, logs the Base64 of its SHA-1
            // digest.
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.quanevo.mt6",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d(TAG, "KeyHash: " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * All four JSON fields are required. Invalid JSON or a missing field returns without
     * purchasing and without sending any message.
     */
    public void purchaseInGameStoreItem(String productID, String jsonProductData) {
        String productName, productDescription, localizedPrice, currencySymbol;
        try {
            JSONObject jsonData = new JSONObject(jsonProductData);
            productName = jsonData.getString("ProductName");
            productDescription = jsonData.getString("ProductDesc");
            localizedPrice = jsonData.getString("Price");
            currencySymbol = jsonData.getString("CurrencySymbol");
        } catch (Exception e) {
            return;
        }
        StoreItem storeItem = new StoreItem(productID, productName, productDescription, localizedPrice, currencySymbol);

            // The callback type needs a return value, so the lambda returns null after passing the
            // product id on.
            m_BillingService.purchaseInGameStoreItem(storeItem, jsonProductData,
                    expectedToUnlock -> {onPurchaseInGameStoreItemComplete(expectedToUnlock);
                    return null;
                    });

    }
    /**
     * Reports a successful in-game store purchase to the game as message 6000 with the PURCHASED
     * state.
     */
    public void onPurchaseInGameStoreItemComplete(String productID) {
        m_GameNativeMsgProcessor.pushMessage(6000, String.valueOf(GameNativeMsgProcessor.IAPPurchaseState.PURCHASED), productID);
    }

    // DO NOT change signature, used in the native code
    native String nativeGetCrtUnlockId();
    /**
     * Together with nativeGetCrtUnlockId, this decides whether a discount unlock id is used.
     */
    native boolean nativeIsDiscountActive();

    protected static class CommandHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

        }
    }
    Handler commandHandler = new CommandHandler();


    /**
     * The lookup runs in doInBackground on the executor thread, and onPostExecute runs on the main
     * thread to send the result.
     */
    public class GetGAIDTask extends AsyncTask<String,Integer,String> {

        /**
         * Returns "ERROR" when limit ad tracking is on. If the lookup throws, adInfo stays null
         * and the method returns "false", which onPostExecute still sends.
         */
        protected String getForGoogle(){
            AdvertisingIdClient.Info adInfo = null;
            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(GameActivity.this.getBaseContext());
                if (adInfo != null && adInfo.isLimitAdTrackingEnabled()) return "ERROR";
            } catch (IOException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            }
            return adInfo != null ? adInfo.getId() : "false";
        }

        protected String getForAmazon(){
            ContentResolver cr = GameActivity.this.getContentResolver();
            // The advertising id is only read when ad tracking is not limited
            if (Settings.Secure.getInt(cr, "limit_ad_tracking", 2) == 0)
                return Settings.Secure.getString(cr, "advertising_id");
            else
                return null;
        }

        @Override
        protected String doInBackground(String... params) {
            // Picks the lookup by the store flag.
            return StorePlatform.INSTANCE.getGooglePlay() ? getForGoogle() : getForAmazon();
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result or "ERROR" sends nothing. Any other value, including "false", becomes
            // the id query parameter, together with the platform name.
            if (result == null) return;
            if (result != null && result == "ERROR") return;

            String url = "https://games.example/dev/index.php?idfa_counter=" + result + "&idfa_platform=" + (StorePlatform.INSTANCE.getGooglePlay() ? "google" : "amazon");
            new RequestToServer().execute(url);
        }
    }

    public String getGameName() {
        return "Hidden - Kingdom 4";
    }

    /**
     * Returns true unconditionally, independent of StorePlatform.
     */
    public boolean isGoogleStore() {
        return true;
    }

    /**
     * Logs the call and then starts the activity for its result. A null intent is ignored without
     * error.
     */
    public static void safedk_GameActivity_startActivityForResult_18ca206a3c57600013fbe1ce60a98a69(GameActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/quanevo/bfg/placeholder/GameActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if(intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Logs the call and then starts the activity. A null intent is ignored.
     * ActivityNotFoundException is not caught here, so the try blocks in callers still see it.
     */
    public static void safedk_GameActivity_startActivity_6fb082c38928fd0f17952ae9fa196c36(GameActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/quanevo/bfg/placeholder/GameActivity;->startActivity(Landroid/content/Intent;)V");
        if(intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
