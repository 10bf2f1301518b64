/*
 * Builds a two-column grid of work-group tiles inside the inflated category_dialog layout.
 * createContent loads the groups, sizes every tile from 90% of the screen width, and places them
 * left to right, then top to bottom. It hands the caller's Dialog to each CategoryItem so that a
 * later category choice can close it. The constructors store the context through insialize, which
 * createContent needs for the width and for new tiles, so it must run first.
 */
package almetor.ir.bvasete.custom.controlers;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import almetor.ir.bvasete.DB.WorkGroups;
import almetor.ir.bvasete.R;
import almetor.ir.bvasete.custom.code.MyDimansion;

import java.util.List;

public class CategoryDialog extends LinearLayout {
    /**
     * Because inflate is called with attachToRoot true, it returns this layout itself, so view
     * refers to the same object as this.
     */
    View view;
    /**
     * Context kept from construction, used to measure the screen and to create each CategoryItem.
     */
    Context Allcontext;

    public CategoryDialog(Context context)
    {
        super(context);
        insialize(context);
    }
    public CategoryDialog(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        insialize(context);
    }
    public CategoryDialog(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        insialize(context);
    }


    private void insialize(Context context)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.category_dialog, this, true);
        Allcontext = context;
    }


    public void createContent(Dialog dialog,boolean LoadOrder)
    {
        // LoadOrder is passed unchanged to WorkGroups.GetGroups; this class does not use it
        // otherwise.
        List<WorkGroups> lst = WorkGroups.GetGroups(LoadOrder);
        // Multiplying before dividing keeps integer precision, so a width of 1080 gives 972 rather
        // than losing the fraction.
        int w = (90 * MyDimansion.getWith(Allcontext) ) /100;
        GridLayout grid_countainer = (GridLayout) findViewById(R.id.categorygrid);
        // Clearing first lets createContent be called again without duplicating tiles.
        grid_countainer.removeAllViews();
        int cont = lst.size();
        // One row more than needed when the count is even: 4 groups give 3 rows, and 5 groups also
        // give 3 rows.
        int rowcount= (cont/2) + 1;
        grid_countainer.setColumnCount(2);
        grid_countainer.setRowCount(rowcount);
        int row=0;
        int col=0;

        for (int i = 0 ; i < cont ; i++)
        {
            // Wraps to the next row after two columns, so item i lands at row i/2, column i%2.
            if(col==2)
            {
                row++;
                col=0;
            }

            GridLayout.LayoutParams params = new GridLayout.LayoutParams( );
            // -1 is MATCH_PARENT.
            params.height = -1;
            // With w = 972 each tile is 441 wide and each side margin is 22, so a row takes 2 ×
            // (441 + 44) = 970, which fits within w.
            params.width= (int)(w/2.2);
            params.leftMargin=params.rightMargin=w/44;
            params.topMargin=4;
            params.setGravity(Gravity.CENTER);
            params.columnSpec = GridLayout.spec(col);
            params.rowSpec = GridLayout.spec(row);
            CategoryItem item = new CategoryItem(Allcontext);
            item.setLayoutParams(params);
            // The dialog is passed down so that choosing a subcategory can dismiss the group list
            // as well.
            item.setContent(lst.get(i),dialog);
            grid_countainer.addView(item);
            col++;
        }
    }
}
