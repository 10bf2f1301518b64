/*
 * Shows one MySupports ticket as a row: its title, its description with clickable links, its
 * category name and its answer. After filling the views, filldate marks the record read and saves
 * it, so displaying a ticket is enough to store IsRead as true.
 */
package almetor.ir.bvasete.custom.controlers;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import almetor.ir.bvasete.DB.MySupports;
import almetor.ir.bvasete.DB.SupportCategorys;
import almetor.ir.bvasete.R;

public class SupportItem extends LinearLayout {

    // Your Custom View
    View view;
    Context mcontext;
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SupportItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        insialize(context);
    }

    public SupportItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        insialize(context);
    }

    public SupportItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        insialize(context);
    }

    public SupportItem(Context context) {
        super(context);
        insialize(context);
    }

    private void insialize(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = inflater.inflate(R.layout.support_item, this, true);
        mcontext=context;
    }

    public void filldate(final MySupports mySupports){
       // Views are looked up on each call, so filldate must run after insialize has inflated
       // support_item into this row.
       TextView title=(TextView)view.findViewById(R.id.title);
       TextView description=(TextView)view.findViewById(R.id.description);
       // LinkMovementMethod makes link spans in the description respond to taps.
       description.setMovementMethod(LinkMovementMethod.getInstance());
        TextView category_name=(TextView)view.findViewById(R.id.category_name);
        TextView answer_message=(TextView)view.findViewById(R.id.answer_message);
       title.setText(mySupports.Title);
       description.setText(mySupports.Description);
       // The category is shown as whatever GetSupportCategorysById returns for the ticket's
       // CategoryId.
       category_name.setText(SupportCategorys.GetSupportCategorysById(mySupports.CategoryId));
        answer_message.setText(mySupports.Answer);
        // The read flag is written and saved on every fill, so binding the same ticket again
        // repeats the save.
        mySupports.IsRead = true;
        mySupports.save();

    }

}
