/*
 * Static helpers for pixel conversion, toasts, analytics events, MIME lookup, connectivity, date
 * reformatting and Indian-rupee formatting. Helpers that need resources or services take a Context
 * held by a single instance, so init must run before dpToPx, pxToDp, showToast or
 * isNetworkConnected; getContext throws when it has not, and isNetworkConnected reads the instance
 * directly.
 */
package com.vellaza.baselib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
    private static AppUtils instance = null;
    private Context context;

    private AppUtils(Context context){
        this.context= context;
    }

    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Scales by densityDpi/160 and truncates: 10 dp at 420 dpi is 26.25, giving 26.
        int px = (int) (dp * (displayMetrics.densityDpi / 160f));
        return px;
    }

    public static Context getContext() {
        if (instance == null) {
            throw new RuntimeException("Utility class not initialized");
        }
        return instance.context;
    }

    public static String formatDiscount(float mrp, float offerPrice) {
        DecimalFormat format = new DecimalFormat("#");
        format.setRoundingMode(RoundingMode.CEILING);
        // Percentage off, rounded up with no decimals: mrp 999 and offer 750 give about 24.92,
        // shown as "- 25 %". An mrp of 0 makes the float division infinite or NaN rather than
        // throwing.
        double value = 100 - (offerPrice / mrp) * 100;
        return "- " + format.format(value)+" %";
    }


    public static synchronized void init(Context context) {
        // Only the first call stores a Context, which is then held for the life of the process;
        // later calls are ignored.
        if (instance == null) {
            instance = new AppUtils(context);
        }
    }

    public static void trackEvent(Context context, String title, String id, String parentId) {
        String token="YOUR_MIXPANEL_TOKEN";
        MixpanelAPI mixpanel = MixpanelAPI.getInstance(context, token);
        JSONObject props = new JSONObject();
        try {
            // Id is sent only when non-null, and parentId only together with it; a parentId
            // without an id sends an empty property set.
            if (id != null  && parentId != null) {
                props.put("Id", id);
                props.put("parentId", parentId);
            } else if (id != null) {
                props.put("Id", id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanel.track(title, props);
    }

    public static void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static int pxToDp(int px) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int dp = (int) (px / (displayMetrics.densityDpi / 160f));
        return dp;
    }

    public static String getMimeType(String fileUrl)
    {
       MimeTypeMap mime = MimeTypeMap.getSingleton();
        // The extension comes from the URL, so "a/report.pdf" maps to application/pdf; an unknown
        // or missing extension gives null.
        return mime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fileUrl));
    }

    public static boolean isNetworkConnected() {
        // get Connectivity Manager object to check connection
        ConnectivityManager cm = (ConnectivityManager) instance.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network, which reads as not connected.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // Check for network connections
        if (activeNetwork != null && activeNetwork.isConnected()) {
                return true;
        }
        return false;
    }

    public static String convertDateFormat(String strCurrentDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
        String newDateStr= strCurrentDate;
        try {
            // yyyy-MM-dd input becomes dd-MM-yyyy; unparseable text is returned as given.
            Date date = sdf.parse(strCurrentDate);
            newDateStr = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDateStr;
    }

    public static String formatCurrency(String price) {
        try {
            NumberFormat numberFormat = NumberFormat.getCurrencyInstance(new Locale("en", "in"));
            BigDecimal value = new BigDecimal(price);
            String currencyValue = numberFormat.format(value);
            // Strips only a whole ".00" fraction, so 1500 loses its paise while 1500.5 keeps
            // ".50"; text that BigDecimal cannot parse is returned unchanged.
            return currencyValue.replace(".00", "");
        } catch (Exception e) {
            e.printStackTrace();
            return price;
        }
    }
}
