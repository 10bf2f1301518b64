/*
 * Builds and shows this app's custom dialogs: a framed dialog that wraps a view passed in by the
 * caller, a support-message form with a category spinner, and a follow-up form whose subject is
 * fixed. Both forms check their fields in order and, on the first failure, open an error dialog
 * through CustomTextDialogCreator while the form stays open. On success they fill a MySupports
 * record, save it with IsUpload false, hand it to Uploader.UploadWithToastSupport and dismiss.
 * ShowCustomDialog does not create its Dialog: the caller passes one in and gets the same one
 * back.
 */
package almetor.ir.bvasete.custom.controlers;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import almetor.ir.bvasete.DB.MySupports;
import almetor.ir.bvasete.DB.SupportCategorys;
import almetor.ir.bvasete.R;
import almetor.ir.bvasete.WebServices.Uploader;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.code.MyDimansion;

import com.activeandroid.query.Select;
import com.google.android.gms.analytics.HitBuilders;
import com.rey.material.widget.Spinner;

import java.util.Date;

public class CustomDialogCreator {

    /**
     * Container is placed inside the dialog's frame. A null Title gets a fixed fallback heading,
     * and a null Back gives a white background. Any other Back goes through Color.parseColor, so
     * it must be a colour string such as "#ffffff". full picks both the layout and the window
     * sizing.
     */
    public static Dialog ShowCustomDialog(final Activity activity, View Container, final String Title , String Back , boolean full , final Dialog dialog) {

        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (full == true) {
            dialog.setContentView(R.layout.popup_forms_fullscreen);
        }
        else dialog.setContentView(R.layout.popup_forms_fullscreen3);
        final TextView title = (TextView) dialog.findViewById(R.id.txt_title);
        final TextView ok_button = (TextView) dialog.findViewById(R.id.dialog_ok_conferm);

        title.setText(Title == null ? "لیست انتخابها" : Title);

        final LinearLayout box = (LinearLayout) dialog.findViewById(R.id.main_dialog);
        if (Back == null) box.setBackgroundColor(Color.parseColor("#ffffff"));
        else box.setBackgroundColor(Color.parseColor(Back));

        final FrameLayout h = (FrameLayout) dialog.findViewById(R.id.countainer);
        // Container must not already have a parent, because addView throws IllegalStateException
        // for a view that is already attached elsewhere.
        h.addView(Container);
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The confirm button logs an analytics event whose action is the raw Title
                // argument, which may be null even though the heading showed the fallback text.
                G.mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("\u064eCancelDialogs")
                        .setAction(Title)
                        .build());
                dialog.dismiss();

            }
        });
        // For full dialogs the current window attributes are copied first so that only the size
        // changes. The width is the full screen width and the height is 95 percent of the screen
        // height, so a 1920-pixel-high screen gives (1920*95)/100 = 1824.
        if (full) {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());

            lp.width = MyDimansion.getWith(activity);
            lp.height = (MyDimansion.getHeight(activity) * 95) / 100;

            dialog.getWindow().setAttributes(lp);
            dialog.show();
        }
        dialog.show();
        return dialog;
    }
    public static void CustomSupportDialogCreator(Activity activity){

        Dialog dialog = new Dialog(activity , R.style.NoTitleDialog);
        dialog.setContentView(R.layout.add_support_popup);
        // The spinner shows category names. The submit handler maps the selected name back to an
        // id, so these names act as the lookup key.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_support_adapter, SupportCategorys.GetAllSupportCategorysName());
        final Spinner spinner = (Spinner) dialog.findViewById(R.id.spinner);
        spinner.setAdapter(dataAdapter);


        TextView ok = (TextView) dialog.findViewById(R.id.dialog_ok_conferm);
        TextView submit = (TextView) dialog.findViewById(R.id.submit);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EditText title = (EditText) dialog.findViewById(R.id.edt_title_support);
                EditText description = (EditText) dialog.findViewById(R.id.edt_description_support);
                // A negative id from the name lookup fails the first check below.
                long categoryId = SupportCategorys.GetSupportCategorysByName(spinner.getSelectedItem().toString());

                // The checks run in order and only the first failure is reported. Text lengths
                // below 2 are rejected, so a one-character title fails and a two-character title
                // passes.
                if (categoryId < 0) {
                    CustomTextDialogCreator.ShowCustomDialog(activity, "لطفا مدیر را انتخاب کنید", "فیلد های ضروری پر نشده !", "متوجه شدم", "#ffffff", false, new Dialog(activity,R.style.NoTitleDialog));

                }else if (title.getText().toString().length() < 2) {
                    CustomTextDialogCreator.ShowCustomDialog(activity, "لطفا موضوع پیام خود را مشخص کنید", "فیلد های ضروری پر نشده !", "متوجه شدم", "#ffffff", false,new Dialog(activity,R.style.NoTitleDialog));

                }else if (description.getText().toString().length() < 2) {
                    CustomTextDialogCreator.ShowCustomDialog(activity, "لطفا متن پیام خود را مشخص کنید", "فیلد های ضروری پر نشده !", "متوجه شدم", "#ffffff", false,new Dialog(activity,R.style.NoTitleDialog));

                } else{


                // The new record is marked read and not yet uploaded, and its id comes from
                // MySupports.NextId. It is saved locally before the upload is started.
                MySupports mySupports = new MySupports();
                mySupports.IsRead = true;
                mySupports.CategoryId = categoryId;
                mySupports.Description = description.getText().toString();
                mySupports.Title = title.getText().toString();
                mySupports.ModifyDate = new Date();
                mySupports.id = MySupports.NextId();
                mySupports.IsUpload = false;
                mySupports.save();
                Uploader.UploadWithToastSupport(mySupports);
                dialog.dismiss();
            }

            }
        });
        dialog.show();

    }
    /**
     * Subject is shown as the dialog title and is also used as the record's Title. This form has
     * no category spinner.
     */
    public static void CustomSupportDialogCreatorforDone(Activity activity, String Subject){

        final Dialog dialog = new Dialog(activity , R.style.NoTitleDialog);
        dialog.setContentView(R.layout.add_done_support);


        TextView ok = (TextView) dialog.findViewById(R.id.dialog_ok_conferm);
        TextView title = (TextView) dialog.findViewById(R.id.txt_title);
        TextView submit = (TextView) dialog.findViewById(R.id.submit);


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        title.setText(Subject);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EditText description = (EditText) dialog.findViewById(R.id.edt_description_support);
               Select select = new Select();
                // The category is the single row returned by an unfiltered query on
                // SupportCategorys. The query runs on every submit click, before the description
                // is checked.
                SupportCategorys  supportCategorys  = select.from(SupportCategorys.class).executeSingle();

               if (description.getText().toString().length() < 2) {
                    CustomTextDialogCreator.ShowCustomDialognew(activity, "لطفا متن پیام خود را مشخص کنید", "فیلد های ضروری پر نشده !", "متوجه شدم", "#ffffff", false,new Dialog(activity,R.style.NoTitleDialog));

                } else{


                    MySupports mySupports = new MySupports();
                    mySupports.IsRead = true;
                    mySupports.CategoryId   = supportCategorys.id;
                    mySupports.Description = description.getText().toString();
                    mySupports.Title = Subject;
                    mySupports.ModifyDate = new Date();
                    mySupports.id = MySupports.NextId();
                    mySupports.IsUpload = false;
                    mySupports.save();
                    Uploader.UploadWithToastSupport(mySupports);
                    dialog.dismiss();
                }

            }
        });
        dialog.show();

    }

}
