/*
 * Builds and shows popup dialogs from fixed layouts. Each static method takes a Dialog or creates
 * one, strips its title bar, and sets a layout as its content. It then finds the title, body and
 * button views in that layout by id, fills them, and calls show. A caller-supplied Dialog must be
 * fresh, because requestWindowFeature has to run before setContentView. The one-button variants
 * close the dialog from their own button, and the action variants pass the submit click to a
 * caller listener. The dual and triple variants leave every button click to the caller, and every
 * variant except the triple one returns the dialog.
 */
package almetor.ir.bvasete.custom.controlers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import almetor.ir.bvasete.R;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.code.MyDimansion;
import almetor.ir.bvasete.custom.code.RoundedCornersTransformation;

import com.squareup.picasso.Picasso;

public class CustomTextDialogCreator {

    /**
     * Shows a one-button text dialog in the popup_text_forms layout. A null title is replaced by a
     * fixed default string, and a null backcolor becomes white. When morcontent is true, the
     * window's width and height are set to the values MyDimansion returns for the activity before
     * showing. Otherwise the window keeps the size the dialog gives it.
     */
    static public Dialog ShowCustomDialog(final Activity activity, String txtcontain, String title, String oktext, String backcolor, boolean morcontent, final Dialog dialog) {
        // This must come before setContentView, because Android rejects window feature requests
        // once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (morcontent)
            dialog.setContentView(R.layout.popup_text_forms);
        else
            dialog.setContentView(R.layout.popup_text_forms);

        TextView dialog_title = (TextView) dialog.findViewById(R.id.txt_title);
        if (title == null)
            dialog_title.setText("\u0644\u06cc\u0633\u062a \u0627\u0646\u062a\u062e\u0627\u0628\u0647\u0627");
        else
            dialog_title.setText(title);

        LinearLayout main_dialog = (LinearLayout) dialog.findViewById(R.id.main_dialog);
        if (backcolor == null)
            backcolor = "#ffffff";
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // backcolor must be in "#RRGGBB" or "#AARRGGBB" form or be a colour name it supports.
        main_dialog.setBackgroundColor(Color.parseColor(backcolor));

        TextView dialog_countain = (TextView) dialog.findViewById(R.id.txt_contain);
        dialog_countain.setText(txtcontain);
        dialog_countain.setClickable(true);
        // LinkMovementMethod lets link spans inside the body text respond to taps. setClickable
        // keeps this TextView receiving the touch events.
        dialog_countain.setMovementMethod(LinkMovementMethod.getInstance());

        TextView dialog_ok_conferm = (TextView) dialog.findViewById(R.id.dialog_ok_conferm);
        dialog_ok_conferm.setText(oktext);
        // The OK button only dismisses the dialog and runs no caller code.
        dialog_ok_conferm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // copyFrom fills the fresh LayoutParams from the window's current attributes, so only
        // width and height differ from what the dialog already had.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        if (morcontent) {
            lp.copyFrom(dialog.getWindow().getAttributes());
            int width = MyDimansion.getWith(activity);
            int height = MyDimansion.getHeight(activity);
            lp.width = width;
            lp.height = height;
            dialog.getWindow().setAttributes(lp);
            dialog.show();
        }
        dialog.show();
        return dialog;
    }

    /**
     * Follows the same steps as ShowCustomDialog but accepts any Context. That Context is what
     * MyDimansion receives to size the window.
     */
    static public Dialog ShowCustomDialognew(final Context activity, String txtcontain, String title, String oktext, String backcolor, boolean morcontent, final Dialog dialog) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (morcontent)
            dialog.setContentView(R.layout.popup_text_forms);
        else
            dialog.setContentView(R.layout.popup_text_forms);

        TextView dialog_title = (TextView) dialog.findViewById(R.id.txt_title);
        if (title == null)
            dialog_title.setText("\u0644\u06cc\u0633\u062a \u0627\u0646\u062a\u062e\u0627\u0628\u0647\u0627");
        else
            dialog_title.setText(title);

        LinearLayout main_dialog = (LinearLayout) dialog.findViewById(R.id.main_dialog);
        if (backcolor == null)
            backcolor = "#ffffff";
        main_dialog.setBackgroundColor(Color.parseColor(backcolor));

        TextView dialog_countain = (TextView) dialog.findViewById(R.id.txt_contain);
        dialog_countain.setText(txtcontain);
        dialog_countain.setClickable(true);
        dialog_countain.setMovementMethod(LinkMovementMethod.getInstance());

        TextView dialog_ok_conferm = (TextView) dialog.findViewById(R.id.dialog_ok_conferm);
        dialog_ok_conferm.setText(oktext);
        dialog_ok_conferm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        if (morcontent) {
            lp.copyFrom(dialog.getWindow().getAttributes());
            int width = MyDimansion.getWith(activity);
            int height = MyDimansion.getHeight(activity);
            lp.width = width;
            lp.height = height;
            dialog.getWindow().setAttributes(lp);
            dialog.show();
        }
        dialog.show();
        return dialog;
    }

    /**
     * A one-button dialog that also loads an avatar for orderId from the web service base URL in
     * G.WebServiceUrl. The avatar is drawn through RoundedCornersTransformation, and
     * R.drawable.man shows until the download finishes.
     */
    static public Dialog ShowCustomDialogWithProfileIcon(final Activity activity, String txtcontain, String title, String oktext, String backcolor, boolean morcontent, final Dialog dialog, long orderId) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (morcontent)
            dialog.setContentView(R.layout.popup_text_forms_with_profile_avatar);
        else
            dialog.setContentView(R.layout.popup_text_forms_with_profile_avatar);

        ImageView imageView = (ImageView) dialog.findViewById(R.id.avatar);
        RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(5000,0);
        // Picasso loads asynchronously, so the dialog may already be visible before the image
        // arrives.
        Picasso.with(activity).load(G.WebServiceUrl+"GetMinProfileImageByOrderId?OrderId=" + orderId).placeholder(R.drawable.man).transform(roundedCornersTransformation).into(imageView);
        TextView dialog_title = (TextView) dialog.findViewById(R.id.txt_title);
        if (title == null)
            dialog_title.setText("\u0644\u06cc\u0633\u062a \u0627\u0646\u062a\u062e\u0627\u0628\u0647\u0627");
        else
            dialog_title.setText(title);

        LinearLayout main_dialog = (LinearLayout) dialog.findViewById(R.id.main_dialog);
        if (backcolor == null)
            backcolor = "#ffffff";
        main_dialog.setBackgroundColor(Color.parseColor(backcolor));

        TextView dialog_countain = (TextView) dialog.findViewById(R.id.txt_contain);
        dialog_countain.setText(txtcontain);
        dialog_countain.setClickable(true);
        dialog_countain.setMovementMethod(LinkMovementMethod.getInstance());

        TextView dialog_ok_conferm = (TextView) dialog.findViewById(R.id.dialog_ok_conferm);
        dialog_ok_conferm.setText(oktext);
        dialog_ok_conferm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        if (morcontent) {
            lp.copyFrom(dialog.getWindow().getAttributes());
            int width = MyDimansion.getWith(activity);
            int height = MyDimansion.getHeight(activity);
            lp.width = width;
            lp.height = height;
            dialog.getWindow().setAttributes(lp);
            dialog.show();
        }
        dialog.show();
        return dialog;
    }

    /**
     * A two-button dialog on a white background. The submit view runs the caller's onsubmitselect,
     * and the dialog_ok_conferm view, labelled with Canceltext, dismisses the dialog. The submit
     * click is not wrapped, so the dialog stays open unless that listener dismisses it. Unlike the
     * one-button variants, the body text gets no link handling here.
     */
    static public Dialog ShowCustomDialogWithAction(final Activity activity, String txtcontain, String title, String Canceltext, String oktext, final Dialog dialog, View.OnClickListener onsubmitselect) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_text_forms_with_action);

        TextView dialog_title = (TextView) dialog.findViewById(R.id.txt_title);
        if (title == null)
            dialog_title.setText("\u0644\u06cc\u0633\u062a \u0627\u0646\u062a\u062e\u0627\u0628\u0647\u0627");
        else
            dialog_title.setText(title);

        LinearLayout main_dialog = (LinearLayout) dialog.findViewById(R.id.main_dialog);
        main_dialog.setBackgroundColor(Color.parseColor("#ffffff"));

        TextView dialog_countain = (TextView) dialog.findViewById(R.id.txt_contain);
        dialog_countain.setText(txtcontain);

        TextView dialog_ok_conferm = (TextView) dialog.findViewById(R.id.dialog_ok_conferm);
        TextView submit = (TextView) dialog.findViewById(R.id.submit);
        submit.setText(oktext);
        submit.setOnClickListener(onsubmitselect);
        dialog_ok_conferm.setText(Canceltext);

        dialog_ok_conferm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }


    /**
     * Same as ShowCustomDialogWithAction, except that the submit view gets white text on a fixed
     * purple background.
     */
    static public Dialog ShowCustomDialogWithAction2(final Activity activity, String txtcontain, String title, String Canceltext, String oktext, final Dialog dialog, View.OnClickListener onsubmitselect) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_text_forms_with_action);

        TextView dialog_title = (TextView) dialog.findViewById(R.id.txt_title);
        if (title == null)
            dialog_title.setText("\u0644\u06cc\u0633\u062a \u0627\u0646\u062a\u062e\u0627\u0628\u0647\u0627");
        else
            dialog_title.setText(title);

        LinearLayout main_dialog = (LinearLayout) dialog.findViewById(R.id.main_dialog);
        main_dialog.setBackgroundColor(Color.parseColor("#ffffff"));

        TextView dialog_countain = (TextView) dialog.findViewById(R.id.txt_contain);
        dialog_countain.setText(txtcontain);

        TextView dialog_ok_conferm = (TextView) dialog.findViewById(R.id.dialog_ok_conferm);
        TextView submit = (TextView) dialog.findViewById(R.id.submit);
        submit.setTextColor(Color.parseColor("#ffffff"));
        submit.setBackgroundColor(Color.parseColor("#9933cc"));

        submit.setText(oktext);
        submit.setOnClickListener(onsubmitselect);
        dialog_ok_conferm.setText(Canceltext);

        dialog_ok_conferm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Creates its own Dialog on G.ThisActivity with the NoTitleDialog style, so G.ThisActivity
     * must be a live activity when this is called. Both clicks go to caller listeners, and nothing
     * here dismisses the dialog. Those listeners must close it through the returned Dialog.
     */
    static public Dialog ShowCustomDialogWithDuallAction(String txtcontain, String title, String Canceltext, String oktext, View.OnClickListener onsubmitselect,View.OnClickListener CancelClick) {
        Dialog  dialogx = new Dialog(G.ThisActivity, R.style.NoTitleDialog);
        dialogx.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogx.setContentView(R.layout.popup_text_forms_with_action);

        // With cancelable off, neither back press nor an outside tap closes the dialog.
        dialogx.setCancelable(false);

        TextView dialog_title = (TextView) dialogx.findViewById(R.id.txt_title);
        if (title == null)
            dialog_title.setText("\u0644\u06cc\u0633\u062a \u0627\u0646\u062a\u062e\u0627\u0628\u0647\u0627");
        else
            dialog_title.setText(title);

        LinearLayout main_dialog = (LinearLayout) dialogx.findViewById(R.id.main_dialog);
        main_dialog.setBackgroundColor(Color.parseColor("#ffffff"));

        TextView dialog_countain = (TextView) dialogx.findViewById(R.id.txt_contain);
        dialog_countain.setText(txtcontain);

        TextView dialog_ok_conferm = (TextView) dialogx.findViewById(R.id.dialog_ok_conferm);
        TextView submit = (TextView) dialogx.findViewById(R.id.submit);
        submit.setText(oktext);
        submit.setOnClickListener(onsubmitselect);
        dialog_ok_conferm.setText(Canceltext);

        dialog_ok_conferm.setOnClickListener(CancelClick);
        dialogx.show();
        return dialogx;
    }

    /**
     * Fills and shows a caller-supplied dialog with three buttons and returns nothing, so the
     * caller keeps its own reference to dismiss it. The dialog is not cancelable, and each button
     * runs only its caller listener. LeftColor, CentrColor and RightColor are colour resource ids
     * resolved through G.context, not colour values.
     */
    static public void ShowCustomDialogWithTribleAction(Dialog  dialogx, String txtcontain, String title, String Left, String Center,String Right, View.OnClickListener onLeftClick,View.OnClickListener onCenterClick ,View.OnClickListener onRightClick,int LeftColor,int CentrColor,int RightColor)  {
        dialogx.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogx.setContentView(R.layout.popup_text_forms_with_3_action);
        dialogx.setCancelable(false);

        TextView dialog_title = (TextView) dialogx.findViewById(R.id.txt_title);
        if (title == null)
            dialog_title.setText("\u0644\u06cc\u0633\u062a \u0627\u0646\u062a\u062e\u0627\u0628\u0647\u0627");
        else
            dialog_title.setText(title);

        LinearLayout main_dialog = (LinearLayout) dialogx.findViewById(R.id.main_dialog);
        main_dialog.setBackgroundColor(Color.parseColor("#ffffff"));

        TextView dialog_countain = (TextView) dialogx.findViewById(R.id.txt_contain);
        dialog_countain.setText(txtcontain);

        TextView left_action = (TextView) dialogx.findViewById(R.id.left_action);
        TextView centerAction = (TextView) dialogx.findViewById(R.id.centerAction);
        TextView rightAction = (TextView) dialogx.findViewById(R.id.Right_Action);
        // Resources.getColor throws Resources.NotFoundException if the id is not a colour
        // resource, for example if a raw colour int is passed instead of an R.color id.
        left_action.setTextColor( G.context.getResources().getColor(LeftColor));
        centerAction.setTextColor(G.context.getResources().getColor(CentrColor));
        rightAction.setTextColor(G.context.getResources().getColor(RightColor));
        left_action.setText(Left);
        centerAction.setText(Center);
        rightAction.setText(Right);


        left_action.setOnClickListener(onLeftClick);
        centerAction.setOnClickListener(onCenterClick);
        rightAction.setOnClickListener(onRightClick);

        dialogx.show();
    }
}
