/*
 * Runs the privacy consent flow. A custom-layout dialog shows the notice text, a tick image, and
 * agree and cancel buttons; cancelling opens a second confirmation dialog. The agreement line has
 * clickable policy and agreement titles that open the web activity with addresses from PolicyUrls.
 * The caller's PrivacyCallback.onAgreed runs when the user agrees with the box ticked or confirms
 * in the second dialog, and rejecting there finishes the activity. A null callback turns the main
 * dialog into a read-only viewer.
 */
package ad.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.adsdk.core.HTWebActivity;
import com.ht.adsdk.core.R;

public class PrivacyDialogs {
    public interface PrivacyCallback {
        void onAgreed();
    }

    /**
     * Default notice body used by showPrivacyDialog. The four leading spaces indent each
     * paragraph.
     */
    public static final String PRIVACY_NOTICE_TEXT = "    请您务必谨慎阅读、充分理解《隐私政策》和《用户协议》条款，包括但不限于：为了向您提供应用服务，我们需要收集您的设备信息等。您可以在“设置”中查看、变更、删除信息并管理您的授权。\n    1.同意后我们可能会收集您的设备ID、设备名称、设备类型和版本、系统版本、IP地址、MAC地址、应用ID、网络类型、网络连接状态、wifi状态等信息，我们收集这些信息是为了向您提供我们基本的服务和基础功能，了解产品适配性，识别异常状态及保障服务的网络和运营安全。\n    2.同意后我们会申请包含通话状态、移动网络信息、设备存储功能、手机照片读写权限，为了激活游戏关卡和奖励。\n    3.同意后我们可能会收集已安装的应用信息，这是为了防止恶意程序和实现安全运营。";


    // Each entry of links becomes clickable and opens the matching url in the web activity.
    public static SpannableString createClickableLinks(final Activity activity, String text, String[] links, final String[] urls) {
        // Empty text returns a SpannableString without spans, and links and urls are not read.
        if (TextUtils.isEmpty(text)) {
            return new SpannableString(text);
        }

        SpannableString ss = new SpannableString(text);
        for (int i = 0; i < links.length; i++) {
            // Copied into a final local so each span's click handler opens its own url.
            final int index = i;
            // Only the first occurrence of each link text becomes clickable.
            int first = text.indexOf(links[i]);
            int last = first + links[i].length();
            if (first >= text.length()) {
                break;
            }
            if (last > text.length()) {
                last = text.length() - 1;
            }
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(activity, HTWebActivity.class);
                    // The url is stored under the extra key Intent.ACTION_VIEW.
                    intent.putExtra(Intent.ACTION_VIEW, urls[index]);
                    activity.startActivity(intent);
                    // Zero animation ids open the web page without a transition.
                    activity.overridePendingTransition(0, 0);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(activity.getResources().getColor(R.color.com_ht_adsdk_blue));
                    ds.clearShadowLayer();
                }
            };
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link.
            ss.setSpan(clickableSpan, first, last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }


    public static void showPrivacyDialog(final Activity activity, PrivacyCallback callback) {
        // A null callback here gives the read-only variant.
        showDialogWithText(PRIVACY_NOTICE_TEXT, activity, callback);
    }

    // Without a callback the dialog is read-only: agree/cancel are hidden and a close button is shown.
    public static void showDialogWithText(String msg, final Activity activity, final PrivacyCallback callback) {
        final AlertDialog privacyDialog = new AlertDialog.Builder(activity, R.style.com_ht_adsdk_dialog_common_theme).create();
        // The dialog is shown first, and then its window content is replaced with the custom
        // layout. All view lookups therefore go through the window.
        privacyDialog.show();
        if (callback != null) {
            // With a callback, the back key and outside taps cannot dismiss the dialog, so the
            // user has to use the buttons. Without one, it stays cancelable.
            privacyDialog.setCancelable(false);
        }
        Window window = privacyDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.com_ht_adsdk_dialog_privacy);
            window.setGravity(Gravity.CENTER);
            TextView privacyTextTv = window.findViewById(R.id.com_ht_adsdk_privacy_content);
            final TextView btnCancel = window.findViewById(R.id.com_ht_adsdk_privacy_btn_cancel);
            final TextView btnAgree = window.findViewById(R.id.com_ht_adsdk_privacy_btn_agree);
            final ImageView ivChoice = window.findViewById(R.id.com_ht_adsdk_privacy_choice);
            if (callback == null) {
                btnCancel.setVisibility(View.GONE);
                btnAgree.setVisibility(View.GONE);
                // INVISIBLE rather than GONE, so the layout keeps the space of the tick image.
                ivChoice.setVisibility(View.INVISIBLE);
                TextView btnClose = window.findViewById(R.id.com_ht_adsdk_privacy_btn_close);
                btnClose.setVisibility(View.VISIBLE);
                btnClose.setOnClickListener(v -> dismissDialog(privacyDialog, v));
            }
            // The image's selected state acts as the consent checkbox, and each tap flips it.
            ivChoice.setOnClickListener(v -> toggleSelected(ivChoice, v));
            // Normal channels start ticked. The second channel check starts ticked and hides the
            // image, so the user cannot untick it. Any other channel starts unticked.
            if (ChannelFilter.isNormalChannel()) {
                ivChoice.setSelected(true);
            } else if (ChannelFilter.isXiaomiChannel()) {
                ivChoice.setSelected(true);
                ivChoice.setVisibility(View.INVISIBLE);
            }

            SpannableStringBuilder style = new SpannableStringBuilder();
            style.append(msg);

            // The two titles are found by offset within this line. The first title covers
            // characters 5 to 11 and the second covers 12 to 18, which is exactly the line's
            // length.
            SpannableString spannableString = createClickableLinks(activity, "阅读并同意《隐私政策》和《用户协议》",
                    new String[]{"《隐私政策》", "《用户协议》"}, new String[]{PolicyUrls.getPrivacyPolicyUrl(), PolicyUrls.getUserProtocolUrl()});
            TextView tvChoice = window.findViewById(R.id.com_ht_adsdk_aggree_choice_text);
            tvChoice.setText(spannableString);
            tvChoice.setMovementMethod(LinkMovementMethod.getInstance());

            // Lets any clickable spans inside msg respond to taps. The built-in notice is a plain
            // string and has none.
            privacyTextTv.setMovementMethod(LinkMovementMethod.getInstance());
            privacyTextTv.setText(style, TextView.BufferType.SPANNABLE);

            // Cancel does not finish the activity straight away; it closes this dialog and opens
            // the confirmation dialog. Without a callback, both buttons are hidden.
            btnCancel.setOnClickListener(v -> onCancelClicked(privacyDialog, activity, callback, v));
            btnAgree.setOnClickListener(v -> onAgreeClicked(ivChoice, privacyDialog, callback, activity, v));
        }
    }

    public static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    public static void toggleSelected(ImageView iv, View v) {
        iv.setSelected(!iv.isSelected());
    }

    public static void onCancelClicked(AlertDialog dialog, Activity activity, PrivacyCallback callback, View v) {
        dialog.dismiss();
        showDisagreeWarning(activity, callback);
    }

    public static void onAgreeClicked(ImageView iv, AlertDialog dialog, PrivacyCallback callback, Activity activity, View v) {
        // Agreeing goes through only while the image is selected. Otherwise a short toast appears
        // and the dialog stays open.
        if (iv.isSelected()) {
            dialog.dismiss();
            callback.onAgreed();
        } else {
            Toast.makeText(activity, "请阅读并勾选底部协议", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Confirmation dialog built from plain TextViews, with no checkbox. "Positive" agrees directly
     * and "negative" finishes the activity.
     */
    public static void showDisagreeWarning(final Activity activity, final PrivacyCallback callback) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        String message = "您需要同意隐私协议,才可以进入应用";
        TextView msgView = new TextView(activity);
        msgView.setText(message);
        msgView.setTextColor(activity.getResources().getColor(R.color.com_ht_adsdk_black));
        msgView.setPadding(40, 10, 40, 30);
        msgView.setGravity(Gravity.CENTER_HORIZONTAL);
        msgView.setTextSize(16);
        String title = "温馨提示";
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setPadding(10, 30, 10, 10);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView.setTextSize(20);
        titleView.setTextColor(activity.getResources().getColor(R.color.com_ht_adsdk_black));
        dialog.setCustomTitle(titleView)
                .setView(msgView);
        dialog.setNegativeButton("拒绝",
                (dialog1, i) -> onRejectClicked(activity, dialog1, i));
        dialog.setPositiveButton("同意",
                (dialog1, i) -> onConfirmAgreed(callback, dialog1, i));
        AlertDialog privacyDisagreeTipsDialog = dialog.create();
        // Cannot be cancelled, so one of the two buttons must be chosen.
        privacyDisagreeTipsDialog.setCancelable(false);
        privacyDisagreeTipsDialog.show();
        // getButton returns the button only after show() has built the dialog, so the color is set
        // here.
        Button agreeButton = privacyDisagreeTipsDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        agreeButton.setTextColor(activity.getResources().getColor(R.color.com_ht_adsdk_blue));
    }

    public static void onRejectClicked(Activity activity, DialogInterface dialog, int i) {
        // Finishes only the current activity, and the callback is never called.
        activity.finish();
    }

    public static void onConfirmAgreed(PrivacyCallback callback, DialogInterface dialog, int i) {
        // Confirming here calls onAgreed without any checkbox state.
        dialog.dismiss();
        callback.onAgreed();
    }

}
