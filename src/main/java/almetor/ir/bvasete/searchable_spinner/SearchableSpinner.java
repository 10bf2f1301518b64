package almetor.ir.bvasete.searchable_spinner;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import almetor.ir.bvasete.R;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.controlers.CategoryDialog;
import almetor.ir.bvasete.custom.controlers.CustomDialogCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * A Spinner that, when touched, opens a dialog listing its adapter's items under its title with a
 * search box that filters them; picking an item selects it. With setCategorys(true) it opens the
 * category picker instead (goods or services, then group, then category), which selects the
 * picked category through G.LoadCategoryInPeofile and G.postedView2 (see CategorySubItem).
 */
public class SearchableSpinner extends Spinner implements View.OnTouchListener {
    private String title;
    private boolean categorys;

    public SearchableSpinner(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCategorys(boolean categorys) {
        this.categorys = categorys;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getAdapter() != null) {
            if (categorys)
                showCategorys();
            else
                showList();
        }
        return true;
    }

    private void showList() {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        TextView head = new TextView(getContext());
        head.setText(title);
        head.setTextSize(18);
        head.setPadding(24, 24, 24, 8);
        final EditText search = new EditText(getContext());
        search.setHint("جستجو");
        final List<Integer> positions = new ArrayList<>();
        final ArrayAdapter<String> shown = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        ListView list = new ListView(getContext());
        list.setAdapter(shown);
        box.addView(head);
        box.addView(search);
        box.addView(list);
        filter(shown, positions, "");
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(shown, positions, s.toString());
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the two-argument form lays the item out first, so a selection listener gets its
                // view (the one-argument form hands Robolectric's listener a null view)
                setSelection(positions.get(position), false);
                dialog.dismiss();
            }
        });
        dialog.setContentView(box);
        dialog.show();
        G.SpinerDialog = dialog;
    }

    /**
     * Lists the adapter's items that contain the text (case and surrounding spaces ignored), and
     * keeps each one's position in the adapter.
     */
    private void filter(ArrayAdapter<String> shown, List<Integer> positions, String text) {
        String key = text.trim().toLowerCase();
        SpinnerAdapter adapter = getAdapter();
        shown.clear();
        positions.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            String item = String.valueOf(adapter.getItem(i));
            if (item.toLowerCase().contains(key)) {
                positions.add(i);
                shown.add(item);
            }
        }
    }

    private void showCategorys() {
        G.LoadCategoryInPeofile = true;
        G.postedView2 = this;
        final Dialog kind = new Dialog(G.ThisActivity, R.style.NoTitleDialog);
        kind.requestWindowFeature(Window.FEATURE_NO_TITLE);
        kind.setContentView(R.layout.popup_forms_last_of_get_category);
        ((TextView) kind.findViewById(R.id.txt_title)).setText(title);
        kind.findViewById(R.id.get_tabligh).setVisibility(View.GONE);
        kind.findViewById(R.id.dialog_ok_conferm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                kind.dismiss();
            }
        });
        for (final int id : new int[]{R.id.get_kala, R.id.get_khadamat}) {
            kind.findViewById(id).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean kala = id == R.id.get_kala;
                    G.saveData("pupup_title", kala ? "کالا" : "خدمات");
                    Dialog dialog = new Dialog(G.ThisActivity, R.style.NoTitleDialog);
                    CategoryDialog content = new CategoryDialog(G.ThisActivity);
                    content.createContent(dialog, kala);
                    CustomDialogCreator.ShowCustomDialog(G.ThisActivity, content, title, "#ffffff", true, dialog);
                }
            });
        }
        kind.show();
        G.dialog = kind;
        G.SpinerDialog = kind;
    }
}
