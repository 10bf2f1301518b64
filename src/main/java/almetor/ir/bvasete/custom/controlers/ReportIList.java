/*
 * Builds a report form for an order. insialize creates one ReportItems checkbox row per
 * ReportModes entry from GetAllReportMode, places the rows in the countainer layout, and wires the
 * submit button. The rows record ticked ids in G.ReportItems. Submit shows a warning toast when
 * none are ticked; otherwise it calls Uploader.ReportOrder with G.OrderItemId and the typed text.
 * G.OrderItemId must therefore already hold the order being reported.
 */
package almetor.ir.bvasete.custom.controlers;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.List;

import almetor.ir.bvasete.DB.ReportModes;
import almetor.ir.bvasete.R;
import almetor.ir.bvasete.WebServices.Uploader;
import almetor.ir.bvasete.custom.CustomToast;
import almetor.ir.bvasete.custom.code.G;

import com.rey.material.widget.Button;

public class ReportIList extends LinearLayout {

    // Your Custom View
    View view;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ReportIList(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        insialize(context);
    }

    public ReportIList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        insialize(context);
    }

    public ReportIList(Context context, AttributeSet attrs) {
        super(context, attrs);
        insialize(context);
    }

    public ReportIList(Context context) {
        super(context);
        insialize(context);
    }

    private void insialize(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = inflater.inflate(R.layout.report_list, this, true);
        LinearLayout countainer=(LinearLayout) view.findViewById(R.id.countainer);
        Button submit=(Button)view.findViewById(R.id.submit);
        final EditText  edt_content=(EditText)view.findViewById(R.id.edt_content);
        // An empty list leaves the container with no rows. Submit then always gives the warning,
        // unless G.ReportItems already holds ids added elsewhere.
        List<ReportModes> list =ReportModes.GetAllReportMode();
        for (ReportModes r :list
             ) {
            ReportItems reportItems=new ReportItems(context);
            reportItems.filldata(r);
            countainer.addView(reportItems);
        }
submit.setOnClickListener(new OnClickListener() {
    @Override
    public void onClick(View view) {
        // Only the count of the shared ids is checked here. ReportOrder receives the order id and
        // the text, not the ids themselves.
        if (G.ReportItems.size()==0)
            CustomToast.Warning("هیچ گزارشی انتخاب نشده است", Toast.LENGTH_LONG);
        else
        {
            Uploader.ReportOrder(G.OrderItemId, edt_content.getText().toString());
        }
    }
});


    }


}
