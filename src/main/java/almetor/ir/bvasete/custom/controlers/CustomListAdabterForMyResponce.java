/*
 * Binds a list of MyResponce records into list rows: each row shows a fee, the linked order's
 * subject, a status line coloured from the activation and send flags, read markers, and a one-time
 * reminder button. getView inflates a row once, caches its child views in a ViewHolder and rebinds
 * every field on reuse. It then attaches click handlers per position: the row and close button
 * call back into MyResponceActivity, the detail icon opens a description dialog, and the reminder
 * button opens a popup that checks coins, can open a coin-purchase dialog, and on submit marks the
 * record and calls Uploader. Rows share the data list, which submit changes in place, and the
 * IsShow flag that limits the showcase hint to one row.
 */
package almetor.ir.bvasete.custom.controlers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import almetor.ir.bvasete.DB.CoinPacages;
import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.DB.MyResponce;
import almetor.ir.bvasete.DB.Orders;
import almetor.ir.bvasete.MarketingAvtivity;
import almetor.ir.bvasete.MyResponceActivity;
import almetor.ir.bvasete.R;
import almetor.ir.bvasete.WebServices.Uploader;
import almetor.ir.bvasete.custom.CustomToast;
import almetor.ir.bvasete.custom.code.G;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.rey.material.widget.LinearLayout;

import java.util.List;

/**
 * Custom adapter for displaying an array of Objects.
 **/
public class CustomListAdabterForMyResponce extends BaseAdapter implements OnClickListener {

    /**
     * *********** Declare Used Variables *********
     */
    private Activity activity;
    /**
     * Raw list whose elements getView and the listeners cast to MyResponce. The constructor stores
     * the caller's reference, so the IsRecoverdCoin change made on submit is seen through this
     * same list.
     */
    private List data;
    /**
     * Each instance keeps its own inflater, taken from its own activity.
     */
    private LayoutInflater inflater = null;
    /**
     * Public and stored by the constructor, but nothing in this class reads it.
     */
    public Resources res;
    /**
     * Holds whichever record was bound last, because getView overwrites it for every row. For that
     * reason the click listeners read data.get(position) rather than this field.
     */
    MyResponce tempValues = null;
    int i = 0;
    /**
     * Becomes true once the showcase hint has been built, so one adapter instance builds it for at
     * most one row.
     */
    private boolean IsShow = false;

    /**
     * *********** CustomAdapter Constructor *****************
     */
    public CustomListAdabterForMyResponce(Activity a, List d, Resources resLocal) {

        /********** Take passed values **********/
        activity = a;
        data = d;
        res = resLocal;

        /***********  Layout inflator to call external xml layout () ***********/
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    /**
     * ********** What is the size of Passed Arraylist Size ************
     */
    public int getCount() {

        // An empty list still reports one row. getView then hides that row's box and binds
        // nothing, so data.get is never called on an empty list.
        if (data.size() <= 0)
            return 1;
        // Otherwise there is one row per record, e.g. three records give three rows.
        return data.size();
    }

    public Object getItem(int position) {
        // Returns the position itself rather than the record, so callers get an Integer back from
        // this method.
        return position;
    }

    public long getItemId(int position) {
        // Ids are just positions, so they are not stable when the list changes.
        return position;

    }

    /**
     * ****** Depends upon data size called for each row , Create each ListView row *****
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        ViewHolder holder;
        // A row is inflated and its views looked up only when the list supplies no recycled view.
        // A recycled view brings the holder that was saved with setTag.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.my_responce_custom_controler, null);
            holder = new ViewHolder();
            holder.fee = (TextView) vi.findViewById(R.id.fee);
            holder.order_title = (TextView) vi.findViewById(R.id.order_title);
            holder.state = (TextView) vi.findViewById(R.id.state);
            holder.detailmodel = (ImageView) vi.findViewById(R.id.detailmodel);
            holder.isread = (ImageView) vi.findViewById(R.id.isread);
            holder.NewItem = (ImageView) vi.findViewById(R.id.NewItem);
            holder.Box = (LinearLayout) vi.findViewById(R.id.my_box);
            holder.talangor = (com.rey.material.widget.TextView) vi.findViewById(R.id.talangor);
            holder.close = (com.rey.material.widget.TextView) vi.findViewById(R.id.close);
            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();

        // This branch is reached only for the single placeholder row that getCount reports for an
        // empty list.
        if (data.size() <= 0) {
            holder.Box.setVisibility(View.GONE);
        } else {
            holder.Box.setVisibility(View.VISIBLE);
            /***** Get each Model object from Arraylist ********/
            tempValues = (MyResponce) data.get(position);
            // The order can be missing; the null check below then shows a fixed text in place of
            // the subject.
            Orders order = Orders.GetOrderById(tempValues.OrderId);

            holder.fee.setText(G.StringFee(tempValues.Fee));

            if (order == null)
                holder.order_title.setText("آگهی حذف شده است");
            else
                holder.order_title.setText(order.Subject);

            // The button is reset to visible on every bind because a recycled row may still be
            // INVISIBLE from an earlier record. The branches below hide it again where needed.
            holder.talangor.setVisibility(View.VISIBLE);
            // IsActive is a nullable flag with three states: null is pending, true is shown, false
            // is not shown. Only the true case keeps the reminder button visible.
            if (tempValues.IsActive == null) {
                holder.state.setText("وضعیت : در انتظار تایید");
                holder.state.setTextColor(Color.parseColor("#D49D20"));
                holder.talangor.setVisibility(View.INVISIBLE);
            } else if (tempValues.IsActive) {
                holder.state.setText("وضعیت : در حالت نمایش");
                holder.state.setTextColor(Color.parseColor("#118d00"));
            } else if (!tempValues.IsActive) {
                holder.state.setText("وضعیت : غیر قابل نمایش");
                holder.state.setTextColor(Color.parseColor("#d10000"));
                holder.talangor.setVisibility(View.INVISIBLE);
            }
            // This check runs after the IsActive checks, so an unsent record always overrides the
            // text, colour and button visibility. For example, IsActive true with DoSend false
            // ends with the button hidden.
            if (!tempValues.DoSend){
                holder.state.setText("وضعیت : در انتظار ارتباط جهت ارسال");
                holder.state.setTextColor(Color.parseColor("#d49d20"));
                holder.talangor.setVisibility(View.INVISIBLE);
            }

            // Hidden by default so a recycled row does not keep the marker from a previous record.
            holder.NewItem.setVisibility(View.GONE);

            // The new-item marker shows only when the record is read and no "SeeReadItem" key has
            // been saved for its id yet. The save just below then stores that key, so the marker
            // appears on the first bind after reading and stays hidden on later binds.
            if (G.getData("SeeReadItem"+tempValues.id) == null)
                if (tempValues.IsRead)
                    holder.NewItem.setVisibility(View.VISIBLE);

            if (tempValues.IsRead)
            {
                holder.isread.setImageResource(R.drawable.eye);
                G.saveData("SeeReadItem"+tempValues.id , "Isee");
            }
            else
                holder.isread.setImageResource(R.drawable.time_left);


            // A record not yet reminded gets the active reminder style and the popup handler. An
            // already reminded record takes the else branch with the disabled style.
            if (!tempValues.IsRecoverdCoin)
            {
                holder.talangor.setBackgroundResource(R.drawable.box_back_purple);
                TextPaint tp = new TextPaint();
                tp.setTextSize(80);
                tp.setTypeface(Typeface.create(Typeface.createFromAsset(G.context.getAssets(), "fonts/IRANSansWeb.ttf"), Typeface.NORMAL));

                TextPaint textPaint2 = new TextPaint();
                textPaint2.setTextSize(40);
                textPaint2.setTypeface(Typeface.create(Typeface.createFromAsset(G.context.getAssets(), "fonts/IRANSansWeb.ttf"), Typeface.BOLD));

                // The hint is built only if none has been built by this adapter and the button
                // survived the status checks. ShowcaseView's singleShot id, G.DBVersion*3, also
                // stops it from reappearing once it has been shown under that id.
                if(!IsShow && holder.talangor.getVisibility()==View.VISIBLE){
                    // The end button is swapped for a hidden button, so touching outside the hint
                    // is the way it closes.
                    new ShowcaseView.Builder(activity)
                            .setTarget(new ViewTarget(holder.talangor))
                            .setContentTitle("☆یادآوری دوباره")
                            .setContentText("\nبا این گزینه به کسی که بهش قیمت دادی ، دوباره یادآوری می کنیم تا بهت بگه جوابش به پیشنهادت چیه\nبها= ۲۰ امتیاز")
                            .setContentTitlePaint(tp)
                            .setContentTextPaint(textPaint2)
                            .hideOnTouchOutside()
                            .singleShot(G.DBVersion*3)
                            .replaceEndButton(newButton())
                            .setShowcaseEventListener(new OnShowcaseEventListener() {
                                @Override
                                public void onShowcaseViewHide(ShowcaseView showcaseView) {

                                }

                                @Override
                                public void onShowcaseViewDidHide(ShowcaseView showcaseView) {

                                }

                                @Override
                                public void onShowcaseViewShow(ShowcaseView showcaseView) {

                                }

                                @Override
                                public void onShowcaseViewTouchBlocked(MotionEvent motionEvent) {

                                }
                            })
                            .setStyle(R.style.CustomShowcaseCustomdark)
                            .build();
                    IsShow = true;
                }


                // The holder variable is not final, so it is copied into a final local for use
                // inside the anonymous listener.
                final ViewHolder finalHolder = holder;
                holder.talangor.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog d = new Dialog(activity, R.style.NoTitleDialog);
                        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        d.setContentView(R.layout.talangor_popup);

                        MyProfile profile = MyProfile.getProfile();
                        // With fewer than 2 coins, a notice dialog is shown and the method
                        // returns. The popup dialog d built above is then never shown.
                        if (profile.TotalCoin<2)
                        {
                            CustomTextDialogCreator.ShowCustomDialog(activity, "امتیاز کافی نداری ، برای یاد آوری کردن حداقل باید بیست امتیاز داشته باشی", "حیف شد !!!", "متوجه شدم", "#ffffff", false, new Dialog(activity, R.style.NoTitleDialog));
                            return;
                        }

                        TextView total_nerkh = (TextView) d.findViewById(R.id.total_nerkh);
                        // Shows the coin total multiplied by 10, e.g. 3 coins display "30".
                        total_nerkh.setText(""+(profile.TotalCoin*10));

                        android.widget.LinearLayout addcoin = (android.widget.LinearLayout) d.findViewById(R.id.addcoin);
                        addcoin.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Dialog d = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar);
                                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                d.setContentView(R.layout.popup_buy_coin);
                                android.widget.LinearLayout container = (android.widget.LinearLayout) d.findViewById(R.id.countainer);

                                android.widget.LinearLayout imtiaz = (android.widget.LinearLayout) d.findViewById(R.id.item);
                                imtiaz.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent iin = new Intent(activity , MarketingAvtivity.class);
                                        activity.startActivity(iin);
                                    }
                                });

                                // Adds one CoinList view per CoinPacages entry to the purchase
                                // dialog's container, in the order GetAll returns them.
                                List<CoinPacages> list = CoinPacages.GetAll();
                                for(CoinPacages cdata : list)
                                {
                                    CoinList cv = new CoinList(activity);
                                    cv.filldata(cdata);
                                    container.addView(cv);
                                }
                                TextView dialog_ok_conferm = (TextView) d.findViewById(R.id.dialog_ok_conferm);
                                dialog_ok_conferm.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        d.dismiss();
                                    }
                                });

                                d.show();
                            }
                        });

                        TextView dialog_ok_conferm = (TextView) d.findViewById(R.id.dialog_ok_conferm);
                        TextView submit = (TextView) d.findViewById(R.id.submit);

                        dialog_ok_conferm.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                d.dismiss();
                            }
                        });

                        submit.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                CustomToast.Info("*** رفتیم برای یاد آوری ***", Toast.LENGTH_LONG);
                                // On submit, the record is marked reminded in the shared list, so
                                // later binds of this position take the disabled branch. The
                                // button's listener is also swapped right away to the warning
                                // toasts before the upload runs.
                                finalHolder.talangor.setBackgroundResource(R.drawable.btn_desable);
                                ((MyResponce) data.get(position)).IsRecoverdCoin=true;
                                finalHolder.talangor.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        CustomToast.Warning(" این قیمتت رو یاد آوری کردی !!", Toast.LENGTH_LONG);
                                        CustomToast.Warning("بیش از یکبار نمیتونی یاد آوری کنی !", Toast.LENGTH_LONG);
                                    }
                                });
                                Uploader.TalangorToastMyResponce((MyResponce) data.get(position));
                                d.dismiss();
                            }
                        });

                        d.show();
                    }
                });
            }
            else
            {
                // Already reminded records get the disabled look, and a click only shows the
                // warnings, so a record can be reminded once.
                holder.talangor.setBackgroundResource(R.drawable.btn_desable);
                holder.talangor.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomToast.Warning(" این قیمتت رو یاد آوری کردی !!", Toast.LENGTH_LONG);
                        CustomToast.Warning("بیش از یکبار نمیتونی یاد آوری کنی !", Toast.LENGTH_LONG);
                    }
                });

            }

            // New listeners are created on every bind, so a recycled row always reports its
            // current position.
            vi.setOnClickListener(new OnItemClickListener(position));
            holder.detailmodel.setOnClickListener(new OnDetailClickListener(position));
            holder.close.setOnClickListener(new OnCloseClickListener(position));
        }
        return vi;
    }
    /**
     * Builds a hidden button used to replace the showcase's end button.
     */
    private Button newButton(){
        Button b=new Button(activity);
        b.setVisibility(View.GONE);
        return b;
    }

    @Override
    public void onClick(View v) {
        // The adapter's own click handler only logs; row clicks go through the inner listener
        // classes.
        Log.v("CustomAdapter", "=====Row button clicked=====");
    }

    /*********
     * Called when Item click in ListView
     ************/
    private class OnItemClickListener implements OnClickListener {
        private int mPosition;

        OnItemClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View arg0) {

            // The cast requires the adapter to have been built with a MyResponceActivity. Any
            // other activity throws ClassCastException here.
            MyResponceActivity sct = (MyResponceActivity) activity;
            sct.onResponceItemClick(mPosition);
        }
    }

    /*********
     * Called when Click in ListView
     ************/

    private class OnDetailClickListener implements OnClickListener {
        private int mPosition;

        OnDetailClickListener(int position) {
            mPosition = position;
        }


        @Override
        public void onClick(View arg0) {

            // Reads the record at click time, then shows its description in a dialog created on
            // the adapter's activity but displayed through G.ThisActivity.
            MyResponce item = (MyResponce) data.get(mPosition);
            Dialog dialog = new Dialog(activity , R.style.NoTitleDialog);

            CustomTextDialogCreator.ShowCustomDialog(G.ThisActivity, item.Description, "توضیحات", "بازگشت", "#ffffff", false, dialog);
        }
    }

    /*********
     * Called when Click in ListView
     ************/

    private class OnCloseClickListener implements OnClickListener {
        private int mPosition;

        OnCloseClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View arg0) {

            // The close click is forwarded with the row position. Like the row click, it needs a
            // MyResponceActivity.
            MyResponceActivity sct = (MyResponceActivity) activity;
            sct.OnCloseClickListener(mPosition);
        }
    }


    /**
     * Caches the row's child views, so findViewById runs only when a row is first inflated.
     */
    public static class ViewHolder {

        public TextView fee;
        public TextView state;
        public TextView order_title;
        public TextView is_recover;

        public ImageView detailmodel;
        public ImageView isread;
        public com.rey.material.widget.TextView talangor;
        public com.rey.material.widget.TextView close;
        public ImageView NewItem;
        public android.widget.LinearLayout Box;

    }
}
